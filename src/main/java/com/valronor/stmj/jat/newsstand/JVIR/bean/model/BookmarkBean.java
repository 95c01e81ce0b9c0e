/*
 * Plain mutable holder for one reading-list row, filled with setters and read with getters; every
 * field is a String and stays null until set.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean.model;

/**
 * An entry of the reading list: article PII, issue PII and journal ISSN, with the article's and the
 * journal's titles.
 */
public class BookmarkBean {

    /**
     * The article PII, issue PII and ISSN together locate the saved article. In the database, an
     * article in press has issue PII "0".
     */
    private String articlePii;
    private String issuePii;
    private String journalIssn;
    /**
     * The titles are stored beside the keys only so the list can display the entry.
     */
    private String articleTitle;
    private String journalTitle;

    public BookmarkBean() {
    }

    public String getArticlePii() {
        return articlePii;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public void setArticlePii(String articlePii) {
        this.articlePii = articlePii;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getJournalTitle() {
        return journalTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setJournalTitle(String journalTitle) {
        this.journalTitle = journalTitle;
    }
}
