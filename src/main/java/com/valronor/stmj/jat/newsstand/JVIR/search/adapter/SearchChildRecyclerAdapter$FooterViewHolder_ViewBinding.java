/*
 * Binds the footer holder's single text view from the inflated footer layout and clears it again
 * on unbind. unbind may run only once, since it nulls its target first and a second call finds
 * none.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class SearchChildRecyclerAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private SearchChildRecyclerAdapter.FooterViewHolder target;

  public SearchChildRecyclerAdapter$FooterViewHolder_ViewBinding(
      SearchChildRecyclerAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when this id is missing from the layout.
    target.tvViewAllFooterView = Utils.findRequiredViewAsType(source, R.id.layout_footer_articles_list_tv_footer, "field 'tvViewAllFooterView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchChildRecyclerAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewAllFooterView = null;
  }
}
