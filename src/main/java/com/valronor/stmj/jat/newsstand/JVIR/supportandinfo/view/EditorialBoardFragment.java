package com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Editorial board page of a journal.
 */
public class EditorialBoardFragment extends Fragment {

    private static final String ARG_JOURNAL_ID = "journalId";

    public EditorialBoardFragment() {
        // Required empty public constructor
    }

    public static EditorialBoardFragment newInstance(int journalId) {
        EditorialBoardFragment fragment = new EditorialBoardFragment();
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
