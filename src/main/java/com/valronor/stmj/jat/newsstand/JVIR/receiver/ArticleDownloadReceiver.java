/*
 * Turns two article-download broadcasts into one listener callback. onReceive compares the intent
 * action with the two action strings, ignoring case. It reads the serialized DownloadInfo from the
 * "extra_download_info" extra, records the received action on it, and hands it to the listener
 * given through setDownloadStatusChangeListener. A broadcast that arrives before a listener is
 * set, or without that extra, is dropped.
 */
package com.valronor.stmj.jat.newsstand.JVIR.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;

public class ArticleDownloadReceiver extends BroadcastReceiver {

    /**
     * Only one listener is held: each set call replaces the previous one, and setting null stops
     * delivery.
     */
    private OnDownloadStatusChangeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) return;

        DownloadInfo downloadInfo;

        // Both branches do identical work, so the action copied onto the DownloadInfo is the only
        // way the listener can tell the two broadcasts apart.
        if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.JVIR.intent" +
                ".action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO")) {

            downloadInfo = (DownloadInfo) intent.getSerializableExtra("extra_download_info");
            if (listener != null && downloadInfo != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                listener.onArticleDownload(downloadInfo);
            }
        } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.JVIR" +
                ".intent.action.GET_DOWNLOADED_ARTICLE_STATUS")) {

            downloadInfo = (DownloadInfo) intent.getSerializableExtra("extra_download_info");
            if (listener != null && downloadInfo != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                listener.onArticleDownload(downloadInfo);
            }
        }
    }

    public void setDownloadStatusChangeListener(OnDownloadStatusChangeListener downloadStatusChangeListener) {
        this.listener = downloadStatusChangeListener;
    }

    public interface OnDownloadStatusChangeListener {

        void onArticleDownload(DownloadInfo downloadInfo);
    }
}
