/*
 * Backs the downloaded-articles screen of one issue. It reads matching download rows off the main
 * thread, forwards download broadcasts to a single observer, and asks the user before cancelling a
 * download. The navigation model supplies the issue PII for the query and, when set through its
 * setter, also the theme used by the cancel dialog. registerDownloadActionChangeListener wires a
 * local receiver to mDownloadActionListener, which funnels completed, updated and cancelled
 * downloads through processDownload to the observer given at registration.
 * unregisterDownloadActionChangeListener removes that receiver again.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadUtility;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ArticlesDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadArticlesPresenter {

    private Context mContext;
    /**
     * Default theme, used until setArticlesDownloadNavigationModel replaces it with the model's
     * own theme.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    private ArticlesDownloadNavigationModel articlesDownloadNavigationModel = new ArticlesDownloadNavigationModel();
    /**
     * Set by registerDownloadActionChangeListener; processDownload delivers every forwarded
     * broadcast to this observer.
     */
    private SingleObserver<DownloadInfo> mDownloadObserver;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;

    public DownloadArticlesPresenter(Context context) {
        setContext(context);

    }

    public ArticlesDownloadNavigationModel getArticlesDownloadNavigationModel() {
        return articlesDownloadNavigationModel;
    }

    public void setArticlesDownloadNavigationModel(
            ArticlesDownloadNavigationModel articlesDownloadNavigationModel) {
        this.articlesDownloadNavigationModel = articlesDownloadNavigationModel;
        // The theme follows the navigation model, so a new model also changes the accent color of
        // the cancel dialog; the model passed in must not be null.
        setThemeModel(this.articlesDownloadNavigationModel.getThemeModel());
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Single<List<DownloadInfo>> getDownloadsList() {

        // The callable reads the navigation model when the Single is subscribed, not when it is
        // built, and its issue PII fills the single "?" placeholder. The query runs on the io
        // scheduler, so callers must move back to the main thread for UI work.
        return Single.fromCallable(() ->
                ContentDownloadUtility.getInstance().retrieveDownloadListFromDownloadTable(getContext(),
                        "entry_type=1222 AND issue_pii=?",
                        new String[]{getArticlesDownloadNavigationModel().getIssuePii()}))
                .subscribeOn(Schedulers.io());
    }

    public Single<Integer> getDownloadsListSize(List<DownloadInfo> downloadInfoList) {
        // delaySubscription holds the subscription for 2000 ms, so size() is read only then. If
        // rows are removed from the same list during that wait, the count reflects it: a list of
        // one row emptied after 1 s emits 0.
        return Single.fromCallable(
                downloadInfoList::size).subscribeOn(Schedulers.io()
        ).delaySubscription(2000, TimeUnit.MILLISECONDS);
    }

    private void processDownload(DownloadInfo downloadInfo) {
        // Single.just emits synchronously on the calling thread, so the observer gets onSubscribe
        // and then onSuccess with this DownloadInfo.
        Single.just(downloadInfo).subscribe(mDownloadObserver);
    }

    public void registerDownloadActionChangeListener(SingleObserver<DownloadInfo> downloadObserver) {

        // These three actions plus the default category decide which local broadcasts reach the
        // receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOAD_DETAILS");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.downloadingbroadcast");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        // Registered with the LocalBroadcastManager of the application context, so only broadcasts
        // sent inside the app arrive.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, intentFilter);

        mDownloadObserver = downloadObserver;
    }

    public void unregisterDownloadActionChangeListener(Context context) {
        // Only the receiver from the latest register call is removed, because each registration
        // overwrites the field.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }

    /**
     * Completed, updated and cancelled downloads all go to the same observer; badge updates with
     * the pending download count are ignored.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        // Badge updates with the pending count are not forwarded.
        @Override
        public void onDownloadingUpdateBadge(int totalPendingDownloads) {

        }

        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
            processDownload(downloadInfo);
        }

        @Override
        public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
            processDownload(downloadInfo);
        }

        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo) {
            processDownload(downloadInfo);
        }


    };

    public void handleCancelDownloadOperation(DownloadInfo downloadInfo) {
        // Builds the dialog with the app's alert style. Yes cancels through ContentDownloadHelper
        // by article info id and entry subtype; No only dismisses.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        builder.setTitle(mContext.getResources().getString(R.string.alert));
        builder.setMessage(mContext.getResources().getString(R.string.text_message_cancel_article_download));
        builder.setPositiveButton(mContext.getString(android.R.string.yes),
                (dialog, which) -> ContentDownloadHelper.getInstance().cancelArticleOrMultimediaDownload(mContext.getApplicationContext(),
                        downloadInfo.getArticleInfoId(), downloadInfo.getEntrySubType()));

        builder.setNegativeButton(mContext.getString(android.R.string.no), (dialog, which) -> dialog.dismiss());
        // Color.parseColor throws IllegalArgumentException if the theme's accent string is not a
        // parseable color.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(mThemeModel.getColorAccent()));
    }

    public void popBackStackFragment(FragmentManager fm) {
        // popBackStackImmediate pops synchronously and runs any pending fragment transactions
        // first.
        fm.popBackStackImmediate();
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void setThemeModel(ThemeModel themeModel) {
        mThemeModel = themeModel;
    }
}
