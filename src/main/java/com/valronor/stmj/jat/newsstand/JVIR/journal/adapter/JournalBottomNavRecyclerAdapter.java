package com.valronor.stmj.jat.newsstand.JVIR.journal.adapter;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.model.MultiJournalBottomNavOptionModel;

import java.util.List;

/**
 * Bottom navigation bar of the single-journal home screen; the single-journal twin of
 * MultiJournalBottomNavRecyclerAdapter, on the same row layout and option model.
 */
public class JournalBottomNavRecyclerAdapter extends RecyclerView.Adapter<JournalBottomNavRecyclerAdapter.BottomNavViewHolder> {

    private List<MultiJournalBottomNavOptionModel> mItemList;
    private OnJournalBottomNavItemSelectedListener mListener;

    /**
     * Neither argument is copied or null-checked. A null list counts as zero items.
     */
    public JournalBottomNavRecyclerAdapter(List<MultiJournalBottomNavOptionModel> itemList, OnJournalBottomNavItemSelectedListener listener) {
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
        int color = bottomNavOptionModel.isSelected() ? bottomNavOptionModel.getActiveColor() : bottomNavOptionModel.getInActiveColor();

        holder.ivIcon.setImageResource(bottomNavOptionModel.getResourceId());
        // mutate() gives this row its own drawable state, so the tint does not carry over to other
        // rows that use the same icon resource.
        DrawableCompat.setTint(holder.ivIcon.getDrawable().mutate(), color);

        holder.itemView.setContentDescription(bottomNavOptionModel.getContentDescription());

        holder.tvTitle.setText(bottomNavOptionModel.getTitle());
        holder.tvTitle.setTextColor(color);

        // The badge is shown or hidden by the display flag alone; a count of zero or less shows it
        // as a plain marker without text.
        holder.tvBadge.setVisibility(bottomNavOptionModel.isDisplayBadge() ? View.VISIBLE : View.GONE);
        holder.tvBadge.setText(bottomNavOptionModel.isDisplayBadge() && bottomNavOptionModel.getBadgeCount() > 0 ?
                String.valueOf(bottomNavOptionModel.getBadgeCount()) : "");

        // The position is read when the click happens, so rows that have moved report their
        // current index.
        holder.itemView.setOnClickListener(view -> onItemSelect(holder.getAdapterPosition()));
    }

    @Override
    public BottomNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_bottom_navigation, parent, false);
        // Each item gets an equal share of the parent's measured width. This runs only while
        // getItemCount is above zero, so the divisor is nonzero.
        view.setMinimumWidth(parent.getMeasuredWidth() / mItemList.size());
        return new BottomNavViewHolder(view);
    }

    /**
     * Passes the index to the listener and redraws. It does not change any item's selected flag;
     * setItemSelected does that. It does nothing if there are no items or no listener.
     */
    public void onItemSelect(int selectedItemIndex) {
        if (mItemList == null || mItemList.isEmpty() || mListener == null) {
            return;
        }
        mListener.onItemSelected(selectedItemIndex);
        // The redraw comes after the listener call, so model changes the listener makes are shown.
        notifyDataSetChanged();
    }

    /**
     * Exactly one item is selected when the index is in range; an index outside the list leaves
     * every item unselected.
     */
    public void setItemSelected(int index) {
        for (int itemLoop = 0; itemLoop < mItemList.size(); itemLoop++) {
            mItemList.get(itemLoop).setSelected(index == itemLoop);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the display flag changes; the badge count stays the same. Only this row is redrawn.
     */
    public void updateBadge(int itemIndex, boolean isToVisible) {
        if (mItemList == null || mItemList.isEmpty()) {
            return;
        }
        mItemList.get(itemIndex).setDisplayBadge(isToVisible);
        notifyItemChanged(itemIndex);
    }

    public interface OnJournalBottomNavItemSelectedListener {
        void onItemSelected(int position);
    }

    static class BottomNavViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvTitle;
        final TextView tvBadge;

        BottomNavViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.layout_item_bottom_navigation_iv_icon);
            tvTitle = itemView.findViewById(R.id.layout_item_bottom_navigation_tv_title);
            tvBadge = itemView.findViewById(R.id.layout_item_bottom_navigation_tv_badge);
        }
    }
}
