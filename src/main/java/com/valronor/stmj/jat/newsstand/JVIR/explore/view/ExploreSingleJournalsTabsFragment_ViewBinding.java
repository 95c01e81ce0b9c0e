/*
 * Connects the fragment's RecyclerView field to the view with id fragment_explore_rv_sections, and
 * releases it again on unbind, which may run only once per binding.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ExploreSingleJournalsTabsFragment_ViewBinding implements Unbinder {
    private ExploreSingleJournalsTabsFragment target;

    public ExploreSingleJournalsTabsFragment_ViewBinding(ExploreSingleJournalsTabsFragment target, View source) {
        this.target = target;

        // Throws if the layout has no such view or if that view is not a RecyclerView.
        target.rvExploreButtons = Utils.findRequiredViewAsType(source, R.id.fragment_explore_rv_sections, "field 'rvExploreButtons'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExploreSingleJournalsTabsFragment target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvExploreButtons = null;
    }
}
