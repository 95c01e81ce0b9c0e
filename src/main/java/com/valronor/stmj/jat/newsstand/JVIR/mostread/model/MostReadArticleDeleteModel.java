/*
 * Carries the outcome of a most-read content deletion: a result code and, for single-article
 * deletes, the list position and article, so the observer can update that row.
 */
package com.valronor.stmj.jat.newsstand.JVIR.mostread.model;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

public class MostReadArticleDeleteModel {

    /**
     * The presenter sets SUCCESS when the helper's delete returns true and FAIL otherwise.
     */
    public static final int ARTICLE_CONTENT_DELETION_SUCCESS = 1;
    public static final int ARTICLE_CONTENT_DELETION_FAIL = 2;
    /**
     * Starts as a fresh ArticleInfo, so the result-only constructor used for delete-all leaves it
     * non-null, with position 0.
     */
    private ArticleInfo articleInfo = new ArticleInfo();
    private int articlePosition;
    private int result;

    public MostReadArticleDeleteModel() {
    }

    public MostReadArticleDeleteModel(int result) {
        this.result = result;
    }

    public MostReadArticleDeleteModel(int result, int articlePosition, ArticleInfo articleInfo) {
        this.result = result;
        this.articlePosition = articlePosition;
        this.articleInfo = articleInfo;
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public int getArticlePosition() {
        return articlePosition;
    }

    public int getResult() {
        return result;
    }

    public void setArticleInfo(ArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
    }

    public void setArticlePosition(int articlePosition) {
        this.articlePosition = articlePosition;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
