/*
 * Connects ArticleInPressPreviewFragment to its preview card layout. The constructor stores each
 * found view in the fragment's fields and attaches one debounced listener that forwards the
 * clicked view to onViewAllClick. unbind clears target first, so a second call throws, then nulls
 * every field and detaches the listener. The source view must contain every listed id; if it does
 * not, construction throws before any listener is attached, because the listener is set last.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articleinpress.view;

import android.support.annotation.CallSuper;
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
 * Binds the articles-in-press preview card's views onto ArticleInPressPreviewFragment's fields and
 * wires the view-all container to onViewAllClick; unbind clears both.
 */
public class ArticleInPressPreviewFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which also marks a second call.
   */
  private ArticleInPressPreviewFragment target;

  /**
   * The view-all container, kept so unbind can remove its listener.
   */
  private View rlAipViewContainerView;

  /**
   * The listener captures the final target parameter, so it reaches the fragment even after
   * this.target is nulled; only removing the listener from the view cuts that link.
   */
  public ArticleInPressPreviewFragment_ViewBinding(final ArticleInPressPreviewFragment target, View source) {
    this.target = target;

    View view;
    target.mCvPreviewScreenHeader = Utils.findRequiredViewAsType(source, R.id.cv_aip_header_preview, "field 'mCvPreviewScreenHeader'", CardView.class);
    target.mIvViewAll = Utils.findRequiredViewAsType(source, R.id.iv_aip_item_view_all, "field 'mIvViewAll'", ImageView.class);
    // These fields bind to the header views: mIvEmptyView to the header icon and mTvEmptyView to
    // the header title.
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.iv_aip_preview_header_icon, "field 'mIvEmptyView'", ImageView.class);
    target.mPbAipView = Utils.findRequiredViewAsType(source, R.id.pb_aip, "field 'mPbAipView'", ProgressBar.class);
    target.mRvAip = Utils.findRequiredViewAsType(source, R.id.rv_aip_preview, "field 'mRvAip'", RecyclerView.class);
    target.mTvArticlesCount = Utils.findRequiredViewAsType(source, R.id.tv_aip_item_articles_count, "field 'mTvArticlesCount'", TextView.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_aip_preview_header_title, "field 'mTvEmptyView'", TextView.class);
    target.mTvViewAll = Utils.findRequiredViewAsType(source, R.id.tv_aip_item_view_all, "field 'mTvViewAll'", TextView.class);
    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.ll_aip_content_view, "field 'mLlContentView'", LinearLayout.class);
    target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.rl_aip_empty_view_container, "field 'mRlEmptyView'", RelativeLayout.class);
    // The container has no fragment field, only a handler, so this binding holds the one reference
    // to it.
    view = Utils.findRequiredView(source, R.id.rl_aip_view_container, "method 'onViewAllClick'");
    rlAipViewContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes on the clicked view, which is always this container because no other view gets
        // this listener.
        target.onViewAllClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleInPressPreviewFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCvPreviewScreenHeader = null;
    target.mIvViewAll = null;
    target.mIvEmptyView = null;
    target.mPbAipView = null;
    target.mRvAip = null;
    target.mTvArticlesCount = null;
    target.mTvEmptyView = null;
    target.mTvViewAll = null;
    target.mLlContentView = null;
    target.mRlEmptyView = null;

    // Without this call the container would go on calling the fragment after unbind.
    rlAipViewContainerView.setOnClickListener(null);
    rlAipViewContainerView = null;
  }
}
