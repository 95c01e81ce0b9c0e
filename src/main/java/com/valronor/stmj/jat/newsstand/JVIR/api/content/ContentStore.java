/*
 * Writes the lists the content services return into the local tables, then fills each fetched bean
 * with what only the device knows. Each store method first writes the server's columns in a
 * transaction on the DBHelper database. It then reads back the stored download state, read flags
 * and bookmarks, and the stored open-access info, and sets them on the same beans. The beans the
 * caller holds end up matching the stored rows. Writes go through upsert, so columns the server
 * never sends keep their stored values.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Stores what the content services fetched (issues, articles, open-access info) through the
 * provider. A stored row keeps the app's own columns (download state, read and bookmark flags): a
 * known row is updated with the server's columns only, an unknown one inserted.
 */
public final class ContentStore {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private ContentStore() {
    }

    /**
     * Stores the issues of a journal in one transaction and sets the stored download state and read
     * flag on each, and open-access info (the stored one, or empty) where the server sent none.
     */
    public static void storeIssues(Context context, int journalId, String journalIssn, List<IssueInfo> issues) {
        ContentResolver resolver = context.getContentResolver();
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        // The per-issue writes are grouped into one transaction, so they are committed together or
        // not at all.
        db.beginTransaction();
        try {
            for (IssueInfo issue : issues) {
                storeIssue(resolver, journalId, journalIssn, issue);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The read-back runs after the commit, because storeIssue never writes the download and
        // read columns. Their stored values must be copied onto the beans here, or the caller
        // would see defaults.
        for (IssueInfo issue : issues) {
            try (Cursor cursor = resolver.query(JBSMContract.IssueTable.CONTENT_URI,
                    new String[]{"download_status", "downloaded_articles_count", "is_issue_read"},
                    "issue_pii = ?", new String[]{issue.getIssuePII()}, null)) {
                // An issue may have no stored row, for example when its PII was blank and
                // storeIssue threw. Its bean then keeps its own values.
                if (cursor != null && cursor.moveToFirst()) {
                    issue.setDownloadStatus(cursor.getInt(0));
                    issue.setTotalDownloadArticle(cursor.getInt(1));
                    issue.setIssueRead(cursor.getInt(2) == 1);
                }
            }
            if (issue.getIssueOaInfo() == null) {
                // Only a missing OA object is filled in. The stored info for the PII is used, or
                // an empty default when none is stored.
                issue.setIssueOaInfo(OaUtils.getOaInfoWithDefault(context, issue.getIssuePII()));
            }
            if (issue.getJournalOaInfo() == null) {
                issue.setJournalOaInfo(OaUtils.getOaInfoWithDefault(context, journalIssn));
            }
            // The size shown is the sum of what is downloaded, not the issue's full size. For
            // example, a 0-byte result is passed to convertBytesToString as-is.
            issue.setTotalSize(AppUtils.convertBytesToString(getDownloadedSize(db, issue.getIssuePII())));
        }
    }

    /**
     * Gets the size of the issue's downloaded articles, with their downloaded supplements.
     */
    private static long getDownloadedSize(SQLiteDatabase db, String issuePii) {
        // Only downloaded articles that have a file_size row are counted, because of the inner
        // JOIN. A supplement's size is added only when it was downloaded. For example, articles of
        // 1000 and 2000 bytes, where the second has a downloaded 500-byte supplement, give 3500.
        try (Cursor cursor = db.rawQuery("SELECT SUM(f.fulltext_article_size + CASE WHEN a.is_supplement_downloaded = 1 "
                + "THEN f.supplement_size ELSE 0 END) FROM article a JOIN file_size f ON f.article_info_id = a.article_info_id "
                + "WHERE a.issue_pii = ? AND a.is_article_downloaded = 1", new String[]{issuePii})) {
            // An aggregate always returns one row, so moveToFirst succeeds even when no article
            // matches. That row then holds NULL rather than a sum.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * Stores an issue; its download and read state stay as they are. Its open-access info, when
     * sent, is stored under its PII.
     */
    public static void storeIssue(ContentResolver resolver, int journalId, String journalIssn, IssueInfo issue) {
        // The PII is the key of the upsert and of the OA row. A blank one would match or create
        // the wrong row, so it is rejected. Inside storeIssues this aborts the whole transaction.
        if (StringUtils.isBlank(issue.getIssuePII())) {
            throw new IllegalArgumentException("issue without PII");
        }
        ContentValues values = new ContentValues();
        values.put("issue_pii", issue.getIssuePII());
        values.put("journal_id", journalId);
        values.put("journal_issn", journalIssn);
        values.put("title", issue.getTitle());
        values.put("vol", issue.getVol());
        values.put("issue_no", issue.getIssueNo());
        values.put("release_date", issue.getReleaseDate());
        values.put("display_date", issue.getDisplayDate());
        values.put("year", issue.getYear());
        values.put("type", issue.getType());
        values.put("issue_label_display", issue.getIssueLabelDisplay());
        values.put("cover_image", issue.getCoverImage());
        values.put("is_free", issue.isFree() ? 1 : 0);
        values.put("is_new_issue", issue.isNewIssue() ? 1 : 0);
        values.put("total_article_count", issue.getTotalArticleCount());
        // oa_identifier is left out when no OA info was sent, so an update keeps the stored
        // identifier.
        if (issue.getIssueOaInfo() != null) {
            values.put("oa_identifier", issue.getIssueOaInfo().getOaIdentifier());
            storeOpenAccess(resolver, issue.getIssuePII(), issue.getIssueOaInfo());
        }
        // Download status, downloaded count and the read flag are never put here, so an update
        // never resets them.
        upsert(resolver, JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii = ?", issue.getIssuePII());
    }

    /**
     * Stores the articles of a journal (of an issue, or in press when they have no issue) in one
     * transaction, in their order when inListOrder (an issue's list, or the in-press list; another
     * list leaves the stored order), and sets the stored download state and bookmark on each,
     * open-access info (the stored one, or empty) where the server sent none, and its open-access
     * label as the stored lists set it.
     */
    public static void storeArticles(Context context, int journalId, String journalIssn, List<ArticleInfo> articles, boolean inListOrder) {
        ContentResolver resolver = context.getContentResolver();
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            // Article i gets article_order i when inListOrder is set. For example, the third
            // article of a table of contents gets 2. Otherwise -1 tells storeArticle to leave the
            // order column alone.
            for (int i = 0; i < articles.size(); i++) {
                storeArticle(resolver, journalId, journalIssn, articles.get(i), inListOrder ? i : -1);
                // This must follow storeArticle, which creates the article's file_size row.
                // storeArticleMedia only updates that row, so an update on a new article would
                // find no row and change nothing.
                storeArticleMedia(db, articles.get(i));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The journal's OA info is the same for every article, so it is read once outside the
        // loop.
        OAInfo journalOaInfo = OaUtils.getOaInfoWithDefault(context, journalIssn);
        for (ArticleInfo article : articles) {
            try (Cursor cursor = resolver.query(JBSMContract.ArticleTable.CONTENT_URI,
                    new String[]{"download_status", "is_article_downloaded", "is_bookmarked"},
                    "article_info_id = ?", new String[]{article.getArticleInfoId()}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    article.setDownloadStatus(cursor.getInt(0));
                    article.setArticleDownloaded(cursor.getInt(1) == 1);
                    article.setArticleBookmarked(cursor.getInt(2) == 1);
                }
            }
            if (article.getOaInfo() == null) {
                article.setOaInfo(OaUtils.getOaInfoWithDefault(context, article.getArticleInfoId()));
            }
            // The label uses the journal's OA info and the issue's OA info, each read from storage
            // with an empty default. In-press articles are looked up under their own PII value.
            ArticleHelper.setOaIdentifiersAndVisibility(article, journalOaInfo, OaUtils.getOaInfoWithDefault(context, article.getIssuePII()));
        }
    }

    /**
     * Replaces the most-read ranking of a journal by the order of the articles.
     */
    public static void storeTopArticles(Context context, int journalId, List<ArticleInfo> articles) {
        ContentResolver resolver = context.getContentResolver();
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            // The old ranking of this journal is removed first, so articles that dropped out leave
            // no stale rank. An empty list clears the ranking.
            resolver.delete(JBSMContract.TopArticlesTable.CONTENT_URI, "journal_id = ?", new String[]{String.valueOf(journalId)});
            for (int i = 0; i < articles.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("journal_id", journalId);
                values.put("article_info_id", articles.get(i).getArticleInfoId());
                // Ranks are 1-based in list order. For example, [A, B, C] are stored as 1, 2 and
                // 3.
                values.put("rank", i + 1);
                resolver.insert(JBSMContract.TopArticlesTable.CONTENT_URI, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void storeArticle(ContentResolver resolver, int journalId, String journalIssn, ArticleInfo article, int order) {
        if (StringUtils.isBlank(article.getArticleInfoId())) {
            throw new IllegalArgumentException("article without id");
        }
        ContentValues values = new ContentValues();
        values.put("article_info_id", article.getArticleInfoId());
        // An article with a blank issue PII is stored under "0". This is how in-press articles
        // without an issue are kept apart from issue articles.
        values.put("issue_pii", StringUtils.isBlank(article.getIssuePII()) ? "0" : article.getIssuePII());
        values.put("journal_id", journalId);
        values.put("journal_issn", journalIssn);
        values.put("title", article.getTitle());
        values.put("authors", article.getAuthors());
        values.put("page_range", article.getPageRange());
        values.put("date_of_release", article.getReleaseDate());
        values.put("release_date_display", article.getReleaseDateDisplay());
        values.put("doi_link", article.getDoiLink());
        values.put("citation_text", article.getCitationText());
        values.put("copyright_information", article.getCopyrightInformation());
        values.put("type", article.getType());
        values.put("sub_type", article.getSubType());
        values.put("section_color", article.getSectionColor());
        values.put("access_type", article.getAccessType());
        values.put("is_aip", article.isAip() ? 1 : 0);
        values.put("is_cme", article.isCmeArticle() ? 1 : 0);
        // A negative order leaves article_order out of the values. An update then keeps the stored
        // order.
        if (order >= 0) {
            values.put("article_order", order);
        }
        values.put("has_figures", article.getHasFigure());
        values.put("has_tables", article.getHasTable());
        values.put("has_audio", article.getHasAudio());
        values.put("has_video", article.getHasVideo());
        values.put("has_other_files", article.getHasOtherFiles());
        values.put("audio_count", article.getAudioCount());
        values.put("video_count", article.getVideoCount());
        values.put("has_abstract", article.isAbstractPresent());
        values.put("has_supplements", article.isHasSuppliments() ? 1 : 0);
        values.put("has_abs_supplement", article.isAbsSupplPresent());
        if (article.getOaInfo() != null) {
            values.put("oa_identifier", article.getOaInfo().getOaIdentifier());
            storeOpenAccess(resolver, article.getArticleInfoId(), article.getOaInfo());
        }
        upsert(resolver, JBSMContract.ArticleTable.CONTENT_URI, values, "article_info_id = ?", article.getArticleInfoId());
        // The file_size row keeps the full-text size the server gave; downloads fill the rest.
        ContentValues sizeValues = new ContentValues();
        sizeValues.put("article_info_id", article.getArticleInfoId());
        sizeValues.put("fulltext_article_size", article.getFullTextSize());
        upsert(resolver, JBSMContract.FileSizeTable.CONTENT_URI, sizeValues, "article_info_id = ?", article.getArticleInfoId());
    }

    /**
     * Stores the media of an article in their order; a file stored already keeps its download
     * state. Its file_size row gets the sizes of its supplement files (all but figures and tables)
     * of the full text and of the abstract.
     */
    private static void storeArticleMedia(SQLiteDatabase db, ArticleInfo article) {
        // With no media list, nothing is written. The file_size supplement sizes keep their stored
        // values.
        if (article.getMedia() == null) {
            return;
        }
        long supplementSize = 0;
        long abstractSupplementSize = 0;
        for (int i = 0; i < article.getMedia().size(); i++) {
            MediaDetailsBean media = article.getMedia().get(i);
            ContentValues values = new ContentValues();
            values.put("article_info_id", article.getArticleInfoId());
            values.put("file_name", media.getMediaTitle());
            values.put("media_type", media.getMediaType());
            values.put("media_text", media.getMediaText());
            values.put("caption", media.getMediaCaption());
            values.put("duration", media.getMediaFileDuration());
            values.put("file_size", media.getFileSize());
            values.put("is_full_text_asset", media.getIsFullTextAsset());
            values.put("media_order", i);
            // A media row is identified by article id and file name. A match is updated in place,
            // so its download columns stay as they are. Otherwise a new row is inserted.
            // media_order is the position in this list, starting at 0.
            if (db.update("article_media_type", values, "article_info_id = ? AND file_name = ?",
                    new String[]{article.getArticleInfoId(), media.getMediaTitle()}) == 0) {
                db.insert("article_media_type", null, values);
            }
            // Figures and tables are not supplements. Other files count toward the full text when
            // is_full_text_asset is 1, and toward the abstract for any other value. For example, a
            // full-text video of 1000, an abstract audio of 200 and a figure of 300 give 1000 and
            // 200.
            if (!"figure".equals(media.getMediaType()) && !"table".equals(media.getMediaType())) {
                if (media.getIsFullTextAsset() == 1) {
                    supplementSize += media.getFileSize();
                } else {
                    abstractSupplementSize += media.getFileSize();
                }
            }
        }
        ContentValues sizeValues = new ContentValues();
        sizeValues.put("supplement_size", supplementSize);
        sizeValues.put("filesize_abs_suppl", abstractSupplementSize);
        // Both sums overwrite the stored ones, even when they are 0.
        db.update("file_size", sizeValues, "article_info_id = ?", new String[]{article.getArticleInfoId()});
    }

    /**
     * Stores open-access info under its key (journal ISSN, issue PII or article id).
     */
    public static void storeOpenAccess(ContentResolver resolver, String keyValue, OAInfo oaInfo) {
        ContentValues values = new ContentValues();
        values.put("key_value", keyValue);
        values.put("oa_info_html", oaInfo.getOaInfoHtml());
        values.put("oa_display_license", oaInfo.getOaDisplayLicense());
        values.put("oa_display_sponsor_name", oaInfo.getOaDisplaySponsorName());
        values.put("oa_identifier", oaInfo.getOaIdentifier());
        values.put("oa_status_archive", oaInfo.getOaStatusArchive());
        values.put("oa_since_date", oaInfo.getOaSinceDate());
        values.put("oa_status_display", oaInfo.getOaStatusDisplay());
        // The row is always inserted, never updated. What happens to a key already stored depends
        // on the table, not on this method.
        resolver.insert(JBSMContract.OpenAccessTable.CONTENT_URI, values);
    }

    /**
     * Updates the row of the key, or inserts the values when there is none; columns not in the
     * values keep what they hold.
     */
    public static void upsert(ContentResolver resolver, Uri uri, ContentValues values, String where, String key) {
        // The where clause must hold exactly one placeholder, which is bound to key. An update of
        // 0 rows means no row exists yet, so the full values are inserted. For example, a first
        // fetch inserts, and a later fetch updates only the columns in the values.
        if (resolver.update(uri, values, where, new String[]{key}) == 0) {
            resolver.insert(uri, values);
        }
    }

    /**
     * Deletes the rows whose column value is not in the list (every row when the list is empty).
     */
    public static void deleteRowsNotIn(ContentResolver resolver, Uri uri, String column, List<String> keep) {
        // An empty list can't form an IN clause, so "keep nothing" is carried out as deleting
        // every row.
        if (keep.isEmpty()) {
            resolver.delete(uri, null, null);
            return;
        }
        List<String> clauses = DatabaseQueries.getInClause(keep, column);
        // Only a single clause can be negated with one NOT. A list that DatabaseQueries splits
        // into several clauses is refused rather than half applied.
        if (clauses.size() != 1) {
            throw new IllegalArgumentException("too many rows to keep");
        }
        // The selection arguments are the keep values in list order. The clause must therefore use
        // one placeholder per value, in that same order.
        resolver.delete(uri, "NOT " + clauses.get(0), new ArrayList<>(keep).toArray(new String[0]));
    }
}
