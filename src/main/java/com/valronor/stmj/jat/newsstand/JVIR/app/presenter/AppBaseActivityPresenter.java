/*
 * Presenter for the base activity screen: it keeps the journal ISSN and toolbar menu colour, reads
 * the pending download count, opens the download screen, and updates the activity's download badge
 * from local download broadcasts. The constructor registers the broadcast receiver at once, so
 * each presenter needs a matching unregisterDownloadActionChangeListener call. The Context passed
 * in is cast to AppBaseActivity to start activities and update the badge, so it must be that
 * activity.
 */
package com.valronor.stmj.jat.newsstand.JVIR.app.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadUtility;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ContentDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.view.ContentDownloadActivity;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;

public class AppBaseActivityPresenter {
    /**
     * Last badge value sent to the activity; because it starts at 0, a first update of 0 is not
     * forwarded.
     */
    private int previousBadgeCount = 0;

    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    private Context mContext;
    private String journalIssn;
    private String toolbarMenuItemColor;

    /**
     * Registration happens during construction, so download broadcasts reach the presenter right
     * away.
     */
    public AppBaseActivityPresenter(Context context) {
        mContext = context;
        registerDownloadActionChangeListener();
    }

    private void setToolbarMenuItemColor(String toolbarMenuItemColor) {
        this.toolbarMenuItemColor = toolbarMenuItemColor;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    /**
     * Single.just computes the count on the calling thread at call time; subscribeOn(io) moves
     * only the emission, not the counting.
     */
    public Single<Integer> getPendingDownloadCount() {
        return Single.just(ContentDownloadUtility.getInstance().getSequentialTotalPendingDownloadCount(mContext))
                .subscribeOn(Schedulers.io());
    }

    public String getToolbarMenuItemColor() {
        return toolbarMenuItemColor;
    }

    /**
     * Sends the current ISSN, which is null if setData was never called, and starts the screen for
     * a result under the REQUEST_DOWNLOADS_SCREEN code.
     */
    public void onOpenDownloadSection() {
        ContentDownloadNavigationModel mModel = new ContentDownloadNavigationModel(getJournalIssn());
        Intent intent = new Intent(mContext, ContentDownloadActivity.class);
        intent.putExtra(mContext.getString(R.string.EXTRA_CONTENT_DOWNLOAD_NAVIGATION_MODEL), mModel);
        ((AppBaseActivity) mContext).startActivityForResult(intent, mContext.getResources().getInteger(R.integer.REQUEST_DOWNLOADS_SCREEN));
    }

    /**
     * Method to register Action Change Listener for Download Action
     */
    public void registerDownloadActionChangeListener() {
        // The filter matches three download actions with the default category; the receiver
        // forwards events to mDownloadActionListener.
        IntentFilter actionIntentFilter = new IntentFilter();
        actionIntentFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        actionIntentFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOAD_DETAILS");
        actionIntentFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.downloadingbroadcast");
        actionIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        // Registers with the application context's LocalBroadcastManager; unregistering must pass
        // this same mDownloadActionChangeReceiver object.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, actionIntentFilter);
    }

    public void setData(String journalIssn, String toolbarMenuItemColor) {
        setJournalIssn(journalIssn);
        // A null or empty colour falls back to colorToolBarMenuItem converted to a hex string.
        setToolbarMenuItemColor(StringUtils.isEmpty(toolbarMenuItemColor) ? UIUtils.getHexStringColor(mContext, R.color.colorToolBarMenuItem) : toolbarMenuItemColor);
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void unregisterDownloadActionChangeListener(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }

    /**
     * Only the badge callback does anything; the cancel, info-updated and completed callbacks are
     * empty.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        @Override
        public void onDownloadCancel(DownloadInfo downloadObject) {
        }

        @Override
        public void onDownloadInfoUpdated(DownloadInfo pendingDownloadObject) {
        }

        @Override
        public void onDownloadingUpdateBadge(int badgeValue) {
            // Repeated values are dropped: for example, 3 followed by 3 updates the badge once,
            // while 3 followed by 4 updates it to 4.
            if (previousBadgeCount == badgeValue)
                return;
            previousBadgeCount = badgeValue;
            ((AppBaseActivity) mContext).updateDownloadBadge(badgeValue);
        }

        @Override
        public void onDownloadCompleted(DownloadInfo pendingDownloadObject) {

        }
    };
}
