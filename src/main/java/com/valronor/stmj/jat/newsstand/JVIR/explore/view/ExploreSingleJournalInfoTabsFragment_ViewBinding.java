/*
 * Binds the recycler view of an ExploreSingleJournalInfoTabsFragment from its inflated layout and
 * clears that field again on unbind, which may be called only once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ExploreSingleJournalInfoTabsFragment_ViewBinding implements Unbinder {
  private ExploreSingleJournalInfoTabsFragment target;

  public ExploreSingleJournalInfoTabsFragment_ViewBinding(
      ExploreSingleJournalInfoTabsFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout lacks this id or the view is not a
    // RecyclerView.
    target.rvExploreButtonsInfo = Utils.findRequiredViewAsType(source, R.id.fragment_explore_rv_sections, "field 'rvExploreButtonsInfo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExploreSingleJournalInfoTabsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExploreButtonsInfo = null;
  }
}
