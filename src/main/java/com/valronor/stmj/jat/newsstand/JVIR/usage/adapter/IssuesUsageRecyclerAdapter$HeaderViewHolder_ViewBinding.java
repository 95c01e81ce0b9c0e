/*
 * Binds the header row's title text view for the issues usage list when the view holder is
 * created, and clears it again on unbind, which may run only once per binding.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class IssuesUsageRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private IssuesUsageRecyclerAdapter.HeaderViewHolder target;

  public IssuesUsageRecyclerAdapter$HeaderViewHolder_ViewBinding(
      IssuesUsageRecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.section_header_year, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    IssuesUsageRecyclerAdapter.HeaderViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
  }
}
