/*
 * Immutable after construction: the constructor sets the three values once and they are only read
 * through getters. Any of them may be null, since ExploreHelper builds one of nulls when no row is
 * found.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.model;

/**
 * The About block of the Explore screen: description and Facebook and Twitter URLs.
 */
public class AboutInfo {

    private String description;
    private String facebookUrl;
    private String twitterUrl;

    public AboutInfo(String description, String facebookUrl, String twitterUrl) {
        this.description = description;
        this.facebookUrl = facebookUrl;
        this.twitterUrl = twitterUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }
}
