package com.valronor.stmj.jat.newsstand.JVIR.issue.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of an expandable list: parent rows whose child rows can be shown (expanded) or hidden
 * (collapsed). {@link #getDataList()} is the flat list of rows currently shown.
 */
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<Object> mDataList = new ArrayList<>();

    protected ExpandCollapseListener mExpandCollapseListener;

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        mExpandCollapseListener = expandCollapseListener;
    }

    /**
     * The rows currently shown, parents and the children of expanded parents, in list order.
     */
    public List<Object> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Shows the children of every parent row.
     */
    public void expandAllParents() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Hides the children of every parent row.
     */
    public void collapseAllParents() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Told when a parent row has been collapsed or expanded.
     */
    public interface ExpandCollapseListener {

        void onListItemCollapsed(int resultCount, boolean lastInGroup);

        void onListItemExpanded(int resultCount, boolean lastInGroup);
    }
}
