/*
 * Connects MultiJournalNotesFragment's annotated view fields to views in its inflated layout and
 * clears them again. The constructor looks up each view by ID in source and assigns it to the
 * target's package-visible fields. unbind nulls those fields and drops the target.
 */
package com.valronor.stmj.jat.newsstand.JVIR.notes.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class MultiJournalNotesFragment_ViewBinding implements Unbinder {
  private MultiJournalNotesFragment target;

  public MultiJournalNotesFragment_ViewBinding(MultiJournalNotesFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the ID is missing from
    // source or the view found has a different type.
    target.progressBarNotes = Utils.findRequiredViewAsType(source, R.id.progressBarNotes, "field 'progressBarNotes'", ProgressBar.class);
    target.rvMultiJournalNotes = Utils.findRequiredViewAsType(source, R.id.rvMultiJournalNotes, "field 'rvMultiJournalNotes'", RecyclerView.class);
    target.rlEmptyNotesContainer = Utils.findRequiredView(source, R.id.rlEmptyNotesContainer, "field 'rlEmptyNotesContainer'");
    target.ivInspireNotes = Utils.findRequiredViewAsType(source, R.id.ivInspireNotes, "field 'ivInspireNotes'", ImageView.class);
    target.tvEmptyNotes = Utils.findRequiredViewAsType(source, R.id.tvEmptyNotes, "field 'tvEmptyNotes'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiJournalNotesFragment target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarNotes = null;
    target.rvMultiJournalNotes = null;
    target.rlEmptyNotesContainer = null;
    target.ivInspireNotes = null;
    target.tvEmptyNotes = null;
  }
}
