package com.valronor.stmj.jat.newsstand.JVIR.search.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

/**
 * Search screen: the search box, the search history and one result tab per search scope (issue,
 * journal, all journals).
 */
public class SearchFragment extends GenericBaseFragment {

    private static final String ARG_SEARCH_NAVIGATION_MODEL = "searchNavigationModel";

    public SearchFragment() {
        // Required empty public constructor
    }

    public static SearchFragment newInstance(SearchNavigationModel searchNavigationModel) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SEARCH_NAVIGATION_MODEL, searchNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onSendAnalyticsForScreen() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Refreshes the result tab in view.
     */
    public void onUpdateSearchChildFragment() {
        throw new UnsupportedOperationException("not written yet");
    }
}
