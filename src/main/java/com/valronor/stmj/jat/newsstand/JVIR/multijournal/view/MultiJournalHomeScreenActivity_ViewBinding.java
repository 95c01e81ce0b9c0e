/*
 * Binds the activity's view fields to views found in a source view tree and clears them again. The
 * two-argument constructor looks up each view by id and stores it on the target, checking the type
 * where one is given. unbind sets every field to null and drops the target.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class MultiJournalHomeScreenActivity_ViewBinding implements Unbinder {
  private MultiJournalHomeScreenActivity target;

  /**
   * Uses the window's decor view as the source, so lookups cover the activity's whole content,
   * including its toolbar.
   */
  @UiThread
  public MultiJournalHomeScreenActivity_ViewBinding(MultiJournalHomeScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiJournalHomeScreenActivity_ViewBinding(MultiJournalHomeScreenActivity target,
      View source) {
    this.target = target;

    // findRequiredView fails at once if the id is missing from the source tree. The string names
    // the field in that failure message.
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mLlBannerAdView = Utils.findRequiredViewAsType(source, R.id.activity_multi_journal_home_screen_ll_banner_ad, "field 'mLlBannerAdView'", LinearLayout.class);
    target.mBottomOptionContainer = Utils.findRequiredView(source, R.id.activity_multi_journal_home_screen_fl_bottom_bar, "field 'mBottomOptionContainer'");
    target.mRvBottomNavOption = Utils.findRequiredViewAsType(source, R.id.layout_bottom_nav_holder_rv_options, "field 'mRvBottomNavOption'", RecyclerView.class);
    target.mCloseButton = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiJournalHomeScreenActivity target = this.target;
    // The target is cleared below, so a second unbind takes this branch instead of writing to a
    // stale activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrandingImage = null;
    target.mToolBar = null;
    target.mLlBannerAdView = null;
    target.mBottomOptionContainer = null;
    target.mRvBottomNavOption = null;
    target.mCloseButton = null;
  }
}
