package com.valronor.stmj.jat.newsstand.JVIR.usage.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalSizeBean;

/**
 * Storage used by each downloaded issue of one journal.
 */
public class IssuesUsageFragment extends Fragment {

    private static final String ARG_JOURNAL_ID = "journalId";
    private static final String ARG_JOURNAL_NAME = "journalName";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";

    public IssuesUsageFragment() {
        // Required empty public constructor
    }

    public static IssuesUsageFragment newInstance(String journalId, String journalName, String journalIssn) {
        IssuesUsageFragment fragment = new IssuesUsageFragment();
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

    /**
     * Opens the per-issue usage screen of a journal.
     */
    public interface OnIssueUsageScreenOpenedListener {

        void onIssueUsageScreenOpened(View view, JournalSizeBean journalSizeBean);
    }
}
