/*
 * Binds the footer holder's single text view from its row layout and clears that field on unbind.
 * A second unbind call throws.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articleinpress.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class AipRecyclerAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private AipRecyclerAdapter.FooterViewHolder target;

  public AipRecyclerAdapter$FooterViewHolder_ViewBinding(AipRecyclerAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Throws if the footer layout lacks this id or if the view found there is not a TextView.
    target.tvViewAllFooterView = Utils.findRequiredViewAsType(source, R.id.layout_footer_articles_list_tv_footer, "field 'tvViewAllFooterView'", TextView.class);
  }

  @Override
  public void unbind() {
    AipRecyclerAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewAllFooterView = null;
  }
}
