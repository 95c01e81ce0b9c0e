/*
 * Binds the segment row's label and nested list views into a segments view holder by resource id,
 * and on unbind clears those fields.
 */
package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class PushNotificationSegmentsRecyclerAdapter$PushNotificationJournalsViewHolder_ViewBinding implements Unbinder {
  private PushNotificationSegmentsRecyclerAdapter.PushNotificationJournalsViewHolder target;

  public PushNotificationSegmentsRecyclerAdapter$PushNotificationJournalsViewHolder_ViewBinding(PushNotificationSegmentsRecyclerAdapter.PushNotificationJournalsViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the id is missing from the row layout or the view has a different
    // type, so the layout must keep both ids.
    target.mSegmentLabel = Utils.findRequiredViewAsType(source, R.id.layout_item_push_segments_label, "field 'mSegmentLabel'", TextView.class);
    target.mRvSections = Utils.findRequiredViewAsType(source, R.id.layout_item_push_segments_sections_recycler_view, "field 'mRvSections'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PushNotificationSegmentsRecyclerAdapter.PushNotificationJournalsViewHolder target = this.target;
    // Because the target is set to null just below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSegmentLabel = null;
    target.mRvSections = null;
  }
}
