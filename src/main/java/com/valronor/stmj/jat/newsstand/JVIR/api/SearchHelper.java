package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchHistoryModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data-access helper for search (a new instance per use): article search in the local database and the
 * search history.
 */
public class SearchHelper {

    /**
     * Searches the articles in the database for the text, in one journal (id not 0), one issue (PII not null) or all journals.
     */
    public List<ArticleInfo> getSearchDataFromDb(Context context, String searchText, int journalId, String issuePii) {
        // The text is found anywhere in the title, the authors or the text kept from a downloaded
        // abstract or full text (LIKE ignores the case of ASCII letters); newest articles first.
        String pattern = "%" + searchText.trim() + "%";
        List<String> args = new ArrayList<>();
        StringBuilder query = new StringBuilder("SELECT a.*, j.journal_title, j.oa_identifier AS journal_oa_identifier, "
                + "i.vol, i.issue_no, i.oa_identifier AS issue_oa_identifier, "
                + "(SELECT COUNT(*) FROM highlight_object h WHERE h.selected_article_info_id = a.article_info_id) AS notes_count "
                + "FROM article a LEFT JOIN journal j ON j.journal_id = a.journal_id "
                + "LEFT JOIN issue i ON i.issue_pii = a.issue_pii WHERE (a.title LIKE ? OR a.authors LIKE ? "
                + "OR a.abstract_html_text LIKE ? OR a.fulltext_html_text LIKE ?)");
        for (int i = 0; i < 4; i++) {
            args.add(pattern);
        }
        if (journalId != 0) {
            query.append(" AND a.journal_id = ?");
            args.add(String.valueOf(journalId));
        }
        if (issuePii != null) {
            query.append(" AND a.issue_pii = ?");
            args.add(issuePii);
        }
        query.append(" ORDER BY a.date_of_release DESC, a.article_order");
        Map<String, ArticleInfo> articles = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLE_SEARCH_INFO_CONTENT_URI,
                null, query.toString(), args.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                ArticleInfo articleInfo = readArticle(cursor);
                articles.put(articleInfo.getArticleInfoId(), articleInfo);
            }
        }
        Map<String, OAInfo> oaInfoMap = OaUtils.getOaInfoWithDefault(context, articles.keySet());
        for (ArticleInfo articleInfo : articles.values()) {
            articleInfo.setOaInfo(oaInfoMap.get(articleInfo.getArticleInfoId()));
        }
        return new ArrayList<>(articles.values());
    }

    /**
     * Inserts or updates a search text in the search history.
     */
    public void insertOrUpdateSearchTextInDb(Context context, String searchText) {
        // The text is unique: searching it again replaces its row with the new time.
        ContentValues values = new ContentValues();
        values.put("search_text", searchText);
        values.put("searched_on", System.currentTimeMillis());
        context.getContentResolver().insert(JBSMContract.SearchHistoryTable.CONTENT_URI, values);
    }

    /**
     * Deletes the search history.
     */
    public Boolean deleteSearchHistoryFromDb(Context context) {
        // True when there was history to delete.
        return context.getContentResolver().delete(JBSMContract.SearchHistoryTable.CONTENT_URI, null, null) > 0;
    }

    /**
     * Gets the search history.
     */
    public List<SearchHistoryModel> getSearchHistoryFromDb(Context context) {
        // The last searched first.
        List<SearchHistoryModel> history = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.SearchHistoryTable.CONTENT_URI,
                new String[]{"search_text"}, null, null, "searched_on DESC, _id DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
                searchHistoryModel.setSearchText(cursor.getString(0));
                history.add(searchHistoryModel);
            }
        }
        return history;
    }

    /**
     * Reads the article of the cursor's row (article columns joined with its journal and issue).
     */
    private static ArticleInfo readArticle(Cursor cursor) {
        ArticleInfo articleInfo = new ArticleInfo(cursor.getString(cursor.getColumnIndexOrThrow("article_info_id")));
        articleInfo.setIssuePII(cursor.getString(cursor.getColumnIndexOrThrow("issue_pii")));
        articleInfo.setJournalId(cursor.getString(cursor.getColumnIndexOrThrow("journal_id")));
        articleInfo.setJournalISSN(cursor.getString(cursor.getColumnIndexOrThrow("journal_issn")));
        articleInfo.setJournalName(cursor.getString(cursor.getColumnIndexOrThrow("journal_title")));
        articleInfo.setJournalOaIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("journal_oa_identifier")));
        articleInfo.setIssueOaIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("issue_oa_identifier")));
        articleInfo.setIssueVol(cursor.getString(cursor.getColumnIndexOrThrow("vol")));
        articleInfo.setIssueNo(cursor.getString(cursor.getColumnIndexOrThrow("issue_no")));
        articleInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        articleInfo.setAuthors(cursor.getString(cursor.getColumnIndexOrThrow("authors")));
        articleInfo.setPageRange(cursor.getString(cursor.getColumnIndexOrThrow("page_range")));
        articleInfo.setReleaseDate(cursor.getString(cursor.getColumnIndexOrThrow("date_of_release")));
        articleInfo.setReleaseDateDisplay(cursor.getString(cursor.getColumnIndexOrThrow("release_date_display")));
        articleInfo.setAip(cursor.getInt(cursor.getColumnIndexOrThrow("is_aip")) == 1);
        articleInfo.setAudioCount(cursor.getString(cursor.getColumnIndexOrThrow("audio_count")));
        articleInfo.setVideoCount(cursor.getString(cursor.getColumnIndexOrThrow("video_count")));
        articleInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndexOrThrow("download_status")));
        articleInfo.setArticleDownloaded(cursor.getInt(cursor.getColumnIndexOrThrow("is_article_downloaded")) == 1);
        articleInfo.setArticleBookmarked(cursor.getInt(cursor.getColumnIndexOrThrow("is_bookmarked")) == 1);
        articleInfo.setNotesCount(cursor.getInt(cursor.getColumnIndexOrThrow("notes_count")));
        articleInfo.setNoteAdded(articleInfo.getNotesCount() > 0);
        return articleInfo;
    }
}
