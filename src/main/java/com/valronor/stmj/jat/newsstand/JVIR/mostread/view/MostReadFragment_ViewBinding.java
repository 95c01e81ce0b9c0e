/*
 * Looks up a MostReadFragment's views by resource id inside a given root view and assigns them to
 * the fragment's fields. It also attaches click handlers to three image views (download all,
 * delete all, cancel download) that call the matching fragment methods. The constructor does every
 * lookup and attachment; unbind reverses all of it. Each instance is meant to be bound once and
 * unbound once, and a second unbind throws.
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
import com.valronor.stmj.jat.newsstand.JVIR.view.CircleProgressBar;

public class MostReadFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private MostReadFragment target;

  /**
   * Kept only so unbind can detach the click listener, because the fragment field pointing at the
   * same view is cleared first.
   */
  private View downloadAllArticlesView;
  private View deleteAllArticlesView;
  private View cancelArticlesDownloadView;

  /**
   * Every lookup here is required, so a layout without one of these ids makes construction fail
   * instead of leaving a null field. The quoted description is the text used in that failure.
   */
  public MostReadFragment_ViewBinding(MostReadFragment target, View source) {
    this.target = target;

    // Reused for the three clickable views, whose raw View is needed both for the cast field and
    // for attaching the listener.
    View view;
    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_ll_content, "field 'mLlContentView'", LinearLayout.class);
    target.mCvPreviewScreenHeader = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_cv_preview_header, "field 'mCvPreviewScreenHeader'", CardView.class);
    target.mCvDetailScreenHeader = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_cv_detail_view_header, "field 'mCvDetailScreenHeader'", CardView.class);
    target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_iv_empty_view, "field 'mIvEmptyView'", ImageView.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_empty_view, "field 'mTvEmptyView'", TextView.class);
    target.mPbMostReadView = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_progressbar, "field 'mPbMostReadView'", ProgressBar.class);
    target.mTvArticlesCount = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_articles_count, "field 'mTvArticlesCount'", TextView.class);
    target.mTvTotalArticlesCountWithTitle = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_total_articles_count_with_title, "field 'mTvTotalArticlesCountWithTitle'", TextView.class);
    // Found untyped first, then cast, so the same reference can be stored for later listener
    // removal; the description names both the field and the handler that depend on this id.
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_download, "field 'mIvDownloadAllArticles' and method 'onAllArticlesDownloadButtonClick'");
    target.mIvDownloadAllArticles = Utils.castView(view, R.id.layout_download_action_view_iv_download, "field 'mIvDownloadAllArticles'", ImageView.class);
    downloadAllArticlesView = view;
    // The debouncing listener filters rapid repeat taps, so the download action is not started
    // twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor argument rather than the field, so the call still
        // reaches the fragment even after unbind has nulled the field, as long as the listener is
        // still attached.
        target.onAllArticlesDownloadButtonClick();
      }
    });
    // Same pattern as the download button: lookup, cast, keep the reference, then attach a
    // debounced handler.
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_delete, "field 'mIvDeleteAllArticles' and method 'onAllArticlesDeleteButtonClick'");
    target.mIvDeleteAllArticles = Utils.castView(view, R.id.layout_download_action_view_iv_delete, "field 'mIvDeleteAllArticles'", ImageView.class);
    deleteAllArticlesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllArticlesDeleteButtonClick();
      }
    });
    // Same pattern again for the cancel button.
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_cancel, "field 'mIvCancelArticlesDownload' and method 'onCancelArticlesDownloadButtonClick'");
    target.mIvCancelArticlesDownload = Utils.castView(view, R.id.layout_download_action_view_iv_cancel, "field 'mIvCancelArticlesDownload'", ImageView.class);
    cancelArticlesDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelArticlesDownloadButtonClick();
      }
    });
    target.mTvArticlesDownloadedSize = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloaded_size, "field 'mTvArticlesDownloadedSize'", TextView.class);
    target.mTvArticlesDownloadingDetails = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloading_detail, "field 'mTvArticlesDownloadingDetails'", TextView.class);
    target.mPbDownloadArticles = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_pb_content, "field 'mPbDownloadArticles'", CircleProgressBar.class);
    target.mCvDownloadView = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_cv_downloading, "field 'mCvDownloadView'", CardView.class);
    target.mCvDeleteView = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_cv_delete, "field 'mCvDeleteView'", CardView.class);
    target.mTvViewAll = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_tv_view_all, "field 'mTvViewAll'", TextView.class);
    target.mRvMostRead = Utils.findRequiredViewAsType(source, R.id.fragment_most_read_recycler_view, "field 'mRvMostRead'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MostReadFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit null listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call fails on the check above.
    this.target = null;

    target.mLlContentView = null;
    target.mCvPreviewScreenHeader = null;
    target.mCvDetailScreenHeader = null;
    target.mRlEmptyView = null;
    target.mIvEmptyView = null;
    target.mTvEmptyView = null;
    target.mPbMostReadView = null;
    target.mTvArticlesCount = null;
    target.mTvTotalArticlesCountWithTitle = null;
    target.mIvDownloadAllArticles = null;
    target.mIvDeleteAllArticles = null;
    target.mIvCancelArticlesDownload = null;
    target.mTvArticlesDownloadedSize = null;
    target.mTvArticlesDownloadingDetails = null;
    target.mPbDownloadArticles = null;
    target.mCvDownloadView = null;
    target.mCvDeleteView = null;
    target.mTvViewAll = null;
    target.mRvMostRead = null;

    // Detaching the listeners removes the views' references to the anonymous handlers, which hold
    // the fragment, so the fragment is not reached through these views after unbinding.
    downloadAllArticlesView.setOnClickListener(null);
    downloadAllArticlesView = null;
    deleteAllArticlesView.setOnClickListener(null);
    deleteAllArticlesView = null;
    cancelArticlesDownloadView.setOnClickListener(null);
    cancelArticlesDownloadView = null;
  }
}
