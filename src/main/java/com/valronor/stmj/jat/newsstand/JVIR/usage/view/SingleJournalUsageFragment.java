package com.valronor.stmj.jat.newsstand.JVIR.usage.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Storage used by one journal: its articles in press and its issues.
 */
public class SingleJournalUsageFragment extends Fragment {

    private static final String ARG_JOURNAL_ID = "journalId";
    private static final String ARG_JOURNAL_NAME = "journalName";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";

    public SingleJournalUsageFragment() {
        // Required empty public constructor
    }

    public static SingleJournalUsageFragment newInstance(String journalId, String journalName, String journalIssn) {
        SingleJournalUsageFragment fragment = new SingleJournalUsageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JOURNAL_ID, journalId);
        args.putString(ARG_JOURNAL_NAME, journalName);
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
