/*
 * Renders a row of bottom-navigation options from a list of option models and reports taps to a
 * listener. onCreateViewHolder inflates each item with a minimum width of an equal share of the
 * parent. onBindViewHolder tints the icon and title by the model's selected flag, shows the badge
 * and routes taps to onItemSelect. Selection lives in the models: setItemSelected marks only the
 * given index and clears the rest, while onItemSelect only forwards the index and redraws.
 * swapAdapter and updateBadge change the list or one model and then notify the view.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal.adapter;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.model.MultiJournalBottomNavOptionModel;

import java.util.List;

public class MultiJournalBottomNavRecyclerAdapter extends RecyclerView.Adapter<MultiJournalBottomNavRecyclerAdapter.BottomNavViewHolder> {

    private List<MultiJournalBottomNavOptionModel> mItemList;
    private OnMultiJournalBottomNavItemSelectedListener mListener;

    public MultiJournalBottomNavRecyclerAdapter(List<MultiJournalBottomNavOptionModel> itemList, OnMultiJournalBottomNavItemSelectedListener listener) {
        mItemList = itemList;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(BottomNavViewHolder holder, int position) {

        MultiJournalBottomNavOptionModel bottomNavOptionModel = mItemList.get(position);

        holder.ivIcon.setImageResource(bottomNavOptionModel.getResourceId());
        // mutate gives this row's drawable its own state, so the tint does not spread to other
        // views that share the same image resource.
        DrawableCompat.setTint(holder.ivIcon.getDrawable().mutate(), bottomNavOptionModel.isSelected() ? bottomNavOptionModel.getActiveColor() : bottomNavOptionModel.getInActiveColor());

        holder.itemView.setContentDescription(bottomNavOptionModel.getContentDescription());

        holder.tvTitle.setText(bottomNavOptionModel.getTitle());
        holder.tvTitle.setTextColor(bottomNavOptionModel.isSelected() ? bottomNavOptionModel.getActiveColor() : bottomNavOptionModel.getInActiveColor());


        holder.tvBadge.setVisibility(bottomNavOptionModel.isDisplayBadge() ? View.VISIBLE : View.GONE);
        // The number appears only when the badge is shown and the count is above zero; a shown
        // badge with count 0 displays empty text.
        holder.tvBadge.setText(bottomNavOptionModel.isDisplayBadge() && bottomNavOptionModel.getBadgeCount() > 0 ?
                String.valueOf(bottomNavOptionModel.getBadgeCount()) : "");

        holder.mView.setOnClickListener(view -> {
            // The position is read when the tap happens, so it matches the item's current place
            // rather than the position this bind used.
            onItemSelect(holder.getAdapterPosition());

        });
    }

    @Override
    public BottomNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_bottom_navigation, parent, false);
        // Example: a parent measured at 1080 px with 4 items gives each item a minimum of 270 px;
        // integer division drops any remainder.
        view.setMinimumWidth(parent.getMeasuredWidth() / mItemList.size());
        return new BottomNavViewHolder(view);
    }

    public void onItemSelect(int selectedItemIndex) {

        if (mItemList == null || mItemList.isEmpty()) {
            return;
        }

        if (mListener == null)
            return;
        // No model's selected flag changes here, so the highlight moves only if the listener or
        // another caller updates the models, for example through setItemSelected.
        mListener.onItemSelected(selectedItemIndex);
        notifyDataSetChanged();
    }

    public void setItemSelected(int index) {

        for (int itemLoop = 0; itemLoop < mItemList.size(); itemLoop++) {

            mItemList.get(itemLoop).setSelected(index == itemLoop);

        }
        notifyDataSetChanged();
    }

    public void swapAdapter(List<MultiJournalBottomNavOptionModel> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public void updateBadge(int itemIndex, boolean isToVisible) {
        if (mItemList == null || mItemList.isEmpty())
            return;
        // itemIndex must be a valid index of the list; only that one row is rebound.
        mItemList.get(itemIndex).setDisplayBadge(isToVisible);
        notifyItemChanged(itemIndex);
    }

    public interface OnMultiJournalBottomNavItemSelectedListener {
        void onItemSelected(int selecteditem);
    }


    static class BottomNavViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_item_bottom_navigation_iv_icon)
        ImageView ivIcon;
        @BindView(R.id.layout_item_bottom_navigation_tv_title)
        TextView tvTitle;
        @BindView(R.id.layout_item_bottom_navigation_tv_badge)
        TextView tvBadge;

        private View mView;

        BottomNavViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }


    }

}
