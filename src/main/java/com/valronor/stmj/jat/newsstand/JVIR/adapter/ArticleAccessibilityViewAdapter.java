/*
 * Backs a RecyclerView list of plain text options. Each title is bound into the platform's
 * one-line list item, and a tap reports the row's current adapter position and its title to the
 * listener. swapAdapterContent can replace the option list at any time, and it redraws all rows.
 */
package com.valronor.stmj.jat.newsstand.JVIR.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.callback.IAccessibilityItemClickListener;

import java.util.List;

/**
 * Rows of the article accessibility menu: one plain text row per option title; a tap on a row
 * goes to the {@link IAccessibilityItemClickListener} with the row's position and title.
 */
public class ArticleAccessibilityViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Not final, since swapAdapterContent replaces it; the adapter keeps the caller's list itself,
     * so changes made to that list show only after a notify call.
     */
    private List<String> mOptions;
    private final IAccessibilityItemClickListener mListener;

    /**
     * The list may be null (the ad menu starts without one); it then counts as no rows.
     */
    public ArticleAccessibilityViewAdapter(List<String> options, IAccessibilityItemClickListener listener) {
        mOptions = options;
        mListener = listener;
    }

    /**
     * Shows another option list in place of the current one.
     */
    public void swapAdapterContent(List<String> options) {
        mOptions = options;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mOptions == null ? 0 : mOptions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated view is itself the TextView (simple_list_item_1), so the holder needs no
        // fields; an empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String option = mOptions.get(position);
        ((TextView) holder.itemView).setText(option);
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                // The position is read at tap time, so it stays right after rows move, and it can
                // be NO_POSITION (-1) while the row is being removed; the title is the one
                // captured at bind time.
                mListener.onItemClicked(holder.getAdapterPosition(), option);
            }
        });
    }
}
