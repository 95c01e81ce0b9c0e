/*
 * Mutable view model of one journal card, filled through setters after the no-arg constructor and
 * read through getters. It holds no logic, so any derived display value must be computed before it
 * is set. Volume and number are kept as strings, so they are stored as given and never parsed
 * here.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal.model;

import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;

/**
 * Card of the multi-journal home grid: journal ISSN and name, cover image, latest issue title,
 * volume and number, open-access info, and the free, new and favourite flags.
 */
public class JournalUiModel {

    private String journalIssn;
    private String journalName;
    private String coverImage;
    private String issueTitle;
    /**
     * Kept apart from issueNo; nothing in this class combines the two.
     */
    private String issueVolNo;
    private String issueNo;
    /**
     * Stored as given and null until set, so readers must handle a journal without this info.
     */
    private OAInfo journalOaInfo;
    /**
     * The three flags start false and only their setters change them.
     */
    private boolean freeLabel;
    private boolean newLabel;
    private boolean favorite;

    public JournalUiModel() {
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public String getIssueVolNo() {
        return issueVolNo;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public OAInfo getJournalOaInfo() {
        return journalOaInfo;
    }

    public boolean isFreeLabel() {
        return freeLabel;
    }

    public boolean isNewLabel() {
        return newLabel;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public void setIssueVolNo(String issueVolNo) {
        this.issueVolNo = issueVolNo;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setJournalOaInfo(OAInfo journalOaInfo) {
        this.journalOaInfo = journalOaInfo;
    }

    public void setFreeLabel(boolean freeLabel) {
        this.freeLabel = freeLabel;
    }

    public void setNewLabel(boolean newLabel) {
        this.newLabel = newLabel;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
