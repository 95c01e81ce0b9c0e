package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.callback.OnMedicalAlertRssInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists RSS entries. The last entry may show a progress bar while more entries load.
 */
public class MedicalAlertRssEntriesRecyclerAdapter extends
    RecyclerView.Adapter<MedicalAlertRssEntriesRecyclerAdapter.MedicalAlertRssEntriesViewHolder> {

  private OnMedicalAlertRssInteractionListener mListener;
  private Context mContext;
  private List<MedicalAlertRssEntriesModel> mItems = new ArrayList<>();

  /**
   * Constructor to Adapter
   *
   * @param listener : Listener of Type OnMedicalAlertRssInteractionListener
   * @param rssEntries : List containing RSS Feed list
   * @param context : Context
   */
  public MedicalAlertRssEntriesRecyclerAdapter(Context context,
      List<MedicalAlertRssEntriesModel> rssEntries, OnMedicalAlertRssInteractionListener listener) {

    this.mContext = context;
    this.mItems = rssEntries;
    this.mListener = listener;
  }

  /**
   * Gets item count of list.
   *
   * @return Integer : Returns list size if list not empty other wise 0
   */
  @Override
  public int getItemCount() {

    // A null list counts as empty here, but onBindViewHolder and updateAdapter do not check for
    // null.
    if (mItems != null && !mItems.isEmpty()) {
      return mItems.size();
    }

    return 0;
  }

  public void hideLoadMore() {
    if (mItems != null) {
      if (!mItems.isEmpty()) {
        // This needs at least two items. With a single entry, its load-more flag is left
        // unchanged.
        if (mItems.size() - 1 > 0) {
          mItems.get(mItems.size() - 1).setLoadMore(false);
          notifyItemChanged((mItems.size() - 1));
        }
      }
    }
  }

  /**
   * Binds loader layout with data
   *
   * @param holder : ViewHolder of Type MedicalAlertRssEntriesViewHolder
   * @param position : Position of ViewHolder
   */
  @Override
  public void onBindViewHolder(final MedicalAlertRssEntriesViewHolder holder,
      final int position) {

    final MedicalAlertRssEntriesModel rssEntry = mItems.get(position);

    // The image frame is hidden when the icon URL is blank, so rows without an icon take no space
    // for one.
    if (StringUtils.isNotBlank(rssEntry.getIconUrl())) {
      ((JBSMApplication) holder.itemView.getContext().getApplicationContext()).imageLoader
          .displayImage(rssEntry.getIconUrl(), holder.ivCoverImage);
      holder.flRssImage.setVisibility(View.VISIBLE);
    } else {
      holder.flRssImage.setVisibility(View.GONE);
    }

    holder.tvMedicalAlertTitle.setText(rssEntry.getTitle());

    if (StringUtils.isNotBlank(rssEntry.getContent())) {
      holder.tvMedicalAlertDescription
          .setText(AppUtils.stripHtml(rssEntry.getContent()));
    } else {
      // The text is cleared explicitly because a recycled row would otherwise keep the previous
      // entry's description.
      holder.tvMedicalAlertDescription.setText("");
    }

    holder.tvMedicalAlertCreated.setText(DateUtils.getTimeAgo(rssEntry.getDate()));

    holder.mView.setOnClickListener(v -> {

      // The read flag is set on the item at the current position, which can differ from rssEntry
      // if the list changed after binding.
      mItems.get(holder.getAdapterPosition()).setRead(true);
      notifyItemChanged(holder.getAdapterPosition());
      mListener.onViewRssDetails(holder.getAdapterPosition(), rssEntry);
    });

    holder.progressBarFeed.setVisibility(rssEntry.isLoadMore() ? View.VISIBLE : View.GONE);
  }

  /**
   * Creates view holder
   *
   * @param parent : Viewgroup of Type ViewGroup
   * @return MedicalAlertRssEntriesViewHolder : ViewHolder of Type MedicalAlertRssEntriesViewHolder
   */
  @Override
  public MedicalAlertRssEntriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View itemView =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_item_rss, parent, false);
    return new MedicalAlertRssEntriesViewHolder(itemView);

  }

  /**
   * Appends a page of entries to the list, or uses the given list as the whole list when there is
   * none yet.
   */
  public void updateAdapter(final List<MedicalAlertRssEntriesModel> rssEntries) {

    if (mItems != null && !mItems.isEmpty()) {
      // The inserted range is reported from the old size. For example, with 5 items and 3 added,
      // it reports 3 rows inserted at index 5, where the new rows are at indices 5 to 7.
      int position = mItems.size();
      // The load-more spinner is taken off the old last entry before the new page is appended.
      mItems.get(mItems.size() - 1).setLoadMore(false);
      mItems.addAll(rssEntries);

      notifyItemChanged(position - 1);
      notifyItemRangeInserted(position, rssEntries.size());
    } else {
      // The list is adopted by reference, so later appends change the caller's list as well.
      this.mItems = rssEntries;
      notifyItemRangeChanged(0, mItems.size());
    }
  }

  /**
   * Static class containing assigned views and data.
   */
  static class MedicalAlertRssEntriesViewHolder extends RecyclerView.ViewHolder {

    TextView tvMedicalAlertTitle;

    TextView tvMedicalAlertDescription;

    TextView tvMedicalAlertCreated;

    ImageView ivCoverImage;

    View flRssImage;

    View progressBarFeed;

    private View mView;

    /**
     * Constructor to MedicalAlertRssEntriesViewHolder
     *
     * @param view : View of type View
     */
    MedicalAlertRssEntriesViewHolder(View view) {

      super(view);
      this.mView = view;
      tvMedicalAlertTitle = view.findViewById(R.id.tvMedicalAlertTitle);
      tvMedicalAlertDescription = view.findViewById(R.id.tvMedicalAlertDescription);
      tvMedicalAlertCreated = view.findViewById(R.id.tvMedicalAlertCreated);
      ivCoverImage = view.findViewById(R.id.ivCoverImage);
      flRssImage = view.findViewById(R.id.flRssImage);
      progressBarFeed = view.findViewById(R.id.progressBarFeed);
    }
  }
}
