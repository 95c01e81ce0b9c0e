package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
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
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            String displayDate = StringUtils.defaultString(cursor.getString(1));
            return AppUtils.isTablet(context) && StringUtils.isNotBlank(cursor.getString(0))
                    ? cursor.getString(0) + ", " + displayDate : displayDate;
        }
    }

    /**
     * Counts the articles of an issue.
     */
    public int getTotalIssueArticlesCount(Context context, String issuePii) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id"}, "issue_pii = ?", new String[]{issuePii}, null)) {
            return cursor != null ? cursor.getCount() : 0;
        }
    }

    /**
     * Gets, per issue PII, the cover title of the given issues.
     */
    public Map<String, String> getIssuesCoverTitleMap(Context context, List<String> issuePiiList) {
        // The title is the label on the issue's cover, e.g. "Vol 12 Issue 3"; issues that are not
        // stored are left out.
        Map<String, String> coverTitleMap = new HashMap<>();
        String[] piis = issuePiiList.toArray(new String[0]);
        List<String> clauses = DatabaseQueries.getInClause(issuePiiList, "issue_pii");
        for (int i = 0; i < clauses.size(); i++) {
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                    new String[]{"issue_pii", "issue_label_display", "title"}, clauses.get(i),
                    DatabaseQueries.getInClauseParams(piis, i), null)) {
                while (cursor != null && cursor.moveToNext()) {
                    coverTitleMap.put(cursor.getString(0), StringUtils.defaultIfBlank(cursor.getString(1), cursor.getString(2)));
                }
            }
        }
        return coverTitleMap;
    }

    /**
     * Gets all the issues of a journal from the database.
     */
    public List<IssueInfo> getAllIssuesData(Context context, String journalIssn, int journalId, String journalAccessType) {
        // Newest first, as the issue list service gives them; the access type does not change what
        // is stored.
        List<IssueInfo> issueInfoList = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI, null,
                "journal_issn = ?", new String[]{journalIssn}, "release_date DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                issueInfoList.add(getIssueInfoFromCursor(cursor));
            }
        }
        return getAndSetIssueArticlesDownloadStatusNotesBookmarkCountFileSizeAndOaInfo(context, journalIssn, journalId, issueInfoList);
    }

    /**
     * Sets on each issue its downloaded articles, notes and bookmark counts, file size and open-access information.
     */
    public List<IssueInfo> getAndSetIssueArticlesDownloadStatusNotesBookmarkCountFileSizeAndOaInfo(Context context, String journalIssn, int journalId, List<IssueInfo> issueInfoList) {
        // The issues are changed in place; an issue that is not stored keeps its download status.
        for (IssueInfo issueInfo : issueInfoList) {
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                    new String[]{"download_status"}, "issue_pii = ?", new String[]{issueInfo.getIssuePII()}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    issueInfo.setDownloadStatus(cursor.getInt(0));
                }
            }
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
        // Counts the issue's downloaded (44), bookmarked and noted articles, and sums the size of
        // the downloaded ones with their downloaded supplements. The issue is changed in place.
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT "
                + "SUM(a.download_status = 44), SUM(a.is_bookmarked = 1), SUM(EXISTS (SELECT 1 FROM highlight_object h "
                + "WHERE h.selected_article_info_id = a.article_info_id)), SUM(CASE WHEN a.is_article_downloaded = 1 "
                + "THEN IFNULL(f.fulltext_article_size, 0) + CASE WHEN a.is_supplement_downloaded = 1 "
                + "THEN IFNULL(f.supplement_size, 0) ELSE 0 END ELSE 0 END) "
                + "FROM article a LEFT JOIN file_size f ON f.article_info_id = a.article_info_id WHERE a.issue_pii = ?",
                new String[]{issueInfo.getIssuePII()})) {
            cursor.moveToFirst();
            issueInfo.setTotalDownloadArticle(cursor.getInt(0));
            issueInfo.setBookmarkCount(cursor.getInt(1));
            issueInfo.setTotalNotes(cursor.getInt(2));
            issueInfo.setTotalSize(AppUtils.convertBytesToString(cursor.getLong(3)));
        }
        return issueInfo;
    }

    /**
     * Deletes all the downloaded content of an issue. AllIssuesPresenter passes the journal id as the int;
     * UsagePresenter passes its xpath value there.
     */
    public boolean deleteAllDownloadedContentForIssue(Context context, String journalIssn, int journalId, boolean isOpenArchiveIssue, IssueInfo issueInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets one issue of a journal from the database.
     */
    public IssueInfo getIssueDataFromDb(Context context, int journalId, String journalIssn, String issuePii) {
        // With no such issue of the journal, null is returned (a Single.fromCallable then fails).
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI, null,
                "issue_pii = ? AND journal_id = ?", new String[]{issuePii, String.valueOf(journalId)}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            IssueInfo issueInfo = getIssueInfoFromCursor(cursor);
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
        values.put("is_issue_read", 1);
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii = ?",
                new String[]{issuePii});
    }

    /**
     * Gets the file sizes of the downloaded issues of a journal, for the usage screen.
     */
    public List<Object> getIndividualIssuesFileSizeList(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }
}
