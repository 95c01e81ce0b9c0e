package com.valronor.stmj.jat.newsstand.JVIR.issue.toc.presenter;

import android.support.design.widget.Snackbar;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.Subtype;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadManager;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.model.ArticleHeaderNode;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model.ArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model.ArticleDownloadedMapModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.ArticleDownloadReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.Completable;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;

/**
 * The presenter for the Table of Contents screen.
 */
public class TocPresenter {

    //<editor-fold desc="Private fields">
    private Context mContext;
    private ThemeModel mThemeModel;
    private TocTransferModel mTocTransferModel;
    private List<String> mArticleInfoIdList;
    private int mTotalArticleCount;
    private boolean mBookmarkSelected;
    private boolean mNotesSelected;
    private IssueInfo issueInfo;
    private int mIssueDownloadStatus;
    private int mBookmarkCount, mNotesCount;
    private boolean mFirstTimeLaunch, mFirstTimeBookmarkFiltered, mFirstTimeNotesFiltered;
    private ArticleDownloadReceiver mArticleDownloadReceiver;
    private SingleObserver<ArticleInfo> mArticleDownloadObserver;
    private boolean mIssueDownloadRequest;
    private String mSelectedArticleInfoId;
    private Map<String, Integer> mArticlesDownloadStatusMap;
    private boolean mEntitledByIPAuth;
    private OAInfo mJournalOaInfo;
    private OAInfo mIssueOaInfo;
    //</editor-fold>
    //<editor-fold desc="Constructors">
    /**
     * Initializes a new instance of the {@link TocPresenter} class.
     */
    public TocPresenter(TocTransferModel tocTransferModel) {
        mTocTransferModel = tocTransferModel;
        mArticleInfoIdList = new ArrayList<>();
        mArticlesDownloadStatusMap = new LinkedHashMap<>(1);
    }
    private ArticleDownloadReceiver.OnDownloadStatusChangeListener mDownloadStatusChangeListener = this::processArticleDownload;
    //</editor-fold>

    //<editor-fold desc="RX Observables (Local Scope)">
    /**
     * Responsible for deletion of entire issue stored content from disk through RX Observable.
     *
     * @return Observable<{@link IssueDeleteModel}>
     */
    private Single<IssueDeleteModel> deleteIssueContent() {
        // Deletes every downloaded article file of the current issue. It reads getIssueInfo() and
        // mContext, so both must already be set when this is subscribed to.
        return Single.fromCallable(() -> {
            boolean deletedIssueArticlesFiles = new ArticleHelper()
                    .deleteIssueDownloadedArticlesContent(mContext.getApplicationContext(), getIssueInfo().getJournalIssn(), getIssueInfo().getIssuePII());

            // Result code convention shared with article deletion: 1 when the helper reports
            // success, 2 otherwise.
            int result = deletedIssueArticlesFiles ? 1 : 2;

            return new IssueDeleteModel(0, 0, result, null);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the OA info and the issue details from DB, marking the issue as latest when it is the journal's latest one.
     *
     * @param context App Context.
     * @param journalIssn journalIssn
     * @param issuePii issuePii
     * @param journalAccessType journalAccessType
     * @param issueInfoOberserver RX Observer to return IssueInfo.
     */
    private void fetchIssueDetailsFromDb(@NonNull final Context context, String journalIssn, String issuePii, String journalAccessType , @NonNull final SingleObserver<IssueInfo> issueInfoOberserver)
    {
        // Both OA lookups are fired here and land asynchronously in mJournalOaInfo and
        // mIssueOaInfo. processIssueArticlesDataFromDb passes whatever those fields hold at the
        // moment it runs, which is null until the lookups finish.
        fetchOaInfoForJournal(journalIssn);
        fetchOaInfoForIssue(issuePii);
        Single.fromCallable(() -> {
            IssueHelper issueHelper = new IssueHelper();

            IssueInfo localIssueInfo = issueHelper
                        .getIssueDataFromDb(context, issuePii, journalIssn, journalAccessType);

            int journalId = new JournalHelper().getJournalId(context, journalIssn);
            String latestIssuePii = issueHelper.getLatestIssuePiiOfJournal(context, journalId);

            // The "latest issue" label is applied only when both PIIs are non-blank. The
            // comparison ignores case.
            if (!isBlank(latestIssuePii) &&
                    !isBlank(localIssueInfo.getIssuePII())) {
                if (StringUtils.equalsIgnoreCase(localIssueInfo.getIssuePII(), latestIssuePii)) {
                    localIssueInfo.setType(context.getString(R.string.text_tab_latest_issue));
                }
            }
            return localIssueInfo;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(issueInfoOberserver);
    }

    /**
     * Gets or sets the OA info for the issue.
     *
     * @param issuePii Issue PII to check
     */
    private void fetchOaInfoForIssue(String issuePii) {
        // Reads mContext, so handleArticlesDataBasedOnNetworkOrDb must have assigned it first.
        Single.fromCallable(() -> OaUtils.getOaInfoWithDefault(mContext, issuePii))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<OAInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getName(), "RxError on OA info Call for issue: " + e.getMessage(), e);
                        // The observer disposes itself after either outcome, so each lookup
                        // delivers at most one result.
                        dispose();
                    }
                    @Override
                    public void onSuccess(OAInfo result) {
                        try {
                         // Result is only stored here; nothing else is notified when it arrives.
                         mIssueOaInfo=result;
                    } finally {
                        dispose();
                    }
                    }
                });
    }

    /**
     * Gets or sets the OA info for the journal.
     *
     * @param journalIssn Journal ISSN to check
     */
    private void fetchOaInfoForJournal(String journalIssn) {
        // Reads mContext, so handleArticlesDataBasedOnNetworkOrDb must have assigned it first.
        Single.fromCallable(() -> OaUtils.getOaInfoWithDefault(mContext, journalIssn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<OAInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getName(), "RxError on OA info Call for journal: " + e.getMessage(), e);
                        dispose();
                    }
                    @Override
                    public void onSuccess(OAInfo result) {
                        try {
                          mJournalOaInfo=result;
                    } finally {
                        dispose();
                    }
                    }
                });
    }

    /**
     * Stores the download status of an article in the articles download map.
     *
     * @param articleInfoId Article Info Id.
     * @param downloadStatus Download status of the article.
     */
    private void insertDownloadStatusInArticlesDownloadMap(@NonNull String articleInfoId, int downloadStatus) {
        // Overwrites any previous status for the same id.
        // updateArticleDownloadStatusInArticlesDownloadMap, by contrast, only touches ids that are
        // already present.
        mArticlesDownloadStatusMap.put(articleInfoId, downloadStatus);
    }

    /**
     * Derives the issue download status from the download statuses of its articles.
     *
     * @return Issue download status.
     */
    private int getIssueDownloadStatusFromArticles() {

        // Check order matters: 42 wins over 0. For example {x:44, y:42} gives 43, {x:44, y:0}
        // gives 0, {x:44} gives 44, and an empty map gives 0.
        if (mArticlesDownloadStatusMap.isEmpty()) {
            return 0;
        }else if (mArticlesDownloadStatusMap.values().contains(42)) {
            return 43;
        } else if (mArticlesDownloadStatusMap.values().contains(0)) {
            return 0;
        } else {
            return 44;
        }
    }

    /**
     * Passes the download status of an article full text to the article download observer.
     *
     * @param downloadInfo Received download info.
     */
    private void processArticleDownload(final DownloadInfo downloadInfo) {
        // Only entries of type 1222 with a non-blank article id produce an ArticleInfo; other
        // entries are skipped.
        if (downloadInfo.getDownloadEntryType() != 1222 || isBlank(downloadInfo.getArticleInfoId())) {
            return;
        }
        Single.fromCallable(() -> {
            // A fresh ArticleInfo carrying just the id and status, not the stored article.
            ArticleInfo articleInfo = new ArticleInfo(downloadInfo.getArticleInfoId());
            articleInfo.setDownloadStatus(downloadInfo.getDownloadStatus());
            return articleInfo;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mArticleDownloadObserver);
    }

    /**
     * Deletes the stored content of an article and returns the result through the observer.
     *
     * @param articleDeleteModel Article to delete.
     * @param observer RX Observer to return the result.
     */
    private void processContentDeletionForArticle(ArticleDeleteModel articleDeleteModel, SingleObserver<ArticleDeleteModel> observer) {
        Single.fromCallable(() -> {

            // Same result codes as issue deletion: 1 on success, 2 otherwise. The code is written
            // back into the passed model, and that model is returned.
            int result = new ArticleHelper().deleteArticleContent(mContext, articleDeleteModel.getArticleInfo()) ? 1 : 2;

            articleDeleteModel.setResult(result);

            return articleDeleteModel;

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sets the selected article info id.
     *
     * @param infoId Article Info Id.
     */
    private void setSelectedArticleInfoId(String infoId) {
        mSelectedArticleInfoId = infoId;
    }

    /**
     * Sets the total count of articles in the issue.
     *
     * @param totalArticleCount Total article count.
     */
    private void setTotalArticleCount(int totalArticleCount) {
        mTotalArticleCount = totalArticleCount;
    }

    /**
     * Starts downloading the abstracts of the given articles.
     *
     * @param context App Context.
     * @param articleInfos Articles to download.
     */
    private void startAbstractDownloading(Context context, List<ArticleInfo> articleInfos) {
        ContentDownloadManager.getInstance().startAbstractArticleDownload(context,
                mTocTransferModel.getJournalIssn(),
                mTocTransferModel.getJournalId(),
                mTocTransferModel.getIssuePii(),
                articleInfos);
    }

    /**
     * Groups the articles of the issue under section headers for the TOC list.
     *
     * @param originalList Articles of the issue.
     * @return List of header nodes and articles.
     */
    private List<Object> transformArticleInfoListToHeaderBasedListForIssueToc(List<ArticleInfo> originalList) {

        // Null or empty input gives an empty list and leaves the bookmark and notes counts
        // untouched.
        if (originalList == null || originalList.isEmpty())
            return new ArrayList<>(1);

        List<Object> transformedList = new ArrayList<>(); // The transformed list.

        List<String> headers = new ArrayList<>(); // Holds header (node) values.
        List<Object> childNodes = new ArrayList<>(); // Holds article info (leaf) values.
        ArticleHeaderNode articleHeaderNode = null; // Holds sections e.g. Reviews

        Set<String> allSubtypesOfAnIssueSet = new LinkedHashSet<>();
        // "-1" never equals a blank type, so the first article without a type still opens a
        // header.
        String previousType = "-1";

        ArticleInfo previousArticleInfo = originalList.get(0);
        ArticleInfo articleInfo = null;
        // Counts are rebuilt from scratch on every transformation, so they reflect only the list
        // given here.
        resetBookmarkCount();
        resetNotesCount();

        for (int listCounter = 0; listCounter < originalList.size(); listCounter++) {
            articleInfo = originalList.get(listCounter);

            if (articleInfo.isArticleBookmarked()) {
                increaseBookmarkCount();
            }

            if (articleInfo.getNotesCount() > 0) {
                increaseNotesCount();
            }

            String type = articleInfo.getType();

            if (isNotBlank(type)) {
                // Compared against the last header only. A type that reappears after a different
                // type therefore opens a second section with the same name.
                boolean isNewHeaderRequired = headers.isEmpty() || !headers.get(headers.size() - 1).equals(type);

                /*  If a new section is required, then create header and reset its list. */
                if (isNewHeaderRequired) {
                    // Flushes the finished section before starting the next one. Its color comes
                    // from the last article that was put in it.
                    if (!childNodes.isEmpty() && articleHeaderNode != null) {
                        articleHeaderNode.setChildren(childNodes);
                        articleHeaderNode.setExpanded(true);
                        articleHeaderNode.setSectionColor(previousArticleInfo.getSectionColor());
                        transformedList.add(articleHeaderNode);
                    }

                    articleHeaderNode = new ArticleHeaderNode(articleInfo.getType());
                    headers.add(type);
                    childNodes = new ArrayList<>();
                }

                /*  If the article Info doesn't contain subtypes info, only main type is marked as selected. */
                // Fill Subtypes list in process
                if (isNotBlank(articleInfo.getSubType())) {

                    // Ensures the main type is the first subtype entry, marked selected, unless
                    // the article already carries a subtype list.
                    if (articleInfo.getSubTypesList() == null || articleInfo.getSubTypesList().isEmpty()) {
                        articleInfo.setSubTypesList(new ArrayList<>());
                        articleInfo.getSubTypesList()
                                .add(new Subtype(type, true));
                    }

                    // Example: type "Review" with subType "Case####Brief" gives
                    // "Review####Case####Brief", which splits into ["Review", "Case", "Brief"].
                    String allSubtypesOfArticle = articleInfo.getType() +
                            ((articleInfo.getSubType() != null) ? "####" + articleInfo.getSubType() : "");

                    String[] allSubtypesOfArticleList = allSubtypesOfArticle.split("####");

                    if (allSubtypesOfArticleList.length > 0) {

                        for (int checkerCount = 0; checkerCount < allSubtypesOfArticleList.length; checkerCount++) {

                            // Skips any value already used as a header. The current type was added
                            // to headers just above, so it is always skipped. In the example only
                            // Case (index 1) and Brief (index 2) are appended.
                            if (!headers.contains(allSubtypesOfArticleList[checkerCount])) {
                                allSubtypesOfAnIssueSet.add(allSubtypesOfArticleList[checkerCount]);

                                articleInfo.getSubTypesList().add(new Subtype(allSubtypesOfArticleList[checkerCount], true, checkerCount));

                            }
                        }
                    }
                } else {

                    if (articleInfo.getSubTypesList() == null || articleInfo.getSubTypesList().isEmpty()) {
                        articleInfo.setSubTypesList(new ArrayList<>());
                        articleInfo.getSubTypesList()
                                .add(new Subtype(type, true));
                    }
                }

                // Collected into the current section. It reaches transformedList only when that
                // section is flushed.
                childNodes.add(articleInfo);

                // The final section has no following header to trigger its flush, so it is flushed
                // here.
                if (originalList.size() == listCounter + 1) {	// This is the last iteration, and we should add the non transformed items to the final result.

                    if (!childNodes.isEmpty() && articleHeaderNode != null) {
                        articleHeaderNode.setChildren(childNodes);
                        articleHeaderNode.setExpanded(true);
                        articleHeaderNode.setSectionColor(previousArticleInfo.getSectionColor());
                        transformedList.add(articleHeaderNode);
                    }
                }
            } else {
                // If the new header is required, add the old header to transformed list, start a new header and reset childNodes.
                if (!previousType.equals(type)) {
                    if (!childNodes.isEmpty() && articleHeaderNode != null) {
                        articleHeaderNode.setChildren(childNodes);
                        articleHeaderNode.setExpanded(true);
                        // This branch colors the flushed section with the current article's color,
                        // not the previous one's.
                        articleHeaderNode.setSectionColor(articleInfo.getSectionColor());
                        transformedList.add(articleHeaderNode);
                    }

                    articleHeaderNode = new ArticleHeaderNode(articleInfo.getType());
                    headers.add(type);
                    childNodes = new ArrayList<>();
                }

                // Added directly to the result, never into childNodes.
                transformedList.add(articleInfo);
            }

            previousArticleInfo = articleInfo;
            previousType = type;
        }

        // headers is local, so clearing it only frees its entries.
        headers.clear();

        return transformedList;
    }

    //</editor-fold>

    //<editor-fold desc="Public Methods">
    /**
     * Responsible for service call of cancel issue download request.
     *
     * @param observer RX Observer to return the result. (of type Boolean)
     */
    public void cancelIssueDownload(SingleObserver<Boolean> observer) {
        Single.fromCallable(() -> {
            // Uses the PII of getIssueInfo(), not of mTocTransferModel.
            ContentDownloadHelper.getInstance().cancelIssueDownload(mContext.getApplicationContext(), getIssueInfo().getIssuePII());
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Checks whether the content can be stored, showing a message when storage is not available.
     *
     * @param context App Context.
     * @param toastMessageAnchor Anchor view for the message.
     * @param articleByteSize Size of the content in bytes.
     * @return true if storage is not available or the data limit is exceeded.
     */
    public boolean checkSizeOfContent(Context context, View toastMessageAnchor, long articleByteSize) {
        // The returned value means "cannot proceed". true is returned when storage is missing or
        // too small.

        // Free space equal to the content size also counts as insufficient. For example, 1000
        // bytes free and 1000 needed shows the message and returns true.
        if (!AppUtils.isSDCardPresent()
                || AppUtils.getAvailableSpaceInBytes() <= articleByteSize) {

            UIUtils.showSnackBar(mContext, toastMessageAnchor, R.string.message_check_sdcard, Snackbar.LENGTH_SHORT);
            return true;
        }

        // With enough space, the result depends only on the journal's data-limit check.
        return AppUtils.isDataLimitExceeded(context, mTocTransferModel.getJournalIssn());
    }

    /**
     * Responsible for clearing the TOC article set of the presenter.
     */
    public void clearArticleSet() {
        mArticleInfoIdList.clear();
    }

    /**
     * Decreases the  bookmark count by 1.
     */
    public void decreaseBookmarkCount() {
        mBookmarkCount--;
    }

    /**
     * Shows the confirmation dialog for deleting an article's content.
     *
     * @param context App Context.
     * @param selectedPosition Position of the article in the list.
     * @param deleteButton View passed on with the delete request.
     * @param articleInfo Article to delete.
     * @param decisionObserver RX Observer to return the delete result.
     */
    public void deleteArticleConfirmation(Context context, final int selectedPosition, final View deleteButton, ArticleInfo articleInfo, SingleObserver<ArticleDeleteModel> decisionObserver) {
        // A bookmarked or annotated article gets no delete button. The dialog then only explains
        // and offers OK.
        boolean isNotesAnBookmarkAvailable = articleInfo.isArticleBookmarked() || articleInfo.isNoteAdded();

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);

        String alertMessage, negativeText, alertTitle;

        if (isNotesAnBookmarkAvailable) {
            alertMessage = context.getString(R.string.cd_article_bookmark_note_delete_msg);

            negativeText = context.getString(R.string.ok);

            alertTitle = context.getResources().getString(R.string.cd_article_bookmark_title);
        }else {
            alertMessage = context.getResources().getString(R.string.cd_message);

            negativeText = context.getString(R.string.cancel);

            alertTitle = context.getResources().getString(R.string.cd_title);

            // Deletion runs only when the user presses Delete. The position and view travel in the
            // model back to the observer.
            alertDialogBuilder.setPositiveButton(context.getString(R.string.delete),
                    (dialog, which) -> processContentDeletionForArticle(new ArticleDeleteModel(selectedPosition, deleteButton, articleInfo), decisionObserver));
        }

        alertDialogBuilder.setTitle(alertTitle);
        alertDialogBuilder.setMessage(alertMessage);

        alertDialogBuilder.setNegativeButton(negativeText, (dialog, which) -> {
            dialog.dismiss();
        });

        // Color.parseColor throws IllegalArgumentException when the theme accent is not a valid
        // color string, so the theme model must be set and valid.
        int colorAccent = Color.parseColor(getThemeModel().getColorAccent());

        // Displaying alert dialog
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertDialogBuilder, colorAccent);
    }

    /**
     * Shows the authentication dialog when the network is available.
     *
     * @param context App Context.
     * @param anchorView Anchor View.
     * @param accessParameters Access parameters of the article.
     * @param onDialogButtonClickListener Listener for the dialog buttons.
     */
    public void displayLoginDialog(Context context, View anchorView, AccessParameters accessParameters, CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        // Offline, only a snackbar is shown and the selected id is left unchanged.
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, anchorView, R.string.error_check_your_connection, Snackbar.LENGTH_LONG);
            return;
        }
        // Remembered so the caller can resume the download of this article once login completes.
        setSelectedArticleInfoId(accessParameters.articleInfoId);

        // Authentication Dialog
        CustomDialog loginDialog = new CustomDialog(context, accessParameters);
        loginDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
        // Dialog mode 1 with empty title and message strings.
        loginDialog.showDialog(CustomDialog.DIALOG_ISSUE_ACCESS, "", "");
    }

    /**
     * Responsible for downloading full text of specified article info id through service call.
     *
     * @param context       App Context.
     * @param articleInfoId Article Info Id to download.
     */
    public void downloadArticle(@NonNull Context context, @NonNull String articleInfoId) {

        // Uses the journal and issue from the transfer model, not from getIssueInfo().
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(context.getApplicationContext()
                , mTocTransferModel.getJournalId(), mTocTransferModel.getJournalIssn()
                , mTocTransferModel.getIssuePii(), articleInfoId);

        ArticleHelper articleHelper = new ArticleHelper();
        // The local status is updated immediately after the download request is handed over.
        articleHelper.updateArticleDownloadStatus(context, articleInfoId, false, false);
    }

    /**
     * Responsible for downloading full text of complete issue through service call.
     */
    public void downloadIssue() {
        // Set before the request is handed over. While the status is 42,
        // handleArticlesDataBasedOnNetworkOrDb uses the DB path instead of the network.
        mIssueDownloadStatus = 42;
        // Requires issueInfo to be already loaded.
        this.issueInfo.setDownloadStatus(mIssueDownloadStatus);

        ContentDownloadHelper.getInstance().downloadAllArticlesFullTextForIssue(mContext.getApplicationContext(),
                mTocTransferModel.getIssuePii(), mTocTransferModel.getJournalIssn());
    }

    //</editor-fold>
    //<editor-fold desc="Getters & Setters">

    /**
     * Gets currently displayed list/ set of article info ids.
     *
     * @return List of articles info ids in currently displayed list.
     */
    public List<String> getArticleInfoIdList() {
        return mArticleInfoIdList;
    }

    /**
     * Gets the count of bookmarked articles in the issue.
     *
     * @return Bookmark count for the issue.
     */
    public int getBookmarkCount() {
        return mBookmarkCount;
    }

    /**
     * Gets the issue info.
     *
     * @return {@link IssueInfo}
     */
    public IssueInfo getIssueInfo() {
        return issueInfo;
    }

    /**
     * Gets the count of notes in the issue.
     *
     * @return Notes count for the issue.
     */
    public int getNotesCount() {
        return mNotesCount;
    }

    /**
     * Gets the selected article info id.
     *
     * @return Selected article info id.
     */
    public String getSelectedArticleInfoId() {
        return mSelectedArticleInfoId;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /*
     *
     * Getter for  Toc Transfer Model
     *
     */
    public TocTransferModel getTocTransferModel() {
        return mTocTransferModel;
    }

    /**
     * Gets the total count of articles in the issue.
     *
     * @return Total article count.
     */
    public int getTotalArticleCount() {
        return mTotalArticleCount;
    }

    /**
     * Responsible for getting and setting current issue's downloaded articles,
     * bookmark and notes count.
     * @param context App Context.
     * @param issueInfo Issue to update.
     * @return Observable of the updated issue info.
     */
    public Single<IssueInfo> getUpdatedIssueInfo(Context context, IssueInfo issueInfo) {
        return Single.fromCallable(() -> {
            IssueInfo updatedIssueInfo = new IssueHelper()
                    .getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context, issueInfo);

            // Promotes the status to 44 when every article is downloaded, unless it is already 42
            // or 44. For example, total 10 and downloaded 10 with status 0 gives 44, while status
            // 42 is left as is.
            if (updatedIssueInfo.getDownloadStatus() !=
                    42 &&
                    updatedIssueInfo.getDownloadStatus() !=
                    44 &&
                    updatedIssueInfo.getTotalArticleCount() ==
                    updatedIssueInfo.getTotalDownloadArticle()) {
                updatedIssueInfo.setDownloadStatus(44);
            }

            // Stores the result as the presenter's issue, replacing the one passed in.
            setIssueInfo(updatedIssueInfo);
            return getIssueInfo();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Loads the articles of the issue from network when available, otherwise from DB.
     *
     * @param context  App Context.
     * @param observer RX Observer to return the TOC list.
     */
    public void handleArticlesDataBasedOnNetworkOrDb(@NonNull final Context context, final SingleObserver<List<Object>> observer) {
        // Assigns mContext, which the OA lookups, issue deletion, the delete dialog and the
        // preference writes all depend on. Call this before them.
        mContext = context.getApplicationContext();

        // The network path is taken only when the device is online and the issue status is neither
        // 42 nor 43. Otherwise the DB is used.
        if (AppUtils.checkNetwork(context.getApplicationContext())
                && mIssueDownloadStatus != 42
                && mIssueDownloadStatus != 43) {
            ContentServiceFactory.getIssueArticleListService()
                    .processForIssueToc(
                            context.getApplicationContext(),
                            mTocTransferModel.getJournalId(),
                            mTocTransferModel.getJournalIssn(),
                            mTocTransferModel.getJournalType(),
                            mTocTransferModel.getIssuePii(),
                            mTocTransferModel.isBookmarkFiltered(),
                            mTocTransferModel.isNotesFiltered())
                    .observeOn(Schedulers.computation())
                    .flatMap(new Function<List<ArticleInfo>, SingleSource<List<Object>>>() {
                        @Override
                        public SingleSource<List<Object>> apply(final List<ArticleInfo> articleInfos)
                                throws Exception {
                            // Replaces the id list wholesale with the ids in the list order.
                            // clearArticleSet or a reload is the only way to reset it.
                            mArticleInfoIdList = Stream.of(articleInfos)
                                    .map((com.annimon.stream.function.Function<ArticleInfo, String>) ArticleInfo::getArticleInfoId)
                                    .toList();

                            setTotalArticleCount(articleInfos.size());

                            // Abstract downloads start for every fetched article before the list
                            // is transformed.
                            startAbstractDownloading(context.getApplicationContext(), articleInfos);

                            return Single.just(transformArticleInfoListToHeaderBasedListForIssueToc(articleInfos));
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        } else {
            // Show data from db.
            processIssueArticlesDataFromDb(context.getApplicationContext(), mTocTransferModel.getJournalIssn(),
                    mTocTransferModel.getIssuePii(), mTocTransferModel.getJournalAccessType(), mTocTransferModel.isNotesFiltered(),
                    mTocTransferModel.isBookmarkFiltered(),
                    observer);

        }
    }
    //</editor-fold>

    /**
     * Handles the deletion of an issue for the current presenter.
     *
     * @param context  App Context.
     * @param observer RX Observer to return the delete result.
     */
    public void handleIssueDeleteOperation(Context context, SingleObserver<IssueDeleteModel> observer) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
        // Uses mContext for strings but the passed context for the dialog. mContext must already
        // be set.
        alertDialogBuilder.setTitle(mContext.getResources().getString(R.string.alert));

        // Counts come from the last transformation or the last bookmark/notes refresh.
        if (getBookmarkCount() > 0 || getNotesCount() > 0) {
            alertDialogBuilder.setMessage(mContext.getResources().getString(R.string.text_message_delete_issue_with_notes_bookmarks));
        } else {
            alertDialogBuilder.setMessage(mContext.getResources().getString(R.string.text_message_delete_issue));
        }

        alertDialogBuilder.setPositiveButton(mContext.getString(R.string.delete),
                (dialog, which) -> deleteIssueContent()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer));

        alertDialogBuilder.setNegativeButton(mContext.getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        int colorAccent = Color.parseColor(mThemeModel.getColorAccent());

        // Displaying alert dialog
        UIUtils.displayAlertDialogWithThemeButtonTextColor(alertDialogBuilder, colorAccent);
    }
    //<editor-fold desc="Setters & Getters">

    /**
     * Increases the bookmark count by 1.
     */
    public void increaseBookmarkCount() {
        mBookmarkCount++;
    }

    /**
     * Increases the notes count by 1.
     */
    public void increaseNotesCount() {
        mNotesCount++;
    }

    /**
     * Flag to indicate Bookmark is selected or not.
     *
     * @return true/false based on bookmark filter applied or not.
     */
    public boolean isBookmarkSelected() {
        return mBookmarkSelected;
    }

    public boolean isEntitledByIpAuth() {
        return mEntitledByIPAuth;
    }

    /**
     * Checks first time launch of bookmarks.
     *
     * @return True/False based on first time or not.
     */
    public boolean isFirstTimeBookmarkFiltered() {
        return mFirstTimeBookmarkFiltered;
    }

    /**
     * Indicates the screen first time launch.
     *
     * @return True/False based on first time screen launch.
     */
    public boolean isFirstTimeLaunch() {
        return mFirstTimeLaunch;
    }

    /**
     * Checks first time launch of notes.
     *
     * @return True/False based on first time or not.
     */
    public boolean isFirstTimeNotesFiltered() {
        return mFirstTimeNotesFiltered;
    }

    /**
     * Gets the issue download status.
     *
     * @return True/False based on Issue Download started or not.
     */
    public boolean isIssueDownloadRequest() {
        return mIssueDownloadRequest;
    }

    /**
     * Checks Notes is selected or not.
     *
     * @return True / False based on filter applied or not.
     */
    public boolean isNotesSelected() {
        return mNotesSelected;
    }

    /**
     * Loads the issue data from database.
     *
     * @param context               App Context.
     * @param listContainerView     List Container View
     * @param dataErrorContainerView Data Error Container view.
     * @param progressContainerView Progress Container View.
     * @param issueObserver         RX Observer to return IssueInfo.
     */
    public void loadIssueData(@NonNull final Context context,
                              @NonNull final View listContainerView,
                              @NonNull final View dataErrorContainerView,
                              @NonNull final View progressContainerView,
                              @NonNull final SingleObserver<IssueInfo> issueObserver) {

        // Without a transfer model, only the error view is shown. No data is fetched and the
        // observer is never called.
        if (this.getTocTransferModel() == null) {
            UIUtils.showError(true, context, listContainerView,
                    dataErrorContainerView, progressContainerView);
            return;
        }

        // Filter flags are copied from the transfer model before the issue is fetched, so
        // analytics fire once per load for each active filter.
        setBookmarkSelected(mTocTransferModel.isBookmarkFiltered());
        if (isBookmarkSelected()) {
            sendAnalyticsForIssueBokmarkFilter(context, mTocTransferModel.getIssuePii());
        }

        setNotesSelected(mTocTransferModel.isNotesFiltered());
        if (isNotesSelected()) {
            sendAnalyticsForIssueNotesFilter(context, mTocTransferModel.getIssuePii());
        }

        UIUtils.showProgress(true, context, listContainerView,
                dataErrorContainerView, progressContainerView);

        // Fetching Issue info based on issuePii from DB
        fetchIssueDetailsFromDb(context.getApplicationContext(), mTocTransferModel.getJournalIssn(),
                mTocTransferModel.getIssuePii(),
                mTocTransferModel.getJournalAccessType(),
                issueObserver);
    }

    /**
     * Processes the bookmark filter of the issue.
     *
     * @param context   App Context.
     * @param observer RX Observer to return list of ArticleInfo.
     */
    public void processBookmarkFiltering(@NonNull Context context, @NonNull final SingleObserver<List<Object>> observer) {
        // Copies the UI selection into the transfer model, so later reloads keep the same filter.
        mTocTransferModel.setBookmarkFiltered(isBookmarkSelected());

        processIssueArticlesDataFromDb(context, mTocTransferModel.getJournalIssn(), mTocTransferModel.getIssuePii(),
                mTocTransferModel.getJournalAccessType(), mTocTransferModel.isNotesFiltered(),
                mTocTransferModel.isBookmarkFiltered(),
                observer);
    }

    /**
     * Processes the articles data of the issue based on parameters specified.
     *
     * @param context               App Context.
     * @param notesFilterApplied    Whether to filter by notes or not.
     * @param bookmarkFilterApplied Whether to filter by bookmark or not.
     * @param observer              RX Observer to return list of ArticleInfo.
     */
    public void processIssueArticlesDataFromDb(Context context, @NonNull String journalIssn, @NonNull String issuePii,
                                               String journalAccessType, boolean notesFilterApplied,
                                               boolean bookmarkFilterApplied,
                                               @NonNull final SingleObserver<List<Object>> observer) {
        // Blank ids return silently. The observer receives nothing.
        if (isBlank(journalIssn)
                || isBlank(issuePii)) {
            return;
        }

        // OA info is whatever the asynchronous lookups have stored so far. It may be null.
        Single.fromCallable(() ->
            new ArticleHelper().getAllArticlesForAnIssueFromDbForToc(
                    context,
                    journalIssn,
                    issuePii,
                    journalAccessType,
                    bookmarkFilterApplied,
                    notesFilterApplied,
                    mJournalOaInfo,
                    mIssueOaInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(new Function<List<ArticleInfo>, SingleSource<List<Object>>>() {
                    @Override
                    public SingleSource<List<Object>> apply(final List<ArticleInfo> articleInfos)
                            throws Exception {
                        mArticleInfoIdList = Stream.of(articleInfos)
                                .map((com.annimon.stream.function.Function<ArticleInfo, String>) ArticleInfo::getArticleInfoId)
                                .toList();

                        setTotalArticleCount(articleInfos.size());

                        startAbstractDownloading(context.getApplicationContext(), articleInfos);

                        return Single.just(transformArticleInfoListToHeaderBasedListForIssueToc(articleInfos));
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Processes the Notes filter of the issue.
     *
     * @param context   App Context.
     * @param observer RX Observer to return list of ArticleInfo.
     */
    public void processNotesFiltering(@NonNull Context context, @NonNull final SingleObserver<List<Object>> observer) {
        mTocTransferModel.setNotesFiltered(isNotesSelected());

        processIssueArticlesDataFromDb(context, mTocTransferModel.getJournalIssn(), mTocTransferModel.getIssuePii(),
                mTocTransferModel.getJournalAccessType(), mTocTransferModel.isNotesFiltered(),
                mTocTransferModel.isBookmarkFiltered(),
                observer);
    }

    /**
     * Responsible for refreshing the content of the whole issue.
     *
     * @param context App Context.
     * @param observer RX Observer.
     * @param delay Delay sending of next request. (in milliseconds)
     */
    public void refreshContent(Context context, SingleObserver<ArticleDownloadedMapModel> observer, int delay) {
        Single.fromCallable(() -> {
            Map articleDownloadStatusUpdates = DatabaseQueries.getArticleDownloadStatusNotesAndBookmarkCountUpdates(context,
                    getIssueInfo().getIssuePII());

            ArticleHelper articleHelper = new ArticleHelper();

            // Compute total downloaded articles files size.
            List<String> articleInfoIds = new ArrayList<>(articleDownloadStatusUpdates.keySet());
            String totalFileSize = articleHelper
                    .getDownloadedArticlesFileSize(context, articleInfoIds);

            return new ArticleDownloadedMapModel(totalFileSize, articleDownloadStatusUpdates);

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).delaySubscription(delay, TimeUnit.MILLISECONDS).subscribe(observer);
    }

    /**
     * Register the ArticleDownloading Listener using LocalBroadCast.
     *
     * @param context Activity Context.
     * @param observer Observer
     */
    public void registerArticleDownloadListener(Context context, SingleObserver<ArticleInfo> observer) {
        /*  Register local broadcast receiver to receive article download status.   */
        IntentFilter articleDownloadIntentFilter = new IntentFilter("com.valronor.stmj.jat.newsstand.JVIR.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
        // Receives only local broadcasts with this action and the default category.
        articleDownloadIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mArticleDownloadReceiver = new ArticleDownloadReceiver();
        mArticleDownloadReceiver.setDownloadStatusChangeListener(mDownloadStatusChangeListener);
        LocalBroadcastManager.getInstance(context).registerReceiver(mArticleDownloadReceiver, articleDownloadIntentFilter);

        // The observer is stored after registration. processArticleDownload delivers to whatever
        // this field holds when a broadcast arrives.
        mArticleDownloadObserver = observer;
    }

    /**
     * Responsible to check whether user has permission to download an article or not.
     *
     * @param context       App Context.
     * @param anchorView Anchor View.
     * @param articleInfoId Article Info Id.
     * @param resultObserver  RX Observer to return AccessParameters.
     */
    @SuppressLint("CheckResult")
    public void requestArticleDownloadWithAccessCheck(@NonNull final Context context,
                                                      @NonNull final View anchorView,
                                                      @NonNull final String articleInfoId,
                                                      @NonNull final SingleObserver<AccessParameters> resultObserver) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, anchorView, R.string.error_check_your_connection, Snackbar.LENGTH_LONG);
            return;
        }

        // The journal id is passed as its decimal string.
        Single.fromCallable(() ->
            AccessController.checkAccessForIssueArticle(context,
                    Integer.toString(mTocTransferModel.getJournalId()), mTocTransferModel.getIssuePii(), articleInfoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObserver);
    }

    /**
     * Responsible to check whether user has permission to download full text of complete issue.
     * @param context App Context.
     * @param anchorView Anchor View.
     * @param observer RX Observer to return Access Parameters.
     */
    @SuppressLint("CheckResult")
    public void requestIssueDownloadWithAccessCheck(@NonNull final Context context,
                                  @NonNull final  View anchorView,
                                  @NonNull final SingleObserver<AccessParameters> observer) {
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, anchorView, R.string.error_check_your_connection, Snackbar.LENGTH_LONG);
            return;
        }

        Single.fromCallable(() ->
            AccessController.checkAccessForIssue(context,
                    Integer.toString(mTocTransferModel.getJournalId()), mTocTransferModel.getIssuePii()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Resets the bookmark count to zero.
     */
    public void resetBookmarkCount() {
        mBookmarkCount = 0;
    }

    /**
     * Resets Notes count to ZERO.
     */
    public void resetNotesCount() {
        mNotesCount = 0;
    }

    /**
     * Responsible for sending analytics event when article is deleted.
     * @param context App Context.
     * @param articleInfo ArticleInfo to track delete
     */
    @SuppressLint("CheckResult")
    public void sendAnalyticsForDeleteArticle(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleDelete(context, articleInfo);
    }

    /**
     * Responsible for sending analytics to track the expand and collapse actions.
     *
     * @param context App Context.
     * @param isExpand Whether isExpanded or not.
     */
    @SuppressLint("CheckResult")
    public void sendAnalyticsForExpandCollapse(Context context, boolean isExpand) {
        // Tagging needs both the issue PII and the journal ISSN. Otherwise nothing is sent.
        if (getIssueInfo() == null
                || isBlank(getIssueInfo().getIssuePII())) {
            return;
        }

        if (isBlank(getIssueInfo().getJournalIssn())) {
            return;
        }

        AnalyticsManager.getInstance().tagIssueExpandCollapse(context,
                getIssueInfo().getJournalIssn(),
                getIssueInfo().getIssuePII(),
                isExpand);
    }

    /**
     * Responsible for sending analytics for issue bookmark filter.
     *
     * @param context App Context.
     * @param issuePii Unique ID of selected issue.
     */
    @SuppressLint("CheckResult")
    public void sendAnalyticsForIssueBokmarkFilter(Context context, String issuePii) {
        if (mTocTransferModel == null) {
            return;
        }

        // No event is sent without a journal ISSN.
        if (isBlank(mTocTransferModel.getJournalIssn())) {return;}

        AnalyticsManager.getInstance().tagIssueBookmarkFilter(context,
                mTocTransferModel.getJournalIssn(),
                issuePii);
    }

    /**
     * Responsible for sending analytics for issue download.
     *
     * @param context App Context.
     * @param issuePii Unique ID of selected issue.
     */
    @SuppressLint("CheckResult")
    public void sendAnalyticsForIssueDownload(Context context, String issuePii) {
        if (mTocTransferModel == null) {
            return;
        }

        if (isBlank(mTocTransferModel.getJournalIssn())) {return;}

        AnalyticsManager.getInstance().tagIssuesDownload(context,
                mTocTransferModel.getJournalIssn(),
                issuePii);
    }

    /**
     * Responsible for sending analytics for issue notes filter.
     *
     * @param context App Context.
     * @param issuePii Unique ID of selected issue.
     */
    @SuppressLint("CheckResult")
    public void sendAnalyticsForIssueNotesFilter(Context context, String issuePii) {
        if (mTocTransferModel == null) {
            return;
        }

        if (isBlank(mTocTransferModel.getJournalIssn())) {return;}

        AnalyticsManager.getInstance().tagIssueNotesFilter(context,
                mTocTransferModel.getJournalIssn(),
                issuePii);
    }

    /**
     * Responsible for sending analytics when TOC screen is opened.
     *
     * @param context App Context.
     */
    @SuppressLint("CheckResult")
    public void sendAnalyticsForToc(Context context) {
        if (getIssueInfo() == null
                || isBlank(getIssueInfo().getIssuePII())) {
            return;
        }

        if (isBlank(getIssueInfo().getJournalIssn())) {return;}

        AnalyticsManager.getInstance().tagTocScreen(context,
                getIssueInfo().getJournalIssn(),
                getIssueInfo().getIssuePII());
    }

    /**
     * Responsible for toggling the resume and pause state of analytics manager.
     *
     * @param isAppResumed Whether app is in foreground or not.
     */
    public void sendAnalyticsForToc(boolean isAppResumed) {
        if (isAppResumed) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * Sets the bookmark filter selection flag.
     *
     * @param bookmarkSelected Whether bookmark filter is applied or not.
     */
    public void setBookmarkSelected(boolean bookmarkSelected) {
        mBookmarkSelected = bookmarkSelected;
    }

    public void setEntitledByIpAuth(boolean mEntitledByIPAuth) {
        this.mEntitledByIPAuth = mEntitledByIPAuth;
    }

    /**
     * Sets the bookmark first time launch flag.
     *
     * @param firstTimeLaunch {@code true} to indicate that bookmark screen has opened with bookmark filter applied, {@code false} otherwise.
     */
    public void setFirstTImeLaunch(boolean firstTimeLaunch) {
        mFirstTimeLaunch = firstTimeLaunch;
    }

    /**
     * Sets the bookmark first time launch flag.
     *
     * @param firstTimeBookmarkFiltered {@code true} to indicate that bookmark filter was applied for the first time, {@code false} otherwise.
     */
    public void setFirstTimeBookmarkFiltered(boolean firstTimeBookmarkFiltered) {
        mFirstTimeBookmarkFiltered = firstTimeBookmarkFiltered;
    }

    /**
     * Sets the Notes first time launch flag.
     *
     * @param firstTimeNotesFiltered {@code true} to indicate that notes filter was applied for the first time, {@code false} otherwise.
     */
    public void setFirstTimeNotesFiltered(boolean firstTimeNotesFiltered) {
        mFirstTimeNotesFiltered = firstTimeNotesFiltered;
    }

    /**
     * Set the status of issue download.
     *
     * @param issueDownloadRequest {@code true} if issue download was requested, {@code false} otherwise.
     */
    public void setIssueDownloadRequest(boolean issueDownloadRequest) {
        mIssueDownloadRequest = issueDownloadRequest;
    }

    /**
     * Sets the issue info in the presenter.
     *
     * @param issueInfo {@link IssueInfo}
     */
    public void setIssueInfo(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

    /**
     * Marks the issue as read in DB when the TOC screen is opened.
     *
     * @param context App Context.
     */
    public void setIssueRead(Context context) {
        // The write happens only for a new issue not yet read, and its result is ignored.
        if (getIssueInfo() != null &&
                getIssueInfo().isNewIssue() &&
                !getIssueInfo().isIssueRead()) {
            // Update read status of issue in DB.
            Completable.fromAction(() -> new IssueHelper().setIssueRead(context.getApplicationContext(),
                    getIssueInfo().getIssuePII()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(AppUtils.getEmptyObserver());
        }
    }

    /**
     * Set issue tab pii and date.
     */
    public void setIssueTabPiiAndDateInPreference() {
        if (getIssueInfo() == null) {
            return;
        }

        // Uses mContext, so it must already be set.
        JBSMSharedPreference.INSTANCE.setSearchTabIssuePii(mContext, getIssueInfo().getIssuePII());
        JBSMSharedPreference.INSTANCE.setSearchTabIssueDate(mContext, getIssueInfo().getDisplayDate());
    }

    /**
     * Sets the notes filter selection flag.
     *
     * @param notesSelected Whether notes filter is applied or not.
     */
    public void setNotesSelected(boolean notesSelected) {
        mNotesSelected = notesSelected;
    }

    /**
     * Colors a filter card according to its selection state, or greys it out when accent coloring is off.
     *
     * @param isSelected Whether the filter is selected.
     * @param selectedCard Card of the filter.
     * @param buttonIcon Icon of the filter.
     * @param textCount Count text of the filter.
     * @param setColorOnAccent Whether to use the theme accent colors.
     */
    public void setSelectedCardBackground(boolean isSelected, CardView selectedCard, ImageView buttonIcon, TextView textCount, boolean setColorOnAccent) {
        // When accent coloring is off, the card is greyed out whatever isSelected says.
        if (setColorOnAccent) {
            selectedCard.setCardBackgroundColor(isSelected ? Color.parseColor(mThemeModel.getColorAccent()) : Color.WHITE);
            // The tint list and the plain tint are both set to the same color.
            DrawableCompat.setTintList(buttonIcon.getDrawable().mutate(), isSelected ? ColorStateList.valueOf(Color.WHITE) : ColorStateList.valueOf(Color.parseColor(getThemeModel().getColorAccent())));
            DrawableCompat.setTint(buttonIcon.getDrawable().mutate(), isSelected ? Color.WHITE : Color.parseColor(getThemeModel().getColorAccent()));
            textCount.setTextColor(isSelected ? Color.WHITE : Color.parseColor(getThemeModel().getColorAccent()));
        } else {
            selectedCard.setCardBackgroundColor(Color.WHITE);
            DrawableCompat.setTint(buttonIcon.getDrawable().mutate(), Color.LTGRAY);
            textCount.setTextColor(Color.LTGRAY);
        }

    }

    /**
     * Sets the theme model.
     *
     * @param themeModel {@link ThemeModel}
     */
    public void setThemeModel(ThemeModel themeModel) {
        mThemeModel = themeModel;
    }

    /*
     *
     * * Toggle Enable/Disable state of filter selection of Notes and Bookmark
     * */
    public void toggleFilterButtonEnabled(TextView buttonCount, ImageView buttonIcon, boolean isEnabled, boolean isFilterSelected) {
        // A selected filter keeps its current styling. Only unselected filters change.
        if (isFilterSelected) {
            return;
        }

        if (isEnabled) {
            buttonCount.setTextColor(Color.parseColor(getThemeModel().getColorAccent()));
            DrawableCompat.setTint(buttonIcon.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
        } else {
            buttonCount.setTextColor(Color.LTGRAY);
            DrawableCompat.setTint(buttonIcon.getDrawable().mutate(), Color.LTGRAY);
        }
    }

    /**
     * Unregisters the article download listener.
     *
     * @param context App Context.
     */
    public void unregisterArticleDownloadListener(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mArticleDownloadReceiver);
    }

    /**
     * Updates the bookmark and notes button's UI at top.
     * @param context App Context.
     * @param bookmarkCountCard    Bookmark Count Card View
     * @param bookmarkCountBtn    Bookmark Count ImageView
     * @param notesCountCard    Notes CARD VIEw
     * @param notesCountBtn    Notes Image View
     * @param bookmarkCountValue Bookmark Count Text View.
     * @param notesCountValue    Notes Count value text view.
     */
    public void updateArticleBookmarkAndNotes(@NonNull final Context context,
                                              @NonNull final CardView bookmarkCountCard,
                                              @NonNull final ImageView bookmarkCountBtn,
                                              @NonNull final CardView notesCountCard,
                                              @NonNull final ImageView notesCountBtn,
                                              @NonNull final TextView bookmarkCountValue,
                                              @NonNull final TextView notesCountValue) {

        Single.fromCallable(() -> new IssueHelper()
                .getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context,
                        getIssueInfo()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<IssueInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TocPresenter.class.getSimpleName(), "Rx error on updateArticleBookmarkAndNotes, " + e.getMessage(), e);
                        dispose();
                    }
                    @Override
                    public void onSuccess(IssueInfo result) {
                        try {
                        // Counts are overwritten with the DB values, replacing those from the list
                        // transformation.
                        mBookmarkCount = result.getBookmarkCount();
                    // Formatted with the default locale, so digits follow the device locale.
                    bookmarkCountValue.setText(String.format(Locale.getDefault(), "%1$d", mBookmarkCount));

                    mNotesCount = result.getTotalNotes();
                    notesCountValue.setText(String.format(Locale.getDefault(), "%1$d", mNotesCount));

                    // The first-time flags apply the filter look once and are then cleared, so
                    // later refreshes do not reselect the filter.
                    if (isFirstTimeBookmarkFiltered()) {
                        setBookmarkSelected(true);
                        // Accent colors are used only when there is at least one bookmark. With
                        // zero, the card is greyed out.
                        setSelectedCardBackground(true, bookmarkCountCard, bookmarkCountBtn, bookmarkCountValue, mBookmarkCount > 0);
                        setFirstTimeBookmarkFiltered(false);
                    }

                    if (isFirstTimeNotesFiltered()) {
                        setNotesSelected(true);
                        // Accent colors are used only when there is at least one note. With zero,
                        // the card is greyed out.
                        setSelectedCardBackground(true, notesCountCard, notesCountBtn, notesCountValue, mNotesCount > 0);
                        setFirstTimeNotesFiltered(false);
                    }
                } finally {
                    dispose();
                }
                    }
                });
    }

    /**
     * Updates the download status of an article already present in the articles download map.
     *
     * @param articleInfoId Article Info Id.
     * @param downloadStatus Download status of the article.
     */
    public void updateArticleDownloadStatusInArticlesDownloadMap(@NonNull String articleInfoId, int downloadStatus) {
        // Unknown ids are ignored. New entries are added only through
        // insertDownloadStatusInArticlesDownloadMap.
        if (!mArticlesDownloadStatusMap.containsKey(articleInfoId)) {
            return;
        }

        mArticlesDownloadStatusMap.put(articleInfoId, downloadStatus);
    }

    /**
     * Updates the issue download status.
     *
     * @param issueDownloadStatus Issue download status.
     */
    public void updateIssueDownloadStatus(int issueDownloadStatus) {
        mIssueDownloadStatus = issueDownloadStatus;
        // Requires issueInfo to be set.
        getIssueInfo().setDownloadStatus(mIssueDownloadStatus);
    }

    public void updateIssueDownloadStatusOnArticleDownloadInView(DisposableSingleObserver<Integer> observer) {
        // Derives the status from the map using the rules of getIssueDownloadStatusFromArticles. An
        // empty map yields 0.
        Single.fromCallable((Callable<Integer>) this::getIssueDownloadStatusFromArticles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    //</editor-fold>

}
