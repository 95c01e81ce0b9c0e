/*
 * Connects the journal-list row holder's eleven view fields to views in an inflated row and later
 * clears them. The constructor looks up each field by resource id. unbind nulls the holder
 * reference before clearing, so a second unbind throws rather than running twice. The status field
 * is bound as WordMarkTextView and the container as CardView, so the layout must declare those
 * types at those ids.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal.adapter;

import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.WordMarkTextView;

public class MultiJournalRecyclerAdapter$MultiJournalRecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks a binding that has already been cleared.
   */
  private MultiJournalRecyclerAdapter.MultiJournalRecyclerViewHolder target;

  public MultiJournalRecyclerAdapter$MultiJournalRecyclerViewHolder_ViewBinding(MultiJournalRecyclerAdapter.MultiJournalRecyclerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name in its message when the id is absent or the
    // view has the wrong type, so a layout mismatch fails at bind time.
    target.ivMultiJournalCoverImage = Utils.findRequiredViewAsType(source, R.id.layout_cover_image_iv_image, "field 'ivMultiJournalCoverImage'", ImageView.class);
    target.tvMultiJournalName = Utils.findRequiredViewAsType(source, R.id.tvMultiJournalName, "field 'tvMultiJournalName'", TextView.class);
    target.ibMultiJournalMarkFavorite = Utils.findRequiredViewAsType(source, R.id.ibMultiJournalMarkFavorite, "field 'ibMultiJournalMarkFavorite'", ImageButton.class);
    target.tvLatestIssueTitleVolumeNo = Utils.findRequiredViewAsType(source, R.id.tvLatestIssueTitleVolumeNo, "field 'tvLatestIssueTitleVolumeNo'", TextView.class);
    target.tvOpenAccessStatus = Utils.findRequiredViewAsType(source, R.id.e_open_access_status_tv, "field 'tvOpenAccessStatus'", WordMarkTextView.class);
    target.tvOpenAccessSince = Utils.findRequiredViewAsType(source, R.id.e_open_access_since_time_tv, "field 'tvOpenAccessSince'", TextView.class);
    target.tvOpenArchiveLabel = Utils.findRequiredViewAsType(source, R.id.e_open_archive_label_tv, "field 'tvOpenArchiveLabel'", TextView.class);
    target.tvOpenAccessFundedBy = Utils.findRequiredViewAsType(source, R.id.e_open_access_funded_by, "field 'tvOpenAccessFundedBy'", TextView.class);
    target.ivJournalFree = Utils.findRequiredViewAsType(source, R.id.layout_cover_image_iv_free, "field 'ivJournalFree'", ImageView.class);
    target.ivJournalNewIssueBadge = Utils.findRequiredViewAsType(source, R.id.layout_cover_image_iv_new_issue, "field 'ivJournalNewIssueBadge'", ImageView.class);
    target.mContainerView = Utils.findRequiredViewAsType(source, R.id.layout_multi_journal_cv_container_view, "field 'mContainerView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled before the holder's views are released.
    MultiJournalRecyclerAdapter.MultiJournalRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's references lets the row's views be collected even if the holder object
    // lives on.
    target.ivMultiJournalCoverImage = null;
    target.tvMultiJournalName = null;
    target.ibMultiJournalMarkFavorite = null;
    target.tvLatestIssueTitleVolumeNo = null;
    target.tvOpenAccessStatus = null;
    target.tvOpenAccessSince = null;
    target.tvOpenArchiveLabel = null;
    target.tvOpenAccessFundedBy = null;
    target.ivJournalFree = null;
    target.ivJournalNewIssueBadge = null;
    target.mContainerView = null;
  }
}
