/*
 * Callbacks from a table-of-contents article row to its host, each carrying the row's position.
 * Three of them also pass the article and a view to animate from.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.toc.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

/**
 * Article row callbacks of the table of contents.
 */
public interface TocArticleItemInteractionListener {

    void onViewArticleDetails(int articleItemPosition, View animView, ArticleInfo selectedArticleInfo);

    void onArticleBookmarked(int articleItemPosition, boolean isArticleBookmarked);

    void onDownloadArticle(int articleItemPosition, View animView, ArticleInfo selectedArticleInfo);

    void onDeleteDownloadedArticle(int articleItemPosition, View animView, ArticleInfo selectedArticleInfo);
}
