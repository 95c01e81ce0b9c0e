/*
 * Drives the most-read screen for one journal. setMostReadNavigationModel supplies the journal id
 * and ISSN and picks the theme, so it should run before any load, download or dialog call.
 * Articles are loaded from the top-articles service when online and from the database otherwise.
 * Status codes on each ArticleInfo drive the aggregate download state and decide which ids are
 * downloaded, cancelled or size-counted. Deletes and downloads go behind confirmation dialogs or
 * access checks, and their results come back to caller-supplied observers. Download broadcasts are
 * received between registerDownloadActionChangeListener and unregisterDownloadActionChangeListener
 * and forwarded to the observer given at registration.
 */
package com.valronor.stmj.jat.newsstand.JVIR.mostread.presenter;

import android.support.design.widget.Snackbar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.annimon.stream.Stream;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.model.MostReadArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.model.MostReadDownloadStatusModel;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter for the most-read screen. Background work runs on the Schedulers.io() scheduler,
 * and results are delivered through AndroidSchedulers.mainThread() where a call subscribes here.
 */
public class MostReadPresenter {

    /**
     * Set by displayLoginDialog from the access parameters, so the caller can read it back after
     * the login flow.
     */
    private String mSelectedArticleInfoId;
    private String mSelectedArticleIssuePii;
    /**
     * Stays an empty ThemeModel until setMostReadNavigationModel replaces it; its primary and
     * accent colours style the snackbars and dialogs.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * Until replaced, this holds id 0 and null ISSN and name, and every journal-scoped call reads
     * those values.
     */
    private MostReadNavigationModel mMostReadNavigationModel = new MostReadNavigationModel();
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    /**
     * Only the cancel and completed events reach processArticleDownload; info updates and badge
     * changes are ignored on this screen.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener
            = new DownloadActionChangeReceiver.OnDownloadActionListener() {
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
        public void onDownloadingUpdateBadge(int substract) {
        }
    };
    /**
     * Assigned in registerDownloadActionChangeListener; every forwarded download event is emitted
     * to this observer.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver;

    /**
     * AlertDialog.Builder and snackbars use this context directly, so it must be one that can show
     * dialogs; helpers get its application context instead.
     */
    private Context mContext;

    public MostReadPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Runs the bulk delete on the io scheduler. The model carries only the result code, so the
     * observer gets position 0 and an empty ArticleInfo.
     */
    private Single<MostReadArticleDeleteModel> deleteAllArticleContent(final List<ArticleInfo> articlesList) {
        return Single.fromCallable(() -> {
            MostReadArticleDeleteModel articleDeleteModel;
            if (new ArticleHelper().deleteAllMostReadDownloadedArticlesContent(mContext.getApplicationContext(), articlesList)) {
                articleDeleteModel = new MostReadArticleDeleteModel(MostReadArticleDeleteModel.ARTICLE_CONTENT_DELETION_SUCCESS);
            } else {
                articleDeleteModel = new MostReadArticleDeleteModel(MostReadArticleDeleteModel.ARTICLE_CONTENT_DELETION_FAIL);
            }
            return articleDeleteModel;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Collects ids whose status is exactly 42, for cancellation. Empty input returns an immutable
     * empty list.
     */
    private List<String> getCancelArticlesDownloadingList(List<ArticleInfo> artinfoList) {
        List<String> articleInfoIds;
        if (artinfoList.isEmpty()) {
            return Collections.emptyList();
        } else {
            articleInfoIds = new ArrayList<>();
            for (ArticleInfo artinfoModel : artinfoList) {
                if (artinfoModel.getDownloadStatus() == 42) {
                    articleInfoIds.add(artinfoModel.getArticleInfoId());
                }
            }
        }
        return articleInfoIds;
    }

    /**
     * Collects ids whose status is exactly 44; only the size calculation uses it.
     */
    private List<String> getDownloadedArticlesList(List<ArticleInfo> artinfoList) {
        List<String> downloadedArticlesList;
        if (artinfoList.isEmpty()) {
            return Collections.emptyList();
        } else {
            downloadedArticlesList = new ArrayList<>();
            for (ArticleInfo artinfoModel : artinfoList) {
                if (artinfoModel.getDownloadStatus() == 44) {
                    downloadedArticlesList.add(artinfoModel.getArticleInfoId());
                }
            }
        }
        return downloadedArticlesList;
    }

    /**
     * Has no subscribeOn of its own; retrieveMostReadArticlesDataFromDb adds the schedulers. The
     * journal ISSN and id are read when the callable runs, not when the Single is built.
     */
    private Single<List<ArticleInfo>> getMostReadArticlesDataFromDb(String limit) {
        return Single.fromCallable(() -> {
            ArticleHelper articleHelper = new ArticleHelper();
            return articleHelper.getMostReadArticlesFromDb(mContext.getApplicationContext(), getMostReadNavigationModel().getJournalIssn(),
                    getMostReadNavigationModel().getJournalId(), limit);
        });
    }

    /**
     * Folds the per-article statuses into one code. Any 42 wins. Otherwise any 0, 41 or 45 gives
     * 0, and anything else gives 44. Only status 44 adds to the downloaded count. Examples: [44,
     * 42, 0] gives (42, 1, 3); [44, 0] gives (0, 1, 2); [44, 44] gives (44, 2, 2); [43] gives (44,
     * 0, 1). An empty list gives (0, 0, 0).
     */
    private MostReadDownloadStatusModel getMostReadArticlesDownloadStatus(final List<ArticleInfo> articlesInfoList) {
        MostReadDownloadStatusModel mostReadDownloadStatusModel;
        if (articlesInfoList.isEmpty()) {
            mostReadDownloadStatusModel = new MostReadDownloadStatusModel(0, 0, 0);
        } else {
            int downloadedArticles = 0;
            Set<Integer> downloadStatus = new HashSet<>(articlesInfoList.size());
            for (ArticleInfo articleInfo : articlesInfoList) {
                downloadStatus.add(articleInfo.getDownloadStatus());
                if (articleInfo.getDownloadStatus() == 44) {
                    downloadedArticles++;
                }
            }
            int allDownloadStatus = 0;
            if (!downloadStatus.isEmpty()) {
                if (downloadStatus.contains(42)) {
                    allDownloadStatus = 42;
                } else if (downloadStatus.contains(0)
                        || downloadStatus.contains(41)
                        || downloadStatus.contains(45)) {
                    allDownloadStatus = 0;
                } else {
                    allDownloadStatus = 44;
                }
            }
            mostReadDownloadStatusModel = new MostReadDownloadStatusModel(allDownloadStatus, downloadedArticles, articlesInfoList.size());
        }
        return mostReadDownloadStatusModel;
    }

    /**
     * Converts a broadcast DownloadInfo into an ArticleInfo holding only the id and the new
     * status. That happens only for entry type 1222 with a non-blank id; otherwise the observer
     * receives a default ArticleInfo. The work runs on io and is delivered on the main thread.
     */
    private void processArticleDownload(DownloadInfo downloadInfo) {
        Single.fromCallable(() -> {
            ArticleInfo articleInfo = new ArticleInfo();
            if (downloadInfo.getDownloadEntryType() == 1222) {
                if (!StringUtils.isBlank(downloadInfo.getArticleInfoId())) {
                    articleInfo = new ArticleInfo(downloadInfo.getArticleInfoId());
                    articleInfo.setDownloadStatus(downloadInfo.getDownloadStatus());
                }
            }
            return articleInfo;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mDownloadObserver);
    }

    /**
     * Adds io execution and main-thread delivery to the database read.
     */
    private void retrieveMostReadArticlesDataFromDb(SingleObserver<List<ArticleInfo>> articleInfoObserver, String limit) {
        getMostReadArticlesDataFromDb(limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(articleInfoObserver);
    }

    /**
     * Looks up the theme by ISSN through the ThemeHelper singleton.
     */
    private void setThemeModel(String journalIssn) {
        mThemeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);
    }

    /**
     * Like the bulk delete, but the model also carries the position and article for the observer.
     * It subscribes on io and leaves the delivery thread to the caller.
     */
    public Single<MostReadArticleDeleteModel> deleteArticleContent(final ArticleInfo articleInfo, final int articlePosition) {
        return Single.fromCallable(() -> {
            MostReadArticleDeleteModel articleDeleteModel;
            if (new ArticleHelper().deleteArticleContent(mContext.getApplicationContext(), articleInfo)) {
                articleDeleteModel = new MostReadArticleDeleteModel(MostReadArticleDeleteModel.ARTICLE_CONTENT_DELETION_SUCCESS,
                        articlePosition, articleInfo);
            } else {
                articleDeleteModel = new MostReadArticleDeleteModel(MostReadArticleDeleteModel.ARTICLE_CONTENT_DELETION_FAIL,
                        articlePosition, articleInfo);
            }
            return articleDeleteModel;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * When offline, this shows a snackbar and returns before recording the selection. Otherwise it
     * stores the article id and issue pii from the access parameters, so downloadArticle can be
     * called with them once the dialog is answered.
     */
    public void displayLoginDialog(Context context, View rootLayoutView, AccessParameters accessParams,
                                   CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, rootLayoutView, R.string.error_check_your_connection, Snackbar.LENGTH_LONG, getThemeModel().getColorPrimary());
            return;
        }
        setSelectedArticleInfoId(accessParams.articleInfoId);
        setSelectedArticleIssuePii(accessParams.issuePii);
        CustomDialog customDialog = new CustomDialog(context, accessParams);
        customDialog.setThemeModel(getThemeModel());
        customDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
        customDialog.showDialog(CustomDialog.DIALOG_ISSUE_ACCESS, "", "");
    }

    /**
     * Hands the whole list to ContentDownloadHelper with no network check or status filtering
     * here.
     */
    public void downloadAllArticles(List<ArticleInfo> articlesList) {
        ContentDownloadHelper.getInstance().startDownloadAllListArticlesFullText(mContext.getApplicationContext(), articlesList);
    }

    /**
     * Starts the full-text download using the navigation model's journal id and ISSN, then updates
     * the article's stored download status through ArticleHelper.
     */
    public void downloadArticle(final String issuePii, String selectedArticleInfoId) {
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(mContext.getApplicationContext(),
                getMostReadNavigationModel().getJournalId(), getMostReadNavigationModel().getJournalIssn(), issuePii, selectedArticleInfoId);
        new ArticleHelper().updateArticleDownloadStatus(mContext.getApplicationContext(), selectedArticleInfoId,
                false, false);
    }

    /**
     * Collects every article id, whatever its status; updateMostReadScreen sends these to the
     * helper.
     */
    public List<String> getAllArticlesPiiList(List<ArticleInfo> articlesList) {
        List<String> articleIds;
        if (articlesList.isEmpty()) {
            return Collections.emptyList();
        } else {
            articleIds = new ArrayList<>();
            for (ArticleInfo articleInfo : articlesList) {
                articleIds.add(articleInfo.getArticleInfoId());
            }
        }
        return articleIds;
    }

    /**
     * Runs the status aggregation on the io scheduler.
     */
    public Single<MostReadDownloadStatusModel> getAllMostReadArticlesDownloadStatus(final List<ArticleInfo> articlesInfoList) {
        return Single.fromCallable(() -> getMostReadArticlesDownloadStatus(articlesInfoList)).subscribeOn(Schedulers.io());
    }

    /**
     * The limit string is passed unchanged to either source. Only the online path adds observeOn
     * here; the service's Single decides where its own work runs.
     */
    public void getAllMostReadArticlesForJournal(SingleObserver<List<ArticleInfo>> articleInfoObserver, String limit) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            retrieveMostReadArticlesDataFromDb(articleInfoObserver, limit);
        } else {
            ContentServiceFactory.getTopArticlesService()
                    .process(mContext.getApplicationContext(), getMostReadNavigationModel().getJournalId(),
                            getMostReadNavigationModel().getJournalIssn(), limit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(articleInfoObserver);
        }
    }

    /**
     * Counts articles that are bookmarked or have at least one note; an empty list gives 0.
     */
    public long getBookmarkedOrNotedArticlesFromList(List<ArticleInfo> articleInfoList) {
        return Stream.of(articleInfoList).filter(articleInfo -> articleInfo.isArticleBookmarked()
                || articleInfo.getNotesCount() > 0).count();
    }

    /**
     * Keeps ids whose status is neither 44 nor 42. For example, statuses [0, 44, 42, 41] keep the
     * first and last ids.
     */
    public List<String> getDownloadArticlesList(List<ArticleInfo> artinfoList) {
        List<String> articleInfoIds;
        if (artinfoList.isEmpty()) {
            return Collections.emptyList();
        } else {
            articleInfoIds = new ArrayList<>();
            for (ArticleInfo artinfoModel : artinfoList) {
                if (artinfoModel.getDownloadStatus() != 44
                        && artinfoModel.getDownloadStatus() != 42) {
                    articleInfoIds.add(artinfoModel.getArticleInfoId());
                }
            }
        }
        return articleInfoIds;
    }

    public MostReadNavigationModel getMostReadNavigationModel() {
        return mMostReadNavigationModel;
    }

    public String getSelectedArticleInfoId() {
        return mSelectedArticleInfoId;
    }

    public String getSelectedArticleIssuePii() {
        return mSelectedArticleIssuePii;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /**
     * Sizes only the ids with status 44, and returns whatever string the helper produces.
     */
    public Single<String> getTotalDownloadedArticlesSize(final List<ArticleInfo> articlesList) {
        return Single.fromCallable(() -> {
            ArticleHelper articleHelper = new ArticleHelper();
            return articleHelper.getDownloadedArticlesFileSize(mContext.getApplicationContext(), getDownloadedArticlesList(articlesList));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Counts by journal id alone; the ISSN is not passed.
     */
    public Single<Integer> getTotalMostReadArticlesCount() {
        return Single.fromCallable(() -> {
            ArticleHelper articleHelper = new ArticleHelper();
            return articleHelper.getMostReadTotalArticlesCountFromDb(mContext.getApplicationContext(),
                    getMostReadNavigationModel().getJournalId());
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Deletion runs only from the positive button, and the result is delivered to the observer on
     * the AndroidSchedulers.mainThread() scheduler.
     */
    public void handleAllArticleDeleteOperation(List<ArticleInfo> articlesList, SingleObserver<MostReadArticleDeleteModel> articleDeleteModelObserver) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        builder.setTitle(mContext.getResources().getString(R.string.alert));
        // The string resource formats the most-read tab name into the message.
        builder.setMessage(mContext.getResources().getString(R.string.text_message_delete_all_articles,
                mContext.getString(R.string.text_tab_most_read)));
        builder.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) -> deleteAllArticleContent(articlesList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleDeleteModelObserver));
        builder.setNegativeButton(mContext.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        // The accent colour string must be in a form Color.parseColor accepts, or that call
        // throws.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * Filters out ids with status 44 or 42 before the access check, which repeats the network
     * test.
     */
    public void handleAllArticlesDownloadOperation(View rootLayoutView, List<ArticleInfo> articlesList,
                                                   SingleObserver<AccessParameters> accessParametersObserver) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, rootLayoutView, R.string.error_check_your_connection,
                    Snackbar.LENGTH_LONG, getThemeModel().getColorPrimary());
            return;
        }
        requestAllArticlesDownloadWithAccessCheck(rootLayoutView, getDownloadArticlesList(articlesList),
                accessParametersObserver);
    }

    public void handleArticleDeleteOperation(final ArticleInfo articleInfo, SingleObserver<MostReadArticleDeleteModel> articleDeleteModelObserver,
                                             final int articlePosition) {
        // A bookmarked article or one with a note gets an informational alert with only an OK
        // button, so it cannot be deleted from here. Other articles get a delete confirmation.
        boolean deleteOption = false;
        if (articleInfo.isArticleBookmarked() || articleInfo.isNoteAdded()) {
            deleteOption = true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        builder.setTitle(deleteOption ? mContext.getResources().getString(R.string.alert) :
                mContext.getResources().getString(R.string.cd_title));
        builder.setMessage(deleteOption ? mContext.getResources().getString(R.string.cd_article_bookmark_note_delete_msg)
                : mContext.getResources().getString(R.string.cd_message));
        if (!deleteOption) {
            // The delete runs on io and the model reaches the observer on the main thread.
            builder.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) -> deleteArticleContent(articleInfo, articlePosition).observeOn(AndroidSchedulers.mainThread()).subscribe(articleDeleteModelObserver));
        }
        builder.setNegativeButton((deleteOption ? mContext.getString(R.string.ok) : mContext.getString(R.string.cancel)),
                (dialog, which) -> dialog.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(mThemeModel.getColorAccent()));
    }


    /**
     * Only ids with status 42 are sent for cancellation; other articles are left alone.
     */
    public void handleCancelArticlesDownloadOperation(List<ArticleInfo> articleList) {
        ContentDownloadHelper.getInstance().cancelArticlesDownload(mContext.getApplicationContext(), getCancelArticlesDownloadingList(articleList));
    }

    /**
     * Listens on three local broadcast actions with the default category. Pair each call with
     * unregisterDownloadActionChangeListener, because the receiver stays registered until then.
     */
    public void registerDownloadActionChangeListener(SingleObserver<ArticleInfo> downloadObserver) {
        IntentFilter downloadIntetnFilter = new IntentFilter();
        downloadIntetnFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        downloadIntetnFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOAD_DETAILS");
        downloadIntetnFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.downloadingbroadcast");
        downloadIntetnFilter.addCategory(Intent.CATEGORY_DEFAULT);

        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, downloadIntetnFilter);
        mDownloadObserver = downloadObserver;
    }

    /**
     * Passes the journal id as a decimal string. The check runs on io and the AccessParameters
     * reach the observer on the main thread.
     */
    public void requestAllArticlesDownloadWithAccessCheck(View rootLayoutView, List<String> articleIds,
                                                          SingleObserver<AccessParameters> accessParametersObserver) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, rootLayoutView, R.string.error_check_your_connection, Snackbar.LENGTH_LONG,
                    getThemeModel().getColorPrimary());
            return;
        }
        Single.fromCallable(() -> AccessController.checkAccessForArticleList(mContext.getApplicationContext(),
                Integer.toString(getMostReadNavigationModel().getJournalId()), articleIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessParametersObserver);
    }

    public void requestArticleDownloadWithAccessCheck(View rootLayoutView, final String issuePii, final String selectedArticleInfoId, SingleObserver<AccessParameters> accessParametersObserver) {
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, rootLayoutView, R.string.error_check_your_connection, Snackbar.LENGTH_LONG, getThemeModel().getColorPrimary());
            return;
        }
        // A null, blank or "0" issue pii uses the AIP check, which takes no pii. Any other value
        // uses the issue check. StringUtils.isBlank accepts null, so null takes the AIP path.
        if (!StringUtils.isBlank(issuePii) && !issuePii.equals("0")) {
            Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(mContext.getApplicationContext(),
                    Integer.toString(getMostReadNavigationModel().getJournalId()), issuePii, selectedArticleInfoId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(accessParametersObserver);
        } else {
            Single.fromCallable(() -> AccessController.checkAccessForAipArticle(mContext.getApplicationContext(),
                    Integer.toString(getMostReadNavigationModel().getJournalId()), selectedArticleInfoId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(accessParametersObserver);
        }
    }

    public void sendAnalyticsForArticleDelete(final Context context, final ArticleInfo article) {
        AnalyticsManager.getInstance().tagArticleDelete(context, article);
    }

    public void sendAnalyticsForMostRead(Context context) {
        AnalyticsManager.getInstance().tagMostReadScreen(context, mMostReadNavigationModel.getJournalName(),
                mMostReadNavigationModel.getJournalIssn());
    }

    /**
     * true forwards onResume and false forwards onPause; a screen normally calls both around its
     * own lifecycle.
     */
    public void sendAnalyticsForMostRead(boolean isOnResume) {
        if (isOnResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * The model must not be null, because its ISSN is read right away to pick the theme.
     */
    public void setMostReadNavigationModel(MostReadNavigationModel mostReadNavigationModel) {
        this.mMostReadNavigationModel = mostReadNavigationModel;
        setThemeModel(mostReadNavigationModel.getJournalIssn());
    }

    public void setSelectedArticleInfoId(String selectedArticleInfoId) {
        mSelectedArticleInfoId = selectedArticleInfoId;
    }

    public void setSelectedArticleIssuePii(String selectedArticleIssuePii) {
        mSelectedArticleIssuePii = selectedArticleIssuePii;
    }

    /**
     * Does nothing when offline; no message is shown.
     */
    public void startDownloadArticlesAbstract() {
        if (AppUtils.checkNetwork(mContext.getApplicationContext())) {
            ContentDownloadHelper.getInstance().downloadMostReadArticlesAbstract(mContext.getApplicationContext(),
                    getMostReadNavigationModel().getJournalIssn(), getMostReadNavigationModel().getJournalId());
        }
    }

    /**
     * Unregisters the receiver created in registerDownloadActionChangeListener, so that call must
     * come first.
     */
    public void unregisterDownloadActionChangeListener(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }

    /**
     * Sends every article id, including ones with status 44 or 42, and runs the lookup on io; the
     * caller merges the returned map by id.
     */
    public Single<Map<String, ArticleInfo>> updateMostReadScreen(List<ArticleInfo> articlesList) {
        return Single.fromCallable(() -> {
            ArticleHelper articleHelper = new ArticleHelper();
            return articleHelper.getArticlesDownloadStatusNotesAndBookmarkCountUpdates(mContext.getApplicationContext(),
                    getAllArticlesPiiList(articlesList));
        }).subscribeOn(Schedulers.io());
    }
}
