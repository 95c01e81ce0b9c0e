/*
 * Binds a supplement option row holder to its layout: the constructor finds the required icon and
 * label views by id and stores them on the holder, and unbind clears both fields and releases the
 * holder.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleSupplementOptionRecyclerAdapter$ArticleSupplementOptionViewHolder_ViewBinding implements Unbinder {
  private ArticleSupplementOptionRecyclerAdapter.ArticleSupplementOptionViewHolder target;

  @UiThread
  public ArticleSupplementOptionRecyclerAdapter$ArticleSupplementOptionViewHolder_ViewBinding(
      ArticleSupplementOptionRecyclerAdapter.ArticleSupplementOptionViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description is used only in the error raised when the row view has no view
    // with this id.
    target.ivArticleOption = Utils.findRequiredViewAsType(source, R.id.ivArticleOption, "field 'ivArticleOption'", ImageView.class);
    target.tvArticleOption = Utils.findRequiredViewAsType(source, R.id.tvArticleOption, "field 'tvArticleOption'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleSupplementOptionRecyclerAdapter.ArticleSupplementOptionViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArticleOption = null;
    target.tvArticleOption = null;
  }
}
