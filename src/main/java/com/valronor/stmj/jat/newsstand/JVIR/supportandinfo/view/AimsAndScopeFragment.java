/*
 * Shows a journal's aims and scope: it copies its own int argument into the arguments that
 * WebViewFragment reads, then lets WebViewFragment build the view.
 */
package com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.fragment.WebViewFragment;

/**
 * Aims and scope page of a journal.
 * The stored page ({@code aim_and_scope.html_txt} of the journal id) is shown by {@link WebViewFragment}
 * as its type 12.
 */
public class AimsAndScopeFragment extends WebViewFragment {

    private static final String ARG_JOURNAL_ID = "journalId";

    public AimsAndScopeFragment() {
        // Required empty public constructor
    }

    /**
     * Only the journal id is stored here; the web fragment's keys are added in onCreateView, where
     * a context can resolve their string resources.
     */
    public static AimsAndScopeFragment newInstance(int journalId) {
        AimsAndScopeFragment fragment = new AimsAndScopeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_JOURNAL_ID, journalId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Written into the same arguments bundle before super.onCreateView, so the superclass
        // reads them. The id is stored as a string, so 7 becomes "7".
        getArguments().putInt(getString(R.string.EXTRA_WEB_FRAGMENT_TYPE), 12);
        getArguments().putString(getString(R.string.EXTRA_JOURNAL_ID), String.valueOf(getArguments().getInt(ARG_JOURNAL_ID)));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
