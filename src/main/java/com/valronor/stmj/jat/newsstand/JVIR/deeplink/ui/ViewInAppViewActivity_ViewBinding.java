/*
 * Copies the views of a ViewInAppViewActivity layout into the activity's fields and wires its
 * click handlers, then reverses both in unbind. The constructor looks up each view by resource id
 * inside the source view and assigns it to the target, and the lookups fail if a view is missing
 * or has the wrong type. Three clickable views are also kept in this object's own fields so that
 * unbind can detach their listeners without going through the activity. Call unbind at most once,
 * because a second call throws.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ViewInAppViewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; unbind sets it to null, and the null value marks the bindings as
   * already cleared.
   */
  private ViewInAppViewActivity target;

  /**
   * The views that got listeners are held here because unbind nulls the activity's fields before
   * it removes the listeners.
   */
  private View viewArticleInIssueView;

  private View articleDownloadButtonView;

  private View articleDownloadContainerView;

  public ViewInAppViewActivity_ViewBinding(ViewInAppViewActivity target) {
    // With no source given, views are looked up from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ViewInAppViewActivity_ViewBinding(final ViewInAppViewActivity target, View source) {
    this.target = target;

    // The quoted description only goes into the error message thrown when the id is not found or
    // the view is not a ProgressBar.
    target.mProgressBarWebViewLoader = Utils.findRequiredViewAsType(source, R.id.activity_view_in_app_pb_content, "field 'mProgressBarWebViewLoader'", ProgressBar.class);
    target.mWvViewInApp = Utils.findRequiredViewAsType(source, R.id.activity_view_in_app_web_view, "field 'mWvViewInApp'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_view_in_app_btn_go_to_view, "field 'mBtnViewArticleInIssue' and method 'onViewArticleInIssueClick'");
    target.mBtnViewArticleInIssue = Utils.castView(view, R.id.activity_view_in_app_btn_go_to_view, "field 'mBtnViewArticleInIssue'", Button.class);
    viewArticleInIssueView = view;
    // A debouncing listener ignores taps that arrive while an earlier click is still being
    // handled, so onViewArticleInIssueClick does not fire twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewArticleInIssueClick(clicked);
      }
    });
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.activity_view_in_app_rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mIvBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'mIvBrandingImage'", ImageView.class);
    target.mProgressArticleDownload = Utils.findRequiredViewAsType(source, R.id.progressBarArticleDownload, "field 'mProgressArticleDownload'", ProgressBar.class);
    // The download button and the container bound below both run
    // callAccessControlForArticleDisplay, so a tap on either one starts the same access check.
    view = Utils.findRequiredView(source, R.id.ibArticleDetailArticleDownload, "field 'ibArticleDetailArticleDownload' and method 'callAccessControlForArticleDisplay'");
    target.ibArticleDetailArticleDownload = Utils.castView(view, R.id.ibArticleDetailArticleDownload, "field 'ibArticleDetailArticleDownload'", ImageButton.class);
    articleDownloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.callAccessControlForArticleDisplay();
      }
    });
    // The container is stored as a plain View, with no cast, because the field needs no specific
    // widget type.
    view = Utils.findRequiredView(source, R.id.flArticleDownloadContentContainer, "field 'mArticleDownloadContentContainer' and method 'callAccessControlForArticleDisplay'");
    target.mArticleDownloadContentContainer = view;
    articleDownloadContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.callAccessControlForArticleDisplay();
      }
    });
  }

  @Override
  public void unbind() {
    ViewInAppViewActivity target = this.target;
    // A second unbind fails fast here, before it can touch fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBarWebViewLoader = null;
    target.mWvViewInApp = null;
    target.mBtnViewArticleInIssue = null;
    target.mRlContent = null;
    target.mToolbar = null;
    target.mIvBrandingImage = null;
    target.mProgressArticleDownload = null;
    target.ibArticleDetailArticleDownload = null;
    target.mArticleDownloadContentContainer = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer call into it after unbind.
    viewArticleInIssueView.setOnClickListener(null);
    viewArticleInIssueView = null;
    articleDownloadButtonView.setOnClickListener(null);
    articleDownloadButtonView = null;
    articleDownloadContainerView.setOnClickListener(null);
    articleDownloadContainerView = null;
  }
}
