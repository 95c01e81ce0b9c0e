package com.valronor.stmj.jat.newsstand.JVIR.bean;

/**
 * An audio, video or other media file of an article: title, text, caption (HTML), duration, URL,
 * whether it is downloaded (1) or not (0), and whether it belongs to the full text (1) rather than
 * the abstract (0).
 */
public class MediaDetailsBean {

    private String mediaTitle;
    private String mediaText;
    private String mediaCaption;
    private String mediaFileDuration;
    private String mediaUrl;
    private int isMediaDownloaded;
    private int isFullTextAsset;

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
}
