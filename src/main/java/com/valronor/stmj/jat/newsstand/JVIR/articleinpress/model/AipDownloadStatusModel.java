/*
 * Summarises the download state of a list of articles. It holds one combined status code for the
 * whole list, how many single articles have status 44, and the size of the list. AipPresenter
 * builds it in getAipArticlesDownloadStatus, and for an empty list all three values are 0.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model;

public class AipDownloadStatusModel {

    /**
     * Combined code for the list, set by the presenter to 42, 44 or 0.
     */
    private int allArticlesDownloadStatus;
    private int downloadedArticles;
    private int totalArticles;

    public AipDownloadStatusModel(int allArticlesDownloadStatus, int downloadedArticles, int totalArticles) {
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
