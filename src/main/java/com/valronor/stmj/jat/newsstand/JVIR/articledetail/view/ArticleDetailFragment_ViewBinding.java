/*
 * Looks up each view by id in the given source view once, at construction, and stores it straight
 * into the fragment's fields. On unbind it nulls those same fields. The target reference doubles
 * as the bound flag: the constructor sets it and unbind clears it first.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.view;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.ArticleWebView;

/**
 * Binds the article page's views onto ArticleDetailFragment's @BindView fields and clears them
 * again on unbind.
 */
public class ArticleDetailFragment_ViewBinding implements Unbinder {
  private ArticleDetailFragment target;

  /**
   * Every lookup is required. Utils.findRequiredView throws when the id is absent from source,
   * naming the field in the message, and the AsType variants also cast to the given class. A
   * layout that lacks or retypes any of these views therefore fails here, not later.
   */
  public ArticleDetailFragment_ViewBinding(ArticleDetailFragment target, View source) {
    this.target = target;

    target.llArticleDetailContainer = Utils.findRequiredView(source, R.id.ll_article_detail_container, "field 'llArticleDetailContainer'");
    target.webViewArticleDetail = Utils.findRequiredViewAsType(source, R.id.webView_article_detail, "field 'webViewArticleDetail'", ArticleWebView.class);
    target.rlArticleDetailEmpty = Utils.findRequiredView(source, R.id.rl_article_detail_empty, "field 'rlArticleDetailEmpty'");
    target.ivArticleDetailEmpty = Utils.findRequiredViewAsType(source, R.id.iv_article_detail_empty, "field 'ivArticleDetailEmpty'", ImageView.class);
    target.tvArticleDetailEmpty = Utils.findRequiredViewAsType(source, R.id.tv_article_detail_empty, "field 'tvArticleDetailEmpty'", TextView.class);
    target.rlArticleDetailProgress = Utils.findRequiredView(source, R.id.rl_article_detail_progress, "field 'rlArticleDetailProgress'");
    target.progressBarArticleDetail = Utils.findRequiredViewAsType(source, R.id.progress_bar_article_detail, "field 'progressBarArticleDetail'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as used, which is what the guard above
    // checks on the next call.
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so they must not be read
    // after unbind unless the fragment is bound again.
    target.llArticleDetailContainer = null;
    target.webViewArticleDetail = null;
    target.rlArticleDetailEmpty = null;
    target.ivArticleDetailEmpty = null;
    target.tvArticleDetailEmpty = null;
    target.rlArticleDetailProgress = null;
    target.progressBarArticleDetail = null;
  }
}
