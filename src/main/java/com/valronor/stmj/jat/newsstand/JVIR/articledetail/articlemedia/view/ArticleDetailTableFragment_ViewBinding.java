/*
 * Assigns the fragment's tables RecyclerView field from the inflated view by id and sets it back
 * to null in unbind. A second unbind throws, because the first call has already cleared target.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleDetailTableFragment_ViewBinding implements Unbinder {
  private ArticleDetailTableFragment target;

  public ArticleDetailTableFragment_ViewBinding(ArticleDetailTableFragment target, View source) {
    this.target = target;

    // Looks only under the given source view, which onCreateView passes in as the freshly inflated
    // layout.
    target.rvTablesList = Utils.findRequiredViewAsType(source, R.id.tables_list, "field 'rvTablesList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailTableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTablesList = null;
  }
}
