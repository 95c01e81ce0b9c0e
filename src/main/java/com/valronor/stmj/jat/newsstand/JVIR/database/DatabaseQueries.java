/*
 * Reads and writes the app's local SQLite data, partly through the JBSMContract content URIs and
 * partly through raw queries on the readable database from DBHelper. The load methods fill a
 * caller's AccessParameters in place, one level each: journal, issue, article. Each copies columns
 * only when a row matches; the aggregate size queries are the exception, because they always
 * return a row. Other methods return single values, counts or ad models, or build SQL strings that
 * callers later pass to the provider or to rawQuery. Long id lists are split with getInClause and
 * getInClauseParams, which must be given the same values in the same order so that clause i lines
 * up with parameter slice i. The class holds no state of its own: all methods are static except
 * getDownloadCountQuery, and only the dates upsert is synchronized.
 */
package com.valronor.stmj.jat.newsstand.JVIR.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Raw queries and query builders on the local database, used by the content provider, the access checks,
 * the downloads and the presenters: journal, issue and article metadata for {@link AccessParameters}, ad
 * configurations, media file sizes and counts, download status, IN-clause builders and join queries.
 */
public class DatabaseQueries {

    /**
     * Most values in one IN clause, below SQLite's limit of bound parameters.
     */
    private static final int IN_CLAUSE_SIZE = 500;

    /**
     * Selects the media files of article_media_type that come in an article's supplements (audio,
     * video and other files; figures and tables come with its text).
     */
    public static final String SUPPLEMENT_MEDIA = "media_type NOT IN ('figure', 'table')";

    /**
     * Gets the release dates of the given articles.
     */
    public static Collection<String> getReleaseDatesForArticles(Context context, List<String> articleInfoIds) {
        // Rows are appended in the order the provider returns them, slice after slice. An empty id
        // list builds no clause, so no query runs and the list comes back empty.
        final List<String> releaseDates = new ArrayList<>();
        // The array is built once from the same list that getInClause splits. Because of that, the
        // slice taken for index i has exactly as many values as clause i has placeholders.
        final String[] ids = articleInfoIds.toArray(new String[0]);
        final List<String> inClauses = getInClause(articleInfoIds, "article_info_id");
        for (int i = 0; i < inClauses.size(); i++) {
            // Each slice is its own provider query. For example, 1200 ids give three queries with
            // 500, 500 and 200 parameters. Null dates are filtered out in SQL, so the result holds
            // no nulls.
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                    new String[]{"date_of_release"}, inClauses.get(i) + " AND date_of_release IS NOT NULL", getInClauseParams(ids, i), null)) {
                while (cursor != null && cursor.moveToNext()) {
                    // Equal dates are kept as separate entries, because the result is a list and
                    // not a set.
                    releaseDates.add(cursor.getString(0));
                }
            }
        }
        return releaseDates;
    }

    /**
     * Tells whether all the given articles are open access.
     */
    public static boolean isAllOpenAccessArticles(Context context, List<String> articleInfoIds) {
        // Every article stored, and open access (1) each; none given counts as not all.
        final String[] ids = articleInfoIds.toArray(new String[0]);
        // The clauses and the ids array come from the same list, so their slices match index by
        // index.
        final List<String> inClauses = getInClause(articleInfoIds, "article_info_id");
        int openAccessCount = 0;
        for (int i = 0; i < inClauses.size(); i++) {
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                    new String[]{"article_info_id"}, inClauses.get(i) + " AND oa_identifier = 1", getInClauseParams(ids, i), null)) {
                // getCount counts the matching rows. An id repeated within one slice matches its
                // row only once, so repeated ids make the total fall short of the list size.
                openAccessCount += cursor == null ? 0 : cursor.getCount();
            }
        }
        // Compares the open-access row count with the number of ids given. Example: 3 ids of which
        // 2 rows have oa_identifier 1 gives 2 != 3, so false. An id with no stored row also counts
        // as not open access.
        return !articleInfoIds.isEmpty() && openAccessCount == articleInfoIds.size();
    }

    /**
     * Loads the journal's data into the access parameters.
     */
    public static void loadJournalMetadata(Context context, String journalId, AccessParameters accessParameters) {
        // The journal's id, ISSN, access type and open-access identifier; nothing is set when the
        // journal is not stored.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"journal_issn", "journal_access_type", "oa_identifier"}, "journal_id = ?", new String[]{journalId}, null)) {
            // Only the first matching row is read. When nothing matches, the fields keep whatever
            // values the object already had.
            if (cursor != null && cursor.moveToFirst()) {
                accessParameters.journalId = journalId;
                // Column indexes follow the order of the projection array above, so reordering
                // that array changes which field gets which value.
                accessParameters.journalISSN = cursor.getString(0);
                accessParameters.accessType = cursor.getString(1);
                accessParameters.journalOAIdentifier = cursor.getInt(2);
            }
        }
    }

    /**
     * Loads the issue's data into the access parameters.
     */
    public static void loadIssueMetadata(Context context, String journalId, AccessParameters accessParameters, String issuePii) {
        // The issue's number, volume, release date, download state and open-access identifier, with
        // the full-text and supplement sizes of its articles; nothing is set when it is not stored.
        accessParameters.issuePii = issuePii;
        // The issuePii assignment above runs whether or not this query finds a row. The row must
        // match both the pii and the journal id.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"issue_no", "vol", "release_date", "download_status", "oa_identifier"},
                "issue_pii = ? AND journal_id = ?", new String[]{issuePii, journalId}, null)) {
            // The fields below stay untouched when no issue row matches both values.
            if (cursor != null && cursor.moveToFirst()) {
                accessParameters.issueNo = cursor.getString(0);
                accessParameters.issueVol = cursor.getString(1);
                accessParameters.issueDate = cursor.getString(2);
                accessParameters.issueDownloadStatus = cursor.getInt(3);
                accessParameters.issueOAIdentifier = cursor.getInt(4);
            }
        }
        // The file_size rows of every article with this pii are summed, with no journal filter.
        // The inner join skips articles that have no size row, and IFNULL turns the SUM over no
        // rows into 0. Example: full texts of 100 and 250 bytes give 350.
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT IFNULL(SUM(f.fulltext_article_size), 0), IFNULL(SUM(f.supplement_size), 0) FROM article a "
                        + "JOIN file_size f ON f.article_info_id = a.article_info_id WHERE a.issue_pii = ?", new String[]{issuePii})) {
            // An aggregate query always yields one row, so this branch runs even for an unknown
            // issue. It then writes 0 to both sizes, replacing any earlier values.
            if (cursor.moveToFirst()) {
                // supplementSize set here is replaced for an article in press when
                // loadArticleMetadata runs afterwards. Calling this method after that one puts the
                // issue total back.
                accessParameters.fullTextSize = cursor.getInt(0);
                accessParameters.supplementSize = cursor.getInt(1);
            }
        }
    }

    /**
     * Loads the article's data into the access parameters.
     */
    public static void loadArticleMetadata(Context context, String journalId, AccessParameters accessParameters, String articleInfoId) {
        // The article's row with its sizes; the full text is read from its main page.
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT a.issue_pii, a.title, "
                + "a.authors, a.date_of_release, a.release_date_display, a.download_status, a.oa_identifier, a.is_bookmarked, "
                + "a.has_abstract, a.is_article_abstract_downloaded, a.has_abstract_image, a.has_figures, a.has_video, "
                + "a.has_audio, a.has_supplements, a.has_abs_supplement, a.is_supplement_downloaded, "
                + "a.is_abs_supplement_downloaded, a.is_aip, f.fulltext_article_size, f.pdf_size, f.supplement_size, "
                + "f.filesize_abs_suppl FROM article a LEFT JOIN file_size f ON f.article_info_id = a.article_info_id "
                + "WHERE a.article_info_id = ? AND a.journal_id = ?", new String[]{articleInfoId, journalId})) {
            // The LEFT JOIN keeps the article when it has no file_size row, and the size columns
            // are then null. Every index below follows the SELECT list, so adding a column shifts
            // all the later indexes.
            if (cursor.moveToFirst()) {
                // Both id fields get the same value.
                accessParameters.articleInfoId = articleInfoId;
                accessParameters.articleId = articleInfoId;
                // issuePii is replaced by the article's own issue, even if loadIssueMetadata set
                // it earlier.
                accessParameters.issuePii = cursor.getString(0);
                accessParameters.title = cursor.getString(1);
                accessParameters.authors = cursor.getString(2);
                accessParameters.articleReleaseDate = cursor.getString(3);
                accessParameters.releaseDateDisplay = cursor.getString(4);
                accessParameters.articleDownloadStatus = cursor.getInt(5);
                accessParameters.articleOAIdentifier = cursor.getInt(6);
                // Flags are stored as integers, and only exactly 1 counts as true.
                accessParameters.isArticleBookmarked = cursor.getInt(7) == 1;
                accessParameters.isAbstractPresent = cursor.getInt(8) == 1;
                accessParameters.isAbstractDownloaded = cursor.getInt(9) == 1;
                accessParameters.hasAbstractImage = cursor.getInt(10) == 1;
                accessParameters.hasFigures = cursor.getInt(11) == 1;
                accessParameters.hasVideo = cursor.getInt(12) == 1;
                accessParameters.hasAudio = cursor.getInt(13) == 1;
                accessParameters.hasSupplement = cursor.getInt(14) == 1;
                // These three stay raw integers, not booleans, so callers compare the values
                // themselves.
                accessParameters.hasAbstractSupplement = cursor.getInt(15);
                accessParameters.isSupplementDownloaded = cursor.getInt(16);
                accessParameters.isAbstractSupplementDownlaoded = cursor.getInt(17);
                accessParameters.isAIP = cursor.getInt(18) == 1;
                accessParameters.articleFullTextSize = cursor.getInt(19);
                accessParameters.pdfSize = cursor.getInt(20);
                // An article in press has no issue: its own supplements are the ones to download.
                if (accessParameters.isAIP) {
                    // Column 21 replaces the issue-wide total from loadIssueMetadata only for an
                    // article in press. Other articles keep the issue's sum.
                    accessParameters.supplementSize = cursor.getInt(21);
                }
                // The article's own supplement size is stored separately in every case.
                accessParameters.articleSupplementSize = cursor.getInt(21);
                accessParameters.abstractSupplementSize = cursor.getInt(22);
                // Stores the file name from the string resource, not any page content.
                accessParameters.html = context.getString(R.string.file_name_fulltext_html);
            }
        }
    }

    /**
     * Tells whether an issue of the journal is free.
     */
    public static boolean isIssueFree(Context context, int journalId, String issuePii) {
        // The int journal id is passed as a string argument.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI, new String[]{"is_free"},
                "issue_pii = ? AND journal_id = ?", new String[]{issuePii, String.valueOf(journalId)}, null)) {
            // False when the issue is not stored. Only an is_free value of exactly 1 counts as
            // free.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    /**
     * Gets the app-level ad configuration.
     */
    public static AppAdsConfigModel getAppAdsConfigModel(Context context) {
        // The app-level full-page ad ids are on the config row; with no row every id is null.
        AppAdsConfigModel model = new AppAdsConfigModel();
        // There is no selection, so the first row the provider returns is the one used.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ConfigTable.CONTENT_URI,
                new String[]{"mj_full_page_landscape_ad_ipad", "mj_full_page_portrait_ad_ipad",
                        "mj_full_page_portrait_ad_iphone4", "mj_full_page_portrait_ad_iphone5"}, null, null, null)) {
            // With no config row the model keeps its initial values.
            if (cursor != null && cursor.moveToFirst()) {
                model.setMultiJournalFullPageLandscapeAdIpad(cursor.getString(0));
                model.setMultiJournalFullPagePortraitAdIpad(cursor.getString(1));
                model.setMultiJournalFullPagePortraitAdIphone4(cursor.getString(2));
                model.setMultiJournalFullPagePortraitAdIphone5(cursor.getString(3));
            }
        }
        // Never null, unlike getJournalAdsConfigModel.
        return model;
    }

    /**
     * Gets the ad configuration of a journal.
     */
    public static JournalAdsConfigModel getJournalAdsConfigModel(Context context, String journalIssn) {
        // Null when the journal is not stored (the journal home then hides the banner).
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"ad_full_page_landscape_tablet", "ad_full_page_portrait_tablet", "ad_full_page_portrait_small",
                        "ad_full_page_portrait_large", "ad_banner_phone", "ad_banner_tablet"},
                "journal_issn = ?", new String[]{journalIssn}, null)) {
            // Returns null rather than an empty model, so callers must check for null.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Only the first row for this ISSN is read.
            JournalAdsConfigModel model = new JournalAdsConfigModel();
            model.setFullPageLandscapeTablet(cursor.getString(0));
            model.setFullPagePortraitTablet(cursor.getString(1));
            model.setFullPagePortraitSmall(cursor.getString(2));
            model.setFullPagePortraitLarge(cursor.getString(3));
            model.setBannerPhone(cursor.getString(4));
            model.setBannerTablet(cursor.getString(5));
            return model;
        }
    }

    /**
     * Tells whether a single media file of an article is downloaded.
     */
    public static boolean checkMediaFileDownloaded(Context context, String fileName, String articleInfoId) {
        // Counts the matching rows, so duplicate rows for one file still give true. The arguments
        // bind in the order of the ? marks, with the article first and the file name second.
        return countMediaFiles(context, "article_info_id = ? AND file_name = ? AND is_downloaded = 1", articleInfoId, fileName) > 0;
    }

    /**
     * Tells whether a single media file of an article is an abstract supplement.
     */
    public static boolean isAbstractSingleSupplement(Context context, String fileName, String articleInfoId) {
        // True when the named file is listed with is_full_text_asset 0, the abstract level in
        // getNoOfArticleMediaFiles.
        return countMediaFiles(context, "article_info_id = ? AND file_name = ? AND is_full_text_asset = 0", articleInfoId, fileName) > 0;
    }

    /**
     * Gets the size of a single media file of an article.
     */
    public static int getSelectedSingleMediaFileSize(Context context, String fileName, String articleInfoId) {
        // In bytes, 0 for a file the article does not list.
        return (int) DatabaseUtils.longForQuery(DBHelper.getInstance(context).getReadableDatabase(), "SELECT IFNULL(MAX(file_size), 0) "
                + "FROM article_media_type WHERE article_info_id = ? AND file_name = ?", new String[]{articleInfoId, fileName});
    }

    /**
     * Counts the media files of an article at a level: 1 for the full text, 0 for the abstract.
     */
    public static int getNoOfArticleMediaFiles(Context context, String articleInfoId, int level) {
        // The supplement files (not the figures and tables) of the level.
        return countMediaFiles(context, "article_info_id = ? AND is_full_text_asset = ? AND " + SUPPLEMENT_MEDIA,
                articleInfoId, String.valueOf(level));
    }

    /**
     * Gets the SQL of the journal-issue join.
     */
    public static String getQueryForJournalIssueJoin() {
        // Every journal (in the metadata's order) with the columns of its latest issue; the issue
        // columns are null when that issue is not stored. Static SQL: the provider runs it without
        // arguments.
        return "SELECT j.journal_id, j.journal_issn, j.journal_title, j.journal_access_type, j.is_bookmarked, "
                + "j.oa_identifier, j.oa_status_display, j.oa_since_date, j.oa_status_archive, "
                + "j.oa_display_sponsor_name, o.oa_info_html, o.oa_display_license, "
                + "i.issue_pii, i.title AS issue_title, i.vol, i.issue_no, i.release_date, i.display_date, "
                + "i.cover_image, IFNULL(i.is_free, 0) AS is_free, IFNULL(i.is_new_issue, 0) AS is_new_issue, "
                + "IFNULL(i.is_issue_read, 0) AS is_issue_read "
                + "FROM journal j LEFT JOIN issue i ON i.issue_pii = j.latest_issue_pii "
                + "LEFT JOIN open_access o ON o.key_value = j.journal_issn "
                + "ORDER BY j.display_order, j.journal_title";
    }

    /**
     * Inserts or updates a row of the dates table.
     */
    public static synchronized void insertOrUpdateLastServiceCallDateData(Context context, ContentValues contentValues) {
        // The row is the one of the "journal_id" value (0 for the app); other columns of the row keep
        // their values. One caller at a time: a journal's package and branding images end on two io
        // threads, and two inserts of one row would leave only the last one's date.
        String journalId = contentValues.getAsString("journal_id");
        // Updates first and inserts only when no row matched. Example: the first call for a
        // journal updates 0 rows and inserts; the next call updates that row. The lock covers only
        // callers of this method, not other writes to the table.
        int updated = context.getContentResolver().update(JBSMContract.DatesTable.CONTENT_URI, contentValues,
                "journal_id = ?", new String[]{journalId});
        // update returns the number of rows changed.
        if (updated == 0) {
            // The insert carries only the columns present in contentValues.
            context.getContentResolver().insert(JBSMContract.DatesTable.CONTENT_URI, contentValues);
        }
    }

    /**
     * Gets the selection that counts the downloaded articles.
     */
    public String getDownloadCountQuery() {
        // Run as raw SQL (column 0 is the count): the entries of the download queue that are neither
        // downloaded (44) nor cancelled (45), so 0 means every download has ended.
        return "SELECT COUNT(*) FROM sequential_download WHERE download_status NOT IN (44, 45)";
    }

    /**
     * Gets the total size of the downloaded single media files of an article.
     */
    public static long getDownloadedAllSingleMediaFileSize(Context context, String articleInfoId) {
        // In bytes, of the supplement files marked downloaded.
        return DatabaseUtils.longForQuery(DBHelper.getInstance(context).getReadableDatabase(), "SELECT IFNULL(SUM(file_size), 0) "
                + "FROM article_media_type WHERE article_info_id = ? AND is_downloaded = 1 AND " + SUPPLEMENT_MEDIA, new String[]{articleInfoId});
    }

    /**
     * Counts the media files of the article_media_type table that the selection finds.
     */
    private static int countMediaFiles(Context context, String selection, String... selectionArgs) {
        // Runs a count over article_media_type with the given selection. The varargs bind to the ?
        // marks in order.
        return (int) DatabaseUtils.queryNumEntries(DBHelper.getInstance(context).getReadableDatabase(), "article_media_type",
                selection, selectionArgs);
    }

    /**
     * Counts the downloaded articles and supplements of an issue (index 1: full text, 3: abstract supplements).
     */
    public static int[] getArticleSupplementDownloadedCount(Context context, String issuePii) {
        // {articles, downloaded full texts, downloaded supplements, downloaded abstract supplements}
        // of the stored articles of the issue.
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT COUNT(*), "
                + "IFNULL(SUM(download_status = 44), 0), IFNULL(SUM(is_supplement_downloaded = 1), 0), "
                + "IFNULL(SUM(is_abs_supplement_downloaded = 1), 0) FROM article WHERE issue_pii = ?", new String[]{issuePii})) {
            // The aggregate always returns one row, so moveToFirst needs no check. An unknown
            // issue gives {0, 0, 0, 0}.
            cursor.moveToFirst();
            // In SQLite a comparison evaluates to 1 or 0, so each SUM counts the rows where it
            // holds. Example: 5 articles, 2 with status 44, gives {5, 2, …}.
            return new int[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)};
        }
    }

    /**
     * Gets, per article id, the download status, notes count and bookmark of the articles of an issue.
     */
    public static Map<String, ArticleInfo> getArticleDownloadStatusNotesAndBookmarkCountUpdates(Context context, String issuePii) {
        // The issue's pii set is copied into a list before lookup, so the lookup order is that
        // set's iteration order.
        return new ArticleHelper().getArticlesDownloadStatusNotesAndBookmarkCountUpdates(context,
                new ArrayList<>(new ArticleHelper().getArticlePiiSetOfIssue(context, issuePii)));
    }

    /**
     * Builds the downloads of the articles of an issue selected by the query.
     */
    public static List<DownloadInfo> getDownloadInfoListOfArticlesForIssue(Context context, String issuePii, boolean fetchSupplements, String queryForArticles) {
        // The abstract downloads of the selected articles whose abstract is not on the device yet,
        // in the query's order; the query is run as raw SQL on the articles joined with their sizes.
        // Supplements are queued by the supplement downloads, whatever fetchSupplements says.
        List<DownloadInfo> downloadInfoList = new ArrayList<>();
        // The raw SQL goes in the selection argument of the join URI, and a null projection asks
        // for all columns. Whole rows go to DownloadUtils, which reads the columns it needs.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_FILE_SIZE_CONTENT_URI,
                null, queryForArticles, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // The column must be in the result: the a.* of
                // getQueryForArticlesJoinFileSizeToDownload includes it. Any value other than 1
                // counts as not downloaded.
                if (cursor.getInt(cursor.getColumnIndex("is_article_abstract_downloaded")) != 1) {
                    // Passes a null ISSN here, while downloadSelectedArticleAbstract passes one
                    // in.
                    downloadInfoList.add(DownloadUtils.getAbstractDownloadInfoData(context, cursor, null));
                }
            }
        }
        // Empty when no row matches or every abstract is already downloaded.
        return downloadInfoList;
    }

    /**
     * Sets the download status of an issue.
     */
    public static void updateIssueDownloadStatus(Context context, String issuePii, int downloadStatus) {
        // Only the download_status column is written, and other columns keep their values.
        ContentValues values = new ContentValues();
        values.put("download_status", downloadStatus);
        // Filters by pii alone, so rows of that pii in any journal change. Nothing is inserted
        // when no row matches.
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii = ?", new String[]{issuePii});
    }

    /**
     * Builds the query of the articles of an issue, joined with their file sizes, to download.
     */
    public static String getQueryForArticlesJoinFileSizeToDownload(String issuePii, String articleInfoId, String orderBy) {
        // Raw SQL (the provider runs it without arguments, so the values are quoted into it): the
        // articles of the issue, or the one article, with their stored sizes, in the issue's order
        // unless another order is given.
        return "SELECT a.*, f.fulltext_article_size, f.abstract_size, f.pdf_size, f.filesize_abs_suppl, "
                + "f.unzipped_fulltext_article_size, f.unzipped_supplement_size FROM article a "
                + "LEFT JOIN file_size f ON f.article_info_id = a.article_info_id WHERE a.issue_pii = "
                + DatabaseUtils.sqlEscapeString(issuePii)
                + (StringUtils.isBlank(articleInfoId) ? "" : " AND a.article_info_id = " + DatabaseUtils.sqlEscapeString(articleInfoId))
                + " ORDER BY " + (StringUtils.isBlank(orderBy) ? "a.article_order" : orderBy);
    }

    /**
     * Gets the ISSN of the journal with this id.
     */
    public static String getJournalIssn(Context context, int journalId) {
        // "" when no journal has this id.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"journal_issn"}, "journal_id = ?", new String[]{String.valueOf(journalId)}, null)) {
            // Returns "" when the journal is missing, whereas getIssueReleaseDate returns null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /**
     * Gets the release date of an issue.
     */
    public static String getIssueReleaseDate(Context context, String issuePii) {
        // Null when the issue is not stored.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"release_date"}, "issue_pii = ?", new String[]{issuePii}, null)) {
            // Only the first matching row is read.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Tells whether the article is in the database.
     */
    public static boolean isArticleExist(Context context, String articleInfoId) {
        // Only the id column is fetched, since the row count is all this check uses.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id"}, "article_info_id = ?", new String[]{articleInfoId}, null)) {
            // The row count alone decides the result, so no move is needed.
            return cursor != null && cursor.getCount() > 0;
        }
    }

    /**
     * Builds the abstract download of the article selected by the query.
     */
    public static DownloadInfo downloadSelectedArticleAbstract(Context context, String queryForArticle, String journalIssn) {
        // The query selects the article's row (of an issue, or in press); null when it finds none.
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(queryForArticle, null)) {
            // No arguments are bound, because the builders quote their values into the SQL. Only
            // the first row is used.
            return cursor.moveToFirst() ? DownloadUtils.getAbstractDownloadInfoData(context, cursor, journalIssn) : null;
        }
    }

    /**
     * Builds the query of an article in press.
     */
    public static String getQueryForArticleInPress(int journalId, String articleInfoId) {
        // Raw SQL like getQueryForArticlesJoinFileSizeToDownload, for one article in press of the
        // journal.
        return "SELECT a.*, f.fulltext_article_size, f.abstract_size, f.pdf_size, f.filesize_abs_suppl, "
                + "f.unzipped_fulltext_article_size, f.unzipped_supplement_size FROM article a "
                + "LEFT JOIN file_size f ON f.article_info_id = a.article_info_id WHERE a.journal_id = " + journalId
                + " AND a.is_aip = 1 AND a.article_info_id = " + DatabaseUtils.sqlEscapeString(articleInfoId);
    }

    /**
     * Splits a list of values into IN clauses with {@code ?} parameters on the column.
     */
    public static List<String> getInClause(Collection<String> values, String columnName) {
        // One clause per slice of IN_CLAUSE_SIZE values, e.g. 3 values on "key_value" give
        // ["key_value IN (?,?,?)"].
        List<String> clauses = new ArrayList<>();
        // Steps through the values IN_CLAUSE_SIZE at a time. Example: 1001 values start slices at
        // 0, 500 and 1000, giving counts 500, 500 and 1. No values give no clause.
        for (int start = 0; start < values.size(); start += IN_CLAUSE_SIZE) {
            int count = Math.min(IN_CLAUSE_SIZE, values.size() - start);
            // The separator goes only between the marks, so a count of 3 gives "?,?,?".
            clauses.add(columnName + " IN (" + StringUtils.repeat("?", ",", count) + ")");
        }
        // The list has as many clauses as getInClauseParams has valid indexes.
        return clauses;
    }

    /**
     * Gets the parameters of the IN clause at the given index, as produced by {@link #getInClause}.
     */
    public static String[] getInClauseParams(String[] values, int clauseIndex) {
        // Example: index 2 with 1001 values gives start 1000 and the slice [1000, 1001), which is
        // one value. Only indexes below the clause count are valid, since a start past the array
        // length makes copyOfRange throw.
        int start = clauseIndex * IN_CLAUSE_SIZE;
        return Arrays.copyOfRange(values, start, Math.min(values.length, start + IN_CLAUSE_SIZE));
    }
}
