/*
 * Butter Knife binding, run once for the preview fragment's inflated view. The constructor looks
 * up each required view, assigns it to the fragment's fields and attaches a click handler to the
 * view-all text. unbind later nulls those fields and removes the handler, so the fragment holds no
 * stale views.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.view;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

/**
 * Binds the all-issues preview card's views onto AllIssuesPreviewFragment's fields and wires the
 * view-all text to onIssueClicked; unbind clears both.
 */
public class AllIssuesPreviewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, and unbind uses it as its already-cleared flag.
   */
  private AllIssuesPreviewFragment target;

  /**
   * The view-all text, kept so unbind can remove its listener.
   */
  private View tvAllIssuesViewAllView;

  public AllIssuesPreviewFragment_ViewBinding(final AllIssuesPreviewFragment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView variants throw if the id is missing from the layout, and the quoted
    // description names the field in the message. A layout change therefore fails here at bind
    // time rather than as a later null.
    target.tvAllIssuesCount = Utils.findRequiredViewAsType(source, R.id.tvAllIssuesCount, "field 'tvAllIssuesCount'", TextView.class);
    // One lookup serves both the field and the click target, and castView checks the view's type
    // before the listener is attached.
    view = Utils.findRequiredView(source, R.id.tvAllIssuesViewAll, "field 'tvAllIssuesViewAll' and method 'onIssueClicked'");
    target.tvAllIssuesViewAll = Utils.castView(view, R.id.tvAllIssuesViewAll, "field 'tvAllIssuesViewAll'", TextView.class);
    tvAllIssuesViewAllView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so rapid taps reach
    // onIssueClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIssueClicked(clickedView);
      }
    });
    target.tvAllIssuesFooter = Utils.findRequiredViewAsType(source, R.id.tvAllIssuesFooter, "field 'tvAllIssuesFooter'", TextView.class);
    target.rlAllIssuesPreviewInfoContainer = Utils.findRequiredView(source, R.id.rlAllIssuesPreviewInfoContainer, "field 'rlAllIssuesPreviewInfoContainer'");
    target.mRvAllIssues = Utils.findRequiredViewAsType(source, R.id.fragment_all_issues_preview_rv_list, "field 'mRvAllIssues'", RecyclerView.class);
    target.rlNoIssues = Utils.findRequiredView(source, R.id.rlNoIssues, "field 'rlNoIssues'");
    target.pbIssueProgress = Utils.findRequiredViewAsType(source, R.id.issue_progress_bar, "field 'pbIssueProgress'", ProgressBar.class);
    target.mContentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.ivNoIssues, "field 'mIvEmptyView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllIssuesPreviewFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding is already marked as cleared while they are being
    // nulled.
    this.target = null;

    target.tvAllIssuesCount = null;
    target.tvAllIssuesViewAll = null;
    target.tvAllIssuesFooter = null;
    target.rlAllIssuesPreviewInfoContainer = null;
    target.mRvAllIssues = null;
    target.rlNoIssues = null;
    target.pbIssueProgress = null;
    target.mContentContainer = null;
    target.mIvEmptyView = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which the view
    // would otherwise keep.
    tvAllIssuesViewAllView.setOnClickListener(null);
    tvAllIssuesViewAllView = null;
  }
}
