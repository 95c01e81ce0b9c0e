/*
 * Binds the four views of a year row's holder by looking up each id in the source view and casting
 * it to the field's type. findRequiredViewAsType fails if a view is missing or has the wrong type.
 * unbind nulls the same four fields.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class AllIssuesVerticalListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and null marks the bindings as cleared.
   */
  private AllIssuesVerticalListAdapter.ItemViewHolder target;

  @UiThread
  public AllIssuesVerticalListAdapter$ItemViewHolder_ViewBinding(
      AllIssuesVerticalListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_item_all_issues_vertical_list_tv_title, "field 'tvTitle'", TextView.class);
    target.ivNavigationArrow = Utils.findRequiredViewAsType(source, R.id.layout_item_all_issues_vertical_list_iv_navigation_arrow, "field 'ivNavigationArrow'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.layout_item_all_issues_vertical_list_rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvIssuesList = Utils.findRequiredViewAsType(source, R.id.layout_item_all_issues_vertical_list_rv_issues, "field 'rvIssuesList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllIssuesVerticalListAdapter.ItemViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.tvTitle = null;
    target.ivNavigationArrow = null;
    target.rlTitle = null;
    target.rvIssuesList = null;
  }
}
