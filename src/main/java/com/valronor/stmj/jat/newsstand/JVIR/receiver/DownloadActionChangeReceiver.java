/*
 * Dispatches three download broadcasts to one OnDownloadActionListener. onReceive first requires a
 * DownloadInfo in the "extra_download_info" extra. It then picks a callback by the intent action,
 * compared ignoring case. "Details" broadcasts report an updated DownloadInfo. "Downloading
 * receiver" broadcasts end as a cancel or a completion, depending on the status. The "downloading
 * broadcast" only forwards a pending-download count for a badge.
 */
package com.valronor.stmj.jat.newsstand.JVIR.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;

/**
 * Receives download events and forwards them to the registered listener.
 */
public class DownloadActionChangeReceiver extends BroadcastReceiver {

    /**
     * A single listener, replaced by each call to setDownloadActionChangeListener; while it is
     * null, every broadcast is ignored.
     */
    private OnDownloadActionListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) return;

        DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra
                ("extra_download_info");

        // This check runs before the action is examined, so even the badge broadcast, which only
        // uses the pending count, is dropped when the extra is missing.
        if (downloadInfo == null) return;

        if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.JVIR" +
                ".ACTION_DOWNLOAD_DETAILS")) {

            if (listener != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                listener.onDownloadInfoUpdated(downloadInfo);
            }

        } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj" +
                ".jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER")) {

            if (listener != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                // Status 45 goes to onDownloadCancel; any other status on this action, whatever
                // its value, is reported as completed.
                if (downloadInfo.getDownloadStatus() == 45) {
                    listener.onDownloadCancel(downloadInfo);
                } else {
                    listener.onDownloadCompleted(downloadInfo);
                }
            }
        } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj" +
                ".jat.newsstand.JVIR.downloadingbroadcast")) {

            if (listener != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                // A broadcast without the count extra updates the badge with 0.
                int totalPendingDownloads = intent.getIntExtra("extra_total_pending_download_count", 0);
                listener.onDownloadingUpdateBadge(totalPendingDownloads);
            }
        }
    }

    public void setDownloadActionChangeListener(OnDownloadActionListener downloadActionChangeListener) {
        this.listener = downloadActionChangeListener;
    }

    public interface OnDownloadActionListener {

        void onDownloadInfoUpdated(DownloadInfo downloadInfo);

        void onDownloadingUpdateBadge(int totalPendingDownloads);

        void onDownloadCancel(DownloadInfo downloadInfo);

        void onDownloadCompleted(DownloadInfo downloadInfo);
    }
}
