/*
 * Binds a section row's name text and its switch into a section view holder by resource id, and on
 * unbind clears both fields.
 */
package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class PushNotificationsSectionsRecyclerAdapter$PushNotificationSectionViewHolder_ViewBinding implements Unbinder {
  private PushNotificationsSectionsRecyclerAdapter.PushNotificationSectionViewHolder target;

  public PushNotificationsSectionsRecyclerAdapter$PushNotificationSectionViewHolder_ViewBinding(PushNotificationsSectionsRecyclerAdapter.PushNotificationSectionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view is not of the
    // requested type.
    target.mTvSectionName = Utils.findRequiredViewAsType(source, R.id.tv_section_name, "field 'mTvSectionName'", TextView.class);
    target.mScSection = Utils.findRequiredViewAsType(source, R.id.switch_section, "field 'mScSection'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    PushNotificationsSectionsRecyclerAdapter.PushNotificationSectionViewHolder target = this.target;
    // The target is cleared below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSectionName = null;
    target.mScSection = null;
  }
}
