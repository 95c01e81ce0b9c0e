package com.valronor.stmj.jat.newsstand.JVIR.readinglist.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

/**
 * Shows the saved articles of all journals and removes single bookmarks from the list.
 */
public class MultiJournalReadingListFragment extends GenericBaseFragment {

    public MultiJournalReadingListFragment() {
        // Required empty public constructor
    }

    public static MultiJournalReadingListFragment newInstance() {
        return new MultiJournalReadingListFragment();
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
     * Refreshes the content of the reading list.
     */
    public void updateReadingListFragment() {
        throw new UnsupportedOperationException("not written yet");
    }
}
