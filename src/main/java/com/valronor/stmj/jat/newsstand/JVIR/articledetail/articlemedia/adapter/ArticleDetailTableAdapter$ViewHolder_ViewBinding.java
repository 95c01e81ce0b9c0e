/*
 * Binds the table row's WebViewInScroll to the holder's wvArticleTable field and clears it on
 * unbind, which may run only once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.WebViewInScroll;

public class ArticleDetailTableAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailTableAdapter.ViewHolder target;

  public ArticleDetailTableAdapter$ViewHolder_ViewBinding(ArticleDetailTableAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row lacks wvArticleTable or it is not a WebViewInScroll.
    target.wvArticleTable = Utils.findRequiredViewAsType(source, R.id.wvArticleTable, "field 'wvArticleTable'", WebViewInScroll.class);
  }

  @Override
  public void unbind() {
    ArticleDetailTableAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvArticleTable = null;
  }
}
