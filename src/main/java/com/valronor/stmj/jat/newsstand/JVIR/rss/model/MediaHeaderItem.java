/*
 * Wraps an RssFeedInfo so the feed adapter can tell a heading row from a plain feed row by its
 * class.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.model;

/**
 * Header row of an audio or video feed in the feed list; wraps the feed it opens.
 */
public class MediaHeaderItem {

    private RssFeedInfo feedModel;

    public MediaHeaderItem(RssFeedInfo feedModel) {
        this.feedModel = feedModel;
    }

    public RssFeedInfo getFeedModel() {
        return feedModel;
    }
}
