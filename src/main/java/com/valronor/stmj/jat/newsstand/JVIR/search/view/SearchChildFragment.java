package com.valronor.stmj.jat.newsstand.JVIR.search.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchChildNavigationModel;

/**
 * One search result tab: the articles found in an issue, a journal or all journals.
 */
public class SearchChildFragment extends SearchBaseFragment {

    private static final String ARG_SEARCH_CHILD_NAVIGATION_MODEL = "searchChildNavigationModel";

    public SearchChildFragment() {
        // Required empty public constructor
    }

    public static SearchChildFragment newInstance(SearchChildNavigationModel searchChildNavigationModel) {
        SearchChildFragment fragment = new SearchChildFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SEARCH_CHILD_NAVIGATION_MODEL, searchChildNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
