package com.valronor.stmj.jat.newsstand.JVIR.database;

import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertRssEntriesModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Local storage of the RSS feeds and medical alerts ("feed central"): feed central lists, audio and video
 * lists of the app or a journal, read and visited flags, cursor to model mapping, unread checks.
 */
public final class FeedServiceHelper {

    private FeedServiceHelper() {
    }

    /**
     * Marks the app-level feed central as visited.
     */
    public static void setFeedAppSectionVisited(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Marks the feed central of a journal as visited.
     */
    public static void setFeedJournalSectionVisited(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the journal has unread feeds.
     */
    public static Single<Boolean> hasUnreadJournalFeeds(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the feed central items of the app (type 0) or of a journal (type 1).
     */
    public static List<MedicalAlertCentralModel> getAllFeedsForFeedCentral(Context context, int feedType, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the app-level audio items of a feed.
     */
    public static ArrayList<MedicalAlertMediaModel> getAppAudioListFromFeedCentral(Context context, String audioUri) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the app-level video items of a feed.
     */
    public static ArrayList<MedicalAlertMediaModel> getAppVideoListFromFeedCentral(Context context, String videoUri) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the audio items of a journal feed.
     */
    public static ArrayList<MedicalAlertMediaModel> getJournalAudioListFromFeedCentral(Context context, String journalIssn, String audioUri) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the video items of a journal feed.
     */
    public static ArrayList<MedicalAlertMediaModel> getJournalVideoListFromFeedCentral(Context context, String journalIssn, String videoUri) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Reads an RSS entry from the cursor's current row.
     */
    public static MedicalAlertRssEntriesModel getMedicalAlertRssEntriesModel(Cursor cursor) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Reads an app-level feed central item from the cursor's current row.
     */
    public static MedicalAlertCentralModel getMedicalAlertAppCentralModel(Cursor cursor) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Reads a journal feed central item from the cursor's current row.
     */
    public static MedicalAlertCentralModel getMedicalAlertJournalCentralModel(Cursor cursor) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Marks an RSS entry as read.
     */
    public static void setFeedEntryRead(Context context, long entryId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Marks a feed as read.
     */
    public static void setFeedRead(Context context, long feedId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the app has unread feeds.
     */
    public static Single<Boolean> hasUnreadAppFeeds(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }
}
