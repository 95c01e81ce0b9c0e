package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.callback.OnMedicalAlertVideoInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists video alerts, draws the selected row in the theme's secondary color, and marks unread
 * items with a dot.
 */
public class MedicalAlertVideoRecyclerAdapter extends
    RecyclerView.Adapter<MedicalAlertVideoRecyclerAdapter.MedicalAlertVideoViewHolder> {

  private ArrayList<MedicalAlertMediaModel> mItemList = new ArrayList<>();
  private OnMedicalAlertVideoInteractionListener mListener;
  private Context mContext;
  private ThemeModel mThemeModel;
  /**
   * -1 means no row is selected.
   */
  private int mSelectedPosition = RecyclerView.NO_POSITION;

  /**
   * Instantiates a new Medical alert video recycler adapter.
   */
  public MedicalAlertVideoRecyclerAdapter(final Context context,
      final ArrayList<MedicalAlertMediaModel> itemList,
      final OnMedicalAlertVideoInteractionListener listener,
      final ThemeModel themeModel) {
    mContext = context;
    mItemList = itemList;
    mListener = listener;
    mThemeModel = themeModel;
  }

  /**
   * Getting size of item list.
   */
  @Override
  public int getItemCount() {
    return mItemList.size();
  }

  /**
   * Binding view with Recycler view.
   */
  @Override
  public void onBindViewHolder(final MedicalAlertVideoViewHolder holder, final int position) {

    final MedicalAlertMediaModel model = mItemList.get(position);

    //if position is equal to selected position then change color
    if (mSelectedPosition == position) {
      //change background color
      holder.mView.setBackgroundColor(Color.parseColor(mThemeModel.getColorSecondary()));
    } else {
      //change background color
      holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }

    if (StringUtils.isBlank(model.getCoverImage())) {
      // With no cover image, a black background and an overlay icon stand in for it.
      holder.ivCoverImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
      holder.ivCoverImage.setImageResource(R.drawable.ic_video_overlay);
    } else {
      //load image from given image url
      ((JBSMApplication) mContext.getApplicationContext()).imageLoader
          .displayImage(model.getCoverImage(),
              holder.ivCoverImage);
    }

    //setting title color
    holder.tvMedicalAlertTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

    //setting title
    holder.tvMedicalAlertTitle.setText(model.getTitle());

    if (StringUtils.isNotBlank(model.getDescription())) {
      holder.tvMedicalAlertDescription.setText(AppUtils.fromHtml(model.getDescription()));
      holder.tvMedicalAlertDescription.setVisibility(View.VISIBLE);
    } else {
      holder.tvMedicalAlertDescription.setVisibility(View.GONE);
    }

    holder.tvMedicalAlertCreated.setVisibility(View.GONE);

    //on item selected
    holder.mView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        mListener.onPlayVideo(holder.getAdapterPosition(), model);
      }
    });

    //show unread indicator
    if (!model.isRead()) {

      // The dot is only ever added, never removed, so a recycled row that was unread can keep
      // showing it on a read item.
      holder.tvMedicalAlertTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
          ContextCompat.getDrawable(mContext, R.drawable.ic_notification_dot_24dp), null);
    }
  }

  /**
   * Setting view in object of MedicalAlertVideoViewHolder class.
   */
  @Override
  public MedicalAlertVideoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View itemView =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_item_medical_alert_common, parent,
                false);
    return new MedicalAlertVideoViewHolder(itemView);
  }

  /**
   * Sets old selected position to unselected and new selected position to selected position.
   */
  public void setItemSelected(int pos) {
    // The old row is redrawn first, so its highlight is cleared. For the first call this passes -1
    // as the position.
    notifyItemChanged(mSelectedPosition);
    mSelectedPosition = pos;
    // The newly selected row is then redrawn with the highlight.
    notifyItemChanged(pos);
  }

  /**
   * View holder for a video alert item.
   */
  static class MedicalAlertVideoViewHolder extends RecyclerView.ViewHolder {

    ImageView ivCoverImage;

    TextView tvMedicalAlertTitle;

    TextView tvMedicalAlertDescription;

    TextView tvMedicalAlertCreated;

    private View mView;

    /**
     * Constructor.
     */
    MedicalAlertVideoViewHolder(View itemView) {
      super(itemView);
      this.mView = itemView;
      ivCoverImage = itemView.findViewById(R.id.ivAlertImage);
      tvMedicalAlertTitle = itemView.findViewById(R.id.tvMedicalAlertTitle);
      tvMedicalAlertDescription = itemView.findViewById(R.id.tvMedicalAlertDescription);
      tvMedicalAlertCreated = itemView.findViewById(R.id.tvMedicalAlertCreated);
    }
  }
}
