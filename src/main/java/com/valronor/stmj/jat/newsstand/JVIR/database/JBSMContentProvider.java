/*
 * Exposes the app's SQLite tables to ContentResolver callers. A static UriMatcher turns each URI
 * path into an integer code, and insert, query, update and delete each switch on that code to
 * choose a table name before calling the matching SQLiteDatabase method. All four share one
 * DBHelper obtained in onCreate and notify observers of the request URI after writing, while query
 * gives each returned cursor a notification URI so it hears about later writes. Several codes are
 * read-only and treat the caller's selection as a complete SQL statement run through rawQuery.
 * applyBatch wraps a list of operations in one transaction so they commit or roll back together,
 * and writes log a stack trace when they take more than one second.
 */
package com.valronor.stmj.jat.newsstand.JVIR.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * Every handler resolves its table from the same match codes. Adding a table means registering a
 * path in the static block and adding a case to each switch that should support it; a code left
 * out of a switch reaches that switch's default and is rejected there.
 */
public class JBSMContentProvider extends ContentProvider {

    /**
     * Match codes returned by sURIMatcher for each registered path. They must stay unique because
     * every switch below dispatches on them. A code such as AIP_DATE or ISSUE_DATE that is
     * registered but has no case in any switch ends up in the default branch of every handler.
     */
    private static final int JOURNALS = 10;
    private static final int ARTICLES = 20;
    private static final int ISSUES = 30;
    private static final int JOURNALS_LINK = 40;
    private static final int CONFIG = 50;
    private static final int SOCIETY_LINK = 60;
    private static final int ARTICLES_REFERENCE = 70;
    private static final int ARTICLES_MEDIA = 80;
    private static final int ARTICLES_AUTHORS = 90;
    private static final int JOURNALS_JOIN_ISSUES = 100;
    private static final int ARTICLES_JOIN_ISSUES = 110;
    private static final int ISSUE_JOIN_ARTICLE = 120;
    private static final int ARTICLE_DATE = 130;
    private static final int ISSUE_DATE = 140;
    private static final int AIP_DATE = 150;
    private static final int AIM_AND_SCOPE = 160;
    private static final int EDITORS = 170;
    private static final int FILE_SIZE = 180;
    private static final int ARTICLE_SEARCH_INFO = 210;
    private static final int ARTICLE_SEARCH_ID = 220;
    private static final int ARTICLE_JOIN_MEDIA = 230;
    private static final int NEW_AIP_COUNT = 240;
    private static final int HIGHLIGHT = 260;
    private static final int ANNOUNCEMENT = 270;
    private static final int NOTES = 271;
    private static final int ACCESS_CONTROLLER = 272;
    private static final int LICENSE = 280;
    private static final int AUTHENTICATION = 281;

    /**
     * A second block of codes. ARTICLES_JOIN_FILE_SIZE (290) and ARTICLE_JOIN_MEDIA_JOURNAL (310)
     * are declared at the end of it but still hold distinct values, with 310 falling between 309
     * and 311.
     */
    private static final int TOP_ARTICLES = 300;
    private static final int DATES = 301;
    private static final int OPEN_ACCESS = 302;
    private static final int FEED_CENTRAL_APP = 303;
    private static final int FEED_ENTERIES = 304;
    private static final int FEED_CENTRAL_JOURNAL = 305;
    private static final int JOURNAL_THEMES = 306;
    private static final int APP_THEME = 307;
    private static final int SEARCH_HISTORY = 308;
    private static final int ARTICLE_JOIN_JOURNAL = 309;
    private static final int USERS = 311;
    private static final int JOURNAL_USER = 312;
    private static final int SEQUENTIAL_DOWNLOAD_TABLE = 313;
    private static final int PARALLEL_DOWNLOAD_TABLE = 314;
    private static final int PUSH_SEGMENT_TABLE = 315;
    private static final int PUSH_SECTION_TABLE = 316;
    private static final int ARTICLES_JOIN_FILE_SIZE = 290;
    private static final int ARTICLE_JOIN_MEDIA_JOURNAL = 310;
    /**
     * Built with NO_MATCH, so match() returns -1 for any URI whose authority or path was not
     * registered, and no case handles -1. It is static and is filled once in the static block,
     * before any provider instance is used.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Set once in onCreate and used by every method. Each call asks it for a writable database
     * rather than keeping one in a field; query does this too.
     */
    private DBHelper mDbHelper;
    /**
     * Threshold for the slow-call logging in insert, update and delete. A call is logged only when
     * it takes strictly longer than this, so 1500 ms is logged and exactly 1000 ms is not.
     */
    private static final long LONG_TIME = 1000; // 1 seconds

    static {

        // Every path is registered under the same authority. No '#' or '*' patterns are
        // registered, so a URI with another authority, or with an extra segment such as an
        // appended row id ("journal/5"), gets NO_MATCH.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "journal",
                JOURNALS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "article",
                ARTICLES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "issue", ISSUES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "journal_link",
                JOURNALS_LINK);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "config", CONFIG);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "society_link", SOCIETY_LINK);
        // Path names do not always follow the constant names: the "section" path maps to
        // ARTICLES_REFERENCE and the section table, and "author" maps to ARTICLES_AUTHORS.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "section", ARTICLES_REFERENCE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "article_media_type", ARTICLES_MEDIA);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "author", ARTICLES_AUTHORS);
        // The join paths here and below are served only by query, which runs either a fixed
        // statement or the caller's selection as raw SQL. Insert, update and delete reject them in
        // their default branch.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "JournalJoinIssuesTbl",JOURNALS_JOIN_ISSUES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "ArticleJoinIssuesTbl",ARTICLES_JOIN_ISSUES);
        // The whole join text is registered as a single path segment because it contains no '/'. A
        // caller must put exactly this string in the URI path to reach ISSUE_JOIN_ARTICLE, and the
        // SQL that actually runs still comes from the selection passed to query.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider",
                "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID",ISSUE_JOIN_ARTICLE);
        // AIP_DATE and ISSUE_DATE have no case in any handler. Insert, update and delete throw
        // IllegalArgumentException for them, and query, which catches that exception, returns
        // null.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "article_date", ARTICLE_DATE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "aip_date", AIP_DATE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "issue_date", ISSUE_DATE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "aim_and_scope", AIM_AND_SCOPE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "editors_and_board",EDITORS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "file_size", FILE_SIZE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "article_search_info", ARTICLE_SEARCH_INFO);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "article_search_id", ARTICLE_SEARCH_ID);
        // "article_count_media" maps to ARTICLE_JOIN_MEDIA, whose cursors are tied to the article
        // table's notification URI in query.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "article_count_media", ARTICLE_JOIN_MEDIA);
        // The same path is registered again on the next line under ARTICLE_JOIN_MEDIA_JOURNAL.
        // Query handles both codes in one raw-query case, so the result is the same whichever code
        // match() reports.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_JOURNAL);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_MEDIA_JOURNAL);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "new_aip_table", NEW_AIP_COUNT);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "highlight_object", HIGHLIGHT);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "announcements", ANNOUNCEMENT);
        // NOTES and ACCESS_CONTROLLER are query-only, so writes to these two paths are rejected.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "notes_additional_info", NOTES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "access_controller", ACCESS_CONTROLLER);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "license", LICENSE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "ArticleJoinFileSizeTbl", ARTICLES_JOIN_FILE_SIZE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "AuthenticationTbl",AUTHENTICATION);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "top_articles", TOP_ARTICLES);

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "dates", DATES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "open_access", OPEN_ACCESS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "feed_central_app", FEED_CENTRAL_APP);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "feed_entries", FEED_ENTERIES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "feed_central_journal", FEED_CENTRAL_JOURNAL);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "journal_themes", JOURNAL_THEMES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "app_theme", APP_THEME);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "search_history", SEARCH_HISTORY);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "users", USERS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "journal_user", JOURNAL_USER);

        // The download and push paths map to plain tables that all four operations support.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "sequential_download", SEQUENTIAL_DOWNLOAD_TABLE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "parallel_download", PARALLEL_DOWNLOAD_TABLE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "push_segment", PUSH_SEGMENT_TABLE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JVIR.database.provider", "push_section", PUSH_SECTION_TABLE);
    }

    /**
     * Commits only if every operation succeeds. Each operation's apply calls back into this
     * provider's insert, update, delete or query. It receives the results array filled so far plus
     * its own index, so back-references can read ids or counts from earlier operations. If any
     * apply throws, setTransactionSuccessful is never reached, endTransaction rolls back every
     * earlier write and the exception propagates. An empty list starts and commits an empty
     * transaction and returns an empty array.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        // All operations are within single transaction
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // The array is sized up front because apply reads earlier slots of it for back-references
        // while later slots are still null.
        final int numOperations = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        db.beginTransaction();
        try {
            for (int i = 0; i < numOperations; i++) {
                // Change notifications sent by the nested insert, update or delete go out per
                // operation while this transaction is still open, before it commits.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only after the last operation succeeds. Without this call, endTransaction
            // rolls the whole batch back.
            db.setTransactionSuccessful();
        } finally {
            // Runs on both the normal and the exception path, ending the transaction opened above.
            db.endTransaction();
        }
        return results;
    }

    /**
     * Deletes rows matching selection from the table the URI maps to and returns SQLite's count of
     * deleted rows. Only plain-table codes are accepted; join, search and query-only codes fall to
     * the default and throw. A null selection deletes every row of the table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Start time for the slow-call log at the end. The measured span covers the match, the
        // delete and the change notification together.
        long time = System.currentTimeMillis();

        // A URI that is unregistered, or that has an extra segment after a registered path, gives
        // -1 and lands in the default branch.
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        String tableName = "";
        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                break;
            case ARTICLES:
                tableName = "article";
                break;
            case ISSUES:
                tableName = "issue";
                break;
            case JOURNALS_LINK:
                tableName = "journal_link";
                break;
            case CONFIG:
                tableName = "config";
                break;
            case SOCIETY_LINK:
                tableName = "society_link";
                break;
            case ARTICLES_REFERENCE:
                tableName = "section";
                break;
            case ARTICLES_AUTHORS:
                tableName = "author";
                break;
            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                break;
            case ARTICLE_DATE:
                tableName = "article_date";
                break;
            case AIM_AND_SCOPE:
                tableName = "aim_and_scope";
                break;
            case EDITORS:
                tableName = "editors_and_board";
                break;
            case FILE_SIZE:
                tableName = "file_size";
                break;
            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                break;
            case HIGHLIGHT:
                tableName = "highlight_object";
                break;
            case ANNOUNCEMENT:
                tableName = "announcements";
                break;
            case LICENSE:
                tableName = "license";
                break;
            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                break;
            case TOP_ARTICLES:
                tableName = "top_articles";
                break;
            case DATES:
                tableName = "dates";
                break;
            case OPEN_ACCESS:
                tableName = "open_access";
                break;
            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                break;
            case FEED_ENTERIES:
                tableName = "feed_entries";
                break;
            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                break;
            case JOURNAL_THEMES:
                tableName = "journal_themes";
                break;
            case APP_THEME:
                tableName = "app_theme";
                break;
            case SEARCH_HISTORY:
                tableName = "search_history";
                break;
            case USERS:
                tableName = "users";
                break;
            case JOURNAL_USER:
                tableName = "journal_user";
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                break;
            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                break;
            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                break;
            default:
                // Thrown before any database work, so nothing is deleted or notified for an
                // unknown URI. Unlike in query, nothing here catches it, so it reaches the caller.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The table name comes only from the switch, never from the URI text, so callers supply
        // just the where clause and its arguments.
        rowsDeleted = sqlDB.delete(tableName, selection,
                selectionArgs);
        // Observers of the request URI are notified even when zero rows were deleted. Cursors that
        // query registered on this URI are then told to reload.
        getContext().getContentResolver().notifyChange(uri, null);

        time = System.currentTimeMillis() - time;
        if (time > LONG_TIME) {
            // The Exception is never thrown. It is passed to Log.d only so that the log line
            // carries the caller's stack trace.
            Exception e = new Exception();
            Log.d("DbDebug", "Long executing delete, took " + time + " ms");
            Log.d("DbDebug", "Delete: uri:" + uri + ", uritype: " + uriType, e);
        }
        return rowsDeleted;
    }

    /**
     * Returns null for every URI, so no MIME type is reported for any path.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts values into the mapped table and returns a relative URI made from the request's last
     * path segment and the new row id, for example "issue/42". Most tables use CONFLICT_REPLACE:
     * on a unique or primary-key clash the old row is deleted and the new one inserted, so columns
     * absent from values revert to their defaults. Article, file_size, announcements and license
     * use CONFLICT_IGNORE instead and keep the existing row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long time = System.currentTimeMillis();

        int uriType = sURIMatcher.match(uri);
        long id = 0;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String tableName = "";
        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES:
                tableName = "article";
                // check that record is already in db
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case ISSUES:
                tableName = "issue";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case JOURNALS_LINK:
                tableName = "journal_link";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case CONFIG:
                tableName = "config";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SOCIETY_LINK:
                tableName = "society_link";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_REFERENCE:
                tableName = "section";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_AUTHORS:
                tableName = "author";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLE_DATE:
                tableName = "article_date";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case AIM_AND_SCOPE:
                tableName = "aim_and_scope";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case EDITORS:
                tableName = "editors_and_board";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FILE_SIZE:
                tableName = "file_size";
                // Like article, file_size keeps the first row on a conflict, and announcements and
                // license below do the same.
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case HIGHLIGHT:
                tableName = "highlight_object";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ANNOUNCEMENT:
                tableName = "announcements";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case LICENSE:
                tableName = "license";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case TOP_ARTICLES:
                tableName = "top_articles";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case DATES:
                tableName = "dates";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case OPEN_ACCESS:
                tableName = "open_access";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FEED_ENTERIES:
                tableName = "feed_entries";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case JOURNAL_THEMES:
                tableName = "journal_themes";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case APP_THEME:
                tableName = "app_theme";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SEARCH_HISTORY:
                tableName = "search_history";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case USERS:
                tableName = "users";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case JOURNAL_USER:
                tableName = "journal_user";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            default:
                // Unknown and query-only codes throw before anything is written or notified.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The request URI is notified even when CONFLICT_IGNORE skipped the row.
        getContext().getContentResolver().notifyChange(uri, null);

        time = System.currentTimeMillis() - time;
        if (time > LONG_TIME) {
            Exception e = new Exception();
            Log.d("DbDebug", "Long executing insert, took " + time + " ms");
            Log.d("DbDebug", "INSERT: uri:" + uri + ", uritype: " + uriType, e);
        }
        // The returned URI has no scheme or authority, only the segment and the id. An insert that
        // failed or was ignored yields an id of -1.
        return Uri.parse(uri.getLastPathSegment() + "/" + id);
    }

    /**
     * Only fetches the shared helper; no database is opened here, because each operation calls
     * getWritableDatabase itself. The method returns false in every case.
     */
    @Override
    public boolean onCreate() {
        mDbHelper = DBHelper.getInstance(getContext());
        return false;
    }

    /**
     * For plain tables, projection, selection, selectionArgs and sortOrder feed
     * SQLiteDatabase.query. For the raw codes, the selection string is the entire SQL statement,
     * projection and sortOrder are ignored, and selectionArgs are bound only for the two article
     * search codes. Any exception, including the IllegalArgumentException for an unknown URI or an
     * SQL error, is caught and printed, and null is returned instead.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        try {
            Cursor cursor = null;
            int uriType = sURIMatcher.match(uri);
            // A writable database is requested even though this path only reads.
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // Table name for plain table queries
            String tables = "";
            switch (uriType) {
                case JOURNALS:
                    tables = "journal";
                    break;
                case ARTICLES:
                    tables = "article";
                    break;
                case ISSUES:
                    tables = "issue";
                    break;
                case JOURNALS_LINK:
                    tables = "journal_link";
                    break;
                case SOCIETY_LINK:
                    tables = "society_link";
                    break;
                case CONFIG:
                    tables = "config";
                    break;
                case ARTICLES_REFERENCE:
                    tables = "section";
                    break;
                case ARTICLES_AUTHORS:
                    tables = "author";
                    break;
                case ARTICLES_MEDIA:
                    tables = "article_media_type";
                    break;
                case JOURNALS_JOIN_ISSUES:
                    // Runs a fixed statement from DatabaseQueries and ignores the caller's
                    // selection. Its cursor is later tied to the journals table's notification
                    // URI.
                    cursor = db.rawQuery(
                            DatabaseQueries.getQueryForJournalIssueJoin(), null);
                    break;
                case ARTICLES_JOIN_ISSUES:
                    // The selection runs as-is as a full SQL statement with no bound arguments, so
                    // any values must be written inline in it.
                    cursor = db.rawQuery(selection, null);
                    break;
                case ISSUE_JOIN_ARTICLE:
                    cursor = db.rawQuery(selection, null);
                    // Returns early with the issue table's notification URI and skips the shared
                    // notification step below, so writes notified on that URI refresh this join.
                    cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.IssueTable.CONTENT_URI);
                    return cursor;
                case ARTICLE_DATE:
                    tables = "article_date";
                    break;
                case AIM_AND_SCOPE:
                    tables = "aim_and_scope";
                    break;
                case EDITORS:
                    tables = "editors_and_board";
                    break;
                case FILE_SIZE:
                    // Insert, update and delete treat file_size as a plain table, but query runs
                    // the selection here as raw SQL.
                    cursor = db.rawQuery(selection, null);
                    break;
                case ARTICLE_SEARCH_INFO:
                    // Only the two search codes pass selectionArgs, so only their SQL can use '?'
                    // placeholders.
                    cursor = db.rawQuery(selection, selectionArgs);
                    break;
                case ARTICLE_SEARCH_ID:
                    cursor = db.rawQuery(selection, selectionArgs);
                    break;
                case ARTICLE_JOIN_MEDIA:
                    cursor = db.rawQuery(selection, null);
                    break;
                case NEW_AIP_COUNT:
                    tables = "new_aip_table";
                    break;
                case HIGHLIGHT:
                    tables = "highlight_object";
                    break;
                case ANNOUNCEMENT:
                    tables = "announcements";
                    break;
                case NOTES:
                    // Returned directly with no notification URI set, so this cursor is not
                    // refreshed by later change notifications.
                    return db.rawQuery(selection, null);
                case ACCESS_CONTROLLER:
                    cursor = db.rawQuery(selection, null);
                    break;
                case LICENSE:
                    tables = "license";
                    break;
                case ARTICLES_JOIN_FILE_SIZE:
                    cursor = db.rawQuery(selection, null);
                    break;
                case AUTHENTICATION:
                    tables = "AuthenticationTbl";
                    break;
                case ARTICLE_JOIN_JOURNAL:
                // Both codes come from the same registered path and run the selection as raw SQL
                // in the same way.
                case ARTICLE_JOIN_MEDIA_JOURNAL:
                    cursor = db.rawQuery(selection, null);
                    break;
                case TOP_ARTICLES:
                    tables = "top_articles";
                    break;
                case DATES:
                    tables = "dates";
                    break;
                case OPEN_ACCESS:
                    tables = "open_access";
                    break;
                case FEED_CENTRAL_APP:
                    tables = "feed_central_app";
                    break;
                case FEED_ENTERIES:
                    // The only plain table read with DISTINCT, which drops duplicate rows across
                    // the projected columns. It still gets the request URI as its notification URI
                    // below.
                    cursor = db.query(true,	// distinct
                            "feed_entries",	// table name
                            projection,	// columns
                            selection,	// where clause
                            selectionArgs,	// argument values
                            null,	// group by
                            null,	// having
                            sortOrder,	// sort order
                            null); // limit
                    break;
                case FEED_CENTRAL_JOURNAL:
                    tables = "feed_central_journal";
                    break;
                case JOURNAL_THEMES:
                    tables = "journal_themes";
                    break;
                case APP_THEME:
                    tables = "app_theme";
                    break;
                case SEARCH_HISTORY:
                    tables = "search_history";
                    break;
                case JOURNAL_USER:
                    tables = "journal_user";
                    break;
                case USERS:
                    tables = "users";
                    break;
                case SEQUENTIAL_DOWNLOAD_TABLE:
                    tables = "sequential_download";
                    break;
                case PARALLEL_DOWNLOAD_TABLE:
                    tables = "parallel_download";
                    break;
                case PUSH_SEGMENT_TABLE:
                    tables = "push_segment";
                    break;
                case PUSH_SECTION_TABLE:
                    tables = "push_section";
                    break;
                default:
                    // Caught by the catch below, so query reports an unknown URI by returning null
                    // rather than throwing.
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // A null cursor here means a plain-table case set tables; the raw cases have already
            // produced a cursor. Group-by and having are always null on this path.
            if (cursor == null) {
                cursor = db.query(tables, projection, selection,
                        selectionArgs, null, null, sortOrder);
            }
            // Raw join and search cursors are bound to a base table's URI rather than the request
            // URI. Writes notify the URI they were sent to, and no write goes through the join
            // paths, which all three write methods reject.
            if (uriType == ARTICLE_JOIN_MEDIA) {
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == ARTICLES_JOIN_ISSUES ||
                    uriType == ARTICLE_SEARCH_INFO) {
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == JOURNALS_JOIN_ISSUES) {
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.JournalsTable.CONTENT_URI);
            } else {
                // Make sure that potential listeners are getting notified
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates rows matching selection in the mapped table and returns the count SQLite reports. It
     * accepts the same plain-table codes as delete, and a null selection updates every row.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        long time = System.currentTimeMillis();

        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int rowsUpdated = 0;
        String tableName = "";
        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                break;
            case ARTICLES:
                tableName = "article";
                break;
            case ISSUES:
                tableName = "issue";
                break;
            case JOURNALS_LINK:
                tableName = "journal_link";
                break;
            case CONFIG:
                tableName = "config";
                break;
            case SOCIETY_LINK:
                tableName = "society_link";
                break;
            case ARTICLES_REFERENCE:
                tableName = "section";
                break;
            case ARTICLES_AUTHORS:
                tableName = "author";
                break;
            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                break;
            case ARTICLE_DATE:
                tableName = "article_date";
                break;
            case AIM_AND_SCOPE:
                tableName = "aim_and_scope";
                break;
            case EDITORS:
                tableName = "editors_and_board";
                break;
            case FILE_SIZE:
                tableName = "file_size";
                break;
            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                break;
            case HIGHLIGHT:
                tableName = "highlight_object";
                break;
            case ANNOUNCEMENT:
                tableName = "announcements";
                break;
            case LICENSE:
                tableName = "license";
                break;
            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                break;
            case TOP_ARTICLES:
                tableName = "top_articles";
                break;
            case DATES:
                tableName = "dates";
                break;
            case OPEN_ACCESS:
                tableName = "open_access";
                break;
            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                break;
            case FEED_ENTERIES:
                tableName = "feed_entries";
                break;
            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                break;
            case JOURNAL_THEMES:
                tableName = "journal_themes";
                break;
            case APP_THEME:
                tableName = "app_theme";
                break;
            case SEARCH_HISTORY:
                tableName = "search_history";
                break;
            case USERS:
                tableName = "users";
                break;
            case JOURNAL_USER:
                tableName = "journal_user";
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                break;
            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                break;
            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Any selectionArgs a caller passes for these two tables are dropped, so the selection
        // must carry its values inline; a '?' left in it has nothing bound to it.
        if (uriType == AIM_AND_SCOPE || uriType == EDITORS) {
            // These tables are updated without selection arguments
            rowsUpdated = sqlDB.update(tableName, values, selection,
                    null);
        } else {
            rowsUpdated = sqlDB.update(tableName, values, selection,
                    selectionArgs);
        }
        // The request URI is notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);

        time = System.currentTimeMillis() - time;
        if (time > LONG_TIME) {
            Exception e = new Exception();
            Log.d("DbDebug", "Long executing update, took " + time + " ms");
            // Unlike the insert and delete logs, this one records the selection instead of the URI
            // type.
            Log.d("DbDebug", "Update: uri:" + uri + ", selection: " + selection, e);
        }
        return rowsUpdated;
    }

}
