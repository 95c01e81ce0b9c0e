/*
 * Value holder for the app configuration row, which ConfigHelper.getAppConfigData builds in a
 * single constructor call. The class has no setters, so an instance keeps the values it was built
 * with for its whole lifetime. Readers reach only the update texts and the two portrait banner ids
 * through the getters below.
 */
package com.valronor.stmj.jat.newsstand.JVIR.app;

/**
 * App configuration read from the config table: the optional or forced update (title, link,
 * description, version), social links, splash and multi-journal banner ad ids, multi-journal full-
 * page ad ids, whether society info is available, and the local, IP-session and login timeout
 * intervals. A config table without rows gives the no-argument instance, whose values are all null
 * or zero.
 */
public class AppConfigModel {

    /**
     * Held exactly as read, with no trimming, and handed out unchanged by the update getters.
     */
    private String updateTitle;
    private String updateLink;
    private String updateDescription;
    private String updateVersion;
    private String facebookUrl;
    private String twitterUrl;
    private String splashScreenBannerAdPhone;
    private String splashScreenBannerAdTablet;
    private String adPhonePortraitBannerAd;
    private String adTabletPortraitBannerAd;
    private String fullPagePortraitAdPhoneSmall;
    private String fullPagePortraitAdPhoneLarge;
    private String fullPagePortraitAdTablet;
    private String fullPageLandscapeAdTablet;
    /**
     * False unless the full constructor passes true.
     */
    private boolean societyInfoAvailable;
    /**
     * The three intervals are plain ints with no unit or range check here. The no-argument
     * constructor leaves them at 0.
     */
    private int localTimerInterval;
    private int ipTimeoutInterval;
    private int loginTimeoutInterval;

    public AppConfigModel() {
    }

    /**
     * Argument order is the column order read by ConfigHelper.getAppConfigData.
     */
    public AppConfigModel(String updateTitle, String updateLink, String updateDescription,
            String updateVersion, String facebookUrl, String twitterUrl,
            String splashScreenBannerAdPhone, String splashScreenBannerAdTablet,
            String adPhonePortraitBannerAd, String adTabletPortraitBannerAd,
            String fullPagePortraitAdPhoneSmall, String fullPagePortraitAdPhoneLarge,
            String fullPagePortraitAdTablet, String fullPageLandscapeAdTablet,
            boolean societyInfoAvailable, int localTimerInterval, int ipTimeoutInterval,
            int loginTimeoutInterval) {
        // Fourteen String parameters come in a row, so two swapped arguments still compile but
        // land in the wrong fields. This order and the column order in
        // ConfigHelper.getAppConfigData must change together. No value is checked: a null column
        // stays null, and any int is kept.
        this.updateTitle = updateTitle;
        this.updateLink = updateLink;
        this.updateDescription = updateDescription;
        this.updateVersion = updateVersion;
        this.facebookUrl = facebookUrl;
        this.twitterUrl = twitterUrl;
        this.splashScreenBannerAdPhone = splashScreenBannerAdPhone;
        this.splashScreenBannerAdTablet = splashScreenBannerAdTablet;
        this.adPhonePortraitBannerAd = adPhonePortraitBannerAd;
        this.adTabletPortraitBannerAd = adTabletPortraitBannerAd;
        this.fullPagePortraitAdPhoneSmall = fullPagePortraitAdPhoneSmall;
        this.fullPagePortraitAdPhoneLarge = fullPagePortraitAdPhoneLarge;
        this.fullPagePortraitAdTablet = fullPagePortraitAdTablet;
        this.fullPageLandscapeAdTablet = fullPageLandscapeAdTablet;
        this.societyInfoAvailable = societyInfoAvailable;
        this.localTimerInterval = localTimerInterval;
        this.ipTimeoutInterval = ipTimeoutInterval;
        this.loginTimeoutInterval = loginTimeoutInterval;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    /**
     * Returns updateDescription, even though the getter's name is shorter than the field's.
     */
    public String getUpdateDesc() {
        return updateDescription;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    /**
     * Returns the phone portrait banner id. The tablet id comes from getAdTabletPortraitBannerAd,
     * and the caller picks which one applies.
     */
    public String getAdPhonePortraitBannerAd() {
        return adPhonePortraitBannerAd;
    }

    public String getAdTabletPortraitBannerAd() {
        return adTabletPortraitBannerAd;
    }
}
