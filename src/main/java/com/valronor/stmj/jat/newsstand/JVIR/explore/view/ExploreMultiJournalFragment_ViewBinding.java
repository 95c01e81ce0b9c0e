/*
 * Binds the fragment's annotated view fields to views found by id in the inflated layout, and
 * clears them again on unbind. The constructor looks up every required view and casts it to the
 * field's type where that type is more specific than View. A missing id or a type that does not
 * match throws an exception that names the field. unbind sets every bound field back to null and
 * may be called only once for each binding.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ExploreMultiJournalFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so the bound fields can be cleared, and set to null there to mark the
   * binding as released.
   */
  private ExploreMultiJournalFragment target;

  public ExploreMultiJournalFragment_ViewBinding(ExploreMultiJournalFragment target, View source) {
    this.target = target;

    target.rvExploreButtons =
        Utils.findRequiredViewAsType(source, R.id.fragment_explore_rv_sections,
            "field 'rvExploreButtons'", RecyclerView.class);
    target.llRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.fragment_explore_multi_journal_ll_recycler_view,
            "field 'llRecyclerView'", LinearLayout.class);
    // contentContainer and aboutSection are plain View fields, so no cast is needed.
    target.contentContainer = Utils.findRequiredView(source, R.id.explore_content,
        "field 'contentContainer'");
    target.llRelatedLinks =
        Utils.findRequiredViewAsType(source, R.id.related_links_layout, "field 'llRelatedLinks'",
            LinearLayout.class);
    target.tvAboutTextBody =
        Utils.findRequiredViewAsType(source, R.id.about_text_body, "field 'tvAboutTextBody'",
            TextView.class);
    target.tvAbouttext =
        Utils.findRequiredViewAsType(source, R.id.about_text, "field 'tvAbouttext'",
            TextView.class);
    target.tvRelatedLinks =
        Utils.findRequiredViewAsType(source, R.id.related_links, "field 'tvRelatedLinks'",
            TextView.class);
    target.tvConnectWithUs =
        Utils.findRequiredViewAsType(source, R.id.connect_with_us, "field 'tvConnectWithUs'",
            TextView.class);
    target.ivTwitterImage =
        Utils.findRequiredViewAsType(source, R.id.twitter_image, "field 'ivTwitterImage'",
            ImageView.class);
    target.ivFbImage =
        Utils.findRequiredViewAsType(source, R.id.fb_image, "field 'ivFbImage'", ImageView.class);
    target.aboutSection = Utils.findRequiredView(source, R.id.about_and_related_links_section,
        "field 'aboutSection'");
    target.mLlAdLayout =
        Utils.findRequiredViewAsType(source, R.id.fragment_explore_multi_journal_ll_banner_ad,
            "field 'mLlAdLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExploreMultiJournalFragment target = this.target;
    // A second call finds target already null and throws, which stops a binding from being
    // released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.rvExploreButtons = null;
    target.llRecyclerView = null;
    target.contentContainer = null;
    target.llRelatedLinks = null;
    target.tvAboutTextBody = null;
    target.tvAbouttext = null;
    target.tvRelatedLinks = null;
    target.tvConnectWithUs = null;
    target.ivTwitterImage = null;
    target.ivFbImage = null;
    target.aboutSection = null;
    target.mLlAdLayout = null;
  }
}
