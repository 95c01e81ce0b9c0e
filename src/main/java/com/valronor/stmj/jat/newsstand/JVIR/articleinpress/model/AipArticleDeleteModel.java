/*
 * Carries the outcome of deleting article content back to the caller. It holds a result code and,
 * for a single-article delete, the list position and the article. The one-argument constructor,
 * used for delete-all, leaves the position at 0 and the article as a fresh empty ArticleInfo.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

public class AipArticleDeleteModel {

    /**
     * AipPresenter's delete paths map the helper's boolean outcome onto these two codes: true
     * gives SUCCESS and false gives FAIL.
     */
    public static final int ARTICLE_CONTENT_DELETION_SUCCESS = 1;
    public static final int ARTICLE_CONTENT_DELETION_FAIL = 2;

    private int articlePosition;
    private int result;
    private ArticleInfo articleInfo = new ArticleInfo();

    public AipArticleDeleteModel() {
    }

    public AipArticleDeleteModel(int result) {
        this.result = result;
    }

    public AipArticleDeleteModel(int result, int articlePosition, ArticleInfo articleInfo) {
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
