/*
 * Plain mutable holder for one media file of an article, filled through setters and read back
 * unchanged through getters, with no checks or conversion. A new instance holds null strings and
 * zero in the download status, the full-text flag and the size, so until it is set it reads as an
 * abstract asset that is not downloaded.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean;

/**
 * A media file of an article: its file name (the title), text, caption (HTML), duration, URL, its
 * download status (44 downloaded, 42 downloading, else not), and whether it belongs to the full
 * text (1) rather than the abstract (0); as the content server lists it, also its type (figure,
 * table, audio, video, other) and size in bytes.
 */
public class MediaDetailsBean {

    private String mediaTitle;
    private String mediaText;
    private String mediaCaption;
    /**
     * The duration is kept as the text the server sends and is never parsed here.
     */
    private String mediaFileDuration;
    private String mediaUrl;
    /**
     * This is an int status code rather than a boolean, so callers compare it against the codes
     * named in the class comment.
     */
    private int isMediaDownloaded;
    /**
     * This is an int flag rather than a boolean. It starts at 0 here, while the is_full_text_asset
     * column of article_media_type defaults to 1.
     */
    private int isFullTextAsset;
    private String mediaType;
    /**
     * This is a long, so sizes beyond the int range (2,147,483,647 bytes) still fit. It is 0 until
     * set.
     */
    private long fileSize;

    public MediaDetailsBean() {
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getMediaText() {
        return mediaText;
    }

    public String getMediaCaption() {
        return mediaCaption;
    }

    public String getMediaFileDuration() {
        return mediaFileDuration;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getIsMediaDownloaded() {
        return isMediaDownloaded;
    }

    public int getIsFullTextAsset() {
        return isFullTextAsset;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public void setMediaText(String mediaText) {
        this.mediaText = mediaText;
    }

    public void setMediaCaption(String mediaCaption) {
        this.mediaCaption = mediaCaption;
    }

    public void setMediaFileDuration(String mediaFileDuration) {
        this.mediaFileDuration = mediaFileDuration;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setIsMediaDownloaded(int isMediaDownloaded) {
        this.isMediaDownloaded = isMediaDownloaded;
    }

    public void setIsFullTextAsset(int isFullTextAsset) {
        this.isFullTextAsset = isFullTextAsset;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
