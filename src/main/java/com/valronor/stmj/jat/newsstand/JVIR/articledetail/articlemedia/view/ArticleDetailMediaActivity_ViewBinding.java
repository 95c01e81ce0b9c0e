/*
 * Fills the activity's toolbar and branding image fields with views found by id, and sets both
 * fields back to null in unbind. The lookups use ButterKnife's required-view helper, which fails
 * when a view with that id is absent.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleDetailMediaActivity_ViewBinding implements Unbinder {
  private ArticleDetailMediaActivity target;

  public ArticleDetailMediaActivity_ViewBinding(ArticleDetailMediaActivity target) {
    // Searches from the window's decor view, so the layout has to be set before binding; onCreate
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailMediaActivity_ViewBinding(ArticleDetailMediaActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailMediaActivity target = this.target;
    // The first unbind sets target to null, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.ivBrandingImage = null;
  }
}
