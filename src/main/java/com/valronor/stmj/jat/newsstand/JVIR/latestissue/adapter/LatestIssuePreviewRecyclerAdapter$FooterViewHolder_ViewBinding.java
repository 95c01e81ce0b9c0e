/*
 * Attaches the footer holder's single text view from the inflated row and clears it on unbind. No
 * click listener is set here, because the adapter sets the footer's click handler itself in
 * onBindViewHolder.
 */
package com.valronor.stmj.jat.newsstand.JVIR.latestissue.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class LatestIssuePreviewRecyclerAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private LatestIssuePreviewRecyclerAdapter.FooterViewHolder target;

  @UiThread
  public LatestIssuePreviewRecyclerAdapter$FooterViewHolder_ViewBinding(
      LatestIssuePreviewRecyclerAdapter.FooterViewHolder target, View source) {
    this.target = target;

    target.tvViewAllFooterView = Utils.findRequiredViewAsType(source, R.id.layout_footer_articles_list_tv_footer, "field 'tvViewAllFooterView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestIssuePreviewRecyclerAdapter.FooterViewHolder target = this.target;
    // Setting this.target to null before clearing the fields makes a second unbind call fail at
    // once instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewAllFooterView = null;
  }
}
