package com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Aims and scope page of a journal.
 */
public class AimsAndScopeFragment extends Fragment {

    private static final String ARG_JOURNAL_ID = "journalId";

    public AimsAndScopeFragment() {
        // Required empty public constructor
    }

    public static AimsAndScopeFragment newInstance(int journalId) {
        AimsAndScopeFragment fragment = new AimsAndScopeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_JOURNAL_ID, journalId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
