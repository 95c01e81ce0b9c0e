/*
 * Reads and writes the search tables through the content resolver and keeps no state between
 * calls. The article search builds a parameterised SQL filter for the article search URI, turns
 * each row into an ArticleInfo, and then attaches open access info to all articles in one batch.
 * The history methods insert, list and clear the typed search texts.
 */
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
        // Bind values must follow the order of their placeholders: the four LIKE patterns first,
        // then the journal id, then the PII. Each filter appended below adds its argument in the
        // same step for this reason. A null searchText throws at the trim above, before any query
        // runs.
        List<String> args = new ArrayList<>();
        StringBuilder query = new StringBuilder(ArticleHelper.ARTICLE_COLUMNS + "FROM article a" + ArticleHelper.ARTICLE_JOINS
                + "WHERE (a.title LIKE ? OR a.authors LIKE ? OR a.abstract_html_text LIKE ? OR a.fulltext_html_text LIKE ?)");
        for (int i = 0; i < 4; i++) {
            args.add(pattern);
        }
        // For example, searchText " heart " with journalId 7 and issuePii null gives "%heart%"
        // four times and then "7" as args, and the WHERE gains one AND.
        if (journalId != 0) {
            query.append(" AND a.journal_id = ?");
            args.add(String.valueOf(journalId));
        }
        if (issuePii != null) {
            query.append(" AND a.issue_pii = ?");
            args.add(issuePii);
        }
        query.append(" ORDER BY a.date_of_release DESC, a.article_order");
        // Keyed by article id in insertion order, so a row that the joins repeat collapses to one
        // entry. The later row's object replaces the value, but the entry keeps its first
        // position, so the date order holds.
        Map<String, ArticleInfo> articles = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLE_SEARCH_INFO_CONTENT_URI,
                null, query.toString(), args.toArray(new String[0]), null)) {
            // The provider may return a null cursor; the loop then ends at once and the result is
            // an empty list.
            while (cursor != null && cursor.moveToNext()) {
                ArticleInfo articleInfo = ArticleHelper.readArticle(cursor);
                // The flag is derived from the count read from the row: a count of 2 gives true,
                // and 0 gives false.
                articleInfo.setNoteAdded(articleInfo.getNotesCount() > 0);
                articles.put(articleInfo.getArticleInfoId(), articleInfo);
            }
        }
        // One lookup for all ids after the cursor is closed, rather than a query per article. Each
        // article then takes the entry stored under its own id.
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
        // Milliseconds; getSearchHistoryFromDb sorts on this column.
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
                // Index 0 is search_text, the only column in the projection.
                searchHistoryModel.setSearchText(cursor.getString(0));
                history.add(searchHistoryModel);
            }
        }
        return history;
    }
}
