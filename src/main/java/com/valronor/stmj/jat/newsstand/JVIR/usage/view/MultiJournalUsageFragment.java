package com.valronor.stmj.jat.newsstand.JVIR.usage.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalSizeBean;

/**
 * Storage used by each journal of the app.
 */
public class MultiJournalUsageFragment extends Fragment {

    private static final String ARG_JOURNAL_ISSN = "journalIssn";

    public MultiJournalUsageFragment() {
        // Required empty public constructor
    }

    public static MultiJournalUsageFragment newInstance(String journalIssn) {
        MultiJournalUsageFragment fragment = new MultiJournalUsageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Opens the usage screen of one journal.
     */
    public interface OnJournalUsageScreenOpenedListener {

        void onJournalUsageScreenOpened(View view, JournalSizeBean journalSizeBean);
    }
}
