/*
 * Plain holder of ad unit ids, one per placement and device form. The class makes no choice
 * between them, so picking one is left to its callers.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.model;

/**
 * Ad unit ids of a journal: full-page ads for tablet landscape and portrait and for small and
 * large phones, and banner ads for phone and tablet.
 */
public class JournalAdsConfigModel {

    /**
     * Full-page ids are split by device class and orientation: only tablets have a landscape id
     * here, while phones have small and large portrait ids.
     */
    private String fullPageLandscapeTablet;
    private String fullPagePortraitTablet;
    private String fullPagePortraitSmall;
    private String fullPagePortraitLarge;
    /**
     * Banner ids are split only by phone or tablet, with no orientation variant.
     */
    private String bannerPhone;
    private String bannerTablet;

    /**
     * A no-argument constructor with setters only, so every id stays null until its setter runs
     * and callers must handle a null id.
     */
    public JournalAdsConfigModel() {
    }

    public String getFullPageLandscapeTablet() {
        return fullPageLandscapeTablet;
    }

    public String getFullPagePortraitTablet() {
        return fullPagePortraitTablet;
    }

    public String getFullPagePortraitSmall() {
        return fullPagePortraitSmall;
    }

    public String getFullPagePortraitLarge() {
        return fullPagePortraitLarge;
    }

    public String getBannerPhone() {
        return bannerPhone;
    }

    public String getBannerTablet() {
        return bannerTablet;
    }

    public void setFullPageLandscapeTablet(String fullPageLandscapeTablet) {
        this.fullPageLandscapeTablet = fullPageLandscapeTablet;
    }

    public void setFullPagePortraitTablet(String fullPagePortraitTablet) {
        this.fullPagePortraitTablet = fullPagePortraitTablet;
    }

    public void setFullPagePortraitSmall(String fullPagePortraitSmall) {
        this.fullPagePortraitSmall = fullPagePortraitSmall;
    }

    public void setFullPagePortraitLarge(String fullPagePortraitLarge) {
        this.fullPagePortraitLarge = fullPagePortraitLarge;
    }

    public void setBannerPhone(String bannerPhone) {
        this.bannerPhone = bannerPhone;
    }

    public void setBannerTablet(String bannerTablet) {
        this.bannerTablet = bannerTablet;
    }
}
