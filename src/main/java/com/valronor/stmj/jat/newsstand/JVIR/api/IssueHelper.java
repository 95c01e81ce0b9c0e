/*
 * Reads and updates stored issues, mostly through the content resolver with the contract's URIs
 * and once through a raw SQL query on the readable database. Issue rows become IssueInfo objects
 * through the static getIssueInfoFromCursor, which both the list read and the single-issue read
 * use. Counts, sizes and open-access info are then added by further queries for each issue, with
 * article-level work handed to ArticleHelper. Nothing is cached between calls, so each method
 * reflects the database at the time it runs.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.IssueSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Data-access helper for issues (a new instance per use): the all-issues list, one issue, cover titles,
 * release dates, counts of downloaded, bookmarked and noted articles, file sizes, the read flag and
 * deletion of all the downloaded content of an issue.
 */
public class IssueHelper {

    /**
     * Gets the release date of an issue in the form used for this screen resolution.
     */
    public String getIssueReleaseDateBasedOnResolution(Context context, String issuePii) {
        // A tablet has room for the issue's label with its date, e.g. "Vol 12 Issue 3, May 2024"; a
        // phone shows the date alone. "" when the issue is not stored.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"issue_label_display", "display_date"}, "issue_pii = ?", new String[]{issuePii}, null)) {
            // The content resolver may return a null cursor, and only the first matching row is
            // read.
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            String displayDate = StringUtils.defaultString(cursor.getString(1));
            // The label is used only on a tablet and only when it is not blank. For example, a
            // tablet with label "Vol 12 Issue 3" and a null date gives "Vol 12 Issue 3, ", while a
            // blank label falls back to the date alone.
            return AppUtils.isTablet(context) && StringUtils.isNotBlank(cursor.getString(0))
                    ? cursor.getString(0) + ", " + displayDate : displayDate;
        }
    }

    /**
     * Counts the articles of an issue.
     */
    public int getTotalIssueArticlesCount(Context context, String issuePii) {
        return new ArticleHelper().getIssueArticleCountWithAipSetFromDb(context, issuePii).getTotalArticleCount();
    }

    /**
     * Gets, per issue PII, the cover title of the given issues.
     */
    public Map<String, String> getIssuesCoverTitleMap(Context context, List<String> issuePiiList) {
        // The issue's label ("Vol 5 Issue 2"), or its title when it has none; issues not stored are
        // left out.
        final Map<String, String> coverTitles = new HashMap<>();
        // One query runs for each clause from getInClause, and getInClauseParams receives the same
        // index i, so each clause and its parameters must stay paired.
        final List<String> clauses = DatabaseQueries.getInClause(issuePiiList, "issue_pii");
        for (int i = 0; i < clauses.size(); i++) {
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                    new String[]{"issue_pii", "issue_label_display", "title"}, clauses.get(i),
                    DatabaseQueries.getInClauseParams(issuePiiList.toArray(new String[0]), i), null)) {
                while (cursor != null && cursor.moveToNext()) {
                    // A later row with the same PII overwrites the earlier one. defaultIfBlank
                    // picks the title when the label is null, empty or whitespace, so a PII whose
                    // label and title are both blank maps to the title as stored, possibly null.
                    coverTitles.put(cursor.getString(0), StringUtils.defaultIfBlank(cursor.getString(1), cursor.getString(2)));
                }
            }
        }
        return coverTitles;
    }

    /**
     * Gets all the issues of a journal from the database.
     */
    public List<IssueInfo> getAllIssuesData(Context context, String journalIssn, int journalId, String journalAccessType) {
        // Newest first, as the issue list service gives them; the access type does not change what
        // is stored.
        List<IssueInfo> issueInfoList = new ArrayList<>();
        // The null projection fetches every column, which getIssueInfoFromCursor needs. It looks
        // columns up with getColumnIndexOrThrow, so a narrower projection would throw
        // IllegalArgumentException.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI, null,
                "journal_issn = ?", new String[]{journalIssn}, "release_date DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                issueInfoList.add(getIssueInfoFromCursor(cursor));
            }
        }
        // The enrichment keeps the list's order and returns the same list object.
        return getAndSetIssueArticlesDownloadStatusNotesBookmarkCountFileSizeAndOaInfo(context, journalIssn, journalId, issueInfoList);
    }

    /**
     * Sets on each issue its downloaded articles, notes and bookmark counts, file size and open-access information.
     */
    public List<IssueInfo> getAndSetIssueArticlesDownloadStatusNotesBookmarkCountFileSizeAndOaInfo(Context context, String journalIssn, int journalId, List<IssueInfo> issueInfoList) {
        // The issues are changed in place.
        for (IssueInfo issueInfo : issueInfoList) {
            // Each issue gets its counts first, then two open-access lookups; the journal lookup
            // is repeated for every issue with the same ISSN.
            getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context, issueInfo);
            issueInfo.setIssueOaInfo(OaUtils.getOaInfoWithDefault(context, issueInfo.getIssuePII()));
            issueInfo.setJournalOaInfo(OaUtils.getOaInfoWithDefault(context, journalIssn));
        }
        return issueInfoList;
    }

    /**
     * Sets on the issue its downloaded articles, bookmark and notes counts and file size.
     */
    public IssueInfo getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(Context context, IssueInfo issueInfo) {
        // From the database: the issue's download state, its downloaded, bookmarked and noted
        // articles and the size of the downloaded ones.
        final String issuePii = issueInfo.getIssuePII();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"download_status"}, "issue_pii = ?", new String[]{issuePii}, null)) {
            // When the issue row is missing, the download status already on the object stays as it
            // was.
            if (cursor != null && cursor.moveToFirst()) {
                issueInfo.setDownloadStatus(cursor.getInt(0));
            }
        }
        final List<String> downloadedArticleIds = new ArrayList<>();
        int bookmarkCount = 0;
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id", "download_status", "is_bookmarked"}, "issue_pii = ?", new String[]{issuePii}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Only rows with download_status 44 go into the id list, which feeds both the
                // downloaded count and the size, while bookmarks are counted over all of the
                // issue's articles. For example, statuses 44, 0, 44 with bookmark flags 1, 1, 0
                // give 2 downloaded and 2 bookmarked.
                if (cursor.getInt(1) == 44) {
                    downloadedArticleIds.add(cursor.getString(0));
                }
                bookmarkCount += cursor.getInt(2) == 1 ? 1 : 0;
            }
        }
        // These replace the downloaded_articles_count value that getIssueInfoFromCursor read from
        // the issue row.
        issueInfo.setTotalDownloadArticle(downloadedArticleIds.size());
        issueInfo.setBookmarkCount(bookmarkCount);
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.HighLightObjectTable.CONTENT_URI,
                new String[]{"_id"}, "issue_pii = ?", new String[]{issuePii}, null)) {
            // Notes are the number of highlight rows for the issue, so an article with three
            // highlights adds three.
            issueInfo.setTotalNotes(cursor != null ? cursor.getCount() : 0);
        }
        // The size covers only the ids collected above, so articles matched by other download
        // flags add nothing to it.
        issueInfo.setTotalSize(new ArticleHelper().getDownloadedArticlesFileSize(context, downloadedArticleIds));
        return issueInfo;
    }

    /**
     * Deletes all the downloaded content of an issue. The int is the journal id: AllIssuesPresenter's, or
     * the one the usage screen gives UsagePresenter (which names it issue year, then xpath value).
     */
    public boolean deleteAllDownloadedContentForIssue(Context context, String journalIssn, int journalId, boolean isOpenArchiveIssue, IssueInfo issueInfo) {
        // Every downloaded article of the issue, bookmarked and noted ones too, loses its full text and
        // supplements (the open-archive flag and the int change nothing on the device); true when
        // all are deleted.
        boolean deleted = true;
        // This selection is wider than the count above: an article with is_article_downloaded = 1
        // is deleted even when its download_status is not 44.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, new String[]{"article_info_id"},
                "issue_pii = ? AND (download_status = 44 OR is_article_downloaded = 1)", new String[]{issueInfo.getIssuePII()}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // The ArticleInfo is built from the id plus the journal ISSN and the issue PII
                // only, which is all that deleteArticleContent receives here.
                ArticleInfo articleInfo = new ArticleInfo(cursor.getString(0));
                articleInfo.setJournalISSN(journalIssn);
                articleInfo.setIssuePII(issueInfo.getIssuePII());
                // The &= operator does not short-circuit, so deletion continues after a failure
                // and the result stays false once any article fails. With no matching rows the
                // result stays true.
                deleted &= new ArticleHelper().deleteArticleContent(context, articleInfo);
            }
        }
        // Only article content is touched here; the issue row's own download fields are not
        // updated.
        return deleted;
    }

    /**
     * Gets one issue of a journal from the database.
     */
    public IssueInfo getIssueDataFromDb(Context context, int journalId, String journalIssn, String issuePii) {
        // With no such issue of the journal, null is returned (a Single.fromCallable then fails).
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI, null,
                "issue_pii = ? AND journal_id = ?", new String[]{issuePii, String.valueOf(journalId)}, null)) {
            // Both the PII and the journal id must match, with the id bound as a string. A cursor
            // that is null or empty gives null.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            IssueInfo issueInfo = getIssueInfoFromCursor(cursor);
            // getIssueInfoFromCursor leaves open-access info unset, so it is filled here from the
            // issue PII and the journal ISSN.
            issueInfo.setIssueOaInfo(OaUtils.getOaInfoWithDefault(context, issuePii));
            issueInfo.setJournalOaInfo(OaUtils.getOaInfoWithDefault(context, journalIssn));
            return issueInfo;
        }
    }

    /**
     * Gets one issue from the database, with the journal's access type.
     */
    public IssueInfo getIssueDataFromDb(Context context, String issuePii, String journalIssn, String journalAccessType) {
        // The access type does not change the stored issue; null when the issue is not stored.
        return getIssueDataFromDb(context, new JournalHelper().getJournalId(context, journalIssn), journalIssn, issuePii);
    }

    /**
     * Gets the PII of the latest issue of a journal.
     */
    public String getLatestIssuePiiOfJournal(Context context, int journalId) {
        // The latest issue is the one the app metadata named for the journal; "" when none is stored.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"latest_issue_pii"}, "journal_id = ?", new String[]{String.valueOf(journalId)}, null)) {
            // A missing journal row and a null latest_issue_pii both give "", so callers never get
            // null.
            if (cursor == null || !cursor.moveToFirst() || cursor.isNull(0)) {
                return "";
            }
            return cursor.getString(0);
        }
    }

    /**
     * Reads an issue from the cursor's current row of the {@code issue} table (or of a join that
     * names the issue's columns the same way). Open-access info is not read here.
     */
    public static IssueInfo getIssueInfoFromCursor(Cursor cursor) {
        // Every column lookup throws IllegalArgumentException when the cursor lacks that column.
        // Each flag is true only when its stored int is exactly 1, so values such as 0 or 2 read
        // as false.
        IssueInfo issueInfo = new IssueInfo(cursor.getString(cursor.getColumnIndexOrThrow("issue_pii")));
        issueInfo.setJournalIssn(cursor.getString(cursor.getColumnIndexOrThrow("journal_issn")));
        issueInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        issueInfo.setVol(cursor.getString(cursor.getColumnIndexOrThrow("vol")));
        issueInfo.setIssueNo(cursor.getString(cursor.getColumnIndexOrThrow("issue_no")));
        issueInfo.setReleaseDate(cursor.getString(cursor.getColumnIndexOrThrow("release_date")));
        issueInfo.setDisplayDate(cursor.getString(cursor.getColumnIndexOrThrow("display_date")));
        issueInfo.setYear(cursor.getString(cursor.getColumnIndexOrThrow("year")));
        issueInfo.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        issueInfo.setIssueLabelDisplay(cursor.getString(cursor.getColumnIndexOrThrow("issue_label_display")));
        issueInfo.setCoverImage(cursor.getString(cursor.getColumnIndexOrThrow("cover_image")));
        issueInfo.setFree(cursor.getInt(cursor.getColumnIndexOrThrow("is_free")) == 1);
        issueInfo.setNewIssue(cursor.getInt(cursor.getColumnIndexOrThrow("is_new_issue")) == 1);
        issueInfo.setIssueRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_issue_read")) == 1);
        issueInfo.setTotalArticleCount(cursor.getInt(cursor.getColumnIndexOrThrow("total_article_count")));
        issueInfo.setTotalDownloadArticle(cursor.getInt(cursor.getColumnIndexOrThrow("downloaded_articles_count")));
        issueInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndexOrThrow("download_status")));
        return issueInfo;
    }

    /**
     * Marks an issue as read.
     */
    public void setIssueRead(Context context, String issuePii) {
        ContentValues values = new ContentValues();
        // Every row with that PII is updated and no row is inserted, so an issue that is not yet
        // stored stays unmarked. The count of updated rows is not checked.
        values.put("is_issue_read", 1);
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii = ?",
                new String[]{issuePii});
    }

    /**
     * Gets the file sizes of the downloaded issues of a journal, for the usage screen.
     */
    public List<Object> getIndividualIssuesFileSizeList(Context context, String journalIssn) {
        // The journal's issues that hold downloaded files or are being downloaded, newest first, the
        // issues of each year after a header of that year (a String); sizes in bytes.
        final List<Object> items = new ArrayList<>();
        // The LEFT JOINs keep issues with no articles or no file_size rows, and IFNULL turns their
        // empty SUM into 0. A per-article sum is NULL, and skipped by SUM, when either size is
        // NULL, so sizes 100+20 and 50+NULL total 120. HAVING then keeps issues with a nonzero
        // download_status or a positive size.
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT i.issue_pii, i.release_date, "
                + "i.display_date, i.type, i.year, i.download_status, "
                + "IFNULL(SUM(f.unzipped_fulltext_article_size + f.unzipped_supplement_size), 0) AS size FROM issue i "
                + "LEFT JOIN article a ON a.issue_pii = i.issue_pii LEFT JOIN file_size f ON f.article_info_id = a.article_info_id "
                + "WHERE i.journal_issn = ? GROUP BY i.issue_pii HAVING i.download_status != 0 OR size > 0 "
                + "ORDER BY i.release_date DESC", new String[]{journalIssn})) {
            // The year starts as null, so the first row always adds a header, even a blank one
            // that came from a null year.
            String year = null;
            while (cursor.moveToNext()) {
                IssueSizeBean issueSizeBean = new IssueSizeBean();
                issueSizeBean.setIssuePII(cursor.getString(0));
                issueSizeBean.setIssueDate(cursor.getString(1));
                issueSizeBean.setIssueDisplayReleaseDate(cursor.getString(2));
                issueSizeBean.setIssueTypeDisplay(StringUtils.defaultString(cursor.getString(3)));
                issueSizeBean.setIssueYear(StringUtils.defaultString(cursor.getString(4)));
                issueSizeBean.setIssueDownloadStatus(cursor.getInt(5));
                // The SUM is read as a long and stored as its decimal string.
                issueSizeBean.setIssueSize(String.valueOf(cursor.getLong(6)));
                issueSizeBean.setJournalIssn(journalIssn);
                // A year header is added whenever the year differs from the previous row's, so
                // rows from 2024, 2024 and 2023 give "2024", two beans, "2023", one bean. Rows are
                // sorted by release date, not by year, so a year that appears again later gets a
                // second header.
                if (!issueSizeBean.getIssueYear().equals(year)) {
                    year = issueSizeBean.getIssueYear();
                    items.add(year);
                }
                items.add(issueSizeBean);
            }
        }
        return items;
    }
}
