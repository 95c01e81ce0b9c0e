/*
 * Binds JournalHomeScreenActivity's view fields to views in its window and clears them again. The
 * one-argument constructor passes the window's decor view as the source, so lookups cover the
 * whole content set on the activity. Four fields are checked against their widget types, while the
 * bottom bar container, close button and app bar are bound as plain View. unbind nulls all seven
 * fields and may run only once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class JournalHomeScreenActivity_ViewBinding implements Unbinder {

  private JournalHomeScreenActivity target;

  public JournalHomeScreenActivity_ViewBinding(JournalHomeScreenActivity target) {
    // The decor view only contains the layout after setContentView, so this must run afterwards or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public JournalHomeScreenActivity_ViewBinding(JournalHomeScreenActivity target, View source) {
    this.target = target;

    target.mRvBottomNavOption = Utils.findRequiredViewAsType(source, R.id.layout_bottom_nav_holder_rv_options, "field 'mRvBottomNavOption'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    target.mLlBannerAdView = Utils.findRequiredViewAsType(source, R.id.activity_journal_home_screen_ll_banner_ad, "field 'mLlBannerAdView'", LinearLayout.class);
    // findRequiredView returns a plain View with no type cast, unlike the lookups above.
    target.mBottomOptionContainer = Utils.findRequiredView(source, R.id.activity_journal_home_screen_fl_bottom_bar, "field 'mBottomOptionContainer'");
    target.mCloseButton = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton'");
    target.mAppBarLayout = Utils.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
  }

  @Override
  public void unbind() {
    JournalHomeScreenActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvBottomNavOption = null;
    target.mToolbar = null;
    target.ivBrandingImage = null;
    target.mLlBannerAdView = null;
    target.mBottomOptionContainer = null;
    target.mCloseButton = null;
    target.mAppBarLayout = null;
  }
}
