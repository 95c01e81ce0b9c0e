/*
 * Backs one search results tab. It runs that tab's database search, refreshes the download, note
 * and bookmark state of the listed articles, and drives article download, access checks and
 * deletion. The navigation model set on it chooses both the query scope (by tab id) and the theme
 * used for its snackbars and dialogs. Download results arrive through a local broadcast receiver.
 * registerDownloadActionChangeListener must run first, because each completed or cancelled
 * download is turned into an ArticleInfo and pushed to the observer it stores. The selected
 * journal id must be set before requestArticleDownloadWithAccessCheck, which returns without doing
 * anything when that id is blank.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.presenter;

import android.support.design.widget.Snackbar;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.SearchHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchChildNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

// The presenter class to interact with the Models
public class SearchChildPresenter {

    /**
     * Held for the presenter's lifetime. Database, download and broadcast calls use its
     * application context, while snackbars, dialogs and strings use it directly.
     */
    private Context mContext;
    /**
     * The default theme until setSearchChildNavigationModel replaces it with one chosen from the
     * journal ISSN.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * Defaults to an empty model. getSearchDataFromDb reads its tab id, search text, journal id
     * and issue PII only when the returned Single runs.
     */
    private SearchChildNavigationModel mSearchChildNavigationModel = new SearchChildNavigationModel();
    /**
     * Journal id passed to the access checks. It falls back to the navigation model's numeric id
     * when set blank.
     */
    private String mSelectedJournalId;
    /**
     * Set by displayLoginDialog together with the issue PII below, from the same AccessParameters;
     * both stay readable through the getters after the dialog closes.
     */
    private String mSelectedArticleInfoId;
    private String mSelectedArticleIssuePii;
    /**
     * Receives the ArticleInfo built for each completed or cancelled download broadcast. Each
     * register call replaces it.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver;
    /**
     * A new receiver is created on every register call, and unregister removes only the most
     * recently created one.
     */
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;

    public SearchChildPresenter(Context context) {
        this.mContext = context;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    public SearchChildNavigationModel getSearchChildNavigationModel() {
        return mSearchChildNavigationModel;
    }

    public void setSearchChildNavigationModel(SearchChildNavigationModel searchChildNavigationModel) {
        this.mSearchChildNavigationModel = searchChildNavigationModel;
        // A blank ISSN means no single journal is in scope, so the app-wide theme is used;
        // otherwise the journal's own theme is looked up.
        setThemeModel(StringUtils.isBlank(mSearchChildNavigationModel.getJournalIssn()) ? ThemeHelper.getInstance().getAppThemeModel() : ThemeHelper.getInstance().getThemeModel(mSearchChildNavigationModel.getJournalIssn()));
    }

    public void setSelectedJournalId(String selectedJournalId) {
        // Blank input (null, empty or whitespace) falls back to the navigation model's journal id
        // as a decimal string, so id 42 becomes "42". The navigation model should therefore be set
        // before this is called.
        this.mSelectedJournalId = StringUtils.isBlank(selectedJournalId) ? Integer.toString(getSearchChildNavigationModel().getJournalId()) : selectedJournalId;
    }

    public String getSelectedJournalId() {
        return mSelectedJournalId;
    }

    public void setSelectedArticleInfoId(String mSelectedArticleInfoId) {
        this.mSelectedArticleInfoId = mSelectedArticleInfoId;
    }

    public String getSelectedArticleInfoId() {
        return mSelectedArticleInfoId;
    }

    public String getSelectedArticleIssuePii() {
        return mSelectedArticleIssuePii;
    }

    public void setSelectedArticleIssuePii(String selectedArticleIssuePii) {
        this.mSelectedArticleIssuePii = selectedArticleIssuePii;
    }

    /**
     * Get the search results for the current tab (journalId and issuePii are taken from mSearchChildNavigationModel)
     *
     * @return - search results List<ArticleInfo>.
     */
    public Single<List<ArticleInfo>> getSearchDataFromDb() {
        // The tab id chooses the scope. Tab 1 searches within the issue PII with journal id 0. Tab
        // 3 searches with id 0 and no PII. Any other id, including 2, searches the model's journal
        // with no PII.
        int searchTab = getSearchChildNavigationModel().getTabId();
        Callable<List<ArticleInfo>> callable;
        if (searchTab != 1 && searchTab != 3) { //Journal
            // Each lambda reads the navigation model at call time, so replacing the model before
            // subscription changes the query.
            callable = () -> new SearchHelper().getSearchDataFromDb(mContext.getApplicationContext(), getSearchChildNavigationModel().getSearchText(), getSearchChildNavigationModel().getJournalId(), null);
        } else if (searchTab == 1) { //Issue
            callable = () -> new SearchHelper().getSearchDataFromDb(mContext.getApplicationContext(), getSearchChildNavigationModel().getSearchText(), 0, getSearchChildNavigationModel().getIssuePii());
        } else { //All journals
            callable = () -> new SearchHelper().getSearchDataFromDb(mContext.getApplicationContext(), getSearchChildNavigationModel().getSearchText(), 0, null);
        }
        // No scheduler is applied here, so the query runs on the subscribing thread unless the
        // caller adds subscribeOn.
        return Single.fromCallable(callable);
    }

    public void sendAnalyticsSearchOccurred(Context context, String searchText, int articleCount) {
        AnalyticsManager.getInstance().tagSearchResults(context, searchText, articleCount, articleCount, true);
    }

    public void sendAnalyticsSearchItemClicked(Context context, int position, ArticleInfo articleInfo) {
        // The first flag is true when the ISSN is blank, meaning an app-wide search. The position
        // is reported 1-based, so adapter index 0 is sent as 1.
        AnalyticsManager.getInstance().tagSearchItemClicked(context, StringUtils.isBlank(mSearchChildNavigationModel.getJournalIssn()), position + 1, articleInfo);
    }

    public void sendAnalyticsArticleDelete(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleDelete(context, articleInfo);
    }

    /**
     * Display login dialog for login
     *
     * @param context          - Context
     * @param parentLayout     - parent layout of the dialog to be displayed
     * @param accessParameters - parameters for access check
     */
    public void displayLoginDialog(Context context, View parentLayout, AccessParameters accessParameters, CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        // With no network, only a snackbar in the theme's primary colour is shown; the selected
        // ids are left unchanged and no dialog opens.
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, parentLayout, R.string.error_check_your_connection, Snackbar.LENGTH_LONG, getThemeModel().getColorPrimary());
            return;
        }
        // Stored before the dialog opens, so the button listener's caller can read them back
        // through the getters.
        setSelectedArticleInfoId(accessParameters.articleInfoId);
        setSelectedArticleIssuePii(accessParameters.issuePii);
        CustomDialog customDialog = new CustomDialog(context, accessParameters);
        customDialog.setThemeModel(getThemeModel());
        customDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
        customDialog.showDialog(CustomDialog.DIALOG_ISSUE_ACCESS, StringUtils.EMPTY, StringUtils.EMPTY);
    }

    public void downloadArticle(String journalIssn, int journalId, String issuePii, String articleInfoId) {
        // The full-text download is started before the article's stored download status is
        // updated. Neither call is moved onto an Rx scheduler here.
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(mContext.getApplicationContext(), journalId, journalIssn, issuePii, articleInfoId);
        new ArticleHelper().updateArticleDownloadStatus(mContext.getApplicationContext(), articleInfoId, false, false);
    }

    public void registerDownloadActionChangeListener(SingleObserver<ArticleInfo> incomingObserver) {
        IntentFilter filter = new IntentFilter();
        // Three actions in the DEFAULT category are registered with LocalBroadcastManager, which
        // only delivers broadcasts sent within this app's process.
        filter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        filter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOAD_DETAILS");
        filter.addAction("com.valronor.stmj.jat.newsstand.JVIR.downloadingbroadcast");
        filter.addCategory("android.intent.category.DEFAULT");
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        // The shared listener sends completed and cancelled downloads to processArticleDownload
        // and ignores the other two callbacks.
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, filter);
        // processArticleDownload subscribes this observer, so it must be set before a completed or
        // cancelled download arrives.
        mDownloadObserver = incomingObserver;
    }

    public void unregisterDownloadActionChangeListener(Context context) {
        // LocalBroadcastManager.getInstance works from the application context, so any context of
        // this app reaches the manager used at registration.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }

    /**
     * Listener on broadcast download complete for handling generic cases.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        // Completed and cancelled downloads are handled the same way. The observer can tell them
        // apart only by the download status copied into the ArticleInfo.
        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
            processArticleDownload(downloadInfo);
        }

        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo) {
            processArticleDownload(downloadInfo);
        }

        // Badge counts and progress updates are ignored by this tab.
        @Override
        public void onDownloadingUpdateBadge(final int downloadingCounts) {

        }

        @Override
        public void onDownloadInfoUpdated(final DownloadInfo downloadInfo) {

        }
    };

    /**
     * Builds the ArticleInfo on the io scheduler and delivers it to mDownloadObserver on the main
     * thread. Every broadcast creates a new subscription of the same observer, so onSubscribe is
     * called again each time. An exception inside the callable reaches the observer as onError.
     */
    private void processArticleDownload(DownloadInfo downloadInfo) {
        Single.fromCallable(() -> {
            // Any other entry type, or a blank article id, sends the observer this empty
            // ArticleInfo, so it has to handle an article without an id.
            ArticleInfo articleInfo = new ArticleInfo();
            // 1222 marks a full-text download entry
            if (downloadInfo.getDownloadEntryType() == 1222 && !StringUtils.isBlank(downloadInfo.getArticleInfoId())) {
                // Only the id and the download status are filled in; all other fields keep the
                // constructor's defaults.
                articleInfo = new ArticleInfo(downloadInfo.getArticleInfoId());
                articleInfo.setDownloadStatus(downloadInfo.getDownloadStatus());
            }
            return articleInfo;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mDownloadObserver);
    }

    public void startDownloadArticlesAbstract(List<ArticleInfo> articleList) {
        // With no network the abstract download is skipped silently, with no snackbar, unlike the
        // access-check path.
        if (AppUtils.checkNetwork(mContext.getApplicationContext())) {
            ContentDownloadHelper.getInstance().startDownloadAbstractOfSelectedArticles(mContext.getApplicationContext(), articleList);
        }
    }

    /**
     * Update search results with the changes in article bookmarks/notes or downloads.
     *
     * @param searchResults previous search result list.
     * @return - updated articles mapped by their keys.
     */
    public Single<Map<String, ArticleInfo>> updateSearchChildScreen(List<ArticleInfo> searchResults) {
        // The id list is built inside the callable, so it too runs on the io scheduler. No
        // observeOn is applied, so the map is emitted off the main thread unless the caller
        // switches threads.
        return Single.fromCallable(() -> new ArticleHelper().getArticlesDownloadStatusNotesAndBookmarkCountUpdates(mContext.getApplicationContext(), getAllArticlesPiiList(searchResults))).subscribeOn(Schedulers.io());
    }

    public List<String> getAllArticlesPiiList(List<ArticleInfo> searchResults) {
        // An empty input returns the shared immutable empty list, so callers must not add to the
        // result. A null input throws NullPointerException here.
        if (searchResults.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> articlePiiList = new ArrayList<>();
        for (ArticleInfo articleInfo : searchResults) {
            // Collects each article's info id in list order, keeping duplicates. This list is what
            // the update query uses as its keys.
            articlePiiList.add(articleInfo.getArticleInfoId());
        }
        return articlePiiList;
    }

    /**
     * Request for article download with access control-check using AccessParameters object
     *
     * @param view      - parent view
     * @param issuePii  - article's issuePii if present
     * @param articlePii - articlePii
     * @param observer    - AccessParameters observer
     */
    public void requestArticleDownloadWithAccessCheck(View view, String issuePii, String articlePii, SingleObserver<AccessParameters> observer) {
        // The network is checked before the selected journal id.
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, Snackbar.LENGTH_LONG, getThemeModel().getColorPrimary());
            return;
        }
        // On a blank journal id nothing is subscribed, so the observer never receives onSubscribe,
        // a result or an error.
        if (StringUtils.isBlank(getSelectedJournalId())) return;

        // A blank issue PII or the literal "0" takes the ahead-of-print check, and any other value
        // takes the issue check. Both read the selected journal id on the io thread and deliver
        // the result to the observer on the main thread.
        if (!StringUtils.isBlank(issuePii) && !issuePii.equals("0")) {
            // Access check for Current Issue & PastIssue Issues
            Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(mContext.getApplicationContext(), getSelectedJournalId(), issuePii, articlePii)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        } else {
            // Access Check for Ahead of Print Issues
            Single.fromCallable(() -> AccessController.checkAccessForAipArticle(mContext.getApplicationContext(), getSelectedJournalId(), articlePii)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    public String getTabNameForError() {
        // Every tab gets the same no-results text; the tab id is not consulted.
        return mContext.getString(R.string.text_no_results_available);
    }

    /**
     * Show the confirmation dialog to delete the selected article.
     *
     * @param articleInfo - article info which has to be deleted.
     * @param incomingObserver - observer for the SearchArticleDeleteModel object.
     * @param adapterPosition - index of articleInfo in the adapter.
     */
    public void handleArticleDeleteOperation(ArticleInfo articleInfo, SingleObserver<SearchArticleDeleteModel> incomingObserver, int adapterPosition) {
        //Checking whether the article has some bookmark or notes
        boolean hasBookmarkOrNote = articleInfo.isArticleBookmarked() || articleInfo.isNoteAdded();

        // Articles with a bookmark or a note get an information alert with a single OK button and
        // no way to delete. All other articles get a confirmation dialog whose Delete button
        // starts the deletion.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        // Set title
        builder.setTitle(hasBookmarkOrNote ? mContext.getResources().getString(R.string.alert) : mContext.getResources().getString(R.string.cd_title));
        // Set dialog message
        builder.setMessage(hasBookmarkOrNote ? mContext.getResources().getString(R.string.cd_article_bookmark_note_delete_msg) : mContext.getResources().getString(R.string.cd_message));
        // The positive button exists only when deletion is allowed, so the observer is subscribed
        // only after the user confirms. The deletion runs on io and its result is observed on the
        // main thread.
        if (!hasBookmarkOrNote) {
            // Yes-button click action
            builder.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) ->
                    deleteArticleContent(articleInfo, adapterPosition).observeOn(AndroidSchedulers.mainThread()).subscribe(incomingObserver));
        }
        // Set the No-button common click action whether it's need of notifying user or to make the request
        builder.setNegativeButton(hasBookmarkOrNote ? mContext.getString(R.string.ok) : mContext.getString(R.string.cancel), (dialog, which) -> {
            // close dialog
            dialog.dismiss();
        });
        // Display the alert dialog
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(getThemeModel().getColorAccent()));
    }

    /**
     * Delete an article from db.
     *
     * @param articleInfo    - Article to be deleted from db.
     * @param adapterPosition - index of articleInfo in the adapter.
     * @return SearchArticleDeleteModel - status 1 if deleted successfully else 2.
     */
    private Single<SearchArticleDeleteModel> deleteArticleContent(final ArticleInfo articleInfo, int adapterPosition) {
        // The deletion runs on the io scheduler once subscribed, and the caller chooses the
        // observing thread. An exception thrown by the helper reaches the observer as onError
        // rather than as status 2.
        return Single.fromCallable(() -> {
            boolean isArticleContentDeleted = new ArticleHelper().deleteArticleContent(mContext.getApplicationContext(), articleInfo);
            // The adapter position and the article are passed through unchanged, so the observer
            // receives them together with the status.
            return new SearchArticleDeleteModel(isArticleContentDeleted ? 1 : 2, adapterPosition, articleInfo);
        }).subscribeOn(Schedulers.io());
    }
}
