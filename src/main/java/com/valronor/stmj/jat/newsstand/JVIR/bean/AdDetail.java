/*
 * Mutable holder filled through setters. A new instance has no id, no sizes and available set to
 * false, so it reads as having no ad until setAvailable(true) is called.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean;

import com.google.android.gms.ads.AdSize;

/**
 * An ad placement: its ad unit id, the ad sizes to request and whether an ad is available for it.
 * Instances also stand for ad slots inside article lists.
 */
public class AdDetail {

    private String adId;
    /**
     * A single AdSize object, null until setAdSizes is called.
     */
    private AdSize adSizes;
    private boolean available;

    public AdDetail() {
    }

    public String getAdId() {
        return adId;
    }

    public AdSize getAdSizes() {
        return adSizes;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdSizes(AdSize adSizes) {
        this.adSizes = adSizes;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Level an ad belongs to: the app (multi-journal screens) or a journal.
     */
    public enum AdLevel {
        AD_LEVEL_APP,
        AD_LEVEL_JOURNAL
    }

    /**
     * Kind of ad placement.
     */
    public enum AdType {
        /**
         * The only type declared, so every placement that uses AdType is a banner.
         */
        AD_TYPE_BANNER
    }
}
