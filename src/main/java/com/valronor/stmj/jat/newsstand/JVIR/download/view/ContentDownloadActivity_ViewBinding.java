/*
 * Binds ContentDownloadActivity's branding image and toolbar fields by id, looking them up in the
 * window's decor view unless another source view is given. unbind clears the fields again.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ContentDownloadActivity_ViewBinding implements Unbinder {
  private ContentDownloadActivity target;

  @UiThread
  public ContentDownloadActivity_ViewBinding(ContentDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContentDownloadActivity_ViewBinding(ContentDownloadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ContentDownloadActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrandingImage = null;
    target.mToolBar = null;
  }
}
