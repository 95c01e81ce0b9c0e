/*
 * Wires SingleJournalNotesFragment's six annotated view fields to views found by ID in its
 * inflated layout, and clears them on unbind. The target is kept only until unbind, which nulls
 * every field the constructor set and forgets the fragment.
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

public class SingleJournalNotesFragment_ViewBinding implements Unbinder {
  private SingleJournalNotesFragment target;

  public SingleJournalNotesFragment_ViewBinding(SingleJournalNotesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the layout
    // lacks the ID or the view found has a different type.
    target.progressBarNotes = Utils.findRequiredViewAsType(source, R.id.progressBarNotes, "field 'progressBarNotes'", ProgressBar.class);
    target.rvSingleJournalNotes = Utils.findRequiredViewAsType(source, R.id.rvSingleJournalNotes, "field 'rvSingleJournalNotes'", RecyclerView.class);
    // The empty-state container is declared as a plain View, so the untyped lookup is enough.
    target.rlEmptyNotesContainer = Utils.findRequiredView(source, R.id.rlEmptyNotesContainer, "field 'rlEmptyNotesContainer'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.single_journal_notes_title, "field 'tvTitle'", TextView.class);
    target.ivInspireNotes = Utils.findRequiredViewAsType(source, R.id.ivInspireNotes, "field 'ivInspireNotes'", ImageView.class);
    target.tvEmptyNotes = Utils.findRequiredViewAsType(source, R.id.tvEmptyNotes, "field 'tvEmptyNotes'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleJournalNotesFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarNotes = null;
    target.rvSingleJournalNotes = null;
    target.rlEmptyNotesContainer = null;
    target.tvTitle = null;
    target.ivInspireNotes = null;
    target.tvEmptyNotes = null;
  }
}
