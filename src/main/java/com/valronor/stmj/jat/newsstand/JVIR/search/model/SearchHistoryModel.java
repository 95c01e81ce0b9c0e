/*
 * Holds one saved search text; the search screen lists these as history rows, one getSearchText
 * value per row.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.model;

/**
 * A search text saved in the search history.
 */
public class SearchHistoryModel {

    private String searchText;

    public SearchHistoryModel() {
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
