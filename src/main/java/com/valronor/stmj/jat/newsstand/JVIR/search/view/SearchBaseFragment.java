package com.valronor.stmj.jat.newsstand.JVIR.search.view;

import android.support.v4.app.Fragment;

/**
 * Base of the search result tabs. The search screen hands each tab its callback through
 * {@link #setupSearchFragmentInteractionListener} when the tab is created.
 */
public abstract class SearchBaseFragment extends Fragment {

    protected OnSearchFragmentInteractionListener mSearchFragmentInteractionListener;

    public void setupSearchFragmentInteractionListener(OnSearchFragmentInteractionListener listener) {
        mSearchFragmentInteractionListener = listener;
    }

    /**
     * Callback from a search result tab to the search screen that holds it.
     */
    public interface OnSearchFragmentInteractionListener {
    }
}
