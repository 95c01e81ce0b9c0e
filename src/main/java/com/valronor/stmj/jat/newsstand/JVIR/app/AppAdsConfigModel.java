/*
 * Mutable holder for four full-page ad unit ids. It is built empty and filled one value at a time
 * through the setters, and each getter returns what its setter last stored.
 */
package com.valronor.stmj.jat.newsstand.JVIR.app;

/**
 * App-level (multi-journal) ad unit ids of the full-page ads, read from the ads configuration
 * table: tablet landscape and portrait, small phone and large phone portrait.
 */
public class AppAdsConfigModel {

    private String multiJournalFullPageLandscapeAdIpad;
    private String multiJournalFullPagePortraitAdIpad;
    private String multiJournalFullPagePortraitAdIphone4;
    private String multiJournalFullPagePortraitAdIphone5;

    /**
     * Every id starts null and stays null until its setter runs, so a reader must handle null for
     * any id that was never supplied.
     */
    public AppAdsConfigModel() {
    }

    public String getMultiJournalFullPageLandscapeAdIpad() {
        return multiJournalFullPageLandscapeAdIpad;
    }

    public String getMultiJournalFullPagePortraitAdIpad() {
        return multiJournalFullPagePortraitAdIpad;
    }

    public String getMultiJournalFullPagePortraitAdIphone4() {
        return multiJournalFullPagePortraitAdIphone4;
    }

    public String getMultiJournalFullPagePortraitAdIphone5() {
        return multiJournalFullPagePortraitAdIphone5;
    }

    /**
     * Setters store the value as given, with no null, blank or format check, and a later call
     * replaces the earlier value.
     */
    public void setMultiJournalFullPageLandscapeAdIpad(String multiJournalFullPageLandscapeAdIpad) {
        this.multiJournalFullPageLandscapeAdIpad = multiJournalFullPageLandscapeAdIpad;
    }

    public void setMultiJournalFullPagePortraitAdIpad(String multiJournalFullPagePortraitAdIpad) {
        this.multiJournalFullPagePortraitAdIpad = multiJournalFullPagePortraitAdIpad;
    }

    public void setMultiJournalFullPagePortraitAdIphone4(String multiJournalFullPagePortraitAdIphone4) {
        this.multiJournalFullPagePortraitAdIphone4 = multiJournalFullPagePortraitAdIphone4;
    }

    public void setMultiJournalFullPagePortraitAdIphone5(String multiJournalFullPagePortraitAdIphone5) {
        this.multiJournalFullPagePortraitAdIphone5 = multiJournalFullPagePortraitAdIphone5;
    }
}
