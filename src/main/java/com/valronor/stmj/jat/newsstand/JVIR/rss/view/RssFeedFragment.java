package com.valronor.stmj.jat.newsstand.JVIR.rss.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

/**
 * Entries of one RSS feed. Its views are bound by RssFeedFragment_ViewBinding.
 */
public class RssFeedFragment extends GenericBaseFragment {

    private static final String ARG_FEED_ID = "feedId";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";
    private static final String ARG_JOURNAL_TITLE = "journalTitle";
    private static final String ARG_FEED_TITLE = "feedTitle";

    @BindView(R.id.rlRssFeedProgress)
    View mRssFeedProgress;
    @BindView(R.id.rlRssFeedEmpty)
    View mRssFeedEmpty;
    @BindView(R.id.rss_feeds)
    RecyclerView rvRssFeeds;
    @BindView(R.id.rss_feed_header)
    TextView tvRssFeedHeader;

    public RssFeedFragment() {
        // Required empty public constructor
    }

    public static RssFeedFragment newInstance(String feedId, String journalIssn, String journalTitle,
                                              String feedTitle) {
        RssFeedFragment fragment = new RssFeedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FEED_ID, feedId);
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        args.putString(ARG_JOURNAL_TITLE, journalTitle);
        args.putString(ARG_FEED_TITLE, feedTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rss_feed, container, false);
        ButterKnife.bind(this, view);
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onSendAnalyticsForScreen() {
        throw new UnsupportedOperationException("not written yet");
    }
}
