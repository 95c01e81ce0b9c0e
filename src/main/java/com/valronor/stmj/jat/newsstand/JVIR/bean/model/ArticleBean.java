/*
 * Serializable holder of a single article PII, so an object that contains it can be serialized
 * along with it.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean.model;

import java.io.Serializable;

/**
 * Article record of the content service wrapped by ArticleInfo; part of the Serializable
 * ArticleInfo.
 */
public class ArticleBean implements Serializable {

    /**
     * The fixed serial version keeps serialized copies readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String articlePii;

    public ArticleBean() {
    }

    public String getArticlePii() {
        return articlePii;
    }

    public void setArticlePii(String articlePii) {
        this.articlePii = articlePii;
    }
}
