/*
 * Immutable value that carries a delete outcome back to the list, so the host can update the row
 * at articlePosition.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.model;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

/**
 * Result of deleting the downloaded content of a search result: the result code (1 deleted, 2
 * failed), the row position and the article.
 */
public class SearchArticleDeleteModel {

    private int result;
    private int articlePosition;
    private ArticleInfo articleInfo;

    /**
     * The values are stored as given, without checks; a position outside the list is not caught
     * here.
     */
    public SearchArticleDeleteModel(int result, int articlePosition, ArticleInfo articleInfo) {
        this.result = result;
        this.articlePosition = articlePosition;
        this.articleInfo = articleInfo;
    }

    public int getResult() {
        return result;
    }

    public int getArticlePosition() {
        return articlePosition;
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }
}
