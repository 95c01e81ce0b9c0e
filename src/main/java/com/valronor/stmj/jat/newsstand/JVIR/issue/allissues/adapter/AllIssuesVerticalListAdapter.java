/*
 * Shows issues grouped by year in a vertical RecyclerView, and each row holds its own horizontal
 * RecyclerView of that year's issues. setData copies the list and redraws everything. Binding a
 * row themes it, sets the year title, and passes the row index and issue list to that row's
 * horizontal adapter. updateItemAtPosition finds the row whose year matches an IssueInfo, stores
 * the info on it and rebinds only that row, which forwards the info to the horizontal adapter.
 * Preview mode shows the navigation arrow and makes title clicks open all issues for that year.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.callback.OnIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.AllIssuesVerticalItem;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AllIssuesVerticalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData is called, and after that a private copy of the caller's list.
     */
    private List<AllIssuesVerticalItem> mAllIssuesVerticalItemList;
    private OnIssueItemInteractionListener mOnIssueItemInteractionListener;
    /**
     * This default is replaced by the constructor's theme.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * When true, the arrow is visible and title clicks are reported to the listener.
     */
    private boolean isForPreview = false;

    public AllIssuesVerticalListAdapter(ThemeModel themeModel, OnIssueItemInteractionListener onIssueItemInteractionListener, boolean forPreview) {
        setThemeModel(themeModel);
        setForPreview(forPreview);
        setOnIssueItemInteractionListener(onIssueItemInteractionListener);
    }

    @Override
    public int getItemCount() {
        // The list stays null until setData, so it counts as empty until then.
        return mAllIssuesVerticalItemList == null ? 0 : mAllIssuesVerticalItemList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_all_issues_vertical_list, parent, false);
        // Each holder builds its own horizontal adapter from the theme, listener and preview flag
        // current at creation.
        return new ItemViewHolder(view, getThemeModel(), getOnIssueItemInteractionListener(), isForPreview());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        setTheme((ItemViewHolder) holder);

        ((ItemViewHolder) holder).ivNavigationArrow.setVisibility(isForPreview() ? View.VISIBLE : View.GONE);

        // Binding only happens when getItemCount is positive, which needs setData first, so the
        // list is non-null here.
        AllIssuesVerticalItem item = mAllIssuesVerticalItemList.get(position);

        ((ItemViewHolder) holder).tvTitle.setText(item.getIssueYear());

        ((ItemViewHolder) holder).allIssuesHorizontalListAdapter.setRowIndex(position);

        // On a null or empty list the horizontal list is hidden, and its adapter keeps its earlier
        // data, unseen.
        if (item.getIssueInfoList() != null && !item.getIssueInfoList().isEmpty()) {
            ((ItemViewHolder) holder).allIssuesHorizontalListAdapter.setData(item.getIssueInfoList());
            ((ItemViewHolder) holder).rvIssuesList.setVisibility(View.VISIBLE);
        } else {
            ((ItemViewHolder) holder).rvIssuesList.setVisibility(View.GONE);
        }

        // An IssueInfo stored through updateItemAtPosition is forwarded to the horizontal adapter
        // on every bind of this row.
        if (item.getIssueInfo() != null) {
            ((ItemViewHolder) holder).allIssuesHorizontalListAdapter.updateItemAtPosition(item.getIssueInfo());
        }

        ((ItemViewHolder) holder).rlTitle.setOnClickListener(v -> {
            // Clicks do nothing when there is no listener or when not in preview mode.
            if (getOnIssueItemInteractionListener() != null) {
                if (!isForPreview()) return;
                getOnIssueItemInteractionListener().onOpenAllIssues(mAllIssuesVerticalItemList.get(position).getIssueYear(), v);
            }
        });
    }

    private OnIssueItemInteractionListener getOnIssueItemInteractionListener() {
        return mOnIssueItemInteractionListener;
    }

    private void setOnIssueItemInteractionListener(OnIssueItemInteractionListener onIssueItemInteractionListener) {
        this.mOnIssueItemInteractionListener = onIssueItemInteractionListener;
    }

    private boolean isForPreview() {
        return isForPreview;
    }

    private void setForPreview(boolean forPreview) {
        this.isForPreview = forPreview;
    }

    private void setTheme(ItemViewHolder holder) {

        // The primary colour must be a string that Color.parseColor accepts, such as "#RRGGBB", or
        // it throws IllegalArgumentException.
        holder.tvTitle.setTextColor(Color.parseColor(getThemeModel().getColorPrimary()));

        // mutate keeps the grey tint from spreading to other drawables that share the same
        // constant state.
        Drawable navigationArrowDrawable = holder.ivNavigationArrow.getDrawable().mutate();
        DrawableCompat.setTint(navigationArrowDrawable, Color.GRAY);

    }

    public List<AllIssuesVerticalItem> getAllIssuesVerticalItemList() {
        return mAllIssuesVerticalItemList;
    }

    /**
     * Copies the list and then refreshes every row.
     */
    public void setData(List<AllIssuesVerticalItem> issueVerticalItemList) {
        setAllIssuesVerticalItemList(issueVerticalItemList);
        notifyDataSetChanged();
    }

    public void updateItemAtPosition(IssueInfo issueInfo) {
        // The probe item carries only the year and is found through indexOf, so matching follows
        // how AllIssuesVerticalItem defines equals.
        AllIssuesVerticalItem item = new AllIssuesVerticalItem();
        item.setIssueYear(issueInfo.getYear());
        int indexOfItem = getIndexOfItem(item);

        // -1 means no row has that year or no data has been set.
        if (indexOfItem < 0) return;
        if (getAllIssuesVerticalItemList() == null || getAllIssuesVerticalItemList().isEmpty()) {
            return;
        }
        if (indexOfItem >= getAllIssuesVerticalItemList().size()) {
            return;
        }

        // For example, an IssueInfo for 2019 with rows [2020, 2019] gives index 1, so only row 1
        // gets the info and rebinds.
        getAllIssuesVerticalItemList().get(indexOfItem).setIssueInfo(issueInfo);
        // Only the two-argument onBindViewHolder is overridden, so the payload is ignored and the
        // row rebinds in full.
        notifyItemChanged(indexOfItem, getAllIssuesVerticalItemList());
    }

    /**
     * Each IssueInfo is matched on its own, and years with no row are skipped.
     */
    public void updateAllIssueItems(List<IssueInfo> allIssueList) {
        for (IssueInfo allIssue : allIssueList) {
            updateItemAtPosition(allIssue);
        }
    }

    private int getIndexOfItem(AllIssuesVerticalItem item) {
        // No row matches if setData has not yet been called.
        if (getAllIssuesVerticalItemList() == null || getAllIssuesVerticalItemList().isEmpty()) return -1;
        return getAllIssuesVerticalItemList().indexOf(item);
    }

    private void setAllIssuesVerticalItemList(List<AllIssuesVerticalItem> allIssuesVerticalItemList) {
        // Copying means later changes to the caller's list do not reach the rows without another
        // setData, and a null argument throws NullPointerException.
        this.mAllIssuesVerticalItemList = new ArrayList<>(allIssuesVerticalItemList);
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /**
     * Nothing is rebound here, and existing horizontal adapters keep the theme they were built
     * with until their holders are recreated.
     */
    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    /**
     * Holds one year row and owns that row's horizontal adapter, which is reused across every bind
     * of the holder.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private AllIssuesHorizontalListAdapter allIssuesHorizontalListAdapter;

        @BindView(R.id.layout_item_all_issues_vertical_list_tv_title)
        TextView tvTitle;

        @BindView(R.id.layout_item_all_issues_vertical_list_iv_navigation_arrow)
        ImageView ivNavigationArrow;

        @BindView(R.id.layout_item_all_issues_vertical_list_rl_title)
        RelativeLayout rlTitle;

        @BindView(R.id.layout_item_all_issues_vertical_list_rv_issues)
        RecyclerView rvIssuesList;

        ItemViewHolder(@NonNull View itemView, ThemeModel themeModel, OnIssueItemInteractionListener itemInteractionListener, boolean isForPreview) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The horizontal list's size may change with its content.
            this.rvIssuesList.setHasFixedSize(false);
            UIUtils.removeItemAnimatorOfRecyclerView(this.rvIssuesList);
            // Issues in a row scroll left to right, not reversed.
            this.rvIssuesList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            this.allIssuesHorizontalListAdapter = new AllIssuesHorizontalListAdapter(themeModel, itemInteractionListener, isForPreview);
            this.rvIssuesList.setAdapter(allIssuesHorizontalListAdapter);
        }
    }
}
