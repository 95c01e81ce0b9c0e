/*
 * Pages a feed's entries through MedicalAlertPresenter, which answers by calling
 * onMedicalAlertRssDataAvailable or onMedicalAlertDataUnavailable. mLoading, mHasMore and mOffset
 * gate the scroll listener so that only one page request is pending at a time. The next request
 * starts only when the last row is visible. A failure on the very first page switches, once, to a
 * loader on the stored entries. From then on every delivery replaces the whole list instead of
 * appending to it.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.adapter.MedicalAlertRssEntriesRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.callback.OnMedicalAlertRssInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.presenter.MedicalAlertPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Entries of one RSS feed, a page of 25 at a time from the server: reaching the last entry of a
 * page fetches the next. When the server gives nothing (offline, failing or no entries) the stored
 * entries of the feed show. Its views are bound by RssFeedFragment_ViewBinding.
 */
public class RssFeedFragment extends GenericBaseFragment implements OnMedicalAlertRssInteractionListener {

    private static final String ARG_FEED_ID = "feedId";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";
    private static final String ARG_JOURNAL_TITLE = "journalTitle";
    private static final String ARG_FEED_TITLE = "feedTitle";
    /**
     * MedicalAlertPresenter's loader of the stored entries of a feed.
     */
    private static final int LOADER_FEED_ENTRIES = 155;

    /**
     * Bound by ButterKnife.bind in onCreateView and null before that call.
     */
    @BindView(R.id.rlRssFeedProgress)
    View mRssFeedProgress;
    @BindView(R.id.rlRssFeedEmpty)
    View mRssFeedEmpty;
    @BindView(R.id.rss_feeds)
    RecyclerView rvRssFeeds;
    @BindView(R.id.rss_feed_header)
    TextView tvRssFeedHeader;

    private MedicalAlertPresenter mPresenter;
    private MedicalAlertRssEntriesRecyclerAdapter mAdapter;
    private long mFeedId;
    /**
     * Entries fetched so far: the offset of the next page.
     */
    private int mOffset;
    /**
     * True from a page request until either callback answers; it stops the scroll listener from
     * starting a second request.
     */
    private boolean mLoading;
    /**
     * Set from the last entry's load-more flag. Any failure sets it false, and only a fetched page
     * sets it again, so after a failure paging stops.
     */
    private boolean mHasMore;
    /**
     * Set once, when the first page fails; after that deliveries come from the loader and replace
     * the list.
     */
    private boolean mShowingStored;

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
        // Long.parseLong throws NumberFormatException unless the feed id argument is a decimal
        // number.
        mFeedId = Long.parseLong(getArguments().getString(ARG_FEED_ID));
        mPresenter = new MedicalAlertPresenter(getContext(), this);
        mPresenter.setJournalIssn(getArguments().getString(ARG_JOURNAL_ISSN));
        tvRssFeedHeader.setText(getArguments().getString(ARG_FEED_TITLE));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvRssFeeds.setLayoutManager(layoutManager);
        mAdapter = new MedicalAlertRssEntriesRecyclerAdapter(getContext(), new ArrayList<>(), this);
        rvRssFeeds.setAdapter(mAdapter);
        rvRssFeeds.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with an adapter count of 25, the request fires once position 24 is the
                // last visible row, and only if nothing is pending and the last page said more
                // exist.
                if (!mLoading && mHasMore && layoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    fetchPage();
                }
            }
        });

        mRssFeedProgress.setVisibility(View.VISIBLE);
        // The first page is requested at offset 0. mHasMore starts false, so scrolling cannot
        // request more until that page reports it.
        fetchPage();
        onSendAnalyticsForScreen();
        return view;
    }

    private void fetchPage() {
        // Set before the request, so a scroll event while the request is pending cannot start a
        // duplicate.
        mLoading = true;
        mPresenter.fetchMedicalRssAlerts(mFeedId, mOffset);
    }

    @Override
    public void onSendAnalyticsForScreen() {
        mPresenter.sendPageAnalytics(getContext(), MedicalAlertType.MEDICAL_ALERT_TYPE_RSS);
    }

    @Override
    public void onViewRssDetails(int position, MedicalAlertRssEntriesModel rssEntry) {
        mPresenter.updateFeedEntryRead(getContext(), rssEntry.getEntryId());
        if (StringUtils.isNotBlank(rssEntry.getUri())) {
            mPresenter.showMedicalAlertRssInWebView(getContext(), rssEntry.getTitle(), rssEntry.getUri(), rssEntry.getContent());
        }
    }

    @Override
    public void onMedicalAlertDataUnavailable() {
        if (!isAdded()) {
            return;
        }
        mLoading = false;
        mHasMore = false;
        mRssFeedProgress.setVisibility(View.GONE);
        mAdapter.hideLoadMore();
        // Only a failure on the first page falls back to stored entries; a failure on a later page
        // keeps the shown entries and just stops paging. mShowingStored makes the loader start at
        // most once, with the empty view shown until it delivers.
        if (mOffset == 0 && !mShowingStored) {
            mShowingStored = true;
            mRssFeedEmpty.setVisibility(View.VISIBLE);
            Bundle args = new Bundle();
            args.putLong("extra_feed_id", mFeedId);
            // The feed id travels in the loader arguments under "extra_feed_id", and the presenter
            // is passed as the loader callbacks.
            getLoaderManager().initLoader(LOADER_FEED_ENTRIES, args, mPresenter);
        }
    }

    @Override
    public void onMedicalAlertRssDataAvailable(List<MedicalAlertRssEntriesModel> rssEntries) {
        if (!isAdded()) {
            return;
        }
        mLoading = false;
        mRssFeedProgress.setVisibility(View.GONE);
        // Any delivery, stored or fetched, clears the progress and empty views.
        mRssFeedEmpty.setVisibility(View.GONE);
        if (mShowingStored) {
            // The loader gives all the stored entries, again after each change: they replace the list.
            mAdapter = new MedicalAlertRssEntriesRecyclerAdapter(getContext(), rssEntries, this);
            rvRssFeeds.setAdapter(mAdapter);
            return;
        }
        // Only the last entry of a fetched page is flagged to load more.
        mHasMore = rssEntries.get(rssEntries.size() - 1).isLoadMore();
        // Example: offset 0 and a page of 25 entries leave offset 25, the start of the next
        // request.
        mOffset += rssEntries.size();
        mAdapter.updateAdapter(rssEntries);
    }
}
