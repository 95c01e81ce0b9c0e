/*
 * Mutable holder for the numbers a one-file media download dialog needs; all of them are ints and
 * stay zero until set.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean;

/**
 * State of the dialog that offers to download one media file of an article: the dialog type, the
 * media type, the size of the file and of all the article's media (bytes), and how many media
 * files the article has.
 */
public class SingleMediaDownloadModel {

    /**
     * The dialog type and media type are plain int codes with no constants defined here, and both
     * are 0 until set.
     */
    private int dialogType;
    private int mediaType;
    /**
     * The sizes are ints, so they hold at most Integer.MAX_VALUE bytes (2,147,483,647).
     * MediaDetailsBean keeps its size as a long.
     */
    private int singleMediaSize;
    private int allMultiMediaSize;
    private int noOfArticleMediaFiles;

    public SingleMediaDownloadModel() {
    }

    public int getDialogType() {
        return dialogType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getSingleMediaSize() {
        return singleMediaSize;
    }

    public int getAllMultiMediaSize() {
        return allMultiMediaSize;
    }

    public int getNoOfArticleMediaFiles() {
        return noOfArticleMediaFiles;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSingleMediaSize(int singleMediaSize) {
        this.singleMediaSize = singleMediaSize;
    }

    public void setAllMultiMediaSize(int allMultiMediaSize) {
        this.allMultiMediaSize = allMultiMediaSize;
    }

    public void setNoOfArticleMediaFiles(int noOfArticleMediaFiles) {
        this.noOfArticleMediaFiles = noOfArticleMediaFiles;
    }
}
