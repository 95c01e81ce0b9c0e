/*
 * Mutable holder of a journal's analytics fields with no logic: it is built empty and filled by
 * setters, and AnalyticsManager's createJournalAnalyticsBean sets all four at once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean;

/**
 * Journal-level data carried into a screen or action analytics event: journal name and ISSN, and
 * the issue and volume numbers shown on the screen (blank when the screen has no issue).
 */
public class JournalAnalyticsBean {

    private String journalName;
    private String journalIssn;
    /**
     * AnalyticsManager passes null here, not a blank string, when the screen has no issue.
     */
    private String issueNo;
    private String volumeNo;

    public JournalAnalyticsBean() {
    }

    public String getJournalName() {
        return journalName;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getVolumeNo() {
        return volumeNo;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setVolumeNo(String volumeNo) {
        this.volumeNo = volumeNo;
    }
}
