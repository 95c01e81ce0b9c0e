/*
 * Binds an issue row's date, size and delete views into its view holder and routes delete-button
 * clicks to the holder's onClick through a debouncing listener. The button view is kept in a field
 * so unbind can detach that listener later. Unbind clears the target first, so a second call
 * throws.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class IssuesUsageRecyclerAdapter$IssueViewHolder_ViewBinding implements Unbinder {
  private IssuesUsageRecyclerAdapter.IssueViewHolder target;

  private View deleteButtonView;

  public IssuesUsageRecyclerAdapter$IssueViewHolder_ViewBinding(
      final IssuesUsageRecyclerAdapter.IssueViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvIssueDate = Utils.findRequiredViewAsType(source, R.id.label_issue_date, "field 'tvIssueDate'", TextView.class);
    target.tvIssueSize = Utils.findRequiredViewAsType(source, R.id.label_issue_size, "field 'tvIssueSize'", TextView.class);
    // The delete button is looked up once as a plain view, then cast to ImageView for the field,
    // because the same view also receives the click listener.
    view = Utils.findRequiredView(source, R.id.delete_button_issue, "field 'ivDeleteIssue' and method 'onClick'");
    target.ivDeleteIssue = Utils.castView(view, R.id.delete_button_issue, "field 'ivDeleteIssue'", ImageView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    IssuesUsageRecyclerAdapter.IssueViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIssueDate = null;
    target.tvIssueSize = null;
    target.ivDeleteIssue = null;

    // Removing the listener drops the anonymous listener's hold on the old target, so the holder
    // is not reachable from the view after unbinding.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
