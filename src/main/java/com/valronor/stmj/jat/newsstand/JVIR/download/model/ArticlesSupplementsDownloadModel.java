/*
 * Plain mutable bag of four int counters for one issue, held by AipIssueDownloadsModel as its
 * articles-and-supplements breakdown; no setter here compares a downloaded count with its total.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.model;

/**
 * Downloaded and total counts of the articles and of the supplements of an issue.
 */
public class ArticlesSupplementsDownloadModel {

    /**
     * All four counters start at 0 from the no-argument constructor until their setters are
     * called, so an unset model reads as 0 of 0 for both articles and supplements.
     */
    private int downloadedArticles;
    private int totalArticles;
    private int downloadedSupplements;
    private int totalSupplements;

    public ArticlesSupplementsDownloadModel() {
    }

    public int getDownloadedArticles() {
        return downloadedArticles;
    }

    public int getTotalArticles() {
        return totalArticles;
    }

    public int getDownloadedSupplements() {
        return downloadedSupplements;
    }

    public int getTotalSupplements() {
        return totalSupplements;
    }

    public void setDownloadedArticles(int downloadedArticles) {
        this.downloadedArticles = downloadedArticles;
    }

    public void setTotalArticles(int totalArticles) {
        this.totalArticles = totalArticles;
    }

    public void setDownloadedSupplements(int downloadedSupplements) {
        this.downloadedSupplements = downloadedSupplements;
    }

    public void setTotalSupplements(int totalSupplements) {
        this.totalSupplements = totalSupplements;
    }
}
