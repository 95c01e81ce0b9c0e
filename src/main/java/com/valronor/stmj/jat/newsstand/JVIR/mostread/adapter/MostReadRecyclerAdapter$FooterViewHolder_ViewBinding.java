/*
 * Puts the footer row's view-all text view into a FooterViewHolder when ButterKnife.bind runs in
 * the holder's constructor, and clears that reference on unbind.
 */
package com.valronor.stmj.jat.newsstand.JVIR.mostread.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class MostReadRecyclerAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MostReadRecyclerAdapter.FooterViewHolder target;

  public MostReadRecyclerAdapter$FooterViewHolder_ViewBinding(MostReadRecyclerAdapter.FooterViewHolder target,
                                                              View source) {
    this.target = target;

    target.tvViewAllFooterView = Utils.findRequiredViewAsType(source, R.id.layout_footer_articles_list_tv_footer, "field 'tvViewAllFooterView'", TextView.class);
  }

  @Override
  public void unbind() {
    MostReadRecyclerAdapter.FooterViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewAllFooterView = null;
  }
}
