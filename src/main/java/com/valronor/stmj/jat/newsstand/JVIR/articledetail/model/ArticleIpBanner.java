/*
 * A mutable holder that keeps Java defaults until its setters run: showBanner is false and both
 * strings are null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

/**
 * State of the IP-authentication banner of an article: whether it is shown, its text and the
 * authenticated IP address.
 */
public class ArticleIpBanner {

    /**
     * A new instance has this false, so a banner is hidden unless something sets it.
     */
    private boolean showBanner;
    private String bannerText;
    private String authIpAddress;

    public ArticleIpBanner() {
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getAuthIpAddress() {
        return authIpAddress;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    public void setAuthIpAddress(String authIpAddress) {
        this.authIpAddress = authIpAddress;
    }
}
