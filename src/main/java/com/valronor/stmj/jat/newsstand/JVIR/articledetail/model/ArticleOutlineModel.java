package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

/**
 * One outline entry (section heading) of an article.
 */
public class ArticleOutlineModel {

    private String title;

    public ArticleOutlineModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
