/*
 * Binds a journal row's title and data-size text views into its view holder, and clears both on
 * unbind, which throws if it is called a second time.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class UsageRecyclerAdapter$UsageViewHolder_ViewBinding implements Unbinder {
  private UsageRecyclerAdapter.UsageViewHolder target;

  public UsageRecyclerAdapter$UsageViewHolder_ViewBinding(
      UsageRecyclerAdapter.UsageViewHolder target, View source) {
    this.target = target;

    target.tvJournalTitle = Utils.findRequiredViewAsType(source, R.id.journal_title, "field 'tvJournalTitle'", TextView.class);
    target.tvJournalDataSize = Utils.findRequiredViewAsType(source, R.id.journal_data_size, "field 'tvJournalDataSize'", TextView.class);
  }

  @Override
  public void unbind() {
    UsageRecyclerAdapter.UsageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a repeated unbind fails at the null check
    // above.
    this.target = null;

    target.tvJournalTitle = null;
    target.tvJournalDataSize = null;
  }
}
