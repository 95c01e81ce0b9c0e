/*
 * Assigns SingleJournalRssFragment's four view fields (the feed list, offline panel, empty message
 * and header) from an inflated root by id, checking each type, and nulls them on unbind. The
 * fragment reaches this constructor through ButterKnife.bind(this, root) in onCreateView. A
 * missing or mistyped view throws there, and a second unbind throws IllegalStateException.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class SingleJournalRssFragment_ViewBinding implements Unbinder {
    private SingleJournalRssFragment target;

    public SingleJournalRssFragment_ViewBinding(SingleJournalRssFragment target, View source) {
        this.target = target;

        target.rvRssFeeds = Utils.findRequiredViewAsType(source, R.id.single_journal_rss_recycler_view, "field 'rvRssFeeds'", RecyclerView.class);
        target.rlCheckNetwork = Utils.findRequiredViewAsType(source, R.id.check_network_container, "field 'rlCheckNetwork'", RelativeLayout.class);
        target.tvNoFeedsConfigured = Utils.findRequiredViewAsType(source, R.id.no_feeds_configured, "field 'tvNoFeedsConfigured'", TextView.class);
        target.tvFeedHeader = Utils.findRequiredViewAsType(source, R.id.rss_feed_header, "field 'tvFeedHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        SingleJournalRssFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any later unbind fail fast instead of clearing the fields
        // a second time.
        this.target = null;

        target.rvRssFeeds = null;
        target.rlCheckNetwork = null;
        target.tvNoFeedsConfigured = null;
        target.tvFeedHeader = null;
    }
}
