/*
 * Connects MostReadPreviewFragment to its layout. The constructor finds each bound id in the
 * source view, casts it and assigns it to the matching fragment field. It also attaches debounced
 * click listeners to the two view-all views that call onViewAllClick. unbind clears those fields
 * and listeners, and it works once only, because it nulls target and throws when target is already
 * null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.mostread.view;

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

public class MostReadPreviewFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, and a null value marks the bindings as cleared.
   */
  private MostReadPreviewFragment target;

  /**
   * Kept separately so unbind can remove the click listener after the fragment's own field is
   * nulled.
   */
  private View ivViewAllView;

  private View tvViewAllView;

  public MostReadPreviewFragment_ViewBinding(final MostReadPreviewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted text names the field in that message.
    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_ll_content, "field 'mLlContentView'", LinearLayout.class);
    target.mCvPreviewScreenHeader = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_cv_preview_header, "field 'mCvPreviewScreenHeader'", CardView.class);
    target.mCvDetailScreenHeader = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_cv_detail_view_header, "field 'mCvDetailScreenHeader'", CardView.class);
    target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_iv_empty_view, "field 'mIvEmptyView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_most_read_iv_view_all, "field 'mIvViewAll' and method 'onViewAllClick'");
    target.mIvViewAll = Utils.castView(view, R.id.fragment_most_read_iv_view_all, "field 'mIvViewAll'", ImageView.class);
    ivViewAllView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onViewAllClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewAllClick(clickedView);
      }
    });
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_empty_view, "field 'mTvEmptyView'", TextView.class);
    target.mPbMostReadView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_progressbar, "field 'mPbMostReadView'", ProgressBar.class);
    target.mTvArticlesCount = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_articles_count, "field 'mTvArticlesCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_most_read_tv_view_all, "field 'mTvViewAll' and method 'onViewAllClick'");
    target.mTvViewAll = Utils.castView(view, R.id.fragment_most_read_tv_view_all, "field 'mTvViewAll'", TextView.class);
    tvViewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewAllClick(clickedView);
      }
    });
    target.mRvMostRead = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_recycler_view, "field 'mRvMostRead'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MostReadPreviewFragment target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlContentView = null;
    target.mCvPreviewScreenHeader = null;
    target.mCvDetailScreenHeader = null;
    target.mRlEmptyView = null;
    target.mIvEmptyView = null;
    target.mIvViewAll = null;
    target.mTvEmptyView = null;
    target.mPbMostReadView = null;
    target.mTvArticlesCount = null;
    target.mTvViewAll = null;
    target.mRvMostRead = null;

    // Removing the listeners leaves the views with no reference back to the fragment.
    ivViewAllView.setOnClickListener(null);
    ivViewAllView = null;
    tvViewAllView.setOnClickListener(null);
    tvViewAllView = null;
  }
}
