/*
 * Mutable holder for one downloads-screen row whose identity rests only on key: equals and
 * hashCode both read key alone. Changing the title, the counts or the DownloadInfo never changes
 * how the row is found in a list or hash set, while changing the key does. Counts are stored as
 * double whatever unit they carry.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.model;

import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;

/**
 * Row of the downloads screen, for an issue or an article in press: its key (issue PII, or article
 * id for an article in press), title, DownloadInfo, downloaded and total counts (bytes for an
 * article in press, items for an issue), the article and supplement counts of an issue, and
 * whether the issue is downloading. Two rows are equal when their keys are equal.
 */
public class AipIssueDownloadsModel {

    /**
     * Sole field read by equals and hashCode; calling setKey on a row already held in a HashSet,
     * or used as a HashMap key, leaves it filed under its old hash.
     */
    private String key;
    private String title;
    private DownloadInfo downloadInfo;
    /**
     * Starts at 0, like totalCount, until its setter is called.
     */
    private double downloadedCount;
    private double totalCount;
    /**
     * Stays null until setArticlesSupplementsDownloadModel is called.
     */
    private ArticlesSupplementsDownloadModel articlesSupplementsDownloadModel;
    private boolean issueDownloading;

    public AipIssueDownloadsModel() {
    }

    public AipIssueDownloadsModel(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public double getDownloadedCount() {
        return downloadedCount;
    }

    public double getTotalCount() {
        return totalCount;
    }

    public ArticlesSupplementsDownloadModel getArticlesSupplementsDownloadModel() {
        return articlesSupplementsDownloadModel;
    }

    public boolean isIssueDownloading() {
        return issueDownloading;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setDownloadedCount(double downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public void setTotalCount(double totalCount) {
        this.totalCount = totalCount;
    }

    public void setArticlesSupplementsDownloadModel(ArticlesSupplementsDownloadModel articlesSupplementsDownloadModel) {
        this.articlesSupplementsDownloadModel = articlesSupplementsDownloadModel;
    }

    public void setIssueDownloading(boolean issueDownloading) {
        this.issueDownloading = issueDownloading;
    }

    /**
     * Two AipIssueDownloadsModel objects are equal when their key values are equal, so a probe
     * built from the key alone finds the stored item with indexOf or contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared rather than using instanceof, so a subclass instance is never equal
        // to a plain row even with the same key.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AipIssueDownloadsModel that = (AipIssueDownloadsModel) o;
        // Null keys compare equal to each other, so two rows built with the no-argument
        // constructor are equal until a key is set.
        return key != null
                ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: equal keys give equal hashes, and a null key hashes to 0.
        return key != null ? key.hashCode() : 0;
    }
}
