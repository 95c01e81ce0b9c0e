/*
 * Plain holder for the aggregate download state of a most-read list: a combined status code, how
 * many articles have status 44, and the list size, all stored as given.
 */
package com.valronor.stmj.jat.newsstand.JVIR.mostread.model;

public class MostReadDownloadStatusModel {

    /**
     * The presenter sets this to 42, 0 or 44 from the articles' statuses, or to 0 for an empty
     * list.
     */
    private int allArticlesDownloadStatus;
    private int downloadedArticles;
    private int totalArticles;

    public MostReadDownloadStatusModel(int allArticlesDownloadStatus, int downloadedArticles, int totalArticles) {
        this.allArticlesDownloadStatus = allArticlesDownloadStatus;
        this.downloadedArticles = downloadedArticles;
        this.totalArticles = totalArticles;
    }

    public int getAllArticlesDownloadStatus() {
        return allArticlesDownloadStatus;
    }

    public int getDownloadedArticles() {
        return downloadedArticles;
    }

    public int getTotalArticles() {
        return totalArticles;
    }

    public void setAllArticlesDownloadStatus(int allArticlesDownloadStatus) {
        this.allArticlesDownloadStatus = allArticlesDownloadStatus;
    }

    public void setDownloadedArticles(int downloadedArticles) {
        this.downloadedArticles = downloadedArticles;
    }

    public void setTotalArticles(int totalArticles) {
        this.totalArticles = totalArticles;
    }
}
