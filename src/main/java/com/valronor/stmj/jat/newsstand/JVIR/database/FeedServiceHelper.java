/*
 * Keeps the feed central lists of the app and of each journal, and the entries of each feed, in
 * the provider's tables, and reads them back as models. storeFeedCentral and storeFeedEntries
 * first try to update a row and insert only when no row matched, so the is_read and is_new flags
 * set by the set* methods survive later refreshes. The readers query a table's URI sorted by id
 * and map each row through the cursor mappers. The two hasUnread methods defer a row check onto
 * the io scheduler and report through a Single. All state lives in the database; the class holds
 * none.
 */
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
        // A null selection updates every row of the app table, so the flag clears for all app
        // items at once.
        values.put("is_new", 0);
        context.getContentResolver().update(JBSMContract.FeedCentralAppTable.CONTENT_URI, values, null, null);
    }

    /**
     * Marks the feed central of a journal as visited.
     */
    public static void setFeedJournalSectionVisited(Context context, String journalIssn) {
        ContentValues values = new ContentValues();
        values.put("is_new", 0);
        // Only rows tagged with this ISSN are cleared; other journals keep their is_new flag.
        context.getContentResolver().update(JBSMContract.FeedCentralJournalTable.CONTENT_URI, values,
                "journal_issn = ?", new String[]{journalIssn});
    }

    /**
     * Tells whether the journal has unread feeds.
     */
    public static Single<Boolean> hasUnreadJournalFeeds(Context context, String journalIssn) {
        // Runs on the io scheduler.
        final Context appContext = context.getApplicationContext();
        // The application context is captured because the callable runs later on another thread.
        // The query only asks whether any row of this journal still has is_new = 1.
        return Single.fromCallable(() -> hasRows(appContext, JBSMContract.FeedCentralJournalTable.CONTENT_URI,
                "journal_issn = ? AND is_new = 1", new String[]{journalIssn}))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Gets the feed central items of the app (type 0) or of a journal (type 1).
     */
    public static List<MedicalAlertCentralModel> getAllFeedsForFeedCentral(Context context, int feedType, String journalIssn) {
        List<MedicalAlertCentralModel> feeds = new ArrayList<>();
        // Any feedType other than 0 takes the journal branch, so 2 behaves like 1.
        // Try-with-resources accepts a null cursor and skips close; the loop then adds nothing,
        // and an empty list is returned.
        try (Cursor cursor = feedType == 0
                ? context.getContentResolver().query(JBSMContract.FeedCentralAppTable.CONTENT_URI, null, null, null, "id")
                : context.getContentResolver().query(JBSMContract.FeedCentralJournalTable.CONTENT_URI, null,
                "journal_issn = ?", new String[]{journalIssn}, "id")) {
            while (cursor != null && cursor.moveToNext()) {
                feeds.add(getMedicalAlertAppCentralModel(cursor));
            }
        }
        return feeds;
    }

    /**
     * Gets the app-level audio items of a feed header (the sub-category given).
     */
    public static ArrayList<MedicalAlertMediaModel> getAppAudioListFromFeedCentral(Context context, String subCategory) {
        // The empty ISSN is what getMediaList tests to drop the journal_issn clause from its
        // selection.
        return getMediaList(context, JBSMContract.FeedCentralAppTable.CONTENT_URI, "",
                MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO, subCategory);
    }

    /**
     * Gets the app-level video items of a feed header (the sub-category given).
     */
    public static ArrayList<MedicalAlertMediaModel> getAppVideoListFromFeedCentral(Context context, String subCategory) {
        return getMediaList(context, JBSMContract.FeedCentralAppTable.CONTENT_URI, "",
                MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO, subCategory);
    }

    /**
     * Gets the audio items of a journal feed header (the sub-category given).
     */
    public static ArrayList<MedicalAlertMediaModel> getJournalAudioListFromFeedCentral(Context context, String journalIssn, String subCategory) {
        // Here the ISSN is non-empty, so the journal clause is added; passing "" would instead
        // match items of every journal in this table.
        return getMediaList(context, JBSMContract.FeedCentralJournalTable.CONTENT_URI, journalIssn,
                MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO, subCategory);
    }

    /**
     * Gets the video items of a journal feed header (the sub-category given).
     */
    public static ArrayList<MedicalAlertMediaModel> getJournalVideoListFromFeedCentral(Context context, String journalIssn, String subCategory) {
        return getMediaList(context, JBSMContract.FeedCentralJournalTable.CONTENT_URI, journalIssn,
                MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO, subCategory);
    }

    /**
     * Reads an RSS entry from the cursor's current row.
     */
    public static MedicalAlertRssEntriesModel getMedicalAlertRssEntriesModel(Cursor cursor) {
        MedicalAlertRssEntriesModel model = new MedicalAlertRssEntriesModel();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the
        // cursor's projection must include all seven columns read here.
        model.setEntryId(cursor.getLong(cursor.getColumnIndexOrThrow("entryId")));
        model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        model.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        model.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
        model.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("icon_url")));
        model.setUri(cursor.getString(cursor.getColumnIndexOrThrow("uri")));
        // Only the value 1 counts as read; 0 or any other number gives false.
        model.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) == 1);
        return model;
    }

    /**
     * Reads an app-level feed central item from the cursor's current row.
     */
    public static MedicalAlertCentralModel getMedicalAlertAppCentralModel(Cursor cursor) {
        MedicalAlertCentralModel model = new MedicalAlertCentralModel();
        // The id column is read as text, which fits the digit-only ids storeFeedCentral accepts: a
        // stored 42 comes back as "42".
        model.setRssFeedId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
        model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        model.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        // The column holds an enum constant name, as storeFeedCentral writes it with name().
        // valueOf throws IllegalArgumentException for a string that is not a MedicalAlertType
        // constant, while NULL maps to a null type.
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
        ContentValues values = new ContentValues();
        // Only is_read is set, so the entry's other columns stay as stored; an unknown entryId
        // matches no row and changes nothing.
        values.put("is_read", 1);
        context.getContentResolver().update(JBSMContract.FeedEntriesTable.CONTENT_URI, values, "entryId = ?",
                new String[]{String.valueOf(entryId)});
    }

    /**
     * Marks a feed as read.
     */
    public static void setFeedRead(Context context, long feedId) {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        String[] args = {String.valueOf(feedId)};
        // The same numeric id is updated in both feed central tables, so the flag is set in
        // whichever table holds the item; a table without that id is left untouched.
        context.getContentResolver().update(JBSMContract.FeedCentralAppTable.CONTENT_URI, values, "id = ?", args);
        context.getContentResolver().update(JBSMContract.FeedCentralJournalTable.CONTENT_URI, values, "id = ?", args);
    }

    /**
     * Tells whether the app has unread feeds.
     */
    public static Single<Boolean> hasUnreadAppFeeds(Context context) {
        // Runs on the io scheduler.
        final Context appContext = context.getApplicationContext();
        // A null selectionArgs fits this selection, which has no placeholders; any app row with
        // is_new = 1 makes the result true.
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
        // A null ISSN selects the app table; the scope prefix then stays empty and the
        // journal_issn column is never written.
        Uri uri = journalIssn == null ? JBSMContract.FeedCentralAppTable.CONTENT_URI
                : JBSMContract.FeedCentralJournalTable.CONTENT_URI;
        String scope = journalIssn == null ? "" : "journal_issn = ? AND ";
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        // The writes below go through the content resolver between beginTransaction and
        // endTransaction. If anything throws before setTransactionSuccessful, endTransaction in
        // the finally block rolls the database transaction back.
        db.beginTransaction();
        try {
            List<String> ids = new ArrayList<>();
            for (MedicalAlertCentralModel feed : feeds) {
                // matches requires the whole string to be digits: "42" is kept, while null, "",
                // "4a" or "-3" are skipped and left out of ids.
                if (feed.getRssFeedId() == null || !feed.getRssFeedId().matches("\\d+")) {
                    continue;
                }
                ids.add(feed.getRssFeedId());
                ContentValues values = new ContentValues();
                // A string of digits can still exceed the long range; twenty digits make parseLong
                // throw NumberFormatException, which leaves the transaction unsuccessful.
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
                // The argument order follows the selection: for a journal, "journal_issn = ? AND
                // id = ?" takes {issn, id}; for the app, "id = ?" takes {id}.
                String[] args = journalIssn == null ? new String[]{feed.getRssFeedId()}
                        : new String[]{journalIssn, feed.getRssFeedId()};
                // The values never carry is_read or is_new, so the update keeps an existing item's
                // flags. Only an inserted row gets the table's own values for those columns.
                if (context.getContentResolver().update(uri, values, scope + "id = ?", args) == 0) {
                    context.getContentResolver().insert(uri, values);
                }
            }
            List<String> args = new ArrayList<>();
            if (journalIssn != null) {
                args.add(journalIssn);
            }
            args.addAll(ids);
            // Example for a journal with kept ids 5 and 7: the selection is "journal_issn = ? AND
            // id NOT IN (?,?)" with args {issn, "5", "7"}, so that journal's rows the fetch did
            // not send are deleted. With no kept ids, the selection becomes "1" or "journal_issn =
            // ? AND 1", which deletes every row in scope.
            String notIn = ids.isEmpty() ? "1" : "id NOT IN (" + StringUtils.repeat("?", ",", ids.size()) + ")";
            context.getContentResolver().delete(uri, scope + notIn, args.toArray(new String[0]));
            // Reached only when every write above returned without throwing.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores a fetched page of a feed's entries: a known entry keeps its read flag.
     */
    public static void storeFeedEntries(Context context, long feedId, List<MedicalAlertRssEntriesModel> entries) {
        // No transaction wraps this loop, so a failure midway leaves the entries written so far in
        // place.
        for (MedicalAlertRssEntriesModel entry : entries) {
            ContentValues values = new ContentValues();
            values.put("entryId", entry.getEntryId());
            values.put("feed_id", feedId);
            values.put("title", entry.getTitle());
            values.put("content", entry.getContent());
            values.put("date", entry.getDate());
            values.put("icon_url", entry.getIconUrl());
            values.put("uri", entry.getUri());
            // The update rewrites feed_id and the content columns but not is_read, so a re-fetched
            // entry keeps its read state. Entries missing from this page are never deleted.
            if (context.getContentResolver().update(JBSMContract.FeedEntriesTable.CONTENT_URI, values, "entryId = ?",
                    new String[]{String.valueOf(entry.getEntryId())}) == 0) {
                context.getContentResolver().insert(JBSMContract.FeedEntriesTable.CONTENT_URI, values);
            }
        }
    }

    /**
     * The audio or video items of the app (journalIssn "") or of a journal under one sub-category
     * (its header), in feed order: each item's URI is the media it plays.
     */
    private static ArrayList<MedicalAlertMediaModel> getMediaList(Context context, Uri uri, String journalIssn,
                                                                  MedicalAlertType type, String subCategory) {
        ArrayList<MedicalAlertMediaModel> media = new ArrayList<>();
        // IFNULL on the column and defaultString on the argument treat null and empty alike: a
        // null subCategory becomes "" and matches rows whose sub_category is NULL or empty.
        try (Cursor cursor = context.getContentResolver().query(uri, null,
                (journalIssn.isEmpty() ? "" : "journal_issn = ? AND ") + "type = ? AND IFNULL(sub_category, '') = ?",
                journalIssn.isEmpty() ? new String[]{type.name(), StringUtils.defaultString(subCategory)}
                        : new String[]{journalIssn, type.name(), StringUtils.defaultString(subCategory)}, "id")) {
            while (cursor != null && cursor.moveToNext()) {
                MedicalAlertMediaModel model = new MedicalAlertMediaModel();
                model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                model.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                // The item's uri column is the media address, stored in the video URL field for
                // audio items too.
                model.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("uri")));
                model.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) == 1);
                media.add(model);
            }
        }
        return media;
    }

    /**
     * Tells whether the selection finds any row.
     */
    private static boolean hasRows(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"id"}, selection, selectionArgs, null)) {
            // Only the id column is projected since only the count matters; a null cursor counts
            // as no rows.
            return cursor != null && cursor.getCount() > 0;
        }
    }
}
