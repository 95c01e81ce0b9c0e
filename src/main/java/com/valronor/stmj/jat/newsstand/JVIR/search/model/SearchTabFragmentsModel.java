/*
 * Adds a tab id to a title and fragment pair. TabFragmentsModel stores the fragment, and
 * getFragment casts it back, which holds because the constructor here only takes a
 * SearchBaseFragment.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.model;

import com.valronor.stmj.jat.newsstand.JVIR.journal.model.TabFragmentsModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.view.SearchBaseFragment;

/**
 * One tab of the search screen: its title, tab id and fragment.
 */
public class SearchTabFragmentsModel extends TabFragmentsModel {

    private int tabId;

    public SearchTabFragmentsModel(String title, int tabId, SearchBaseFragment fragment) {
        super(title, fragment);
        this.tabId = tabId;
    }

    public int getTabId() {
        return tabId;
    }

    @Override
    public SearchBaseFragment getFragment() {
        return (SearchBaseFragment) super.getFragment();
    }
}
