/*
 * Assigns the fragment's three view fields from an inflated root view by id. The progress bar and
 * recycler view are type-checked. unbind sets them back to null and drops the target.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class MultiJournalHomeScreenFragment_ViewBinding implements Unbinder {
  private MultiJournalHomeScreenFragment target;

  /**
   * There is no decor-view constructor. The source is the root view given to ButterKnife.bind in
   * onCreateView, so lookups only search that layout.
   */
  @UiThread
  public MultiJournalHomeScreenFragment_ViewBinding(MultiJournalHomeScreenFragment target,
      View source) {
    this.target = target;

    target.mPbMultiJournal = Utils.findRequiredViewAsType(source, R.id.progressBarMultiJournal, "field 'mPbMultiJournal'", ProgressBar.class);
    target.rvMultiJournal = Utils.findRequiredViewAsType(source, R.id.rvMultiJournal, "field 'rvMultiJournal'", RecyclerView.class);
    target.rlMultiJournalEmptyContainer = Utils.findRequiredView(source, R.id.rlMultiJournalEmptyContainer, "field 'rlMultiJournalEmptyContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiJournalHomeScreenFragment target = this.target;
    // A second unbind throws here, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbMultiJournal = null;
    target.rvMultiJournal = null;
    target.rlMultiJournalEmptyContainer = null;
  }
}
