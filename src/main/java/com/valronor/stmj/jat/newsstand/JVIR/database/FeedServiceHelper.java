package com.valronor.stmj.jat.newsstand.JVIR.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Local storage of the RSS feeds and medical alerts ("feed central"): feed central lists, audio and video
 * lists of the app or a journal, read and visited flags, cursor to model mapping, unread checks.
 * <p>
 * An item is "unread" for the badges from its first store until its feed central is visited
 * ({@code is_new}); {@code is_read} is the item's own read state.
 */
public final class FeedServiceHelper {

    private FeedServiceHelper() {
    }

    /**
     * Marks the app-level feed central as visited.
     */
    public static void setFeedAppSectionVisited(Context context) {
        ContentValues values = new ContentValues();
        values.put("is_new", 0);
        context.getContentResolver().update(JBSMContract.FeedCentralAppTable.CONTENT_URI, values, null, null);
    }

    /**
     * Marks the feed central of a journal as visited.
     */
    public static void setFeedJournalSectionVisited(Context context, String journalIssn) {
        ContentValues values = new ContentValues();
        values.put("is_new", 0);
        context.getContentResolver().update(JBSMContract.FeedCentralJournalTable.CONTENT_URI, values,
                "journal_issn = ?", new String[]{journalIssn});
    }

    /**
     * Tells whether the journal has unread feeds.
     */
    public static Single<Boolean> hasUnreadJournalFeeds(Context context, String journalIssn) {
        // Runs on the io scheduler.
        final Context appContext = context.getApplicationContext();
        return Single.fromCallable(() -> hasRows(appContext, JBSMContract.FeedCentralJournalTable.CONTENT_URI,
                "journal_issn = ? AND is_new = 1", new String[]{journalIssn}))
                .subscribeOn(Schedulers.io());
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
        MedicalAlertCentralModel model = new MedicalAlertCentralModel();
        model.setRssFeedId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
        model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        model.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        model.setType(type != null ? MedicalAlertType.valueOf(type) : null);
        model.setTypeString(cursor.getString(cursor.getColumnIndexOrThrow("type_string")));
        model.setSubCategory(cursor.getString(cursor.getColumnIndexOrThrow("sub_category")));
        model.setUri(cursor.getString(cursor.getColumnIndexOrThrow("uri")));
        model.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) == 1);
        return model;
    }

    /**
     * Reads a journal feed central item from the cursor's current row.
     */
    public static MedicalAlertCentralModel getMedicalAlertJournalCentralModel(Cursor cursor) {
        // The journal table has the same item columns.
        return getMedicalAlertAppCentralModel(cursor);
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
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        String[] args = {String.valueOf(feedId)};
        context.getContentResolver().update(JBSMContract.FeedCentralAppTable.CONTENT_URI, values, "id = ?", args);
        context.getContentResolver().update(JBSMContract.FeedCentralJournalTable.CONTENT_URI, values, "id = ?", args);
    }

    /**
     * Tells whether the app has unread feeds.
     */
    public static Single<Boolean> hasUnreadAppFeeds(Context context) {
        // Runs on the io scheduler.
        final Context appContext = context.getApplicationContext();
        return Single.fromCallable(() -> hasRows(appContext, JBSMContract.FeedCentralAppTable.CONTENT_URI,
                "is_new = 1", null))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Stores the fetched feed central items of the app (journalIssn null) or of a journal, in one
     * transaction: items no longer sent are removed, a known item keeps its read and new flags, a
     * new item starts new and unread. Items with an id that is not a number are skipped.
     */
    public static void storeFeedCentral(Context context, String journalIssn, List<MedicalAlertCentralModel> feeds) {
        Uri uri = journalIssn == null ? JBSMContract.FeedCentralAppTable.CONTENT_URI
                : JBSMContract.FeedCentralJournalTable.CONTENT_URI;
        String scope = journalIssn == null ? "" : "journal_issn = ? AND ";
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            List<String> ids = new ArrayList<>();
            for (MedicalAlertCentralModel feed : feeds) {
                if (feed.getRssFeedId() == null || !feed.getRssFeedId().matches("\\d+")) {
                    continue;
                }
                ids.add(feed.getRssFeedId());
                ContentValues values = new ContentValues();
                values.put("id", Long.parseLong(feed.getRssFeedId()));
                if (journalIssn != null) {
                    values.put("journal_issn", journalIssn);
                }
                values.put("title", feed.getTitle());
                values.put("description", feed.getDescription());
                values.put("type", feed.getType() != null ? feed.getType().name() : null);
                values.put("type_string", feed.getTypeString());
                values.put("sub_category", feed.getSubCategory());
                values.put("uri", feed.getUri());
                String[] args = journalIssn == null ? new String[]{feed.getRssFeedId()}
                        : new String[]{journalIssn, feed.getRssFeedId()};
                if (context.getContentResolver().update(uri, values, scope + "id = ?", args) == 0) {
                    context.getContentResolver().insert(uri, values);
                }
            }
            List<String> args = new ArrayList<>();
            if (journalIssn != null) {
                args.add(journalIssn);
            }
            args.addAll(ids);
            String notIn = ids.isEmpty() ? "1" : "id NOT IN (" + StringUtils.repeat("?", ",", ids.size()) + ")";
            context.getContentResolver().delete(uri, scope + notIn, args.toArray(new String[0]));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Tells whether the selection finds any row.
     */
    private static boolean hasRows(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"id"}, selection, selectionArgs, null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }
}
