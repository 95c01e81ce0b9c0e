/*
 * Shows one row per push segment, each with a label and a nested vertical list of that segment's
 * sections built by the sections adapter. The outer adapter creates each row's nested adapter
 * once, when the row's view holder is made. On every bind, it only pushes that segment's sections
 * into the existing nested adapter. The theme, the toggle listener and the all-alerts flag given
 * to this adapter are passed unchanged to every nested adapter, so section switch events reach one
 * shared listener.
 */
package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the segment list and hands the constructor's theme, listener and flag to each nested
 * sections adapter.
 */
public class PushNotificationSegmentsRecyclerAdapter
        extends RecyclerView.Adapter<PushNotificationSegmentsRecyclerAdapter.PushNotificationJournalsViewHolder> {

    /**
     * Never called here; the view holder passes it to each nested adapter it builds.
     */
    private PushNotificationsSectionsRecyclerAdapter.IPushNotificationsSectionsItemInteractionListener mListener;
    /**
     * Starts empty so the count is zero before the first swap.
     */
    private List<PushSegmentBean> mSegmentData;
    private ThemeModel mThemeModel;
    /**
     * Read only when a view holder is created, so changing it later would not affect rows that
     * already exist.
     */
    private boolean isAllAlertsSwitchEnabled;

    public PushNotificationSegmentsRecyclerAdapter(ThemeModel themeModel,
                                                   PushNotificationsSectionsRecyclerAdapter.IPushNotificationsSectionsItemInteractionListener listener,
                                                   boolean allAlertSwitchStatus) {
        this.mThemeModel = themeModel;
        this.mListener = listener;
        this.mSegmentData = new ArrayList<>();
        this.isAllAlertsSwitchEnabled = allAlertSwitchStatus;
    }

    @Override
    public int getItemCount() {
        return mSegmentData.size();
    }

    /**
     * Returns the adapter's own list object, not a copy, so changes to it show up only after the
     * next notify call.
     */
    public List<PushSegmentBean> getSegmentData() {
        return mSegmentData;
    }

    @Override
    public void onBindViewHolder(PushNotificationJournalsViewHolder holder, int position) {
        PushSegmentBean pushSegmentBean = mSegmentData.get(position);
        holder.mSegmentLabel.setText(pushSegmentBean.getSegmentName());
        // A recycled holder keeps its nested adapter, and only that adapter's data is replaced, so
        // no second adapter is ever created for the same row.
        holder.mSectionsAdapter.swapAdapter(pushSegmentBean.getSections());
    }

    @Override
    public PushNotificationJournalsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_push_segments, parent, false);
        // The row layout is inflated without attaching it to the parent, because the RecyclerView
        // attaches it itself.
        return new PushNotificationJournalsViewHolder(itemView, isAllAlertsSwitchEnabled);
    }

    /**
     * Keeps the list given rather than a copy, and it must not be null, since getItemCount reads
     * its size directly.
     */
    public void swapAdapter(List<PushSegmentBean> segmentData) {
        mSegmentData = segmentData;
        // A full refresh is used because the new list is not compared with the old one.
        notifyDataSetChanged();
    }

    /**
     * View holder class.
     */
    class PushNotificationJournalsViewHolder extends RecyclerView.ViewHolder {

        private PushNotificationsSectionsRecyclerAdapter mSectionsAdapter;

        @BindView(R.id.layout_item_push_segments_label)
        TextView mSegmentLabel;

        @BindView(R.id.layout_item_push_segments_sections_recycler_view)
        RecyclerView mRvSections;

        /**
         * Not static, so the theme and listener are read from the enclosing adapter when the
         * holder is built.
         */
        PushNotificationJournalsViewHolder(View itemView, boolean isEnabled) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The nested list's size changes with each segment's section count, so a fixed size is
            // not declared.
            mRvSections.setHasFixedSize(false);
            // Item animations are removed from the nested list so that its rows do not animate
            // when their data is swapped.
            UIUtils.removeItemAnimatorOfRecyclerView(mRvSections);
            mRvSections.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(itemView.getContext(),
                    DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.list_divider_line));
            mRvSections.addItemDecoration(itemDecoration);
            // Built once per holder; bind only swaps its data.
            mSectionsAdapter =
                    new PushNotificationsSectionsRecyclerAdapter(mThemeModel, mListener, isEnabled);
            mRvSections.setAdapter(mSectionsAdapter);
        }
    }
}
