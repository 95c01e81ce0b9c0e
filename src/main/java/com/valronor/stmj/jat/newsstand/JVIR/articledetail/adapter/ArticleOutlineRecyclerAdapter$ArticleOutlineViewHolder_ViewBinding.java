/*
 * Binds an outline row holder to its layout: the constructor finds the required text view in the
 * row and stores it on the holder, and unbind drops that reference along with the holder.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleOutlineRecyclerAdapter$ArticleOutlineViewHolder_ViewBinding implements Unbinder {
  private ArticleOutlineRecyclerAdapter.ArticleOutlineViewHolder target;

  @UiThread
  public ArticleOutlineRecyclerAdapter$ArticleOutlineViewHolder_ViewBinding(
      ArticleOutlineRecyclerAdapter.ArticleOutlineViewHolder target, View source) {
    this.target = target;

    target.tvArticleOutlineItem = Utils.findRequiredViewAsType(source, R.id.tvArticleOutlineItem, "field 'tvArticleOutlineItem'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleOutlineRecyclerAdapter.ArticleOutlineViewHolder target = this.target;
    // Since target is cleared right after this check, a second unbind call throws here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArticleOutlineItem = null;
  }
}
