/*
 * Declares one callback per tappable element of the latest-issue preview; an implementer gets the
 * tapped view and, where the element belongs to an issue or an article, that model as well.
 */
package com.valronor.stmj.jat.newsstand.JVIR.latestissue.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;

/**
 * Callbacks of the latest-issue preview list: the issue header's buttons, the article rows and the
 * view-all footer.
 */
public interface ILatestIssueItemInteractionListener {

    /**
     * Only the article delete callback carries the row position, so the implementer can address
     * that same row again once the delete has finished.
     */
    void onArticleDeleteRequested(ArticleInfo articleInfo, int itemPosition);

    void onArticleDownloadRequested(ArticleInfo articleInfo);

    void onArticleSelected(int position, View view, ArticleInfo articleInfo);

    void onIssueBookmarkButtonClick(View view, IssueInfo issueInfo);

    /**
     * The cancel, delete and download issue callbacks carry no IssueInfo, so an implementer must
     * already know which issue the header shows.
     */
    void onIssueCancelButtonClick(View view);

    void onIssueCoverImageClick(View view, IssueInfo issueInfo);

    void onIssueDeleteButtonClick(View view);

    void onIssueDownloadButtonClick(View view);

    void onIssueNotesButtonClick(View view, IssueInfo issueInfo);

    void onViewAllFooterItemClick(View view);
}
