/*
 * Passed from the delete request to its outcome: position, view and article are fixed at
 * construction, and result is set after the deletion.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model;

import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

/**
 * Request and result of deleting the downloaded content of one table-of-contents article: its
 * position, the view that asked for it, the article and the result code.
 */
public class ArticleDeleteModel {

    private int position;
    /**
     * Holding a View keeps its Context reachable for as long as this model lives.
     */
    private View view;
    private ArticleInfo articleInfo;
    /**
     * The constructor does not set it, so it reads 0 until setResult runs.
     */
    private int result;

    public ArticleDeleteModel(int position, View view, ArticleInfo articleInfo) {
        this.position = position;
        this.view = view;
        this.articleInfo = articleInfo;
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
