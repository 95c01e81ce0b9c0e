/*
 * Looks up four views of an RssFeedFragment layout by resource id and assigns them to the
 * fragment's fields, then clears them again on unbind. The constructor throws if a required view
 * is absent or, for the list and header, not of the expected type. Unbind may run only once per
 * instance, because a second call finds the target already nulled.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class RssFeedFragment_ViewBinding implements Unbinder {
    private RssFeedFragment target;

    public RssFeedFragment_ViewBinding(RssFeedFragment target, View source) {
        this.target = target;

        target.mRssFeedProgress = Utils.findRequiredView(source, R.id.rlRssFeedProgress, "field 'mRssFeedProgress'");
        target.mRssFeedEmpty = Utils.findRequiredView(source, R.id.rlRssFeedEmpty, "field 'mRssFeedEmpty'");
        target.rvRssFeeds = Utils.findRequiredViewAsType(source, R.id.rss_feeds, "field 'rvRssFeeds'", RecyclerView.class);
        target.tvRssFeedHeader = Utils.findRequiredViewAsType(source, R.id.rss_feed_header, "field 'tvRssFeedHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        RssFeedFragment target = this.target;
        // Copying the target into a local before nulling the field lets this call clear the
        // fragment's views while any repeated call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRssFeedProgress = null;
        target.mRssFeedEmpty = null;
        target.rvRssFeeds = null;
        target.tvRssFeedHeader = null;
    }
}
