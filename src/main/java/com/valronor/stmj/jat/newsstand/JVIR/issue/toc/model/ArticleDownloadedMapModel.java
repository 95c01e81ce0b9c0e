/*
 * Immutable pair handed back after reading which articles of an issue are downloaded: a total-size
 * text and a map from article id to article. Both are stored as given, with no copy or null check.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

import java.util.Map;

/**
 * Download state of the articles of an issue, keyed by article id, with the total size of their
 * downloaded files.
 */
public class ArticleDownloadedMapModel {

    private String totalArticlesDownloadedSize;
    private Map<String, ArticleInfo> articleInfoMap;

    public ArticleDownloadedMapModel(String totalArticlesDownloadedSize,
            Map<String, ArticleInfo> articleInfoMap) {
        this.totalArticlesDownloadedSize = totalArticlesDownloadedSize;
        this.articleInfoMap = articleInfoMap;
    }

    public String getTotalArticlesDownloadedSize() {
        return totalArticlesDownloadedSize;
    }

    public Map<String, ArticleInfo> getArticleInfoMap() {
        return articleInfoMap;
    }
}
