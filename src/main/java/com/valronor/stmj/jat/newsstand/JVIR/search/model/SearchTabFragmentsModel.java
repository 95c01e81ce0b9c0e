package com.valronor.stmj.jat.newsstand.JVIR.search.model;

import com.valronor.stmj.jat.newsstand.JVIR.search.view.SearchBaseFragment;

/**
 * One tab of the search screen: its title, tab id and fragment.
 */
public class SearchTabFragmentsModel {

    private String title;
    private int tabId;
    private SearchBaseFragment fragment;

    public SearchTabFragmentsModel(String title, int tabId, SearchBaseFragment fragment) {
        this.title = title;
        this.tabId = tabId;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public int getTabId() {
        return tabId;
    }

    public SearchBaseFragment getFragment() {
        return fragment;
    }
}
