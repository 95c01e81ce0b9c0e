/*
 * Keeps a flat list of rows in which parent headers can insert their children right after
 * themselves or remove them. Expanding or collapsing edits mDataList in place, marks the header's
 * state, and redraws everything. toggleParent then counts the headers in that state and reports it
 * to an optional ExpandCollapseListener. Subclasses fill mDataList and call toggleParent from
 * their row taps.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.adapter;

import android.support.v7.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.JVIR.issue.model.ArticleHeaderNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of an expandable list: parent rows whose child rows can be shown (expanded) or hidden
 * (collapsed). {@link #getDataList()} is the flat list of rows currently shown.
 */
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Invariant: every expanded header is immediately followed by exactly its children.
     * hideChildren removes by that count.
     */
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
        // The list grows while the loop runs. For [H1, H2] with H1 having children a and b,
        // expanding at 0 gives [H1, a, b, H2], and index 3 then reaches H2. Inserted children are
        // visited too, and any collapsed headers among them are expanded as well.
        for (int position = 0; position < mDataList.size(); position++) {
            if (mDataList.get(position) instanceof ArticleHeaderNode && !((ArticleHeaderNode) mDataList.get(position)).isExpanded()) {
                showChildren(position);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Hides the children of every parent row.
     */
    public void collapseAllParents() {
        // After a removal, the next index lands on the row that followed the collapsed block.
        for (int position = 0; position < mDataList.size(); position++) {
            if (mDataList.get(position) instanceof ArticleHeaderNode && ((ArticleHeaderNode) mDataList.get(position)).isExpanded()) {
                hideChildren(position);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Expands or collapses the parent row at the position and tells the listener how many parent
     * rows are now in that state, and whether that is all of them.
     */
    protected void toggleParent(int position) {
        // The row at the position must be an ArticleHeaderNode, or this cast throws.
        boolean expand = !((ArticleHeaderNode) mDataList.get(position)).isExpanded();
        if (expand) {
            showChildren(position);
        } else {
            hideChildren(position);
        }
        notifyDataSetChanged();
        if (mExpandCollapseListener == null) {
            return;
        }
        // Only headers present in mDataList are counted. For example, with 3 headers of which 2
        // end up expanded after an expand, the call is onListItemExpanded(2, false).
        int parentCount = 0;
        int resultCount = 0;
        for (Object row : mDataList) {
            if (row instanceof ArticleHeaderNode) {
                parentCount++;
                resultCount += ((ArticleHeaderNode) row).isExpanded() == expand ? 1 : 0;
            }
        }
        if (expand) {
            mExpandCollapseListener.onListItemExpanded(resultCount, resultCount == parentCount);
        } else {
            mExpandCollapseListener.onListItemCollapsed(resultCount, resultCount == parentCount);
        }
    }

    /**
     * Shows the children of the parent row at the position right below it.
     */
    private void showChildren(int position) {
        ArticleHeaderNode parent = (ArticleHeaderNode) mDataList.get(position);
        parent.setExpanded(true);
        if (parent.getChildren() != null) {
            // Children are inserted right after their parent, which keeps the invariant on
            // mDataList.
            mDataList.addAll(position + 1, parent.getChildren());
        }
    }

    /**
     * Hides the children shown below the parent row at the position.
     */
    private void hideChildren(int position) {
        ArticleHeaderNode parent = (ArticleHeaderNode) mDataList.get(position);
        parent.setExpanded(false);
        if (parent.getChildren() != null) {
            // This removes as many rows as the children list has now, so that list must not change
            // size while its parent is expanded.
            mDataList.subList(position + 1, position + 1 + parent.getChildren().size()).clear();
        }
    }

    /**
     * Told when a parent row has been collapsed or expanded.
     */
    public interface ExpandCollapseListener {

        void onListItemCollapsed(int resultCount, boolean lastInGroup);

        void onListItemExpanded(int resultCount, boolean lastInGroup);
    }
}
