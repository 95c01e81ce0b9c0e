/*
 * Fills each of the fragment's @BindView fields from the inflated view and clears them again on
 * unbind. The constructor looks up every id with findRequiredView or findRequiredViewAsType; these
 * fail when an id is missing or its view has a different type, and the field named in the message
 * shows which one. unbind nulls each field and throws IllegalStateException if it is called a
 * second time.
 */
package com.valronor.stmj.jat.newsstand.JVIR.readinglist.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class SingleJournalReadingListFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is how a repeated unbind is detected.
     */
    private SingleJournalReadingListFragment target;

    public SingleJournalReadingListFragment_ViewBinding(SingleJournalReadingListFragment target, View source) {
        this.target = target;

        target.progressBarReadingList = Utils.findRequiredViewAsType(source, R.id.progressBarReadingList, "field 'progressBarReadingList'", ProgressBar.class);
        // The same id the fragment's @BindView names for this list.
        target.rvSingleJournalReadingList = Utils.findRequiredViewAsType(source, R.id.rvMultiJournalReadingList, "field 'rvSingleJournalReadingList'", RecyclerView.class);
        // Bound as a plain View, so no type check is made here.
        target.rlEmptyReadingListContainer = Utils.findRequiredView(source, R.id.rlEmptyReadingListContainer, "field 'rlEmptyReadingListContainer'");
        target.tvJournalName = Utils.findRequiredViewAsType(source, R.id.readingListJournalName, "field 'tvJournalName'", TextView.class);
        target.ivEmptyReadingListIcon = Utils.findRequiredViewAsType(source, R.id.ivInspireReadingList, "field 'ivEmptyReadingListIcon'", ImageView.class);
        target.tvEmptyReadingList = Utils.findRequiredViewAsType(source, R.id.tvEmptyReadingList, "field 'tvEmptyReadingList'", TextView.class);
        target.tvEmptyReadingListDesc = Utils.findRequiredViewAsType(source, R.id.emptyReadingListDesc, "field 'tvEmptyReadingListDesc'", TextView.class);
        target.tvEmptyReadingListDescArticles = Utils.findRequiredViewAsType(source, R.id.emptyReadingListDescArticles, "field 'tvEmptyReadingListDescArticles'", TextView.class);
    }

    @Override
    public void unbind() {
        SingleJournalReadingListFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a later call fails at the check above.
        this.target = null;

        target.progressBarReadingList = null;
        target.rvSingleJournalReadingList = null;
        target.rlEmptyReadingListContainer = null;
        target.tvJournalName = null;
        target.ivEmptyReadingListIcon = null;
        target.tvEmptyReadingList = null;
        target.tvEmptyReadingListDesc = null;
        target.tvEmptyReadingListDescArticles = null;
    }
}
