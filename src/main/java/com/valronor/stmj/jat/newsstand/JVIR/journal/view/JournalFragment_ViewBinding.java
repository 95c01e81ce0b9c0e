/*
 * Binds JournalFragment's view fields to views in its inflated layout and clears them again. The
 * constructor looks up each id in the source view and casts the view to the field's type, through
 * ButterKnife's Utils, which throws with the field description when the view is missing. unbind
 * nulls the same seven fields and may run only once per binding.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class JournalFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private JournalFragment target;

  public JournalFragment_ViewBinding(JournalFragment target, View source) {
    this.target = target;

    target.mJournalProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_journal_progressbar, "field 'mJournalProgressBar'", ProgressBar.class);
    target.mFlJournalContent = Utils.findRequiredViewAsType(source, R.id.fragment_journal_fl_content, "field 'mFlJournalContent'", FrameLayout.class);
    target.mRlNoContent = Utils.findRequiredViewAsType(source, R.id.fragment_journal_rl_no_content, "field 'mRlNoContent'", RelativeLayout.class);
    target.mIvNoContent = Utils.findRequiredViewAsType(source, R.id.fragment_journal_iv_no_content, "field 'mIvNoContent'", ImageView.class);
    target.mTvNoContent = Utils.findRequiredViewAsType(source, R.id.fragment_journal_tv_no_content, "field 'mTvNoContent'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_journal_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.fragment_journal_view_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    JournalFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above stops any repeat.
    this.target = null;

    target.mJournalProgressBar = null;
    target.mFlJournalContent = null;
    target.mRlNoContent = null;
    target.mIvNoContent = null;
    target.mTvNoContent = null;
    target.mTabLayout = null;
    target.mPager = null;
  }
}
