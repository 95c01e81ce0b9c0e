/*
 * Presents a journal's latest issue. It loads the issue's articles from a content service when the
 * network is up, or from the local database when it is not. It checks access before issue or
 * article downloads, starts and cancels downloads, and deletes downloaded content after a
 * confirmation dialog. It also tags analytics events. Most work is wrapped in RxJava Singles that
 * run on the io scheduler, and some deliver to the main thread while others leave the observing
 * thread to the caller. The shared LatestIssuePreviewModel supplies the journal id, ISSN and issue
 * PII to nearly every call; until setLatestIssuePreviewModel replaces it, the default model
 * created with the field is used. Download progress arrives through a local broadcast receiver
 * added by registerDownloadActionChangeListener, is turned into ArticleInfo values and is pushed
 * to the observer given there.
 */
package com.valronor.stmj.jat.newsstand.JVIR.latestissue.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleAipIssueCountBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.model.LatestIssueArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.model.LatestIssuePreviewModel;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds one screen's state: the context, the theme, the article PII waiting on login, the issue
 * volume and number, and whether the last handled download belonged to an issue download.
 */
public class LatestIssuePreviewPresenter {
    private Context mContext;
    /**
     * Starts as a fresh ThemeModel until setThemeModel or setLatestIssuePreviewModel replaces it;
     * snackbars and dialogs take their colours from it.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * Starts empty; displayLoginDialog sets it to the article id, or to null for an issue
     * download.
     */
    private String mSelectedArticlePiiForDownload = "";
    /**
     * Receives one ArticleInfo for each completed or cancelled download broadcast; it is set by
     * registerDownloadActionChangeListener.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    private LatestIssuePreviewModel mLatestIssuePreviewModel = new LatestIssuePreviewModel();
    /**
     * Overwritten from the issue flag of each matching download broadcast and cleared by
     * cancelIssueDownload.
     */
    private boolean isIssueDownloadClick = false;
    private String issueVol;
    private String issueNo;

    /**
     * Completion and cancellation both hand the DownloadInfo to processArticleDownload, so the
     * observer learns the article's final status either way.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {

        @Override
        public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {

        }

        @Override
        public void onDownloadingUpdateBadge(int badgeCount) {

        }

        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
            processArticleDownload(downloadInfo);
        }

        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo) {
            processArticleDownload(downloadInfo);
        }
    };

    public LatestIssuePreviewPresenter(Context context) {
        mContext = context;
    }

    /**
     * Builds the ArticleInfo on io and emits it on the main thread to mDownloadObserver. Only
     * broadcasts with entry type 1222 and a non-blank article id produce a populated ArticleInfo.
     * Any other broadcast still emits an empty ArticleInfo, so the observer is called once per
     * broadcast.
     */
    private void processArticleDownload(DownloadInfo downloadInfo) {

        Single.fromCallable(() -> {
            // got the current downloading article
            ArticleInfo articleInfo = null;
            if ((downloadInfo.getDownloadEntryType() == 1222) &&
                    !StringUtils.isBlank(downloadInfo.getArticleInfoId())) {
                // Side effect on shared state: the issue download flag becomes true only when the
                // broadcast's issue flag equals 1, replacing any earlier value.
                setIssueDownloadClick(downloadInfo.getIsIssueDownload() == 1);
                articleInfo = new ArticleInfo(downloadInfo.getArticleInfoId());
                // Copies the broadcast's status so the observer can see the article's new download
                // status, not only its id.
                articleInfo.setDownloadStatus(downloadInfo.getDownloadStatus());
            } else {
                // Creating an empty articleInfo object
                articleInfo = new ArticleInfo();
            }
            return articleInfo;
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(mDownloadObserver);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setThemeModel(ThemeModel themeModel) {
        mThemeModel = themeModel;
    }

    public void setSelectedArticlePiiForDownload(String pii) {
        mSelectedArticlePiiForDownload = pii;
    }

    public String getSelectedArticlePiiForDownload() {
        return mSelectedArticlePiiForDownload;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Retrieve articles data list from API or DB.
     *
     * @param observer Observer
     */
    public void getIssueArticlesForJournal(final SingleObserver<List<ArticleInfo>> observer,
                                           String limit) {
        // With no network it falls back to cached database rows and returns early. Otherwise the
        // content service fetches by journal id, ISSN and issue PII. limit is passed unchanged on
        // both paths.
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            // No network. Show cached data.
            retrieveIssueArticlesDataFromDb(observer, limit);
            return;
        }
        // Only observeOn is set here, so the service's Single decides its own subscribe thread;
        // results reach the observer on the main thread.
        ContentServiceFactory.getIssueArticleListService().processForLatestIssueArticles(mContext
                        .getApplicationContext(),
                mLatestIssuePreviewModel.getJournalId(), mLatestIssuePreviewModel.getJournalIssn(),
                mLatestIssuePreviewModel.getIssuePii(), limit).
                observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Get issue articles data from DB using RxJava
     */
    private Single<List<ArticleInfo>> getIssueArticlesDataFromDb(String limit) {
        // Lazy: the database query runs only when subscribed, on whatever scheduler the caller
        // chooses, and reads the model's ISSN and PII at that moment.
        return Single.fromCallable(() -> new ArticleHelper().getIssueArticlesFromDb
                (mContext.getApplicationContext(),
                        mLatestIssuePreviewModel.getJournalIssn(),
                        mLatestIssuePreviewModel.getIssuePii(), limit));
    }

    /**
     * Retrieve articles info data list from db.
     *
     * @param observer Observer
     */
    private void retrieveIssueArticlesDataFromDb(final SingleObserver<List<ArticleInfo>> observer,
                                                 String limit) {
        // subscribeOn io keeps the database read off the main thread; the observer is called on
        // the main thread.
        getIssueArticlesDataFromDb(limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * @param articleInfoList List<ArticleInfo>
     * @return List<String> list of all article pii
     */
    public List<String> getAllArticlesPiiList(List<ArticleInfo> articleInfoList) {
        // Empty input returns the immutable shared empty list, so callers must not add to the
        // result.
        if (articleInfoList.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> articleInfoIdList = new ArrayList<>();
        // Keeps input order and any duplicates, one id per article.
        for (ArticleInfo articleInfo : articleInfoList) {
            articleInfoIdList.add(articleInfo.getArticleInfoId());
        }
        return articleInfoIdList;
    }

    /**
     * Returns, in input order, the ids of articles whose download status is neither 44 nor 42. For
     * example, statuses [44, 10, 42] yield only the second article's id. Empty input gives the
     * immutable empty list.
     */
    public List<String> getDownloadArticlesList(List<ArticleInfo> articleInfoList) {
        if (articleInfoList.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> articleInfoIdList = new ArrayList<>();
        for (ArticleInfo articleInfo : articleInfoList) {
            if (articleInfo.getDownloadStatus() != 44 &&
                    articleInfo.getDownloadStatus() != 42) {
                articleInfoIdList.add(articleInfo.getArticleInfoId());
            }
        }
        return articleInfoIdList;
    }

    /**
     * @param articleInfoList List<ArticleInfo>
     * @return List<String> list of AIP(Article In Press) article pii
     */
    public Single<List<String>> getArticleInfoIdListForAip(List<ArticleInfo> articleInfoList) {
        // Keeps only articles whose wasAip is true and maps them to ids in order; for three
        // articles with only the last flagged, the list has one id. Empty input emits an empty
        // list. The work runs on io and the list arrives on the main thread.
        return Observable.fromIterable(articleInfoList).filter(ArticleInfo::wasAip)
                .map(ArticleInfo::getArticleInfoId).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void downloadIssue(View view) {
        // Offline, only a long snackbar in the theme's primary colour appears. Online, an
        // accessibility message is spoken and the full-text download for the whole issue is
        // requested by ISSN and issue PII.
        boolean isNetworkAvailable = AppUtils.checkNetwork(mContext.getApplicationContext());
        if (!isNetworkAvailable) {
            UIUtils.showSnackBar(mContext, view, mContext.getString(R.string
                            .error_check_your_connection), Snackbar.LENGTH_LONG,
                    getThemeModel().getColorPrimary());
        } else {
            AppUtils.textToSpeech(mContext, mContext.getString(R.string
                    .accessibility_issue_downloading));
            ContentDownloadHelper.getInstance().downloadIssueArticlesFullText(mContext
                            .getApplicationContext(),
                    mLatestIssuePreviewModel.getJournalIssn(),
                    mLatestIssuePreviewModel.getIssuePii());
        }
    }

    public void cancelIssueDownload() {
        // The flag is cleared before cancelling; a later download broadcast can set it again from
        // its own issue flag.
        setIssueDownloadClick(false);
        ContentDownloadHelper.getInstance().cancelIssueDownload(mContext.getApplicationContext(),
                mLatestIssuePreviewModel.getIssuePii());
    }

    /**
     * Popup dialog for login
     */
    public void displayLoginDialog(Context context, View view, AccessParameters accessParameters,
                                   CustomDialog.OnDialogButtonClickListener listener, boolean isIssueDownload){

        // The network check uses the passed context, while the snackbar uses the stored mContext.
        final boolean isNetworkAvailable = AppUtils.checkNetwork(context);
        if (!isNetworkAvailable) {
            UIUtils.showSnackBar(mContext, view, mContext.getString(R.string
                            .error_check_your_connection), Snackbar.LENGTH_LONG,
                    getThemeModel().getColorPrimary());
            return;
        }
        // After this, getSelectedArticlePiiForDownload returns null for an issue download and the
        // article id otherwise. That lets the login result be tied back to what was requested.
        setSelectedArticlePiiForDownload(isIssueDownload ? null : accessParameters.articleInfoId);
        CustomDialog dialog = new CustomDialog(context,accessParameters);
        dialog.setThemeModel(getThemeModel());
        dialog.setOnDialogButtonClickListener(listener);
        // Opens the issue access dialog with empty second and third arguments; button clicks go to
        // the supplied listener.
        dialog.showDialog(CustomDialog.DIALOG_ISSUE_ACCESS, "", "");

    }

    /**
     * Deletes one article's downloaded content on io. Status is 1 when ArticleHelper reports
     * success and 2 otherwise, returned with the position and the article so the caller can update
     * that item. There is no observeOn, so the caller chooses the delivery thread.
     */
    public Single<LatestIssueArticleDeleteModel> deleteArticleContent(ArticleInfo articleToDelete, int articlePosition) {
        return Single.fromCallable(() -> {
            int status;
            status = new ArticleHelper().deleteArticleContent(mContext.getApplicationContext(),
                    articleToDelete)
                    ? 1 : 2;
            return new LatestIssueArticleDeleteModel(status, articlePosition, articleToDelete);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Offline, only the snackbar is shown and the observer is never subscribed, so it gets no
     * callback at all. Online, article access is checked on io and the AccessParameters reach the
     * observer on the main thread.
     */
    public void requestArticleDownloadWithAccessCheck(View view, final String issuePii, final
    String articlePii, final SingleObserver<AccessParameters> observer) {
        final Single<AccessParameters> observable;
        boolean isNetworkAvailable = AppUtils.checkNetwork(mContext
                .getApplicationContext());
        if (!isNetworkAvailable) {
            UIUtils.showSnackBar(mContext, view, mContext.getString(R.string
                            .error_check_your_connection), Snackbar.LENGTH_LONG,
                    getThemeModel().getColorPrimary());
        } else {
            observable = Single.fromCallable(() -> {
                // The int journal id is passed as its decimal string, e.g. 1234 becomes "1234".
                // The issue PII here comes from the argument, not from the model.
                return AccessController.checkAccessForIssueArticle(mContext
                                .getApplicationContext(),
                        Integer.toString(mLatestIssuePreviewModel.getJournalId()),
                        issuePii, articlePii);
            });
            // Dispatches the task to background thread
            observable.subscribeOn(Schedulers.io()).
                    // Takes the result and notify mainthread's observer
                            observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    /**
     * Same pattern as the article check, but for the whole issue, using the issue PII from the
     * model. Offline the observer is never called.
     */
    public void requestIssueDownloadWithAccessCheck(View view, final SingleObserver<AccessParameters>
            observer) {
        final Single<AccessParameters> observable;
        boolean isNetworkAvailable = AppUtils.checkNetwork(mContext
                .getApplicationContext());
        if (!isNetworkAvailable) {
            UIUtils.showSnackBar(mContext, view, mContext.getString(R.string
                            .error_check_your_connection), Snackbar.LENGTH_LONG,
                    getThemeModel().getColorPrimary());
        } else {
            observable = Single.fromCallable(() -> {
                return AccessController.checkAccessForIssue(mContext
                                .getApplicationContext(),
                        Integer.toString(mLatestIssuePreviewModel.getJournalId()),
                        mLatestIssuePreviewModel.getIssuePii());
            });
            // Dispatches the task to background thread
            observable.subscribeOn(Schedulers.io()).
                    // Takes the result and notify mainthread's observer
                            observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    public void downloadArticle(String issuePii, String articlePii) {
        // Both steps run synchronously on the calling thread with no network check. The download
        // is queued first, and then the article's stored download flags are set to false in the
        // database.
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(mContext
                        .getApplicationContext(), mLatestIssuePreviewModel.getJournalId(),
                mLatestIssuePreviewModel
                        .getJournalIssn(), issuePii, articlePii);
        // Update article downloadable status
        new ArticleHelper().updateArticleDownloadStatus(mContext.getApplicationContext(), articlePii,
                false, false);
    }

    /**
     * Offline it returns silently, with no snackbar, unlike downloadIssue.
     */
    public void startDownloadArticlesAbstract() {
        final boolean isNetworkAvailable = AppUtils.checkNetwork(mContext.getApplicationContext());
        if (!isNetworkAvailable) {
            return;
        }
        ContentDownloadHelper.getInstance().downloadIssueArticlesAbstract(mContext
                        .getApplicationContext(),
                mLatestIssuePreviewModel.getJournalIssn(),
                mLatestIssuePreviewModel.getIssuePii());

    }
    /**
     * Shows the snackbar offline. Online it delegates to requestIssueDownloadWithAccessCheck,
     * which checks the network again before the access request.
     */
    public void handleIssueDownloadOperation(View view, final SingleObserver<AccessParameters> observer) {
        final boolean isNetworkAvailable = AppUtils.checkNetwork(mContext.getApplicationContext());
        if (!isNetworkAvailable) {
            UIUtils.showSnackBar(mContext, view, mContext.getString(R.string
                            .error_check_your_connection), Snackbar.LENGTH_LONG,
                    getThemeModel().getColorPrimary());
        } else {

            // Request from server.
            requestIssueDownloadWithAccessCheck(view, observer);
        }
    }

    /**
     * Deletion starts only when Delete is tapped. deleteIssueContent then runs on io and the
     * observer receives the result on the main thread. Cancel only dismisses, and the observer is
     * never called.
     */
    public void handleIssueDeleteOperation(final SingleObserver<IssueDeleteModel> observer) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext,R.style.AppThemeAlertDialog);
        alertDialogBuilder.setTitle(mContext.getResources().getString(R.string.alert));
        alertDialogBuilder
                .setMessage(mContext.getResources().getString(R.string
                        .text_message_delete_issue));
        alertDialogBuilder.setPositiveButton(mContext.getString(R.string.delete),
                (dialog, id) -> {
                    deleteIssueContent().observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
                });
        alertDialogBuilder.setNegativeButton
                (mContext.getString(R.string.cancel),
                        (dialog, id) -> {
                            dialog.dismiss();
                        });
        // The accent colour string goes through Color.parseColor, which throws
        // IllegalArgumentException for a format it does not recognise.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertDialogBuilder, Color.parseColor
                (mThemeModel.getColorAccent()));

    }



    /**
     * Deletes every downloaded article of the current issue by ISSN and issue PII. Status is 1 on
     * success and 2 otherwise. The other IssueDeleteModel arguments are fixed at 0, 0 and null.
     */
    private Single<IssueDeleteModel> deleteIssueContent() {

        return Single.fromCallable(() -> {
            int status;
            status = new ArticleHelper().deleteIssueDownloadedArticlesContent(mContext
                            .getApplicationContext(),
                    mLatestIssuePreviewModel.getJournalIssn(), mLatestIssuePreviewModel.getIssuePii())
                    ? 1 : 2;

            return new IssueDeleteModel(0, 0,
                    status, null);
        }).subscribeOn(Schedulers.io());
    }

    public void handleArticleDeleteOperation(final ArticleInfo articleToDelete, final SingleObserver<LatestIssueArticleDeleteModel> observer, final int articlePosition ) {
        // An article with a bookmark or a note gets an informational dialog instead: an alert
        // title, a warning message and one OK button, with no delete action. Otherwise it gets a
        // confirm dialog with Delete and Cancel.
        boolean isArticleNoteOrBookmarkAdded = articleToDelete.isArticleBookmarked() || articleToDelete.isNoteAdded();
        AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(mContext,R.style.AppThemeAlertDialog);
        alertDialogBuilder.setTitle( isArticleNoteOrBookmarkAdded ?( mContext.getResources().getString
                (R.string.alert)) : (mContext.getResources().getString(R.string.cd_title)));
        alertDialogBuilder.setMessage( isArticleNoteOrBookmarkAdded ? mContext.getResources().getString((R.string.cd_article_bookmark_note_delete_msg)) : (mContext.getResources().getString(R.string.cd_message)));
        if( !isArticleNoteOrBookmarkAdded ){
            alertDialogBuilder.setPositiveButton(mContext.getString(R.string.delete),(dialog, id) -> {

                // On Delete, the content is removed on io and the result reaches the observer on
                // the main thread with the original position.
                deleteArticleContent(articleToDelete, articlePosition).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
            });
        }
        alertDialogBuilder.setNegativeButton
                (isArticleNoteOrBookmarkAdded? mContext.getString(R.string.ok) : mContext.getString(R.string.cancel),
                        (dialog, id) -> {

                            dialog.dismiss();
                        });
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertDialogBuilder, Color.parseColor
                (mThemeModel.getColorAccent()));

    }

    public void setIssueDownloadClick(boolean isIssueDownload) {
        this.isIssueDownloadClick = isIssueDownload;
    }

    public boolean isIssueDownloadClick() {
        return this.isIssueDownloadClick;
    }

    /**
     * Listens on the local broadcast manager for three download actions in the default category;
     * completed or cancelled downloads flow through processArticleDownload to the stored observer.
     * Each call creates a new receiver and keeps only the latest reference, which is the one
     * unregisterDownloadActionChangeListener later removes.
     */
    public void registerDownloadActionChangeListener(SingleObserver<ArticleInfo> downloadProgressObserver) {

        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        filter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOAD_DETAILS");
        filter.addAction("com.valronor.stmj.jat.newsstand.JVIR.downloadingbroadcast");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver
                (mDownloadActionChangeReceiver, filter);

        // The observer is stored after registration; processArticleDownload subscribes whatever
        // observer is held at the time each broadcast arrives.
        mDownloadObserver = downloadProgressObserver;
    }

    /**
     * On cover image click. Start ZoomableImageFragment on top of MainActivity
     *
     * @param sharedView Shared view
     */
    public void onIssueCoverImageClick(View sharedView, JournalBaseFragment
            .OnFragmentInteractionListener listener, IssueInfo issueInfo) {
        // A null navigation model from UIUtils means nothing opens and the listener is not called.
        ZoomableImageNavigationModel
                zoomableImageNavigationModel = UIUtils.getZoomableImageNavigationModel
                (mContext, issueInfo.getCoverImage(), issueInfo.getJournalIssn());

        if (zoomableImageNavigationModel == null) {
            return;
        }

        listener.onOpenZoomableImageFragment
                (sharedView, zoomableImageNavigationModel);
    }

    public void unregisterDownloadActionChangeListener(Context context) {
        // Removes the receiver stored by the most recent register call, using the context passed
        // in here.
        LocalBroadcastManager.getInstance(context).unregisterReceiver
                (mDownloadActionChangeReceiver);
    }

    /**
     * Replacing the model also loads the theme for its ISSN from ThemeHelper, so later snackbars
     * and dialogs use that journal's colours.
     */
    public void setLatestIssuePreviewModel(LatestIssuePreviewModel latestIssuePreviewModel) {
        mLatestIssuePreviewModel = latestIssuePreviewModel;
        String journalIssn = latestIssuePreviewModel.getJournalIssn();
        ThemeModel themeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);
        setThemeModel(themeModel);
    }

    public LatestIssuePreviewModel getLatestIssuePreviewModel() {
        return mLatestIssuePreviewModel;
    }

    public Single<List<String>> getIssueAllArticlesPiiList() {
        // Reads the issue's article PII set on io and copies it into a list; the list order
        // follows the set's iteration order.
        return Single.fromCallable((Callable<List<String>>) () -> {
            Set<String> articlePiiList = new ArticleHelper().getArticlePiiSetOfIssue(mContext
                            .getApplicationContext(),
                    mLatestIssuePreviewModel.getIssuePii());
            return new ArrayList<>(articlePiiList);
        }).subscribeOn(Schedulers.io());
    }

    public Single<Map<String, ArticleInfo>> updateLatestIssueScreen(List<ArticleInfo>
                                                                       updatedArticleInfoList) {
        // Turns the given articles into ids with getAllArticlesPiiList and asks the database for
        // their current download status and note and bookmark updates. Empty input passes the
        // immutable empty list. It runs on io with no observeOn.
        return Single.fromCallable(() -> new ArticleHelper()
                .getArticlesDownloadStatusNotesAndBookmarkCountUpdates(mContext
                                .getApplicationContext()
                        , getAllArticlesPiiList(updatedArticleInfoList))).
                subscribeOn(Schedulers.io());
    }

    public Single<ArticleAipIssueCountBean> getTotalIssueArticleWithAipListCount() {
        // Reads the current issue's article and AIP counts on io; the caller chooses the delivery
        // thread.
        return Single.fromCallable(() -> new ArticleHelper()
                .getIssueArticleCountWithAipSetFromDb(mContext.getApplicationContext(),
                        mLatestIssuePreviewModel.getIssuePii())).subscribeOn(Schedulers.io());
    }

    public void sendAnalyticsForLatestIssuePreview(boolean isOnResume) {
        // true forwards to AnalyticsManager.onResume and false to onPause.
        if (isOnResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void sendAnalyticsForIssueDownload(Context context, String issuePii) {
        // Skipped when there is no model or its ISSN is blank. The issue PII is taken from the
        // argument, not from the model.
        if (mLatestIssuePreviewModel == null ||StringUtils.isBlank(mLatestIssuePreviewModel.getJournalIssn())) {
            return;
        }
        AnalyticsManager.getInstance().tagIssuesDownload(context,
                mLatestIssuePreviewModel.getJournalIssn(), issuePii);

    }
    public  void sendAnalyticsForIssueDelete(Context context) {
        // Tags only when both the model's issue PII and its ISSN are non-blank.
        if (mLatestIssuePreviewModel != null && !StringUtils.isBlank(mLatestIssuePreviewModel.getIssuePii())) {
            if(!StringUtils.isBlank(mLatestIssuePreviewModel.getJournalIssn())) {
                AnalyticsManager.getInstance().tagIssueDelete(context,
                        mLatestIssuePreviewModel.getJournalIssn(),mLatestIssuePreviewModel.getIssuePii());
            }
        }
    }

     public void sendAnalyticsForArticleDelete(Context context, ArticleInfo articleInfo) {
        // Forwards to AnalyticsManager with no checks on the article.
        AnalyticsManager.getInstance().tagArticleDelete(context,articleInfo);
     }

    public Single<IssueInfo> getIssueInfoForNotesAndBookmark(Context context, IssueInfo issueInfo) {

        // Runs IssueHelper's count and size lookup for the given issue on io, using the passed
        // context, and emits the result on the main thread.
        return Single.fromCallable(() -> {

            return (new IssueHelper().getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize
                    (context,
                    issueInfo));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public Single<IssueInfo> getUpdatedIssueInfo(final IssueInfo issueInfo) {
        // Same lookup as getIssueInfoForNotesAndBookmark, but with the stored context.
        // delaySubscription postpones subscribing by 1000 ms, so the query starts about one second
        // after the caller subscribes.
        return Single.fromCallable( () -> {

            return (new IssueHelper().getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize
                    (getContext(),
                            issueInfo
                    ));

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).delaySubscription(1000L,TimeUnit.MILLISECONDS);


    }

    public String getIssueVol() {
        return issueVol;
    }

    public void setIssueVol(String issueVol) {
        this.issueVol = issueVol;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    /**
     * Loads the latest issue from the DB
     * @return IssueInfo object
     */
    public  Single<IssueInfo> getLatestIssueInfoFromDb(){

        // The model getters run inside the callable, so the journal id, ISSN and issue PII are
        // read at subscription time; a model set after this call but before subscribing is the one
        // used. The work runs on io.
        return Single.fromCallable(() -> new IssueHelper().getIssueDataFromDb(mContext.getApplicationContext(),
                getLatestIssuePreviewModel().getJournalId(),
                getLatestIssuePreviewModel().getJournalIssn(),
                getLatestIssuePreviewModel().getIssuePii()
        )).subscribeOn(Schedulers.io());
    }

}
