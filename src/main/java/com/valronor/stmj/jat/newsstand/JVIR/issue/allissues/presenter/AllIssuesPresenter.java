package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.presenter;

import android.support.design.widget.Snackbar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.annimon.stream.Collectors;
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
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.adapter.AllIssuesVerticalListAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.AllIssuesTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.AllIssuesVerticalItem;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Provides helper methods to AllIssuesFragment for following -
 * 1. Is initialized with AllIssuesTransferModel and provides callAllIssuesMetadataApi().
 * 2. Provides theme to components on AllIssuesFragment.
 * 3. Sanitizes AllIssuesVerticalListItems by updating it with downloaded content bookmarks, notes
 * and open access status so that listeners can display correct data for each item.
 * 4. Contains instance of DownloadActionChangeReceiver and performs specified operations on it.
 * 5. Provides helper methods to Issue list items for performing following operations -
 * (a) Issue download
 * (b) Issue delete
 * 6. Used to send analytics.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class AllIssuesPresenter {
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    private AllIssuesTransferModel mAllIssuesTransferModel;
    private DeepLinkInfoModel mDeepLinkInfoModel;
    private IssueInfo mIssueInfoForDownload;
    private List<IssueInfo> mIssueInfoList = new ArrayList<>(1);
    private Context mAppContext;
    private String mAccessType;
    private String mIssn;
    private String selectedYear;
    private int mIssueCount;
    private int mJournalId;
    private boolean mIsFromPushNotificationDeepLink = false;
    private boolean mJournalOpenArchive;
    private boolean firstOpen = false;
    private SingleObserver<IssueInfo> mIssueArticleDownloadObserver;


    /**
     * Groups issues by publication year, keeping each year's issues in input order. Returns an
     * empty map for an empty list; a null list is not accepted.
     */
    private Map<String, List<IssueInfo>> getYearToAllIssuesListMap(List<IssueInfo> issueInfoList) {
        if (issueInfoList.isEmpty()) {
            return new LinkedHashMap<>(1);
        }

        final Map<String, List<IssueInfo>> yearToAllIssuesListMap = new LinkedHashMap<>();
        for (IssueInfo issueInfo : issueInfoList) {
            final String pubYear = issueInfo.getYear();
            List<IssueInfo> issueInfoListForYear;
            if (yearToAllIssuesListMap.containsKey(pubYear)) {
                issueInfoListForYear = yearToAllIssuesListMap.get(pubYear);
            } else {
                issueInfoListForYear = new ArrayList<>();
            }
            issueInfoListForYear.add(issueInfo);
            // Removing and re-putting the key moves a year to the end of the LinkedHashMap each
            // time one of its issues is seen, so years are ordered by where their last issue
            // appears in the input, not their first. With input years 2020, 2019, 2020 the map
            // order becomes 2019, 2020.
            yearToAllIssuesListMap.remove(pubYear);
            yearToAllIssuesListMap.put(pubYear, issueInfoListForYear);
        }

        return yearToAllIssuesListMap;
    }

    /**
     * Folllowing calls are done asynchronously.
     * Steps performed in this method are -
     * 1. Retrieves all issues data for current journal through the issue list service.
     * 2. Prepares and returns the map which contains year field as ` key`
     * and list of issue corresponding to that year as `value`
     */
    public Single<Map<String, List<IssueInfo>>> callAllIssuesMetadataApi(Context context) {
        // Loads through the issue list service, then groups the result by year and caches the flat
        // list on this presenter.
        return ContentServiceFactory.getIssueListService().process(context, getJournalId(), getIssn(), getAccessType())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(issueInfoList -> {
                    // A null or empty result is turned into an error so subscribers get onError
                    // instead of an empty map; mIssueInfoList and mIssueCount then keep their
                    // previous values.
                    if (issueInfoList == null || issueInfoList.isEmpty()) {
                        throw new RuntimeException("issueInfoList from Db should not be empty");
                    }

                    // The cached list is the source for the later filters, PII lookups and the
                    // bookmark/notes refresh, so it must be replaced before the grouped map is
                    // emitted.
                    AllIssuesPresenter.this.mIssueInfoList = issueInfoList;
                    AllIssuesPresenter.this.mIssueCount = issueInfoList.size();
                    return Single.just(getYearToAllIssuesListMap(issueInfoList));
                });
    }

    /**
     * Folllowing calls are done asynchronously.
     * Steps performed in this method are -
     * 1. Retrieves all issues data corresponding to journal from db.
     * 2. Prepares and returns the map which contains year field as ` key`
     * and list of issue corresponding to that year as `value`
     */
    public Single<Map<String, List<IssueInfo>>> fetchAllIssuesFromDb(Context context,int journalId, String issn,String accessType) {
        // Same flow as the service call above, but reads the journal's issues straight from the
        // database using the given id, ISSN and access type instead of the presenter's fields.
        return Single.fromCallable(() -> {
            return new IssueHelper().getAllIssuesData(context,issn,journalId,accessType);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(issueInfoList -> {
                    if (issueInfoList == null || issueInfoList.isEmpty()) {
                        throw new RuntimeException("issueInfoList from Db should not be empty");
                    }

                    AllIssuesPresenter.this.mIssueInfoList = issueInfoList;
                    AllIssuesPresenter.this.mIssueCount = issueInfoList.size();
                    return Single.just(getYearToAllIssuesListMap(issueInfoList));
                });
    }

    /***
     * Gets spinner item filter option
     * @param context application context
     * @return list of spinner items
     */
    public List<String> getSpinnerItemFilters(Context context) {
        // The list shown depends on mJournalOpenArchive, so setJournalOpenArchive must be called
        // before the spinner is built for indexes to line up with filterIssuesBasedOnSelection.
        return Arrays.asList(context.getResources()
                .getStringArray(mJournalOpenArchive ? R.array.text_all_issues_filter_list_open_archive
                        : R.array.text_all_issues_filter_list));
    }

    /**
     * Return journal theme for applying it on All issue Screen.
     *
     * @return {@link ThemeModel}
     */
    public ThemeModel getTheme() {
        return ThemeHelper.getInstance().getThemeModel(getIssn());
    }

    /**
     * Emits All Issue list filtered by the user selected option.
     */
    public void filterIssuesBasedOnSelection(int selection,
                                             SingleObserver<Map<String, List<IssueInfo>>> filterListObserver) {
        // nothing to filter when issueInfoList is blank
        if (mIssueInfoList.isEmpty()) {
            return;
        }
        // Selection indexes follow the order of the string array returned by
        // getSpinnerItemFilters, which has an extra open-archive entry when mJournalOpenArchive is
        // true; both must use the same flag.
        if (isJournalOpenArchive()) {
            // 0 - all issues, 1 - open archive issues, 2 - downloaded issues
            switch (selection) {
                case 0:
                    filterListObserver.onSuccess(getYearToAllIssuesListMap(mIssueInfoList));
                    break;
                case 1:
                    processIssueFilterListForOpenArchiveIssues(filterListObserver);
                    break;
                case 2:
                    processIssueFilterListForDownloadedIssues(filterListObserver);
                    break;
                // Unknown selections emit nothing.
                default:
                    break;
            }
        } else {
            // 0 - all issues, 1 - downloaded issues
            switch (selection) {
                case 0:
                    filterListObserver.onSuccess(getYearToAllIssuesListMap(mIssueInfoList));
                    break;
                case 1:
                    processIssueFilterListForDownloadedIssues(filterListObserver);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Processes downloaded issue list logic for All issues filter.
     *
     * @param filterListObserver filter list observer
     */
    private void processIssueFilterListForDownloadedIssues(
            SingleObserver<Map<String, List<IssueInfo>>> filterListObserver) {
        // Keeps only issues with at least one downloaded article and regroups them by year; the
        // result can be an empty map.
        Map<String, List<IssueInfo>> yearToAllIssueListMap =
                getYearToAllIssuesListMap(Stream.of(mIssueInfoList).filter(
                        issueInfo -> issueInfo.getTotalDownloadArticle() > 0).toList());
        filterListObserver.onSuccess(yearToAllIssueListMap);
    }

    /**
     * Processes open archive issue list logic for All issues filter.
     *
     * @param filterListObserver filter list observer
     */
    private void processIssueFilterListForOpenArchiveIssues(
            SingleObserver<Map<String, List<IssueInfo>>> filterListObserver) {
        // Keeps only issues whose open access identifier equals 7 and regroups them by year; every
        // cached issue must have non-null open access info.
        Map<String, List<IssueInfo>> yearToAllIssueListMap =
                getYearToAllIssuesListMap(Stream.of(mIssueInfoList).filter(
                        issueInfo -> issueInfo.getIssueOaInfo().getOaIdentifier() ==
                                7).toList());
        filterListObserver.onSuccess(yearToAllIssueListMap);
    }

    /**
     * Prepares list of items for display on All issue screen.
     *
     * @param yearToAllIssuesListMap contains map which contains year as
     *                               `key` and list of all issues corresponding to that year as `value`.
     * @return list of items for display on All issue screen
     */
    public List<AllIssuesVerticalItem> getAllIssuesVerticalItemList(
            Map<String, List<IssueInfo>> yearToAllIssuesListMap) {
        List<AllIssuesVerticalItem> allIssuesVerticalItemList = new ArrayList<>();
        // One vertical item per year, in the map's iteration order.
        for (Map.Entry<String, List<IssueInfo>> yearToAllIssuesListEntry : yearToAllIssuesListMap
                .entrySet()) {
            allIssuesVerticalItemList.add(
                    new AllIssuesVerticalItem(yearToAllIssuesListEntry.getKey(),
                            yearToAllIssuesListEntry.getValue()));
        }
        return allIssuesVerticalItemList;
    }

    /**
     * Prepares list of items for display on All issue screen, while using journal preview
     *
     * @param yearToAllIssuesListMap contains map which contains year as
     *                               `key` and list of issues as `value`; only the first
     *                               entry's issue list is populated
     * @return list of items for display on All issue screen
     */
    public List<AllIssuesVerticalItem> getAllIssuesVerticalItemListForPreviewScreen(
            Map<String, List<IssueInfo>> yearToAllIssuesListMap) {
        List<AllIssuesVerticalItem> allIssuesVerticalItemList = new ArrayList<>();
        // Only the first year gets its issue list; later years carry only the year label, so the
        // preview shows issues for one year only.
        boolean isFirstInList = true;
        for (Map.Entry<String, List<IssueInfo>> yearToAllIssuesListEntry : yearToAllIssuesListMap
                .entrySet()) {
            AllIssuesVerticalItem allIssuesVerticalItem = new AllIssuesVerticalItem();
            if (isFirstInList) {
                allIssuesVerticalItem.setIssueInfoList(yearToAllIssuesListEntry.getValue());
                isFirstInList = false;
            }
            allIssuesVerticalItem.setIssueYear(yearToAllIssuesListEntry.getKey());
            allIssuesVerticalItemList.add(allIssuesVerticalItem);
        }
        return allIssuesVerticalItemList;
    }

    /**
     * Folllowing calls are done asynchronously.Steps performed in these method are -
     * 1. Updates issue data and returns the updated list for display using latest downloaded
     * articles corresponding to that issue: download status, notes and bookmark counts,
     * file size and open access info.
     *
     * @param context                     application context
     * @param allIssuesVerticalItemList       field for retrieving all issue list.
     * @return list of issue data which is updated.
     */
    public Single<List<IssueInfo>> updateAllIssuesScreen(Context context,
                                                    List<AllIssuesVerticalItem> allIssuesVerticalItemList) {
        // A null context or empty input emits an empty list right away without touching the
        // database.
        if (allIssuesVerticalItemList == null || allIssuesVerticalItemList.isEmpty() || context == null) {
            return Single.just(new ArrayList<>(1)); // Emits an empty list
        }

        return Single.fromCallable(() -> {
            final List<IssueInfo> issueInfoList = new ArrayList<>();

            for (AllIssuesVerticalItem allIssuesVerticalItem : allIssuesVerticalItemList) {
                // Years without issues, such as the non-first entries built for the preview
                // screen, are skipped.
                if (allIssuesVerticalItem.getIssueInfoList() == null || allIssuesVerticalItem.getIssueInfoList()
                        .isEmpty()) {
                    continue;
                }

                // Results from all years are flattened into one list, in the order the years
                // appear.
                issueInfoList.addAll(
                        new IssueHelper()
                                .getAndSetIssueArticlesDownloadStatusNotesBookmarkCountFileSizeAndOaInfo(
                                context.getApplicationContext(), getIssn(), getJournalId(),
                                        allIssuesVerticalItem.getIssueInfoList()));

            }

            return issueInfoList;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Asynchronously updates issue data using latest article data from db.
     * The updation is done on the basis of following -
     * 1. Bookmark count for each issue is recalculated using article bookmark property.
     * 2. Notes count for each issue is recalculated using article note property.
     * 3. Issue open access info is recalculated using article open access info property.
     */
    public void updateIssueArticlesBookmarkNotesCountAndOaInfoFromDb(Context context,int journalId,String issn) {
        // Nothing is refreshed until an issue list has been loaded and cached.
        if (mIssueInfoList.isEmpty()) {
            return;
        }

        // The helper updates the issue objects in the cached list, so the success result itself
        // needs no handling.
        Single.fromCallable(() -> {
            return new IssueHelper()
                    .getAndSetIssueArticlesDownloadStatusNotesBookmarkCountFileSizeAndOaInfo(
                            context, issn, journalId, mIssueInfoList);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<IssueInfo>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Failures are only logged; the on-screen list keeps its old counts.
                        Log.e(getClass().getName(), "RxError on " +
                                "updateIssueArticlesBookmarkNotesCountAndOaInfoFromDb Call: " + throwable
                                .getMessage(), throwable);
                        dispose();
                    }

                    @Override
                    public void onSuccess(List<IssueInfo> updatedIssueInfoList) {

                    }
                });
    }

    /**
     * Forwards download events of the receiver to issue download processing.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener =
            new DownloadActionChangeReceiver.OnDownloadActionListener() {
                @Override
                public void onDownloadCancel(DownloadInfo downloadInfo) {
                    processIssueDownload(downloadInfo);
                }

                @Override
                public void onDownloadCompleted(DownloadInfo downloadInfo) {
                    processIssueDownload(downloadInfo);
                }

                @Override
                public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
                    processIssueDownload(downloadInfo);
                }

                @Override
                public void onDownloadingUpdateBadge(int pendingArticlesCount) {

                }
            };

    /**
     * Reloads one issue's download counts from the database and pushes the result to the observer
     * given at registration.
     */
    private void processIssueDownload(DownloadInfo downloadInfo) {
        // Broadcasts without an issue PII are ignored, since the issue cannot be looked up in the
        // cached list.
        if (StringUtils.isBlank(downloadInfo.getIssuePii())) {
            return;
        }

        // Downloads of other journals arrive on the same local broadcast; only events whose ISSN
        // matches this presenter's ISSN, ignoring case, are processed.
        if (!StringUtils.equalsIgnoreCase(downloadInfo.getJournalISSN(), getIssn())) {
            return;
        }

        final IssueInfo issueInfo = getIssueInfo(downloadInfo.getIssuePii());

        if (issueInfo == null) {
            return;
        }

        // mAppContext and mIssueArticleDownloadObserver are set only in
        // registerDownloadActionChangeListener, which also creates the receiver that calls this
        // method, so they are present whenever it runs.
        getUpdatedIssueInfo(mAppContext, issueInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mIssueArticleDownloadObserver);
    }

    /***
     * Returns issue info for transfer object received from All Issues Screen
     * @return AllIssuesTransferModel
     */
    public AllIssuesTransferModel getAllIssuesTransferModel() {
        return mAllIssuesTransferModel;
    }

    /***
     * Returns access type for transfer object received from All Issues Screen
     * @return journal access type
     */
    public String getAccessType() {
        return mAccessType;
    }

    /***
     * Sets access type for transfer object received from All Issues Screen
     * @param accessType journal access type
     */
    public void setAccessType(String accessType) {
        this.mAccessType = accessType;
    }

    /***
     * Sets DeepLinkInfoModel for transfer object received from All Issues Screen
     * @param deepLinkInfoModel attribute of deep link process data model class
     */
    public void setDeepLinkInfoModel(DeepLinkInfoModel deepLinkInfoModel) {
        // The push-notification flag follows the deep link model: any non-null model marks the
        // screen as opened from a deep link.
        this.mDeepLinkInfoModel = deepLinkInfoModel;
        setFromPushNotificationDeepLink(mDeepLinkInfoModel != null);
    }

    /***
     * sets ISSN Value for transfer object received from All Issues Screen
     * @param issn journal issn
     */
    public void setIssn(String issn) {
        this.mIssn = issn;
    }

    /***
     * Sets JournalId for for transfer object received from All Issues Screen
     * @param journalId journal id
     */
    public void setJournalId(int journalId) {
        this.mJournalId = journalId;
    }

    /***
     * Returns ISSN for transfer object received from All Issues Screen
     * @return journal ISSN
     */
    public String getIssn() {
        return this.mIssn;
    }

    /***
     * Returns Journal Id for transfer object received from All Issues Screen
     * @return journal id
     */
    public int getJournalId() {
        return this.mJournalId;
    }

    /***
     * Returns Deep link transfer Model object
     * @return DeeplinkInfoModel
     */
    public DeepLinkInfoModel getDeepLinkInfoModel() {
        return this.mDeepLinkInfoModel;
    }

    /***
     * Returns Issue Count attribute for transfer object received from All Issues Screen
     * @return journal issue count
     */
    public int getIssueCount() {
        return this.mIssueCount;
    }

    /**
     * Gets issue info corresponding to issue pii.
     * Performs following logic -
     * 1. Retrieves issue info from issue info list.
     * 2. This issue info list will contain assigned issue oa status.
     *
     * @param issuePII issue pii
     * @return issue info
     */
    public IssueInfo getIssueInfo(String issuePII) {
        // Returns null when the PII is not in the cached list, so callers such as
        // processIssueDownload must check for null.
        final IssueInfo issueInfo = new IssueInfo(issuePII);
        // Lookup relies on IssueInfo equality matching on the PII, because the probe object is
        // built from the PII alone.
        final int index = mIssueInfoList.indexOf(issueInfo);
        if (index == -1 || index > mIssueInfoList.size()) {
            return null;
        }

        return mIssueInfoList.get(mIssueInfoList.indexOf(issueInfo));
    }

    /**
     * Provides helper methods for performing following operations on issue list items -
     * 1. Issue download.
     *
     * @param context    application context
     * @param v          current view
     * @param issuePII   issue pii
     */
    public void downloadIssue(Context context, View v, String issuePII) {
        // Without network only a snackbar is shown and no download is started.
        if (!AppUtils.checkNetwork(context.getApplicationContext())) {
            UIUtils.showSnackBar(context, v,
                    context.getString(R.string.error_check_your_connection),
                    Snackbar.LENGTH_LONG, getTheme().getColorPrimary());
            return;
        }

        ContentDownloadHelper.getInstance()
                .downloadIssueArticlesFullText(context.getApplicationContext(), getIssn(),
                        issuePII);
    }

    /**
     * Retrieves updated IssueInfo object from db, emitted after a delay of 300 ms.
     */
    public Single<IssueInfo> getUpdatedIssueInfo(Context context, IssueInfo issueInfo) {
        // The 300 ms delay is applied after the result is produced, so the emission reaches the
        // observer that long after the database read completes.
        return Single.fromCallable(() ->
                new IssueHelper().getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context, issueInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Registers a download Package Action Change local receiver to fragment.
     */
    public void registerDownloadActionChangeListener(Context context, SingleObserver<IssueInfo> mIssueArticleDownloadObserver) {
        // The application context is kept instead of the caller's context so the presenter does
        // not hold on to a fragment or activity.
        mAppContext = context.getApplicationContext();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOAD_DETAILS");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // A new receiver is created on every call, and only the most recent one is held for
        // unregistering, so each register must be paired with one unregister.
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .registerReceiver(mDownloadActionChangeReceiver, intentFilter);

        // The observer is stored after registration; a broadcast delivered in between would still
        // find a null observer here.
        this.mIssueArticleDownloadObserver = mIssueArticleDownloadObserver;
    }

    /***
     * Unregisters a download Package Action Change local receiver from fragment.
     */
    public void unregisterDownloadActionChangeListener(Context context) {
        // Unregisters only the receiver from the most recent registration.
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(mDownloadActionChangeReceiver);
    }

    /***
     * Handles Issue delete operation
     * @param context application context
     * @param issueDeleteModel issueDeleteModel
     * @param deleteIssueObserver issueDeleteModel
     */
    public void handleIssueDeleteOperation(Context context, IssueDeleteModel issueDeleteModel,
                                           SingleObserver<IssueDeleteModel> deleteIssueObserver) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
        builder.setTitle(context.getResources().getString(R.string.alert));
        builder.setMessage(context.getResources().getString(R.string.text_message_delete_issue));

        // Deletion runs only after the user confirms; the result is delivered to
        // deleteIssueObserver.
        builder.setPositiveButton(context.getString(R.string.delete),
                (dialog, which) -> deleteIssueContent(context, issueDeleteModel).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(deleteIssueObserver));
        builder.setNegativeButton(context.getString(R.string.cancel),
                (dialog, which) -> dialog.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder,
                Color.parseColor(getTheme().getColorAccent()));
    }

    /***
     * request access to check issue download
     * @param context application context
     * @param currentView current view
     * @param issueInfo current issueInfo
     * @param issueAccessParameterObserver issueAccessParameterObserver
     */
    public void requestIssueDownloadWithAccessCheck(Context context, View currentView,
                                                    IssueInfo issueInfo,
                                                    SingleObserver<AccessParameters> issueAccessParameterObserver) {
        // Access is checked off the calling thread and the result is delivered to the observer,
        // which decides whether to start the download or ask for login.
        if (!AppUtils.checkNetwork(context.getApplicationContext())) {
            UIUtils.showSnackBar(context, currentView,
                    context.getString(R.string.error_check_your_connection),
                    Snackbar.LENGTH_LONG, getTheme().getColorPrimary());
            return;
        }

        Single.fromCallable(() -> AccessController
                .checkAccessForIssue(context.getApplicationContext(), Integer.toString(getJournalId()),
                        issueInfo.getIssuePII()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(issueAccessParameterObserver);
    }

    /***
     * handles All issue screen issue download operation
     * @param context application context
     * @param currentView current view
     * @param currentIssuesInfo current issueInfo
     * @param issueAccessParameterObserver issueAccessParameterObserver
     */
    public void handleIssueDownloadOperation(Context context, View currentView,
                                             IssueInfo currentIssuesInfo,
                                             SingleObserver<AccessParameters> issueAccessParameterObserver) {
        // The same network check runs again inside requestIssueDownloadWithAccessCheck, so without
        // network only one snackbar is shown, from here.
        if (!AppUtils.checkNetwork(context.getApplicationContext())) {
            UIUtils.showSnackBar(context, currentView,
                    context.getString(R.string.error_check_your_connection),
                    Snackbar.LENGTH_LONG, getTheme().getColorPrimary());
        } else {
            requestIssueDownloadWithAccessCheck(context, currentView, currentIssuesInfo,
                    issueAccessParameterObserver);
        }
    }

    /***
     * Shows signin screen
     * @param context application context
     * @param accessParameters accessParameters object
     * @param currentView current view
     * @param onDialogButtonClickListener onDialogButtonClickListener
     */
    public void displayLoginDialog(Context context, View currentView, AccessParameters accessParameters,
                                   CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        // Network is checked before showing the login dialog, since signing in needs a connection.
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, currentView,
                    context.getString(R.string.error_check_your_connection),
                    Snackbar.LENGTH_LONG, getTheme().getColorPrimary());
        } else {
            CustomDialog customDialog = new CustomDialog(context, accessParameters);
            customDialog.setThemeModel(getTheme());
            customDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
            // 1 - login dialog type
            customDialog.showDialog(CustomDialog.DIALOG_ISSUE_ACCESS, StringUtils.EMPTY, StringUtils.EMPTY);
        }
    }

    /*****
     * Cancels current issue articles download
     * @param context application context
     * @param issueInfo current issue information
     */
    public void cancelIssueDownload(Context context, IssueInfo issueInfo,
                                    AllIssuesVerticalListAdapter mAllIssuesListAdapter) {
        // Cancels through the download helper using only the issue PII; the adapter argument is
        // not used.
        ContentDownloadHelper.getInstance()
                .cancelIssueDownload(context.getApplicationContext(), issueInfo.getIssuePII());
    }


    public void sendAnalyticsAllIssuesFilter(Context context) {
        // Uses the presenter's ISSN field, which may differ from the transfer model's if setIssn
        // was called separately.
        if (StringUtils.isBlank(mIssn)) {
            return;
        }

        AnalyticsManager.getInstance().tagAllIssuesFilter(context, mIssn);
    }

    public void sendAnalyticsForIssueDownload(Context context, String issuePii) {
        // Analytics are sent only when a transfer model with a non-blank ISSN is present;
        // otherwise the call does nothing.
        if (mAllIssuesTransferModel != null) {

            if (StringUtils.isBlank(mAllIssuesTransferModel.getJournalIssn())) {
                return;
            }

            AnalyticsManager.getInstance().tagIssuesDownload(context, mAllIssuesTransferModel.getJournalIssn(),
                    issuePii);
        }
    }

    /***
     * Sends analytics for issue delete option
     * @param context App context.
     * @param issuePii current issue information
     */
    public void sendAnalyticsForIssueDelete(Context context, String issuePii) {
        if (mAllIssuesTransferModel != null) {

            if (StringUtils.isBlank(mAllIssuesTransferModel.getJournalIssn())) {
                return;
            }

            AnalyticsManager.getInstance().tagIssueDelete(context, mAllIssuesTransferModel.getJournalIssn(),
                    issuePii);
        }
    }

    /***
     * used to calll analytics
     * @param isResumed boolean for delegating resume logic
     */
    public void sendAnalytics(boolean isResumed) {
        // Forwards the lifecycle state to the analytics manager: true for resume, false for pause.
        if (isResumed) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    private Single<IssueDeleteModel> deleteIssueContent(Context context, IssueDeleteModel issueDeleteModel) {
        // Runs on a worker scheduler; the caller chooses where the result is observed.
        return Single.fromCallable(() -> {
            int result;
            //  1- Success
            //  2- Failed
            //  0- Neither Success Nor Failed
            if (new ArticleHelper()
                    .deleteIssueDownloadedArticlesContent(context.getApplicationContext(),
                            issueDeleteModel.getIssueInfo().getJournalIssn(), issueDeleteModel.getIssueInfo().getIssuePII())) {
                // After deleting, the issue is reloaded and its download counters are recomputed
                // from the articles still marked as downloaded, so the list shows the post-delete
                // state.
                IssueInfo tempIssue = new IssueHelper()
                        .getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context,issueDeleteModel.getIssueInfo());
                tempIssue.setDownloadStatus(0);
                List<ArticleInfo> articleInfos = new ArticleHelper().getIssueArticlesFromDb(context,tempIssue.getJournalIssn(),tempIssue.getIssuePII(),null);
                // 44 - article downloaded status
                tempIssue.setTotalDownloadArticle(
                        (int)Stream.of(articleInfos).filter(articleInfo -> articleInfo.getDownloadStatus() == 44).count());
                // The total size is taken from the downloaded-file sizes of all of the issue's
                // articles, looked up by their article ids.
                tempIssue.setTotalSize(new ArticleHelper().getDownloadedArticlesFileSize(context,Stream.of(articleInfos).map(articleInfo -> articleInfo.getArticleInfoId()).collect(Collectors.toCollection(ArrayList::new))));

                result = 1;
            } else {
                result = 2;
            }

            // A new model is returned rather than the one passed in; only the issue info and
            // result code are carried over.
            return new IssueDeleteModel(0, 0, result,issueDeleteModel.getIssueInfo());
        }).subscribeOn(Schedulers.io());
    }

    private void processContentDeletionForIssue(Context context, IssueDeleteModel issueDeleteModel,
                                                boolean isOpenArchiveIssue,
                                                SingleObserver<IssueDeleteModel> issueDeleteModelObserver) {
        // Here the passed-in model is updated in place: on success the issue's downloaded article
        // count is set to 0 and the result code to 1, otherwise the code is 2.
        Single.fromCallable(() -> {
            int result;

            // -1- Success
            // -2- Failed
            // -0- Neither Success Nor Failed
            if (new IssueHelper().deleteAllDownloadedContentForIssue(context, getIssn(),
                    getJournalId(), isOpenArchiveIssue, issueDeleteModel.getIssueInfo())) {
                issueDeleteModel.getIssueInfo().setTotalDownloadArticle(0);
                result = 1;
            } else {
                result = 2;
            }
            issueDeleteModel.setResult(result);
            return issueDeleteModel;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(issueDeleteModelObserver);
    }


    /** Retrieves issue info object from list.*/
    private IssueInfo retrieveIssueInfoFromList(String issuePII) {
        // Unlike getIssueInfo, this never returns null: a miss or an empty cache yields an
        // IssueInfo with an empty PII.
        if (mIssueInfoList.isEmpty()) {
            return new IssueInfo(StringUtils.EMPTY);
        }

        final IssueInfo issueInfo = new IssueInfo(issuePII);
        final int index = mIssueInfoList.indexOf(issueInfo);
        if (index == -1) {
            return new IssueInfo(StringUtils.EMPTY);
        }

        return mIssueInfoList.get(index);
    }

    /***
     * sets a boolean value to decide if the journal is openarchive
     * @param journalOpenArchive isJournalOpenArchive
     */
    public void setJournalOpenArchive(boolean journalOpenArchive) {
        mJournalOpenArchive = journalOpenArchive;
    }

    /***
     * check if the journal is openarchive or not and use it for filter operation
     * @return mJournalOpenArchive isJournalOpenArchive
     */
    private boolean isJournalOpenArchive() {
        return mJournalOpenArchive;
    }

    /**
     * Clears data used for displaying deep link journal.
     *
     * @param allIssuesFragmentArguments data passed to container activity through its start from deep
     *                                   link service/activity.
     */
    public void clearDeepLinkData(Bundle allIssuesFragmentArguments) {
        if (allIssuesFragmentArguments != null) {
            // mAppContext is set only by registerDownloadActionChangeListener, so that
            // registration must happen before deep link data is cleared.
            AppUtils.clearDeepLinkIntentdata(mAppContext, allIssuesFragmentArguments);
        }
        // Both the transfer model and this presenter hold the deep link model, so both are
        // cleared; getAllIssuesTransferModel must not return null here.
        getAllIssuesTransferModel().setDeepLinkInfoModel(null);
        setDeepLinkInfoModel(null);
    }

    /***
     * Sets the flag if current fragment is loaded from
     * Push notification service
     * @param fromPushNotificationDeepLink boolean if loaded from push notification deep link
     */
    public void setFromPushNotificationDeepLink(boolean fromPushNotificationDeepLink) {
        mIsFromPushNotificationDeepLink = fromPushNotificationDeepLink;
    }

    /***
     * Returns whether current fragment is loaded from
     * Push notification service
     */
    public boolean isFromPushNotificationDeepLink() {
        return mIsFromPushNotificationDeepLink;
    }

    /***
     * Sets the first open flag
     * @param firstOpen boolean is first time
     */
    public void setFirstOpen(boolean firstOpen) {
        this.firstOpen = firstOpen;
    }

    /***
     * Returns first Open check
     */
    public boolean isFirstOpen() {
        return firstOpen;
    }

    public String getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(String selectedYear) {
        this.selectedYear = selectedYear;
    }

    /***
     * Sets transfer model object for all issue fragment from activity
     * @param allIssuesTransferModel AllIssuesTransferModel
     */
    public void setAllIssuesTransferModel(AllIssuesTransferModel allIssuesTransferModel) {
        // Copies access type, ISSN, deep link, journal id and selected year out of the model; the
        // model must not be null. Setting the deep link here also sets the push-notification flag.
        this.mAllIssuesTransferModel = allIssuesTransferModel;
        setAccessType(mAllIssuesTransferModel.getJournalAccessType());
        setIssn(mAllIssuesTransferModel.getJournalIssn());
        setDeepLinkInfoModel(mAllIssuesTransferModel.getDeepLinkInfoModel());
        setJournalId(mAllIssuesTransferModel.getJournalId());
        setSelectedYear(mAllIssuesTransferModel.getSelectedYear());
    }

    /***
     * Sets an issue information object for download operation
     * @param issueInfoForDownload IssueInfo
     */
    public void setIssueInfoForDownload(IssueInfo issueInfoForDownload) {
        this.mIssueInfoForDownload = issueInfoForDownload;
    }

    /***
     * Gets set issue info for download
     * @return mIssueInfoForDownload issueInfo
     */
    public IssueInfo getIssueInfoForDownload() {
        return mIssueInfoForDownload;
    }

    /***
     * method to check if journal is open archive asynchronously
     * @param context applicationContext
     * @param issn journalISSN
     */
    public Single<Boolean> setupFilterOption(Context context, String issn) {
        // Emits whether the journal has any open-archive issues, read from the database on a
        // worker scheduler; the caller should pass the result to setJournalOpenArchive.
        return Single.fromCallable(() -> {
            return new JournalHelper().isJournalContainsOpenArchiveIssues(context, issn);
        }).subscribeOn(Schedulers.io());
    }

    /***
     * Sending analytics for all Issue Screen before loading list
     * @param context applicationContext
     */
    public void sendAnalytics(Context context) {
        // Tags the All Issues screen only when the transfer model has a non-blank ISSN.
        if (getAllIssuesTransferModel() != null) {
            if (StringUtils.isBlank(getAllIssuesTransferModel().getJournalIssn())) {
                return;
            }

            AnalyticsManager.getInstance().tagAllIssueScreen(context, getAllIssuesTransferModel().getJournalTitle(),
                    getAllIssuesTransferModel().getJournalIssn());
        }
    }
}
