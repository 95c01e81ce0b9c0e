/*
 * Holds one outline row. When the row is chosen, the activity passes elementId to the article
 * page, which goes to that section.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

/**
 * One outline entry (section heading) of an article, with the id of its section in the page.
 */
public class ArticleOutlineModel {

    private String title;
    private String elementId;

    public ArticleOutlineModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }
}
