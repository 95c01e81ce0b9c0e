/*
 * Reads and writes journal rows through the content resolver, and runs raw SQL over the article
 * and file_size tables on DBHelper's database for the storage screens. Lookups by ISSN give null,
 * 0, false or "" when no row matches, so callers must test for those. The size queries and the
 * deletions share the selection fragments held in the constants, appended after a fixed WHERE
 * clause, so the in-press and issue scopes and the bookmarked-or-noted exclusion are written once.
 * Deletion first collects article ids, then clears each article through ArticleHelper or resets
 * its supplement rows here. getJournalDataFromDb reads the journal row, closes the cursor, then
 * asks IssueHelper for the latest issue.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.model.JournalUiModel;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalContentSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Data-access helper for journals (a new instance per use): journal by ISSN, id by ISSN, name, access
 * types, multi-journal flag, RSS entry flags, bookmarks, the home-grid models, storage usage and article
 * updates.
 */
public class JournalHelper {

    /**
     * Selections of a journal's articles in press and of its issues' articles, on article a.
     */
    private static final String AIP_ARTICLES = " AND a.is_aip = 1", ISSUE_ARTICLES = " AND a.is_aip = 0";

    /**
     * Holds for an article a that is bookmarked or has a note.
     */
    private static final String BOOKMARKED_OR_NOTED = "(a.is_bookmarked = 1 OR EXISTS (SELECT 1 FROM highlight_object h "
            + "WHERE h.selected_article_info_id = a.article_info_id))";

    /**
     * Gets, per ISSN (without hyphen), the access type of every journal.
     */
    public Map<String, String> getJournalsAccessTypeWithIssnMap(Context context) {
        // ISSNs are stored without hyphen, so the keys are too.
        Map<String, String> map = new HashMap<>();
        // The rows come sorted by display_order, but a HashMap keeps no order, so the map carries
        // no ordering.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"journal_issn", "journal_access_type"}, null, null, "display_order")) {
            while (cursor != null && cursor.moveToNext()) {
                // If two rows share an ISSN, put replaces the value, so the later row in display
                // order wins.
                map.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return map;
    }

    /**
     * Gets a journal from the database by its ISSN.
     */
    public JournalBean getJournalDataFromDb(Context context, String journalIssn) {
        // Null when the journal is not stored. The bean carries the journal's latest issue, when that
        // issue is stored.
        JournalBean journalBean;
        // The null projection returns every column, which getJournalBeanFromCursor needs: it looks
        // each column up with getColumnIndexOrThrow, so a narrower projection would throw
        // IllegalArgumentException.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI, null,
                "journal_issn = ?", new String[]{journalIssn}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Only the first matching row is read; any further rows with the same ISSN are
            // ignored.
            journalBean = getJournalBeanFromCursor(cursor);
        }
        // This runs after the cursor is closed. An empty PII means no latest issue is stored, and
        // the bean is then returned with no issue set.
        String latestIssuePii = new IssueHelper().getLatestIssuePiiOfJournal(context, journalBean.getJournalId());
        if (!latestIssuePii.isEmpty()) {
            journalBean.setIssue(new IssueHelper().getIssueDataFromDb(context, journalBean.getJournalId(), journalIssn, latestIssuePii));
        }
        return journalBean;
    }

    /**
     * Gets the id of the journal with this ISSN.
     */
    public int getJournalId(Context context, String journalIssn) {
        // 0 when the journal is not stored.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"journal_id"}, "journal_issn = ?", new String[]{journalIssn}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Sets whether RSS entries are available, for the app or for one journal.
     */
    public void updateRssEntriesInDb(Context context, boolean isRssEntriesAvailable, String journalIssn) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0; isRssEntriesAvailable reads it back as true for any value above 0.
        values.put("is_rss_entries_available", isRssEntriesAvailable ? 1 : 0);
        // Every row with this ISSN is updated. When no row matches, nothing changes and no error
        // is raised.
        context.getContentResolver().update(JBSMContract.JournalsTable.CONTENT_URI, values, "journal_issn = ?",
                new String[]{journalIssn});
    }

    /**
     * Tells whether the journal has open-archive issues.
     */
    public Boolean isJournalContainsOpenArchiveIssues(Context context, String journalIssn) {
        // An open-archive issue has the open-access identifier 7.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"issue_pii"}, "journal_issn = ? AND oa_identifier = 7", new String[]{journalIssn}, null)) {
            // Only the row count matters, so the cursor is never moved; one matching issue is
            // enough for true.
            return cursor != null && cursor.getCount() > 0;
        }
    }

    /**
     * Tells whether the app holds more than one journal.
     */
    public boolean isMultiJournalApp(Context context) {
        // Counts the stored journals, which is also the count the metadata store saves as the journal
        // count preference, so the two agree.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"journal_id"}, null, null, null)) {
            // Zero or one stored journal gives false; two or more give true.
            return cursor != null && cursor.getCount() > 1;
        }
    }

    /**
     * Tells whether RSS entries are available, for the app or for one journal.
     */
    public boolean isRssEntriesAvailable(Context context, String journalIssn) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"is_rss_entries_available"}, "journal_issn = ?", new String[]{journalIssn}, null)) {
            // A missing row gives false, the same as a stored 0.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /**
     * Gets the name of the journal with this ISSN.
     */
    public String getJournalNameFromIssn(Context context, String journalIssn) {
        // "" when the journal is not stored.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"journal_title"}, "journal_issn = ?", new String[]{journalIssn}, null)) {
            // A stored NULL title also gives "", so callers never receive null from here.
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        }
    }

    /**
     * Sets or clears the favourite (bookmark) flag of a journal.
     */
    public static void updateJournalBookmark(Context context, String journalIssn, boolean isBookmarked) {
        // Runs on the calling thread (the favourite click); one row, by primary key lookup.
        ContentValues values = new ContentValues();
        // Written as 1 or 0 because getJournalUiModelList treats only 1 as a favourite.
        values.put("is_bookmarked", isBookmarked ? 1 : 0);
        context.getContentResolver().update(JBSMContract.JournalsTable.CONTENT_URI, values, "journal_issn = ?",
                new String[]{journalIssn});
    }

    /**
     * Gets the models of the journals of the home grid, laid out for a tablet or a phone.
     */
    public List<JournalUiModel> getJournalUiModelList(Context context, boolean isTablet) {
        // One card per stored journal, in the metadata's order, from the journal-issue join. Tablet
        // and phone get the same cover URL (the server has one size); a journal whose latest issue
        // is not stored gets no cover and no issue texts.
        List<JournalUiModel> list = new ArrayList<>();
        // Every column below is looked up by name with getColumnIndexOrThrow, so the join URI must
        // expose all of them or the loop throws.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.JOURNALS_JOIN_ISSUE_CONTENT_URI,
                null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                JournalUiModel model = new JournalUiModel();
                model.setJournalIssn(cursor.getString(cursor.getColumnIndexOrThrow("journal_issn")));
                model.setJournalName(cursor.getString(cursor.getColumnIndexOrThrow("journal_title")));
                model.setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("is_bookmarked")) == 1);
                // OaUtils reads from the cursor's current row, so it must be called inside the
                // loop before the cursor moves.
                model.setJournalOaInfo(OaUtils.getOpenAccessInfo(cursor));
                model.setCoverImage(cursor.getString(cursor.getColumnIndexOrThrow("cover_image")));
                model.setIssueTitle(cursor.getString(cursor.getColumnIndexOrThrow("issue_title")));
                model.setIssueVolNo(cursor.getString(cursor.getColumnIndexOrThrow("vol")));
                model.setIssueNo(cursor.getString(cursor.getColumnIndexOrThrow("issue_no")));
                model.setFreeLabel(cursor.getInt(cursor.getColumnIndexOrThrow("is_free")) == 1);
                // Example: is_new_issue 1 with is_issue_read 0 shows the label; once the issue is
                // read (is_issue_read 1) the label goes, even though is_new_issue is still 1.
                model.setNewLabel(cursor.getInt(cursor.getColumnIndexOrThrow("is_new_issue")) == 1
                        && cursor.getInt(cursor.getColumnIndexOrThrow("is_issue_read")) == 0);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Gets, per journal ISSN, whether the journal has a new issue.
     */
    public Map<String, Boolean> getJournalIssnWithNewIssueFlag(Context context) {
        // The same "new" rule as the cards: the latest issue is new and not yet read.
        Map<String, Boolean> map = new HashMap<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.JOURNALS_JOIN_ISSUE_CONTENT_URI,
                null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // If the join returns several rows for one ISSN, the last row's flag replaces the
                // earlier ones.
                map.put(cursor.getString(cursor.getColumnIndexOrThrow("journal_issn")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_new_issue")) == 1
                                && cursor.getInt(cursor.getColumnIndexOrThrow("is_issue_read")) == 0);
            }
        }
        return map;
    }

    /**
     * Gets the ISSN, id and name of a journal by its id.
     */
    public JournalBean getJournalIssnIdAndNameFromDb(Context context, String journalId) {
        // Null when no journal has this id.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"journal_id", "journal_issn", "journal_title"}, "journal_id = ?", new String[]{journalId}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            JournalBean journalBean = new JournalBean();
            // The indexes 0, 1 and 2 follow the order of the projection above, so that array and
            // these reads must change together.
            journalBean.setJournalId(cursor.getInt(0));
            journalBean.setJournalIssn(cursor.getString(1));
            journalBean.setJournalTitle(cursor.getString(2));
            return journalBean;
        }
    }

    /**
     * Gets the overall downloaded content size of a journal.
     */
    public JournalContentSizeBean getOverallFileSizeInfoFromDb(Context context, String journalIssn) {
        // The empty selection adds no filter, so every article of the journal that has a file_size
        // row is summed.
        return getFileSizeInfoFromDb(context, journalIssn, "");
    }

    /**
     * Gets the downloaded articles-in-press content size of a journal.
     */
    public JournalContentSizeBean getAipFileSizeInfoFromDb(Context context, String journalIssn) {
        return getFileSizeInfoFromDb(context, journalIssn, AIP_ARTICLES);
    }

    /**
     * Gets the downloaded issues content size of a journal.
     */
    public JournalContentSizeBean getIssuesFileSizeInfoFromDb(Context context, String journalIssn) {
        return getFileSizeInfoFromDb(context, journalIssn, ISSUE_ARTICLES);
    }

    /**
     * Gets the downloaded content size of every journal.
     */
    public List<JournalSizeBean> getJournalSizeInfoFromDb(Context context) {
        // Every journal, in the metadata's order, with the size of all its downloaded content.
        List<JournalSizeBean> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"journal_title", "journal_issn", "journal_id"}, null, null, "display_order")) {
            while (cursor != null && cursor.moveToNext()) {
                // journal_id is read with getString and passed on as text. Each journal costs one
                // more query, run while this cursor is still open, and only the formatted overall
                // size is kept.
                list.add(new JournalSizeBean(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        getOverallFileSizeInfoFromDb(context, cursor.getString(1)).getArticlesAndMultimediaSize()));
            }
        }
        return list;
    }

    /**
     * Clears the downloaded content of a journal chosen by the xpath value (overall, multimedia, articles in press, issues) and updates its article rows.
     */
    public Boolean updateDatabaseForArticles(Context context, int xpathValue, String journalIssn) {
        // 111, 113, 115: the downloaded articles of the journal, of its issues or in press lose their
        // files, as the lists delete them (bookmarked or noted articles keep theirs); 112, 114, 116:
        // only their multimedia goes. True when all of it is gone.
        switch (xpathValue) {
            case 111:
                return deleteArticlesContent(context, journalIssn, "");
            case 112:
                return deleteArticlesMultimedia(context, journalIssn, "");
            case 113:
                return deleteArticlesContent(context, journalIssn, ISSUE_ARTICLES);
            case 114:
                return deleteArticlesMultimedia(context, journalIssn, ISSUE_ARTICLES);
            case 115:
                return deleteArticlesContent(context, journalIssn, AIP_ARTICLES);
            case 116:
                return deleteArticlesMultimedia(context, journalIssn, AIP_ARTICLES);
            default:
                // Any other value changes nothing and returns false.
                return false;
        }
    }

    /**
     * Gets the stored sizes of a journal's downloaded articles that the selection (on article a,
     * without arguments) keeps: all of them with their multimedia, their multimedia, and those of the
     * bookmarked or noted ones, each formatted for display.
     */
    private static JournalContentSizeBean getFileSizeInfoFromDb(Context context, String journalIssn, String articleSelection) {
        // articleSelection is pasted into the SQL text without binding, so it must be empty or a
        // fragment beginning with " AND " on aliases a or f. Only the ISSN is bound. The inner
        // JOIN leaves out articles with no file_size row. SUM over no rows is NULL, and IFNULL
        // turns that into 0. Example: article one 1000 + 200 bookmarked, article two 500 + 0 not
        // bookmarked, gives 1700, 200 and 1200 bytes.
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT IFNULL(SUM(f.unzipped_fulltext_article_size + f.unzipped_supplement_size), 0), "
                        + "IFNULL(SUM(f.unzipped_supplement_size), 0), IFNULL(SUM(CASE WHEN " + BOOKMARKED_OR_NOTED
                        + " THEN f.unzipped_fulltext_article_size + f.unzipped_supplement_size ELSE 0 END), 0) "
                        + "FROM article a JOIN file_size f ON f.article_info_id = a.article_info_id WHERE a.journal_issn = ?"
                        + articleSelection, new String[]{journalIssn})) {
            // An aggregate query without GROUP BY always returns exactly one row, so the result of
            // moveToFirst need not be checked.
            cursor.moveToFirst();
            return new JournalContentSizeBean(AppUtils.convertBytesToString(cursor.getLong(0)),
                    AppUtils.convertBytesToString(cursor.getLong(1)), AppUtils.convertBytesToString(cursor.getLong(2)));
        }
    }

    /**
     * Deletes the files of the journal's downloaded articles that the selection keeps, but for the
     * bookmarked or noted ones.
     */
    private static boolean deleteArticlesContent(Context context, String journalIssn, String articleSelection) {
        boolean deleted = true;
        // For example, the in-press case builds " AND a.is_aip = 1 AND NOT (bookmarked or noted)
        // AND (downloaded or has supplement size)", so bookmarked or noted articles are never
        // passed to the delete.
        for (String articleInfoId : getArticleIds(context, journalIssn, articleSelection + " AND NOT " + BOOKMARKED_OR_NOTED
                + " AND (a.download_status = 44 OR a.is_article_downloaded = 1 OR f.unzipped_supplement_size > 0)")) {
            ArticleInfo articleInfo = new ArticleInfo(articleInfoId);
            articleInfo.setJournalISSN(journalIssn);
            // With &=, one failed deletion makes the result false, but the loop still clears the
            // remaining articles. An empty id list returns true.
            deleted &= new ArticleHelper().deleteArticleContent(context, articleInfo);
        }
        return deleted;
    }

    /**
     * Deletes the downloaded supplements (the package's and single files, in one folder) of the
     * journal's articles that the selection keeps; their full text stays.
     */
    private static boolean deleteArticlesMultimedia(Context context, String journalIssn, String articleSelection) {
        boolean deleted = true;
        for (String articleInfoId : getArticleIds(context, journalIssn, articleSelection
                + " AND (a.is_supplement_downloaded = 1 OR a.is_abs_supplement_downloaded = 1 OR a.is_single_supplement_downloaded = 1"
                + " OR f.unzipped_supplement_size > 0)")) {
            File supplementsFolder = DownloadUtils.getPathFolderArticleSupplements(context, journalIssn, articleInfoId);
            // deleteQuietly raises no error on failure, so success is checked further down by
            // testing whether the folder still exists.
            FileUtils.deleteQuietly(supplementsFolder);
            String[] args = {articleInfoId};
            ContentValues articleValues = new ContentValues();
            // All three supplement flags are reset whether or not the folder was removed.
            articleValues.put("is_supplement_downloaded", 0);
            articleValues.put("is_abs_supplement_downloaded", 0);
            articleValues.put("is_single_supplement_downloaded", 0);
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, articleValues, "article_info_id = ?", args);
            ContentValues sizeValues = new ContentValues();
            sizeValues.put("unzipped_supplement_size", 0);
            context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI, sizeValues, "article_info_id = ?", args);
            ContentValues mediaValues = new ContentValues();
            mediaValues.put("is_downloaded", 0);
            // article_media_type is updated on DBHelper's writable database by table name, not
            // through the content resolver.
            DBHelper.getInstance(context).getWritableDatabase().update("article_media_type", mediaValues, "article_info_id = ?", args);
            // The rows above are already reset even when the folder is still there; only the
            // returned flag reflects that.
            deleted &= !supplementsFolder.exists();
        }
        return deleted;
    }

    /**
     * Gets the ids of the journal's articles (a, joined with their sizes f) that the selection keeps.
     */
    private static List<String> getArticleIds(Context context, String journalIssn, String articleSelection) {
        List<String> articleInfoIds = new ArrayList<>();
        // Uses the same join as the size query, so the articles deleted are the same ones that
        // were counted there.
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT a.article_info_id FROM article a "
                + "JOIN file_size f ON f.article_info_id = a.article_info_id WHERE a.journal_issn = ?" + articleSelection,
                new String[]{journalIssn})) {
            while (cursor.moveToNext()) {
                articleInfoIds.add(cursor.getString(0));
            }
        }
        return articleInfoIds;
    }

    /**
     * Reads a journal from the cursor's current row of the {@code journal} table, without its issue.
     */
    private static JournalBean getJournalBeanFromCursor(Cursor cursor) {
        // Needs every named column, section_id included, to be present on the cursor; a missing
        // column throws IllegalArgumentException.
        JournalBean journalBean = new JournalBean();
        journalBean.setJournalId(cursor.getInt(cursor.getColumnIndexOrThrow("journal_id")));
        journalBean.setJournalIssn(cursor.getString(cursor.getColumnIndexOrThrow("journal_issn")));
        journalBean.setJournalTitle(cursor.getString(cursor.getColumnIndexOrThrow("journal_title")));
        journalBean.setJournalType(cursor.getString(cursor.getColumnIndexOrThrow("journal_type")));
        journalBean.setJournalAccessType(cursor.getString(cursor.getColumnIndexOrThrow("journal_access_type")));
        journalBean.setColorCode(cursor.getString(cursor.getColumnIndexOrThrow("color_code")));
        journalBean.setJournalDescription(cursor.getString(cursor.getColumnIndexOrThrow("journal_description")));
        journalBean.setJournalFacebookUrl(cursor.getString(cursor.getColumnIndexOrThrow("facebook_url")));
        journalBean.setJournalTwitterUrl(cursor.getString(cursor.getColumnIndexOrThrow("twitter_url")));
        journalBean.setAipAvailable(cursor.getInt(cursor.getColumnIndexOrThrow("aip_available")) == 1);
        journalBean.setAipTitle(cursor.getString(cursor.getColumnIndexOrThrow("aip_title")));
        journalBean.setShowTopArticleSection(cursor.getInt(cursor.getColumnIndexOrThrow("show_top_article_section")) == 1);
        journalBean.setShowMedicalAlertsSection(cursor.getInt(cursor.getColumnIndexOrThrow("show_medical_alerts_section")) == 1);
        journalBean.setMedicalAlertsSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("medical_alerts_section_title")));
        journalBean.setOaIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("oa_identifier")));
        journalBean.setOaStatusDisplay(cursor.getString(cursor.getColumnIndexOrThrow("oa_status_display")));
        journalBean.setOaSinceDate(cursor.getString(cursor.getColumnIndexOrThrow("oa_since_date")));
        journalBean.setOaStatusArchive(cursor.getString(cursor.getColumnIndexOrThrow("oa_status_archive")));
        journalBean.setOaDisplaySponsorName(cursor.getString(cursor.getColumnIndexOrThrow("oa_display_sponsor_name")));
        // The section carries only its id.
        JournalBean.JournalSection journalSection = new JournalBean.JournalSection();
        journalSection.setSectionId(cursor.getString(cursor.getColumnIndexOrThrow("section_id")));
        journalBean.setJournalSection(journalSection);
        return journalBean;
    }
}
