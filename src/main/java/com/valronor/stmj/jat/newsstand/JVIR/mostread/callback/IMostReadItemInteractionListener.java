/*
 * Callbacks a most-read list reports to its host: article delete, download and selection requests,
 * plus the view-all footer click.
 */
package com.valronor.stmj.jat.newsstand.JVIR.mostread.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

public interface IMostReadItemInteractionListener {
    void onArticleDeleteRequested(ArticleInfo articleInfo, int position);

    void onArticleDownloadRequested(ArticleInfo articleInfo);

    void onArticleSelected(int position, View view, ArticleInfo articleInfo);

    void onViewAllFooterItemClick(View view);
}
