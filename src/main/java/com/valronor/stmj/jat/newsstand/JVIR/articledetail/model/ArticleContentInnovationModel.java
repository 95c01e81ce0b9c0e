/*
 * Data holder for one content-innovation widget. It is filled through setters and read through
 * getters, with no checks, and every field starts as null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

import java.io.Serializable;

/**
 * One content-innovation widget of an article: its name, icon name and source URL, and the journal
 * ISSN and article PII it was loaded for. Serializable because it is sent to
 * ArticleDetailContentInnovationActivity as an Intent extra.
 */
public class ArticleContentInnovationModel implements Serializable {

    /**
     * A fixed value, so that copies serialized and deserialized by the same class match; change it
     * when the fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private String widgetName;
    private String widgetIconName;
    private String widgetSrcUrl;
    private String journalIssn;
    private String articlePii;

    public ArticleContentInnovationModel() {
    }

    public String getWidgetName() {
        return widgetName;
    }

    public String getWidgetIconName() {
        return widgetIconName;
    }

    public String getWidgetSrcUrl() {
        return widgetSrcUrl;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getArticlePii() {
        return articlePii;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public void setWidgetIconName(String widgetIconName) {
        this.widgetIconName = widgetIconName;
    }

    public void setWidgetSrcUrl(String widgetSrcUrl) {
        this.widgetSrcUrl = widgetSrcUrl;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setArticlePii(String articlePii) {
        this.articlePii = articlePii;
    }
}
