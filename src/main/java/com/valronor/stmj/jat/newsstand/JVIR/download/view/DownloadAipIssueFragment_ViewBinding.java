/*
 * Copies seven views out of an inflated layout into the matching fields of a
 * DownloadAipIssueFragment, and clears those fields again on unbind. The constructor fills every
 * field at once and unbind nulls the same seven, so the two methods must stay in step whenever a
 * field is added or removed.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class DownloadAipIssueFragment_ViewBinding implements Unbinder {
  private DownloadAipIssueFragment target;

  /**
   * Each lookup uses findRequiredViewAsType, which throws if the id is absent from source or the
   * view is not of the stated class; the quoted field name is used only in that error message.
   */
  public DownloadAipIssueFragment_ViewBinding(DownloadAipIssueFragment target, View source) {
    this.target = target;

    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_ll_content, "field 'mLlContentView'", LinearLayout.class);
    target.mTvDownloadTitle = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_tv_title, "field 'mTvDownloadTitle'", TextView.class);
    target.mRlEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_rl_empty_view, "field 'mRlEmptyView'", RelativeLayout.class);
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_iv_empty_view, "field 'mIvEmptyView'", ImageView.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_tv_empty_view, "field 'mTvEmptyView'", TextView.class);
    target.mPbDownloadView = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_progressbar, "field 'mPbDownloadView'", ProgressBar.class);
    target.mRvDownloads = Utils.findRequiredViewAsType(source, R.id.fragment_downloads_recycler_view, "field 'mRvDownloads'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadAipIssueFragment target = this.target;
    // Nulling target before clearing the fields makes unbind one-shot: a second call finds null
    // and throws rather than quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlContentView = null;
    target.mTvDownloadTitle = null;
    target.mRlEmptyView = null;
    target.mIvEmptyView = null;
    target.mTvEmptyView = null;
    target.mPbDownloadView = null;
    target.mRvDownloads = null;
  }
}
