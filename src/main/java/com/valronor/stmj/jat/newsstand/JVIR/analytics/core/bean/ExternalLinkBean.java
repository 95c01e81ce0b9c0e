/*
 * Mutable holder of one external link's analytics fields, created empty and filled through
 * setters; any field not set stays null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean;

/**
 * An external link opened from the app, for analytics: the journal it was opened from (may be
 * blank for app-level links), the link title and URL, and for media links the play action.
 */
public class ExternalLinkBean {

    /**
     * Neither tagExternalLink overload in AnalyticsManager sets it, so beans built there carry a
     * null name.
     */
    private String journalName;
    private String journalIssn;
    private String title;
    private String url;
    /**
     * Set only by the five-argument tagExternalLink overload; it stays null for plain links.
     */
    private String mediaPlayAction;

    public ExternalLinkBean() {
    }

    public String getJournalName() {
        return journalName;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaPlayAction() {
        return mediaPlayAction;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMediaPlayAction(String mediaPlayAction) {
        this.mediaPlayAction = mediaPlayAction;
    }
}
