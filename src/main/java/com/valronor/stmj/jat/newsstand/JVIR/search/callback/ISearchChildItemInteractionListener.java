/*
 * Callbacks a search result row sends to its host to bookmark, open, delete or download an
 * article; open and delete also carry the row position, and open passes the tapped view as well.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

/**
 * Row callbacks of a search result list.
 */
public interface ISearchChildItemInteractionListener {

    void onArticleBookmarked(ArticleInfo articleInfo);

    void onArticleSelected(int position, View view, ArticleInfo articleInfo);

    void onArticleDeleteRequested(ArticleInfo articleInfo, int position);

    void onArticleDownloadRequested(ArticleInfo articleInfo);
}
