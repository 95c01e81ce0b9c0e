/*
 * Callbacks for taps in the all-issues lists, each identifying an issue by its year-row index and
 * its index within that row, plus the tapped view where there is one. onOpenAllIssues instead
 * identifies a whole year by its string.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;

/**
 * Issue row callbacks of the all-issues lists. The first two ints are the row (year) index and
 * the issue's position inside that row.
 */
public interface OnIssueItemInteractionListener {

    void onIssueClicked(int position, int childPosition, View view, IssueInfo issueInfo);

    void onDownloadIssueClicked(int position, int childPosition, View view, IssueInfo issueInfo);

    void onBookmarkClicked(int position, int childPosition, View view, IssueInfo issueInfo);

    void onNotesClicked(int position, int childPosition, View view, IssueInfo issueInfo);

    void onCancelIssueDownload(int position, int childPosition, View view, IssueInfo issueInfo);

    /**
     * Unlike the other issue callbacks, this one gets no view.
     */
    void onDeleteArticlesInIssue(int position, int childPosition, IssueInfo issueInfo);

    void onOpenAllIssues(String issueYear, View view);
}
