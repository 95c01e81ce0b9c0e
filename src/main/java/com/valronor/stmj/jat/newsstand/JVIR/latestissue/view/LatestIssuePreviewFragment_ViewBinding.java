/*
 * ButterKnife binding for the fragment. The constructor looks up each required view in the source
 * layout by its id, casts it and stores it on the fragment's field. It also attaches a debounced
 * click listener to the view-all text that forwards to the fragment's onViewAllClick. The instance
 * keeps the fragment and the view-all view so that unbind can null every bound field and detach
 * the listener. unbind may run only once, after which the fragment's view fields are null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.latestissue.view;

import android.support.annotation.CallSuper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

/**
 * Binds the latest-issue preview's views onto LatestIssuePreviewFragment's fields and wires the
 * view-all text to onViewAllClick; unbind clears both.
 */
public class LatestIssuePreviewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LatestIssuePreviewFragment target;

  /**
   * The view-all text, kept so unbind can remove its listener.
   */
  private View mTvViewAllView;

  public LatestIssuePreviewFragment_ViewBinding(final LatestIssuePreviewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the description string is what that error message names.
    target.mCvHeader = Utils.findRequiredViewAsType(source, R.id.id_cv_header, "field 'mCvHeader'", CardView.class);
    // Looked up once as a plain View because it serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.id_tv_view_all, "field 'mTvViewAll' and method 'onViewAllClick'");
    target.mTvViewAll = Utils.castView(view, R.id.id_tv_view_all, "field 'mTvViewAll'", TextView.class);
    mTvViewAllView = view;
    // DebouncingOnClickListener ignores clicks until the previous one has been handled, so a quick
    // double tap calls onViewAllClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewAllClick(clickedView);
      }
    });
    target.mRvLatestIssue = Utils.findRequiredViewAsType(source, R.id.id_rv_latest_issue, "field 'mRvLatestIssue'", RecyclerView.class);
    target.mClContentView = Utils.findRequiredViewAsType(source, R.id.id_cl_content_view, "field 'mClContentView'", CoordinatorLayout.class);
    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.id_ll_content_view, "field 'mLlContentView'", LinearLayout.class);
    target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.id_rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.id_tv_empty_view, "field 'mTvEmptyView'", TextView.class);
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.id_iv_empty_view, "field 'mIvEmptyView'", ImageView.class);
    target.mPbLatestIssueView = Utils.findRequiredViewAsType(source, R.id.id_pb_latest_issue_view, "field 'mPbLatestIssueView'", ProgressBar.class);
    target.mTvHeaderTotalArticlesCount = Utils.findRequiredViewAsType(source, R.id.id_tv_header_total_articles_count, "field 'mTvHeaderTotalArticlesCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the fragment's own fields are.
    LatestIssuePreviewFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCvHeader = null;
    target.mTvViewAll = null;
    target.mRvLatestIssue = null;
    target.mClContentView = null;
    target.mLlContentView = null;
    target.mRlEmptyView = null;
    target.mTvEmptyView = null;
    target.mIvEmptyView = null;
    target.mPbLatestIssueView = null;
    target.mTvHeaderTotalArticlesCount = null;

    // The anonymous listener holds the fragment, so detaching it stops the view from keeping the
    // fragment reachable after unbind.
    mTvViewAllView.setOnClickListener(null);
    mTvViewAllView = null;
  }
}
