/*
 * Connects a bottom-navigation item holder's icon, title and badge fields to the views of an
 * inflated row, and clears them again. The constructor fills each field by resource id. unbind
 * releases the fields; it nulls the holder reference first, so a second call throws instead of
 * clearing twice.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class MultiJournalBottomNavRecyclerAdapter$BottomNavViewHolder_ViewBinding implements Unbinder {
  private MultiJournalBottomNavRecyclerAdapter.BottomNavViewHolder target;

  public MultiJournalBottomNavRecyclerAdapter$BottomNavViewHolder_ViewBinding(MultiJournalBottomNavRecyclerAdapter.BottomNavViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the row has no view with that id
    // or the view is of another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.layout_item_bottom_navigation_iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_item_bottom_navigation_tv_title, "field 'tvTitle'", TextView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.layout_item_bottom_navigation_tv_badge, "field 'tvBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiJournalBottomNavRecyclerAdapter.BottomNavViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvBadge = null;
  }
}
