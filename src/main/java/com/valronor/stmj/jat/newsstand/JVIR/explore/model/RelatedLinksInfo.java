/*
 * Mutable title and URL pair that ExploreHelper fills from one link row per instance; both are
 * null until the setters run, and either is null if its stored column is NULL.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.model;

/**
 * A related link of the app or a journal: title and URL.
 */
public class RelatedLinksInfo {

    private String title;
    private String url;

    public RelatedLinksInfo() {
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
