/*
 * Mutable pair of a media file's name and an int download status, both set through setters; the
 * name starts as null and the status at 0.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

/**
 * A media file of an article, as listed by ArticleHelper.getArticleMediaModelList: its file name
 * and download status, which the article page shows.
 */
public class ArticleDetailMediaModel {

    private String fileName;
    private int downloadStatus;

    public ArticleDetailMediaModel() {
    }

    public String getFileName() {
        return fileName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
