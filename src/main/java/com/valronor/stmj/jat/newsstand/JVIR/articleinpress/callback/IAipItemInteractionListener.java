/*
 * Callback contract through which an article-in-press list reports what the user did on an item:
 * delete or download requests, selecting an article with its position and view, and a click on the
 * view-all footer.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articleinpress.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

public interface IAipItemInteractionListener {
    void onArticleDeleteRequested(ArticleInfo articleInfo, int position);

    void onArticleDownloadRequested(ArticleInfo articleInfo);

    void onArticleSelected(int articlePosition, View articleItemView, ArticleInfo articleInfo);

    void onViewAllFooterItemClick(View itemView);
}
