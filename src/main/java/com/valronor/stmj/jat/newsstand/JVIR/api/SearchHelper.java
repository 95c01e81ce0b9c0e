package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchHistoryModel;

import java.util.List;

/**
 * Data-access helper for search (a new instance per use): article search in the local database and the
 * search history.
 */
public class SearchHelper {

    /**
     * Searches the articles in the database for the text, in one journal (id not 0), one issue (PII not null) or all journals.
     */
    public List<ArticleInfo> getSearchDataFromDb(Context context, String searchText, int journalId, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Inserts or updates a search text in the search history.
     */
    public void insertOrUpdateSearchTextInDb(Context context, String searchText) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Deletes the search history.
     */
    public Boolean deleteSearchHistoryFromDb(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the search history.
     */
    public List<SearchHistoryModel> getSearchHistoryFromDb(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }
}
