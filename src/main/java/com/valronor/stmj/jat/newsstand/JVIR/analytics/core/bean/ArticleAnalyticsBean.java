/*
 * Holds one article's analytics fields. The nine set through the constructor have no setters and
 * so stay fixed. Only the innovation name and the search position can change later, and
 * AnalyticsManager sets them on the bean just before tagging.
 */
package com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean;

/**
 * Article data carried into an analytics event: journal, issue and volume, access type, article
 * id, title and type (HTML or PDF), whether the full text is shown, and for some events the
 * content-innovation widget name or the position of a search result.
 */
public class ArticleAnalyticsBean {

    private String journalIssn;
    private String journalName;
    private String journalAccessType;
    private String issueNo;
    private String issueVolNo;
    private String articleInfoId;
    private String articleTitle;
    private String articleType;
    /**
     * True means the full text is shown; AnalyticsManager's download by journal, issue and id
     * always passes true.
     */
    private boolean fullText;
    /**
     * Name of the content-innovation widget; set only for widget clicks.
     */
    private String contentInnovationName;
    /**
     * Position of the clicked search result; set only for search result clicks.
     */
    private int searchItemPosition;

    /**
     * The last argument tells whether the full text (rather than the abstract) is shown.
     */
    public ArticleAnalyticsBean(String journalIssn, String journalName, String journalAccessType,
            String issueNo, String issueVolNo, String articleInfoId, String articleTitle,
            String articleType, boolean fullText) {
        // Stores every argument as given, blank or null; for example, the id-only download passes
        // "" for everything except the ISSN, the article id and fullText.
        this.journalIssn = journalIssn;
        this.journalName = journalName;
        this.journalAccessType = journalAccessType;
        this.issueNo = issueNo;
        this.issueVolNo = issueVolNo;
        this.articleInfoId = articleInfoId;
        this.articleTitle = articleTitle;
        this.articleType = articleType;
        this.fullText = fullText;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getIssueVolNo() {
        return issueVolNo;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    public boolean isFullText() {
        return fullText;
    }

    /**
     * Null unless setContentInnovationName was called on this bean.
     */
    public String getContentInnovationName() {
        return contentInnovationName;
    }

    /**
     * Returns 0 when setSearchItemPosition was never called.
     */
    public int getSearchItemPosition() {
        return searchItemPosition;
    }

    public void setContentInnovationName(String contentInnovationName) {
        this.contentInnovationName = contentInnovationName;
    }

    public void setSearchItemPosition(int searchItemPosition) {
        this.searchItemPosition = searchItemPosition;
    }
}
