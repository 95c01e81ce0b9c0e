/*
 * Usage record whose ISSN, article id and screen name are fixed at construction and exposed only
 * through getters. The published date and the two flags are filled in afterwards through setters.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean;

/**
 * Usage record sent to the usage-tracking service when an article is read: journal ISSN, article
 * id, screen name, the article's published date, and whether it is an article in press and open
 * access.
 */
public class UsageTrackingBean {

    private String journalIssn;
    private String articleInfoId;
    private String screenName;
    private String articlePublishedDate;
    private boolean aip;
    private boolean openAccess;

    /**
     * The published date starts null and both flags start false until their setters are called.
     */
    public UsageTrackingBean(String journalIssn, String articleInfoId, String screenName) {
        this.journalIssn = journalIssn;
        this.articleInfoId = articleInfoId;
        this.screenName = screenName;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getArticlePublishedDate() {
        return articlePublishedDate;
    }

    public boolean isAip() {
        return aip;
    }

    public boolean isOpenAccess() {
        return openAccess;
    }

    /**
     * The date is stored as text, and no format is checked here.
     */
    public void setArticlePublishedDate(String articlePublishedDate) {
        this.articlePublishedDate = articlePublishedDate;
    }

    public void setAip(boolean aip) {
        this.aip = aip;
    }

    public void setOpenAccess(boolean openAccess) {
        this.openAccess = openAccess;
    }
}
