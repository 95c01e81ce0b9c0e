/*
 * Pairs the outcome of an article delete with the row it came from, so whoever receives it can
 * update that row without searching the list; there are no setters, so the values are fixed at
 * construction.
 */
package com.valronor.stmj.jat.newsstand.JVIR.latestissue.model;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

/**
 * Result of deleting the downloaded content of a latest-issue article: the result code, the
 * article's list position and the article.
 */
public class LatestIssueArticleDeleteModel {

    /**
     * Result code as the deleting code reports it; its possible values are not defined in this
     * class.
     */
    private int result;
    private int articlePosition;
    private ArticleInfo articleInfo;

    public LatestIssueArticleDeleteModel(int result, int articlePosition, ArticleInfo articleInfo) {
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
