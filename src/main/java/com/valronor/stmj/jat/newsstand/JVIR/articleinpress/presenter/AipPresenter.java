/*
 * Drives an article-in-press screen for one journal. It loads the journal's articles from the list
 * service, or from the local database when offline, and works out download, delete and bookmark
 * state for that list. It also starts downloads, cancellations, deletions and access checks. Heavy
 * work runs in RxJava Singles on the io scheduler, and most results reach observers on the Android
 * main thread. setAipNavigationModel should be called first, because most queries read the journal
 * id and ISSN from it and it loads the theme colours used by snackbars and dialogs.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articleinpress.presenter;

import android.support.design.widget.Snackbar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.annimon.stream.Stream;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model.AipArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model.AipDownloadStatusModel;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class AipPresenter {

    /**
     * Starts as an empty model, so before setAipNavigationModel the journal id is 0 and the
     * strings are null.
     */
    private AipNavigationModel mAipNavigationModel = new AipNavigationModel();
    private ThemeModel mThemeModel = new ThemeModel();
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    private String mSelectedArticleInfoId;
    private Context mContext;
    /**
     * Plain value holder for the caller. Nothing in this class reads it except its getter.
     */
    private int mStoredTotalCount = 0;
    /**
     * Set by registerDownloadActionChangeListener. Every broadcast-driven update in
     * processArticleDownload is subscribed to this same observer, so registration must come before
     * any download event is handled.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver;

    public AipPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Deletes stored content for the whole list in one helper call on the io scheduler. The result
     * carries only a success or fail code, not a position or article.
     */
    private Single<AipArticleDeleteModel> deleteAllArticleContent(List<ArticleInfo> articleInfoList) {
        return Single.fromCallable(() -> {
            boolean success = new ArticleHelper().deleteAllAipDownloadedArticlesContent(mContext.getApplicationContext(), articleInfoList);
            int result = success ? AipArticleDeleteModel.ARTICLE_CONTENT_DELETION_SUCCESS : AipArticleDeleteModel.ARTICLE_CONTENT_DELETION_FAIL;

            return new AipArticleDeleteModel(result);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * No scheduler is set here. retrieveAipArticlesDataFromDb adds subscribeOn(io) so the database
     * read runs off the main thread.
     */
    private Single<List<ArticleInfo>> getAipArticlesDataFromDb(String limit) {
        return Single.fromCallable(() -> {
            return new ArticleHelper().getAipArticlesFromDb(mContext.getApplicationContext(), getAipNavigationModel().getJournalIssn(), getAipNavigationModel().getJournalId(), limit);
        });
    }

    /**
     * Collects the distinct statuses into a set and counts items with status 44. Example: statuses
     * [44, 42, 0] give combined 42, downloaded 1, total 3. [44, 41] give 0, 1, 2. [44, 44] give
     * 44, 2, 2.
     */
    private AipDownloadStatusModel getAipArticlesDownloadStatus(List<ArticleInfo> articleInfoList) {
        if (articleInfoList.isEmpty()) {
            return new AipDownloadStatusModel(0, 0, 0);
        }

        Set<Integer> aipDownloadStatus = new HashSet<>(articleInfoList.size());
        int alreadyDownloadedArticlesCount = 0;
        int totalArticlesCount = articleInfoList.size();

        for (ArticleInfo articleInfo : articleInfoList) {
            aipDownloadStatus.add(articleInfo.getDownloadStatus());

            // Calculating number of downloaded articles
            if (articleInfo.getDownloadStatus() == 44) {
                ++alreadyDownloadedArticlesCount;
            }
        }

        // 42 while any article is downloading, 44 once none is left to download, else 0
        int downloadStatus = 0;
        // The list is non-empty at this point, so the set holds at least one status.
        if (!aipDownloadStatus.isEmpty()) {
            // Order matters: 42 is tested first, so a set holding both 42 and 0 reports 42. The
            // final branch is reached only when none of 42, 0, 41 or 45 appears, for example when
            // every item has status 44.
            if (aipDownloadStatus.contains(42)) {
                downloadStatus = 42;
            } else if ((aipDownloadStatus.contains(0)
                    || aipDownloadStatus.contains(41)
                    || aipDownloadStatus.contains(45))) {
                downloadStatus = 0;
            } else {
                downloadStatus = 44;
            }
        }
        Log.v("Download Status : ", "Status : " + downloadStatus);

        return new AipDownloadStatusModel(downloadStatus, alreadyDownloadedArticlesCount, totalArticlesCount);
    }

    /**
     * Collects the ids of items with status 42, which are handed to the download helper for
     * cancellation. Returns an empty list for empty input.
     */
    private List<String> getCancelArticlesDownloadingList(List<ArticleInfo> articleInfoList) {
        if (articleInfoList.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> cancelArticlesDownloadList = new ArrayList<>();
        for (ArticleInfo articleInfo : articleInfoList) {
            if (articleInfo.getDownloadStatus() == 42) {
                cancelArticlesDownloadList.add(articleInfo.getArticleInfoId());
            }
        }

        return cancelArticlesDownloadList;
    }

    /**
     * Collects the ids of items with status 44, used to total the downloaded file size.
     */
    private List<String> getDownloadedArticlesList(List<ArticleInfo> articleInfoList) {
        if (articleInfoList.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> downloadedArticlesList = new ArrayList<>();
        for (ArticleInfo articleInfo : articleInfoList) {
            if (articleInfo.getDownloadStatus() == 44) {
                downloadedArticlesList.add(articleInfo.getArticleInfoId());
            }
        }

        return downloadedArticlesList;
    }

    /**
     * Runs for both cancel and completion broadcasts. An ArticleInfo carrying the broadcast's
     * status is built only for entry type 1222 with issue PII "0" and a non-blank article id.
     * Anything else yields an empty ArticleInfo, so the observer receives items with no id and
     * must handle them.
     */
    private void processArticleDownload(DownloadInfo downloadInfo) {
        Single.fromCallable(() -> {
            if (downloadInfo.getDownloadEntryType() == 1222 && downloadInfo.getIssuePii().equals("0") && !StringUtils.isBlank(downloadInfo.getArticleInfoId())) {
                ArticleInfo articleInfo = new ArticleInfo(downloadInfo.getArticleInfoId());
                articleInfo.setDownloadStatus(downloadInfo.getDownloadStatus());
                return articleInfo;
            }

            return new ArticleInfo();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mDownloadObserver);
    }

    private void retrieveAipArticlesDataFromDb(SingleObserver<List<ArticleInfo>> articleInfoListObserver, String limit) {
        getAipArticlesDataFromDb(limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(articleInfoListObserver);
    }

    /**
     * The theme is looked up by ISSN from the singleton helper. Its colours feed the snackbars and
     * the dialog button text.
     */
    private void setThemeModel(String journalIssn) {
        mThemeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);
    }

    /**
     * Unlike delete-all, the result carries the position and the article so the caller can update
     * that one row. observeOn is left to the caller.
     */
    public Single<AipArticleDeleteModel> deleteArticleContent(ArticleInfo articleInfo, int position) {
        return Single.fromCallable(() -> {
            boolean success = new ArticleHelper().deleteArticleContent(mContext.getApplicationContext(), articleInfo);
            int result = success ? AipArticleDeleteModel.ARTICLE_CONTENT_DELETION_SUCCESS : AipArticleDeleteModel.ARTICLE_CONTENT_DELETION_FAIL;

            return new AipArticleDeleteModel(result, position, articleInfo);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * When offline, shows a snackbar and returns without recording the article or opening the
     * dialog. Otherwise it stores the article id, readable later through getSelectedArticleInfoId,
     * before showing the access dialog.
     */
    public void displayLoginDialog(Context context, View view, AccessParameters accessParameters, CustomDialog.OnDialogButtonClickListener buttonClickListener) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, view, R.string.error_check_your_connection, Snackbar.LENGTH_LONG, getThemeModel().getColorPrimary());
            return;
        }
        setSelectedArticleInfoId(accessParameters.articleInfoId);
        CustomDialog customDialog = new CustomDialog(context, accessParameters);
        customDialog.setThemeModel(getThemeModel());
        customDialog.setOnDialogButtonClickListener(buttonClickListener);
        customDialog.showDialog(CustomDialog.DIALOG_ISSUE_ACCESS, "", "");
    }

    public void downloadAllArticles(List<ArticleInfo> aipArticleList) {
        ContentDownloadHelper.getInstance().startDownloadAllListArticlesFullText(mContext.getApplicationContext(), aipArticleList);
    }

    /**
     * Queues the full-text download for the current journal with a null third argument. It then
     * updates the article's stored download status through the helper, with both flags false.
     */
    public void downloadArticle(String articleInfoId) {
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(mContext.getApplicationContext(), getAipNavigationModel().getJournalId(), getAipNavigationModel().getJournalIssn(), null, articleInfoId);
        new ArticleHelper().updateArticleDownloadStatus(mContext.getApplicationContext(), articleInfoId, false, false);
    }

    public AipNavigationModel getAipNavigationModel() {
        return mAipNavigationModel;
    }

    /**
     * Runs the status computation on the io scheduler. The caller picks the thread that observes
     * the result.
     */
    public Single<AipDownloadStatusModel> getAllAipArticlesDownloadStatus(List<ArticleInfo> articleInfoList) {
        return Single.fromCallable(() -> {
            return getAipArticlesDownloadStatus(articleInfoList);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * When offline, falls back to the local database. When online, asks the list service with the
     * same journal id, ISSN and limit. Either way the observer receives a single List on the main
     * thread.
     */
    public void getAllAipArticlesForJournal(SingleObserver<List<ArticleInfo>> articleInfoListObserver, String limit) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            retrieveAipArticlesDataFromDb(articleInfoListObserver, limit);
            return;
        }

        ContentServiceFactory.getAIPArticleListService()
                .process(mContext.getApplicationContext(), getAipNavigationModel().getJournalId(), getAipNavigationModel().getJournalIssn(), limit).observeOn(AndroidSchedulers.mainThread()).subscribe(articleInfoListObserver);
    }

    /**
     * Returns the id of every article in list order. These ids are the lookup keys for
     * updateAipScreen.
     */
    public List<String> getAllArticlesPiiList(List<ArticleInfo> articleInfoList) {
        if (articleInfoList.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> articlesPiiList = new ArrayList<>();
        for (ArticleInfo articleInfo : articleInfoList) {
            articlesPiiList.add(articleInfo.getArticleInfoId());
        }

        return articlesPiiList;
    }

    /**
     * Counts articles that are bookmarked or have at least one note. Example: out of five
     * articles, one bookmarked and one with 2 notes gives 2.
     */
    public long getBookmarkedOrNotedArticlesFromList(List<ArticleInfo> aipArticlesList) {
        return Stream.of(aipArticlesList).filter(articleInfo -> articleInfo.isArticleBookmarked() || articleInfo.getNotesCount() > 0).count();
    }

    /**
     * Returns the articles that still need a download, meaning any status other than 44 or 42.
     * Example: statuses 0, 41, 42, 44 yield the ids of the first two.
     */
    public List<String> getDownloadArticlesList(List<ArticleInfo> articleInfoList) {
        if (articleInfoList.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> downloadArticlesList = new ArrayList<>();
        for (ArticleInfo articleInfo : articleInfoList) {
            if ((articleInfo.getDownloadStatus() != 44) && (articleInfo.getDownloadStatus() != 42)) {
                downloadArticlesList.add(articleInfo.getArticleInfoId());
            }
        }

        return downloadArticlesList;
    }

    /**
     * Keeps, in their original order, only the articles whose id is not in the given id list. The
     * work runs on the io scheduler.
     */
    public Single<List<ArticleInfo>> getFilteredArticleInfoList(List<ArticleInfo> allAipArticlesList, List<String> articlesUpdatedInDbIdList) {
        return Observable.fromIterable(allAipArticlesList).filter(articleInfo -> !articlesUpdatedInDbIdList.contains(articleInfo.getArticleInfoId())).toList().subscribeOn(Schedulers.io());
    }

    public String getSelectedArticleInfoId() {
        return mSelectedArticleInfoId;
    }

    public int getStoredTotalCount() {
        return mStoredTotalCount;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /**
     * The count comes from the database and is keyed only by the current journal id.
     */
    public Single<Integer> getTotalAipArticlesCount() {
        return Single.fromCallable(() -> new ArticleHelper().getAipTotalArticlesCountFromDb(mContext.getApplicationContext(), getAipNavigationModel().getJournalId())).subscribeOn(Schedulers.io());
    }

    /**
     * The size covers only articles with status 44. The helper decides the string format.
     */
    public Single<String> getTotalDownloadedArticlesSize(List<ArticleInfo> articleInfoList) {
        return Single.fromCallable(() -> new ArticleHelper().getDownloadedArticlesFileSize(mContext.getApplicationContext(), getDownloadedArticlesList(articleInfoList))).subscribeOn(Schedulers.io());
    }

    /**
     * Shows a confirmation dialog whose message includes the title. Deletion starts, and the
     * observer is subscribed, only when Delete is pressed. Cancel just dismisses, so the observer
     * then receives nothing.
     */
    public void handleAllArticleDeleteOperation(List<ArticleInfo> articleInfoList, SingleObserver<AipArticleDeleteModel> observer) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        alertDialogBuilder.setTitle(mContext.getResources().getString(R.string.alert));
        String message = mContext.getResources().getString(R.string.text_message_delete_all_articles, getAipNavigationModel().getAipTitle());
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) -> {
            deleteAllArticleContent(articleInfoList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        });
        alertDialogBuilder.setNegativeButton(mContext.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        // The button text uses the theme's accent colour. Color.parseColor throws if it cannot
        // parse the colour string.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertDialogBuilder, Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * Only articles that are neither at 44 nor at 42 are sent to the access check. The network is
     * checked here and again inside requestAllArticlesDownloadWithAccessCheck.
     */
    public void handleAllArticlesDownloadOperation(View view, List<ArticleInfo> articleInfoList, SingleObserver<AccessParameters> observer) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, Snackbar.LENGTH_LONG, getThemeModel().getColorPrimary());
            return;
        }
        List<String> downloadArticlesList = getDownloadArticlesList(articleInfoList);
        requestAllArticlesDownloadWithAccessCheck(view, downloadArticlesList, observer);
    }

    /**
     * A bookmarked or noted article gets a warning with only an OK button, so no delete is
     * offered. Any other article gets Delete and Cancel. Notes are detected here through
     * isNoteAdded, not getNotesCount.
     */
    public void handleArticleDeleteOperation(ArticleInfo articleInfo, SingleObserver<AipArticleDeleteModel> observer, int position) {
        boolean isBookmarkedOrNoted = false;
        if (articleInfo.isArticleBookmarked() || articleInfo.isNoteAdded()) {
            isBookmarkedOrNoted = true;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        alertDialogBuilder.setTitle(isBookmarkedOrNoted ? mContext.getResources().getString(R.string.alert) : mContext.getResources().getString(R.string.cd_title));
        alertDialogBuilder.setMessage(isBookmarkedOrNoted ? mContext.getResources().getString(R.string.cd_article_bookmark_note_delete_msg) : mContext.getResources().getString(R.string.cd_message));
        if (isBookmarkedOrNoted == false) {
            alertDialogBuilder.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) -> {
                deleteArticleContent(articleInfo, position)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            });
        }
        alertDialogBuilder.setNegativeButton(isBookmarkedOrNoted ? mContext.getString(R.string.ok) : mContext.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertDialogBuilder, Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * Cancels only the articles in status 42. The other articles in the list are left alone.
     */
    public void handleCancelArticlesDownloadOperation(List<ArticleInfo> articleInfoList) {
        List<String> articlesDownloadingList = getCancelArticlesDownloadingList(articleInfoList);
        ContentDownloadHelper.getInstance().cancelArticlesDownload(mContext.getApplicationContext(), articlesDownloadingList);
    }

    /**
     * Method to register action broadcast receiver
     */
    public void registerDownloadActionChangeListener(SingleObserver<ArticleInfo> articleInfoObserver) {
        // Listens for three local broadcast actions. The receiver passes cancel and completion
        // events on to mDownloadActionListener.
        IntentFilter downloadingFilter = new IntentFilter();
        downloadingFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        downloadingFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOAD_DETAILS");
        downloadingFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.downloadingbroadcast");
        downloadingFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Each call builds and registers a new receiver and replaces the stored one. Pair each
        // call with unregisterDownloadActionChangeListener before registering again.
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, downloadingFilter);
        mDownloadObserver = articleInfoObserver;
    }

    public void requestAllArticlesDownloadWithAccessCheck(View view, final List<String> aipArticlesSelectedForDownload, SingleObserver<AccessParameters> observer) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, Snackbar.LENGTH_LONG, getThemeModel().getColorPrimary());
            return;
        }

        // The journal id is passed as a decimal string. The access check runs on io and its result
        // is delivered on the main thread.
        Single.fromCallable(() -> AccessController.checkAccessForAipArticle(mContext.getApplicationContext(), Integer.toString(getAipNavigationModel().getJournalId()), aipArticlesSelectedForDownload))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void requestArticleDownloadWithAccessCheck(View view, String articleInfoId, SingleObserver<AccessParameters> observer) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, Snackbar.LENGTH_LONG, getThemeModel().getColorPrimary());
            return;
        }

        // Same network check and access flow as the list variant, but for one article id.
        Single.fromCallable(() -> AccessController.checkAccessForAipArticle(mContext.getApplicationContext(), Integer.toString(getAipNavigationModel().getJournalId()), articleInfoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void sendAnalytics(Context context) {
        AnalyticsManager.getInstance().tagAipScreen(context, mAipNavigationModel.getJournalName(), mAipNavigationModel.getJournalIssn());
    }

    /**
     * true forwards to the analytics manager's onResume, and false to its onPause.
     */
    public void sendAnalytics(boolean sessionStart) {
        if (sessionStart) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void sendAnalyticsForArticleDelete(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleDelete(context, articleInfo);
    }

    /**
     * Also reloads the theme for the new ISSN, so theme colours follow the journal.
     */
    public void setAipNavigationModel(AipNavigationModel aipNavigationModel) {
        mAipNavigationModel = aipNavigationModel;
        setThemeModel(getAipNavigationModel().getJournalIssn());
    }

    public void setSelectedArticleInfoId(String articleInfoId) {
        mSelectedArticleInfoId = articleInfoId;
    }

    public void setStoredTotalCount(int storedTotalCount) {
        mStoredTotalCount = storedTotalCount;
    }

    /**
     * Does nothing when offline. When online, the helper fetches abstracts for the journal's ISSN
     * and id.
     */
    public void startDownloadArticlesAbstract() {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            return;
        }

        ContentDownloadHelper.getInstance().downloadAipArticlesAbstract(mContext.getApplicationContext(), getAipNavigationModel().getJournalIssn(), getAipNavigationModel().getJournalId());
    }

    /**
     * Unregister receiver
     */
    public void unregisterDownloadActionChangeListener(Context context) {
        // LocalBroadcastManager keeps one instance per application, so the context passed here
        // reaches the same manager used for registration.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }

    /**
     * Fetches current download status, notes and bookmark data for every article id in the list,
     * on the io scheduler. The helper decides how the map is keyed.
     */
    public Single<Map<String, ArticleInfo>> updateAipScreen(List<ArticleInfo> allAipArticlesList) {
        return Single.fromCallable(() -> new ArticleHelper().getArticlesDownloadStatusNotesAndBookmarkCountUpdates(mContext.getApplicationContext(), getAllArticlesPiiList(allAipArticlesList))).subscribeOn(Schedulers.io());
    }

    /**
     * Only cancel and completion events reach processArticleDownload. Info-updated and badge
     * events are ignored.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo) {
            processArticleDownload(downloadInfo);
        }

        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
            processArticleDownload(downloadInfo);
        }

        @Override
        public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
        }

        @Override
        public void onDownloadingUpdateBadge(int totalArticlesTobeDownloaded) {
        }
    };
}
