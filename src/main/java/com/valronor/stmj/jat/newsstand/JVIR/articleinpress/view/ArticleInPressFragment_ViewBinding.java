/*
 * Connects ArticleInPressFragment to its inflated layout. The constructor looks up each view by id
 * in source, stores it in the matching fragment field, and attaches debounced click listeners that
 * call the fragment's handlers. unbind reverses this in one pass: it first drops target so that a
 * second call fails, then nulls every field, and finally detaches the three listeners through
 * references the binding keeps itself. Construct it with a view that contains every listed id, and
 * call unbind at most once.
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
import com.valronor.stmj.jat.newsstand.JVIR.view.CircleProgressBar;

/**
 * Binds the articles-in-press screen's views onto ArticleInPressFragment's fields and wires the
 * download-all, cancel and delete-all buttons to its click handlers; unbind clears both.
 */
public class ArticleInPressFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind reads it to detect a second call.
   */
  private ArticleInPressFragment target;

  /**
   * The clickable views, kept so unbind can remove their listeners.
   */
  private View mIvDownloadAllArticlesView;

  private View mIvCancelArticlesDownloadView;

  private View mIvDeleteAllArticlesView;

  /**
   * target is final because the anonymous listeners capture it. They call the fragment through
   * this captured copy, not this.target, so nulling the field alone would not stop them.
   */
  public ArticleInPressFragment_ViewBinding(final ArticleInPressFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when source lacks the id or the view has
    // another type; the quoted text names the field in that message.
    target.mRvAip = Utils.findRequiredViewAsType(source, R.id.rv_aip, "field 'mRvAip'", RecyclerView.class);
    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.ll_content_view, "field 'mLlContentView'", LinearLayout.class);
    target.mPbAipView = Utils.findRequiredViewAsType(source, R.id.pb_aip_view, "field 'mPbAipView'", ProgressBar.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'mTvEmptyView'", TextView.class);
    target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.iv_empty_view, "field 'mIvEmptyView'", ImageView.class);
    target.mPbDownloadArticles = Utils.findRequiredViewAsType(source, R.id.pb_download_articles, "field 'mPbDownloadArticles'", CircleProgressBar.class);
    target.mTvTotalArticlesCountWithTitle = Utils.findRequiredViewAsType(source, R.id.tv_total_articles_count_with_title, "field 'mTvTotalArticlesCountWithTitle'", TextView.class);
    target.mTvArticlesCount = Utils.findRequiredViewAsType(source, R.id.tv_articles_count, "field 'mTvArticlesCount'", TextView.class);
    target.mTvViewAll = Utils.findRequiredViewAsType(source, R.id.tv_view_all, "field 'mTvViewAll'", TextView.class);
    target.mTvArticlesDownloadingDetails = Utils.findRequiredViewAsType(source, R.id.tv_articles_downloading_details, "field 'mTvArticlesDownloadingDetails'", TextView.class);
    // A view that has both a field and a handler is found untyped first, so one lookup serves both
    // the cast and the listener; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.iv_download_all_articles, "field 'mIvDownloadAllArticles' and method 'onAllArticlesDownloadButtonClick'");
    // castView throws if the view is not an ImageView, and it does so before any listener is set.
    target.mIvDownloadAllArticles = Utils.castView(view, R.id.iv_download_all_articles, "field 'mIvDownloadAllArticles'", ImageView.class);
    // The binding keeps its own reference so unbind can still remove the listener after the
    // fragment field is already null.
    mIvDownloadAllArticlesView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // run its re-enable post, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAllArticlesDownloadButtonClick();
      }
    });
    target.mTvArticlesDownloadedSize = Utils.findRequiredViewAsType(source, R.id.tv_articles_downloaded_size, "field 'mTvArticlesDownloadedSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel_articles_download, "field 'mIvCancelArticlesDownload' and method 'onCancelArticlesDownloadButtonClick'");
    target.mIvCancelArticlesDownload = Utils.castView(view, R.id.iv_cancel_articles_download, "field 'mIvCancelArticlesDownload'", ImageView.class);
    mIvCancelArticlesDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelArticlesDownloadButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_all_articles, "field 'mIvDeleteAllArticles' and method 'onAllArticlesDeleteButtonClick'");
    target.mIvDeleteAllArticles = Utils.castView(view, R.id.iv_delete_all_articles, "field 'mIvDeleteAllArticles'", ImageView.class);
    mIvDeleteAllArticlesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAllArticlesDeleteButtonClick();
      }
    });
    target.mCvDownloadView = Utils.findRequiredViewAsType(source, R.id.cv_download_view, "field 'mCvDownloadView'", CardView.class);
    target.mCvDeleteView = Utils.findRequiredViewAsType(source, R.id.cv_delete_view, "field 'mCvDeleteView'", CardView.class);
    target.mCvPreviewScreenHeader = Utils.findRequiredViewAsType(source, R.id.cv_preview_screen_header, "field 'mCvPreviewScreenHeader'", CardView.class);
    target.mCvDetailScreenHeader = Utils.findRequiredViewAsType(source, R.id.cv_detail_screen_header, "field 'mCvDetailScreenHeader'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the fields can still be cleared after this.target is nulled.
    ArticleInPressFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds the views after unbind.
    target.mRvAip = null;
    target.mLlContentView = null;
    target.mPbAipView = null;
    target.mTvEmptyView = null;
    target.mRlEmptyView = null;
    target.mIvEmptyView = null;
    target.mPbDownloadArticles = null;
    target.mTvTotalArticlesCountWithTitle = null;
    target.mTvArticlesCount = null;
    target.mTvViewAll = null;
    target.mTvArticlesDownloadingDetails = null;
    target.mIvDownloadAllArticles = null;
    target.mTvArticlesDownloadedSize = null;
    target.mIvCancelArticlesDownload = null;
    target.mIvDeleteAllArticles = null;
    target.mCvDownloadView = null;
    target.mCvDeleteView = null;
    target.mCvPreviewScreenHeader = null;
    target.mCvDetailScreenHeader = null;

    // Removing the click listeners drops the views' references back to the fragment.
    mIvDownloadAllArticlesView.setOnClickListener(null);
    // Nulling the kept reference releases the view from this binding as well.
    mIvDownloadAllArticlesView = null;
    // These calls would throw NullPointerException on a second pass, but the target check above
    // stops such a pass first.
    mIvCancelArticlesDownloadView.setOnClickListener(null);
    mIvCancelArticlesDownloadView = null;
    mIvDeleteAllArticlesView.setOnClickListener(null);
    mIvDeleteAllArticlesView = null;
  }
}
