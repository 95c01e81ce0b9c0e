/*
 * Shows one flat list that mixes section headings (MedicalAlertHeaderType) and alert entries
 * (MedicalAlertCentralModel) in a RecyclerView. getItemViewType maps each element's class to a
 * view type, onCreateViewHolder inflates the matching layout into one of two holders, and
 * onBindViewHolder fills text and icon and sends taps to the listener. Heading taps go to
 * onMedicalAlertHeadingSelected and entry taps to onMedicalAlertItemSelected. The list is shared
 * by reference, and swapAdapter replaces it and redraws every row.
 */
package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.callback.OnMedicalAlertHeadingInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertHeaderType;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.util.ArrayList;

public class MedicalAlertCentralRecyclerAdapter extends
    RecyclerView.Adapter<MedicalAlertCentralRecyclerAdapter.BaseMedicalAlertCentralViewHolder> {

  /**
   * View type codes. getItemViewType returns -1 for elements of any other class, and no case in
   * onCreateViewHolder matches it.
   */
  private static final int TYPE_HEADER = 1;
  private static final int TYPE_VIEW = 2;

  /**
   * Holds both element kinds, so the list is typed as Object and each use casts according to the
   * view type.
   */
  private ArrayList<Object> mMedicalAlertCentralModelArrayList = new ArrayList<>();
  private Context mContext;
  private OnMedicalAlertHeadingInteractionListener mListener;

  /**
   * Instantiates a new Medical alert central recycler adapter.
   *
   * @param context the context
   * @param list the list
   * @param listener the listener
   */
  public MedicalAlertCentralRecyclerAdapter(final Context context,
      final ArrayList<Object> list,
      final OnMedicalAlertHeadingInteractionListener listener) {
    mContext = context;
    // The caller's list is kept, not copied. Later changes the caller makes to it appear in the
    // rows only after a notify call.
    mMedicalAlertCentralModelArrayList = list;
    mListener = listener;
  }

  /**
   * Sets icon according to type.
   */
  private void addIconForType(final ImageView icon, final MedicalAlertType type,
      final boolean isRead) {
    // Picks the drawable by alert type. On Lollipop and newer it becomes the image. Older releases
    // instead get it as the view background, using a different drawable from the same type. For
    // types other than these four the view is left unchanged.
    if (type == (MedicalAlertType.MEDICAL_ALERT_TYPE_URL)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        icon.setImageResource(R.drawable.ic_medical_alert_url_24dp);
      } else {
        icon.setBackground(ContextCompat.getDrawable(mContext,
            R.drawable.ic_action_medical_alert_url));
      }
    } else if (type == MedicalAlertType.MEDICAL_ALERT_TYPE_RSS) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        icon.setImageResource(R.drawable.ic_medical_alert_rss_24dp);
      } else {
        icon.setBackground(ContextCompat.getDrawable(mContext,
            R.drawable.ic_action_medical_alert_rss));
      }
    } else if (type == MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        icon.setImageResource(R.drawable.ic_medical_alert_video_24dp);
      } else {
        icon.setBackground(ContextCompat.getDrawable(mContext,
            R.drawable.ic_action_medical_alert_video));
      }
    } else if (type == MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        icon.setImageResource(R.drawable.ic_medical_alert_audio_24dp);
      } else {
        icon.setBackground(ContextCompat.getDrawable(mContext,
            R.drawable.ic_action_medical_alert_audio));
      }
    }
  }

  /**
   * Returns length of adapter.
   */
  @Override
  public int getItemCount() {
    return mMedicalAlertCentralModelArrayList.size();
  }

  /**
   * Returns view type.
   */
  @Override
  public int getItemViewType(final int position) {
    // The element's class decides the row kind. A heading object gives TYPE_HEADER (1), an alert
    // model gives TYPE_VIEW (2).
    if (mMedicalAlertCentralModelArrayList.get(position) instanceof MedicalAlertHeaderType) {

      //Is Header Type
      return TYPE_HEADER;
    } else if (mMedicalAlertCentralModelArrayList.get(position) instanceof MedicalAlertCentralModel) {

      //Is View Type
      return TYPE_VIEW;
    }
    return -1;
  }

  /**
   * Binds viewHolder sets values and click listeners.
   */
  @Override
  public void onBindViewHolder(final BaseMedicalAlertCentralViewHolder holder,
      final int position) {
    // The holder's class follows from the view type of this position. The cast of the list element
    // therefore holds only if the list has not changed since the row type was chosen.
    if (holder instanceof MedicalAlertCentralHeaderViewHolder) {

      final MedicalAlertHeaderType medicalAlertHeaderType =
          (MedicalAlertHeaderType) mMedicalAlertCentralModelArrayList.get(position);
      ((MedicalAlertCentralHeaderViewHolder) holder).tvHeading
          .setText(medicalAlertHeaderType.getTitle());

      // The heading's icon uses the heading's own type, and the read flag of the model it wraps.
      addIconForType(((MedicalAlertCentralHeaderViewHolder) holder).ivIcon,
          medicalAlertHeaderType.getType(), medicalAlertHeaderType.getModel().isRead());

      ((MedicalAlertCentralHeaderViewHolder) holder).mView.setOnClickListener(v -> mListener
          .onMedicalAlertHeadingSelected(holder.getAdapterPosition(),
              medicalAlertHeaderType.getType(),
              medicalAlertHeaderType.getModel()));

    } else if (holder instanceof MedicalAlertCentralViewHolder) {

      // Entry titles go through AppUtils.fromHtml, so markup in a title is rendered rather than
      // shown as text. Headings are set as plain text.
      final MedicalAlertCentralModel model =
          (MedicalAlertCentralModel) mMedicalAlertCentralModelArrayList.get(position);
      ((MedicalAlertCentralViewHolder) holder).tvTitle
          .setText(AppUtils.fromHtml(model.getTitle()));

      // The tap handler reads getAdapterPosition when the tap happens rather than using the bound
      // position. If rows shift after binding, the listener still gets the row's current index.
      addIconForType(((MedicalAlertCentralViewHolder) holder).ivIcon, model.getType(),
          model.isRead());
      ((MedicalAlertCentralViewHolder) holder).mView.setOnClickListener(v -> mListener
          .onMedicalAlertItemSelected(holder.getAdapterPosition(), model));
    }
  }

  /**
   * According to view type creates and returns a new ViewHolder.
   */
  @Override
  public BaseMedicalAlertCentralViewHolder onCreateViewHolder(final ViewGroup parent,
      final int viewType) {

    // Inflates with attachToRoot false, so the RecyclerView adds the view itself while the
    // parent's layout parameters still apply.
    switch (viewType) {
      case TYPE_HEADER:
        View headerView =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_medical_alert_heading, parent,
                    false);
        return new MedicalAlertCentralHeaderViewHolder(headerView);

      case TYPE_VIEW:
        View itemView =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_medical_alert, parent,
                    false);
        return new MedicalAlertCentralViewHolder(itemView);
    }
    // Reached only for a view type other than 1 or 2, such as the -1 returned for an unknown
    // element.
    return null;
  }

  /**
   * Inflates layout according to view type and returns a new viewholder.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public BaseMedicalAlertCentralViewHolder setupViewHolder(final ViewGroup parent,
      final int viewType) {
    // Inflates the same two layouts into the same two holders as onCreateViewHolder, for the same
    // type values.
    switch (viewType) {

      case TYPE_HEADER:
        View headerView =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_medical_alert_heading, parent,
                    false);
        return new MedicalAlertCentralHeaderViewHolder(headerView);

      case TYPE_VIEW:
        View itemView =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_medical_alert, parent,
                    false);
        return new MedicalAlertCentralViewHolder(itemView);
    }
    return null;
  }

  /**
   * View holder for an alert item.
   */
  private static class MedicalAlertCentralViewHolder extends BaseMedicalAlertCentralViewHolder {

    TextView tvTitle;

    ImageView ivIcon;
    private View mView;

    /**
     * Child views are found once per holder, so binding a recycled row does not search the view
     * tree again.
     */
    MedicalAlertCentralViewHolder(View view) {
      super(view);
      mView = view;
      tvTitle = view.findViewById(R.id.tvMedicalAlertTitle);
      ivIcon = view.findViewById(R.id.ivMedicalAlertCount);
    }
  }

  /**
   * View holder for an alert heading.
   */
  private static class MedicalAlertCentralHeaderViewHolder extends
      BaseMedicalAlertCentralViewHolder {

    TextView tvHeading;

    ImageView ivIcon;
    private View mView;

    MedicalAlertCentralHeaderViewHolder(View view) {
      super(view);
      mView = view;
      tvHeading = view.findViewById(R.id.tvMedicalAlertHeading);
      // The heading layout uses the same icon id as the entry layout, so addIconForType treats
      // both icons alike.
      ivIcon = view.findViewById(R.id.ivMedicalAlertCount);
    }
  }

  /**
   * Common base for the view holders of this adapter.
   */
  static class BaseMedicalAlertCentralViewHolder extends RecyclerView.ViewHolder {

    /**
     * A shared base type lets the adapter declare one holder type while creating either subclass.
     */
    BaseMedicalAlertCentralViewHolder(View view) {
      super(view);
    }
  }


  /**
   * Swaps old adapter with new one.
   *
   * @param listData New List containing data for adapter.
   */
  public void swapAdapter(ArrayList<Object> listData) {
    // Replaces the shared reference and redraws every row, since no finer change range is
    // reported.
    this.mMedicalAlertCentralModelArrayList = listData;
    notifyDataSetChanged();
  }
}
