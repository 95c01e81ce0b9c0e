package com.valronor.stmj.jat.newsstand.JVIR.rss.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.MedicalAlertMediaFeedModel;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssFeedInfo;

import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;

import java.util.List;

/**
 * Presenter of a journal's feed screen: holds the journal and feed title the screen was opened
 * with, loads the journal's feeds from the feed service or the local store, loads the audio and
 * video lists, turns the feeds into list rows, builds the web view intent of a URL feed and sends
 * the analytics.
 */
public class RssFeedPresenter {

    private int mJournalId;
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
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Reads the journal's feeds from the local store.
     */
    public void fetchJournalLevelMedicalAlertFeeds(Context context, String journalIssn,
                                                   SingleObserver<List<RssFeedInfo>> rssFeedObserver) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void getJournalLevelVideoList(Context context, String journalIssn, String subCategory,
                                         SingleObserver<MedicalAlertMediaFeedModel> videoListObserver, View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void getJournalLevelAudioList(Context context, String journalIssn, String subCategory,
                                         SingleObserver<MedicalAlertMediaFeedModel> audioListObserver, View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Groups the feeds into the rows of the feed list.
     */
    public List<Object> parseMedicalAlertListForTypes(List<RssFeedInfo> rssFeedInfoList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * The intent that opens a URL feed in the web view, or null when there is nothing to open.
     */
    public Intent showMedicalAlertRssInWebView(Context context, RecyclerView recyclerView, String feedTitle,
                                               String feedUrl, String feedDescription) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void sendAnalyticsForRss(boolean isOnResume) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Reports the feed screen to analytics.
     */
    public void sendAnalyticsForRss(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }
}
