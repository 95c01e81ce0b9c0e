/*
 * Wires the views of an inflated explore-journal layout into the fields of an
 * ExploreSingleJournalFragment and routes sign-in button clicks to it, then undoes all of that on
 * unbind. The constructor does every lookup against the source view at once, so the layout must
 * contain each listed id. unbind nulls the same fields, detaches the click listener and may be
 * called only once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ExploreSingleJournalFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private ExploreSingleJournalFragment target;

  /**
   * Kept apart from the target's button field so unbind can still detach the click listener after
   * that field has been nulled.
   */
  private View mSignInButtonView;

  /**
   * Each required lookup fails with an exception naming the field if its id is absent from source
   * or the view has a different type, so a layout change shows up here rather than as a later
   * null.
   */
  public ExploreSingleJournalFragment_ViewBinding(final ExploreSingleJournalFragment target,
      View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.explore_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.explore_tabs_pager, "field 'mViewPager'", ViewPager.class);
    View view;
    // The sign-in view is looked up once without a type so the same object can both be cast into
    // the field and receive the click listener.
    view = Utils.findRequiredView(source, R.id.exploreSignInButton, "field 'mSignInButton' and method 'onSignInButtonClicked'");
    target.mSignInButton = Utils.castView(view, R.id.exploreSignInButton, "field 'mSignInButton'", Button.class);
    mSignInButtonView = view;
    // The debouncing listener ignores a tap that follows another before the main thread has moved
    // on, so a quick double tap calls onSignInButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSignInButtonClicked(clickedView);
      }
    });
    target.mSignedInAs = Utils.findRequiredViewAsType(source, R.id.exploreLoginSignedInAs, "field 'mSignedInAs'", TextView.class);
    target.mSignedInUsername = Utils.findRequiredViewAsType(source, R.id.exploreLoginUsername, "field 'mSignedInUsername'", TextView.class);
    target.mSignedInSociety = Utils.findRequiredViewAsType(source, R.id.exploreLoginSociety, "field 'mSignedInSociety'", TextView.class);
    // contentContainer, aboutSection and contentDivider are bound as plain View, so any widget
    // class in the layout satisfies them.
    target.contentContainer = Utils.findRequiredView(source, R.id.explore_content, "field 'contentContainer'");
    target.llRelatedLinks = Utils.findRequiredViewAsType(source, R.id.related_links_layout, "field 'llRelatedLinks'", LinearLayout.class);
    target.tvAboutTextBody = Utils.findRequiredViewAsType(source, R.id.about_text_body, "field 'tvAboutTextBody'", TextView.class);
    target.tvAbouttext = Utils.findRequiredViewAsType(source, R.id.about_text, "field 'tvAbouttext'", TextView.class);
    target.tvRelatedLinks = Utils.findRequiredViewAsType(source, R.id.related_links, "field 'tvRelatedLinks'", TextView.class);
    target.ivTwitterImage = Utils.findRequiredViewAsType(source, R.id.twitter_image, "field 'ivTwitterImage'", ImageView.class);
    target.ivFbImage = Utils.findRequiredViewAsType(source, R.id.fb_image, "field 'ivFbImage'", ImageView.class);
    target.aboutSection = Utils.findRequiredView(source, R.id.about_and_related_links_section, "field 'aboutSection'");
    target.mLlAdLayout = Utils.findRequiredViewAsType(source, R.id.fragment_explore_single_journal_ll_banner_ad, "field 'mLlAdLayout'", LinearLayout.class);
    target.mLlJournalOaLayout = Utils.findRequiredViewAsType(source, R.id.journal_oa_info_details, "field 'mLlJournalOaLayout'", LinearLayout.class);
    target.mTvOpenAccessStatus = Utils.findRequiredViewAsType(source, R.id.fragment_explore_single_journal_tv_oa_label, "field 'mTvOpenAccessStatus'", TextView.class);
    target.mTvOpenArchiveLabel = Utils.findRequiredViewAsType(source, R.id.fragment_explore_single_journal_tv_has_open_archive, "field 'mTvOpenArchiveLabel'", TextView.class);
    target.mTvOpenAccessFundedBy = Utils.findRequiredViewAsType(source, R.id.fragment_explore_single_journal_tv_funded_by, "field 'mTvOpenAccessFundedBy'", TextView.class);
    target.mTvOpenAccessSince = Utils.findRequiredViewAsType(source, R.id.fragment_explore_single_journal_tv_since_time, "field 'mTvOpenAccessSince'", TextView.class);
    target.contentDivider = Utils.findRequiredView(source, R.id.divider, "field 'contentDivider'");
  }

  /**
   * Reads and nulls this.target before touching its fields, so a second call throws instead of
   * clearing a fragment twice.
   */
  @Override
  public void unbind() {
    ExploreSingleJournalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mSignInButton = null;
    target.mSignedInAs = null;
    target.mSignedInUsername = null;
    target.mSignedInSociety = null;
    target.contentContainer = null;
    target.llRelatedLinks = null;
    target.tvAboutTextBody = null;
    target.tvAbouttext = null;
    target.tvRelatedLinks = null;
    target.ivTwitterImage = null;
    target.ivFbImage = null;
    target.aboutSection = null;
    target.mLlAdLayout = null;
    target.mLlJournalOaLayout = null;
    target.mTvOpenAccessStatus = null;
    target.mTvOpenArchiveLabel = null;
    target.mTvOpenAccessFundedBy = null;
    target.mTvOpenAccessSince = null;
    target.contentDivider = null;

    // Removing the listener drops the view's reference, through the anonymous listener, to the
    // fragment.
    mSignInButtonView.setOnClickListener(null);
    mSignInButtonView = null;
  }
}
