/*
 * Mutable holder for one feed entry, filled field by field through setters after the no-argument
 * constructor. Each field stays null until it is set.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.model;

import android.graphics.drawable.Drawable;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;

/**
 * A feed of a journal as shown in the feed list: id, title, description, URL, icon, type and sub-
 * category.
 */
public class RssFeedInfo {

    private String feedId;
    private String rssFeedTitle;
    private String rssFeedDescription;
    private String rssFeedUrl;
    /**
     * Optional; when it is null, the feed adapter picks an icon from rssFeedType.
     */
    private Drawable rssFeedIcon;
    /**
     * The adapter compares this with the audio and URL types, so null ends in the video icon for a
     * header and the RSS icon for a feed row.
     */
    private MedicalAlertType rssFeedType;
    /**
     * Optional; when it is blank, a header row shows rssFeedTitle instead.
     */
    private String subCategory;

    public RssFeedInfo() {
    }

    public String getFeedId() {
        return feedId;
    }

    public String getRssFeedTitle() {
        return rssFeedTitle;
    }

    public String getRssFeedDescription() {
        return rssFeedDescription;
    }

    public String getRssFeedUrl() {
        return rssFeedUrl;
    }

    public Drawable getRssFeedIcon() {
        return rssFeedIcon;
    }

    public MedicalAlertType getRssFeedType() {
        return rssFeedType;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setRssFeedTitle(String rssFeedTitle) {
        this.rssFeedTitle = rssFeedTitle;
    }

    public void setRssFeedDescription(String rssFeedDescription) {
        this.rssFeedDescription = rssFeedDescription;
    }

    public void setRssFeedUrl(String rssFeedUrl) {
        this.rssFeedUrl = rssFeedUrl;
    }

    public void setRssFeedIcon(Drawable rssFeedIcon) {
        this.rssFeedIcon = rssFeedIcon;
    }

    public void setRssFeedType(MedicalAlertType rssFeedType) {
        this.rssFeedType = rssFeedType;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}
