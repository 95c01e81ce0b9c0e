package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

/**
 * A media entry of the article detail screen, as listed by ArticleHelper.getArticleMediaModelList.
 * No caller reads a member yet.
 */
public class ArticleDetailMediaModel {


    public ArticleDetailMediaModel() {
    }
}
