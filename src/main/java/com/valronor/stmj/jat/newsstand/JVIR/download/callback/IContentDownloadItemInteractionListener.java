/*
 * Declares what the download lists report back to their host: a row being selected, or a row's
 * download being cancelled.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;

/**
 * Row callbacks of the download lists: a row was selected, or its download cancelled.
 */
public interface IContentDownloadItemInteractionListener {

    void onDownloadItemSelected(int adapterPosition, View view, String issueTitle, String issuePii);

    /**
     * The article adapter passes the row's current entry and its adapter position at click time.
     */
    void onDownloadCancel(DownloadInfo downloadInfo, int adapterPosition);
}
