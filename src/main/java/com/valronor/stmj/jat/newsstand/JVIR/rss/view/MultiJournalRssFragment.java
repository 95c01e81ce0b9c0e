package com.valronor.stmj.jat.newsstand.JVIR.rss.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

/**
 * Feed central of the multi-journal app: lists the app-level medical alert feeds.
 */
public class MultiJournalRssFragment extends GenericBaseFragment {

    public MultiJournalRssFragment() {
        // Required empty public constructor
    }

    public static MultiJournalRssFragment newInstance() {
        return new MultiJournalRssFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onSendAnalyticsForScreen() {
        throw new UnsupportedOperationException("not written yet");
    }
}
