/*
 * Binds the view with id figure_list to the fragment's rvFigures field and clears that field again
 * on unbind.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleDetailFigureFragment_ViewBinding implements Unbinder {
  private ArticleDetailFigureFragment target;

  public ArticleDetailFigureFragment_ViewBinding(ArticleDetailFigureFragment target,
      View source) {
    this.target = target;

    target.rvFigures = Utils.findRequiredViewAsType(source, R.id.figure_list, "field 'rvFigures'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailFigureFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFigures = null;
  }
}
