/*
 * Mutable bean for one row of the RSS entry list. A list can mix real entries with a row whose
 * loadMore flag is set, so code reading a row must check isLoadMore before treating it as an
 * entry.
 */
package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model;

/**
 * An entry of an RSS feed: id, title, content, date, icon URL, link, whether it was read, and
 * whether it is the row that loads more entries.
 */
public class MedicalAlertRssEntriesModel {

    /**
     * Zero until set, so an unset id cannot be told apart from an entry whose id is zero.
     */
    private long entryId;
    private String title;
    private String content;
    /**
     * Stored as a String, so any ordering done on it is textual unless it is parsed first.
     */
    private String date;
    private String iconUrl;
    private String uri;
    private boolean read;
    private boolean loadMore;

    public MedicalAlertRssEntriesModel() {
    }

    public long getEntryId() {
        return entryId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUri() {
        return uri;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
