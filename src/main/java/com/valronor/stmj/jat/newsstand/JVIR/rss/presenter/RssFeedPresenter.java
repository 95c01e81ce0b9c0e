/*
 * Backs the single-journal feed screen with two kinds of members: state set by the caller (journal
 * id, ISSN, name and feed title) and loaders that take their inputs as parameters. Feed lists come
 * either from the remote feed service, which gets the caller's observer directly, or from the
 * local store. Store reads, like the audio and video reads, run in a Single on an io thread and
 * are delivered to the observer on the main thread. parseMedicalAlertListForTypes turns a loaded
 * list into adapter rows. showMedicalAlertRssInWebView and the Context form of sendAnalyticsForRss
 * read the stored ISSN instead of a parameter.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.MediaHeaderItem;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.MedicalAlertMediaFeedModel;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssWebFeedTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.rss.view.RssWebViewActivity;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.MaybeObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Presenter of a journal's feed screen: holds the journal and feed title the screen was opened
 * with, loads the journal's feeds from the feed service or the local store, loads the audio and
 * video lists, turns the feeds into list rows, builds the web view intent of a URL feed and sends
 * the analytics.
 */
public class RssFeedPresenter {

    private int mJournalId;
    /**
     * Read by showMedicalAlertRssInWebView and sendAnalyticsForRss(Context), so setJournalIssn
     * must run before them or they pass a null ISSN on.
     */
    private String mJournalIssn;
    private String mJournalName;
    private String mFeedTitle;

    public RssFeedPresenter() {
    }

    public int getJournalId() {
        return mJournalId;
    }

    public void setJournalId(int journalId) {
        mJournalId = journalId;
    }

    public String getJournalIssn() {
        return mJournalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        mJournalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        mJournalName = journalName;
    }

    public String getmFeedTitle() {
        return mFeedTitle;
    }

    public void setmFeedTitle(String feedTitle) {
        mFeedTitle = feedTitle;
    }

    /**
     * Asks the feed service for the journal's feeds.
     */
    public void callJournalLevelRssFeedService(Context context, int journalId, String journalIssn,
                                               MaybeObserver<List<MedicalAlertCentralModel>> feedServiceObserver) {
        // No schedulers are applied here, unlike the store loaders below: the observer goes to the
        // service as it is, so it is called on whatever thread the service emits on.
        ContentServiceFactory.getFeedJournalService().process(feedServiceObserver, context, journalId, journalIssn);
    }

    /**
     * Reads the journal's feeds from the local store, off the main thread; the observer gets an
     * error when none is stored.
     */
    public void fetchJournalLevelMedicalAlertFeeds(Context context, String journalIssn,
                                                   SingleObserver<List<RssFeedInfo>> rssFeedObserver) {
        // Only the application context is captured by the background callable, so the running
        // query does not hold on to the activity context passed in.
        final Context appContext = context.getApplicationContext();
        // fromCallable defers the store query until subscription; subscribeOn(io) runs it off the
        // caller's thread and observeOn(mainThread) brings the result or error back where
        // observers may touch views.
        Single.fromCallable(() -> {
            List<RssFeedInfo> rssFeedInfoList = new ArrayList<>();
            for (MedicalAlertCentralModel feedModel : FeedServiceHelper.getAllFeedsForFeedCentral(appContext, 1, journalIssn)) {
                RssFeedInfo rssFeedInfo = new RssFeedInfo();
                rssFeedInfo.setFeedId(feedModel.getRssFeedId());
                rssFeedInfo.setRssFeedTitle(feedModel.getTitle());
                rssFeedInfo.setRssFeedDescription(feedModel.getDescription());
                rssFeedInfo.setRssFeedUrl(feedModel.getUri());
                rssFeedInfo.setRssFeedType(feedModel.getType());
                rssFeedInfo.setSubCategory(feedModel.getSubCategory());
                rssFeedInfoList.add(rssFeedInfo);
            }
            // An empty result becomes onError rather than onSuccess with an empty list, so
            // observers handle "nothing stored" on their error path and never see an empty list.
            if (rssFeedInfoList.isEmpty()) {
                throw new NoSuchElementException("no stored feeds of " + journalIssn);
            }
            return rssFeedInfoList;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(rssFeedObserver);
    }

    /**
     * Reads the journal's video list for one sub-category on an io thread and delivers it on the
     * main thread, wrapped with the requesting view and the sub-category so the observer can tell
     * which row the list belongs to.
     */
    public void getJournalLevelVideoList(Context context, String journalIssn, String subCategory,
                                         SingleObserver<MedicalAlertMediaFeedModel> videoListObserver, View view) {
        final Context appContext = context.getApplicationContext();
        Single.fromCallable(() -> new MedicalAlertMediaFeedModel(view,
                FeedServiceHelper.getJournalVideoListFromFeedCentral(appContext, journalIssn, subCategory), subCategory))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(videoListObserver);
    }

    /**
     * Same flow as getJournalLevelVideoList, reading the audio list instead.
     */
    public void getJournalLevelAudioList(Context context, String journalIssn, String subCategory,
                                         SingleObserver<MedicalAlertMediaFeedModel> audioListObserver, View view) {
        final Context appContext = context.getApplicationContext();
        Single.fromCallable(() -> new MedicalAlertMediaFeedModel(view,
                FeedServiceHelper.getJournalAudioListFromFeedCentral(appContext, journalIssn, subCategory), subCategory))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(audioListObserver);
    }

    /**
     * Groups the feeds into the rows of the feed list: RSS and URL feeds as they are, the video and
     * audio feeds under one header per sub-category and type, where the first of them stands.
     */
    public List<Object> parseMedicalAlertListForTypes(List<RssFeedInfo> rssFeedInfoList) {
        List<Object> rows = new ArrayList<>();
        // Group keys already given a header, of the form type + "/" + sub-category; add returns
        // false for a repeat, so each key yields one header. A null sub-category is keyed as empty
        // and so shares a header with an empty one.
        Set<String> headers = new LinkedHashSet<>();
        for (RssFeedInfo rssFeedInfo : rssFeedInfoList) {
            MedicalAlertType type = rssFeedInfo.getRssFeedType();
            // Any type other than video or audio, including a null type, becomes its own row.
            // Example: RSS A, VIDEO/x, VIDEO/x, AUDIO/x, URL B gives rows A, header(VIDEO/x),
            // header(AUDIO/x), B.
            if (type != MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO && type != MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO) {
                rows.add(rssFeedInfo);
            } else if (headers.add(type + "/" + StringUtils.defaultString(rssFeedInfo.getSubCategory()))) {
                // The header is built from the first feed of its group, at that feed's place in
                // the list; later feeds of the same group produce no row.
                rows.add(new MediaHeaderItem(rssFeedInfo));
            }
        }
        return rows;
    }

    /**
     * The intent that opens a URL feed in the web view, or null when there is nothing to open:
     * no URL, or no network (then a snack bar on the list says so).
     */
    public Intent showMedicalAlertRssInWebView(Context context, RecyclerView recyclerView, String feedTitle,
                                               String feedUrl, String feedDescription) {
        // A blank URL returns null before the network check, so no snack bar is shown in that
        // case.
        if (StringUtils.isBlank(feedUrl)) {
            return null;
        }
        if (!AppUtils.checkNetwork(context)) {
            UIUtils.showSnackBar(context, recyclerView, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
            return null;
        }
        // Analytics is tagged only after both early returns, so a tap that opens nothing is never
        // reported as an external link.
        AnalyticsManager.getInstance().tagExternalLink(context, mJournalIssn, feedTitle, feedUrl);
        RssWebFeedTransferModel rssWebFeedTransferModel = new RssWebFeedTransferModel();
        rssWebFeedTransferModel.setJournalIssn(mJournalIssn);
        rssWebFeedTransferModel.setFeedTitle(feedTitle);
        rssWebFeedTransferModel.setFeedUrl(feedUrl);
        rssWebFeedTransferModel.setFeedDescription(feedDescription);
        return RssWebViewActivity.createRssWebViewActivity(context, rssWebFeedTransferModel);
    }

    /**
     * true forwards to the analytics manager's onResume and false to its onPause; the caller
     * passes its own lifecycle state.
     */
    public void sendAnalyticsForRss(boolean isOnResume) {
        if (isOnResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * Reports the feed screen to analytics.
     */
    public void sendAnalyticsForRss(Context context) {
        // Uses mJournalIssn, so the screen is reported with a null ISSN unless setJournalIssn ran
        // first.
        AnalyticsManager.getInstance().tagSingleJournalFeedCentral(context, mJournalIssn);
    }
}
