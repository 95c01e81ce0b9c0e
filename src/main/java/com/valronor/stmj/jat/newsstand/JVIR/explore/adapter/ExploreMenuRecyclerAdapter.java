package com.valronor.stmj.jat.newsstand.JVIR.explore.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.ButtonInfo;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.util.List;

public class ExploreMenuRecyclerAdapter extends RecyclerView.Adapter<ExploreMenuRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private List<ButtonInfo> mButtonInfoList;
    private ExploreMenuJournalsAdapter.IExploreMenuButtonListener mListener;

    /**
     * Public constructor.
     *
     * @param context  Context object
     * @param list     List of ButtonInfo items
     * @param listener Listener for click events
     */
    public ExploreMenuRecyclerAdapter(Context context, List<ButtonInfo> list, ExploreMenuJournalsAdapter.IExploreMenuButtonListener listener) {

        mContext = context;
        mButtonInfoList = list;
        mListener = listener;
    }

    /**
     * Same badge rules as the journals adapter: id 6 shows a bare dot, other ids show the count
     * with "99+" from 100 upward, and a count of zero or below hides the badge.
     */
    private void handleBadge(ButtonInfo buttonInfo, ExploreMenuRecyclerAdapter.ViewHolder holder) {

        // Button id 6 shows a badge without a count
        if (buttonInfo.getButtonId() == 6) {
            if (buttonInfo.getBadgeNotificationCount() > 0) {
                holder.mNotificationBadge.setVisibility(View.VISIBLE);
                holder.mNotificationBadge.setText("");
            } else {
                holder.mNotificationBadge.setVisibility(View.GONE);
            }
        } else {
            if (buttonInfo.getBadgeNotificationCount() <= 0) {
                holder.mNotificationBadge.setVisibility(View.GONE);
            } else {
                holder.mNotificationBadge.setVisibility(View.VISIBLE);

                if (buttonInfo.getBadgeNotificationCount() < 100) {
                    holder.mNotificationBadge.setText(String.valueOf(buttonInfo.getBadgeNotificationCount()));
                } else {
                    holder.mNotificationBadge.setText("99+");
                }
            }
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ExploreMenuRecyclerAdapter.ViewHolder holder, int position) {

        // Get element from your dataset at this position.
        // Replace the contents of the view with that element.
        final ButtonInfo buttonInfo = mButtonInfoList.get(position);
        // Final local so the click lambda keeps the id this row was bound with.
        final int buttonId = buttonInfo.getButtonId();
        holder.mTextView.setText(buttonInfo.getTitle());
        holder.mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, buttonInfo.getIconResId()));

        handleBadge(buttonInfo, holder);

        // Replaced on every bind so a recycled holder never reports an earlier row's id.
        holder.mExploreButton.setOnClickListener(view -> mListener.onButtonClicked(view, buttonId));

        holder.mExploreButton.setContentDescription(mContext.getString(R.string.accessibility_explore_button, buttonInfo.getTitle()));
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ExploreMenuRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_item_explore_grid, viewGroup, false);

        // On phones, give the item a minimum size derived from the parent's measured size.
        if (!AppUtils.isTablet(itemView.getContext())) {
            // Integer quarter of the parent's measured width, for example 1080 gives 270. It is 0
            // if the parent is not yet measured.
            int width = viewGroup.getMeasuredWidth() / 4;

            itemView.setMinimumHeight(viewGroup.getMeasuredHeight() / 2);
            itemView.setMinimumWidth(width);
        }

        return new ExploreMenuRecyclerAdapter.ViewHolder(itemView);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {


        // A null list counts as empty.
        if (mButtonInfoList == null) {
            return 0;
        }

        return mButtonInfoList.size();
    }

    /**
     * Update the badge that is drawn over the given button.
     *
     * @param buttonId                 The button which needs to be updated
     * @param notificationBadgeVisible Whether to show the badge or not
     */
    public void updateRssBadge(int buttonId, boolean notificationBadgeVisible) {


        int pos = -1;
        // Matches on the raw button id, not on equals, and takes the first match.
        for (int i = 0; i < mButtonInfoList.size(); i++) {
            if (mButtonInfoList.get(i).getButtonId() == buttonId) {
                pos = i;
                break;
            }
        }

        if (pos == -1) {
            return;
        }

        ButtonInfo info = mButtonInfoList.get(pos);
        // Hiding stores 0, not -1. Both values hide the badge under handleBadge.
        info.setBadgeNotificationCount(notificationBadgeVisible ? 1 : 0);
        // Only the changed row is rebound.
        notifyItemChanged(pos);

    }

    /**
     * A new views that is to create by the layout manager for this RecyclerView. ViewHolder object is used to hold
     * the views for one item in the list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mExploreButton;
        private ImageView mImageView;
        private TextView mTextView;
        private TextView mNotificationBadge;

        public ViewHolder(View view) {
            super(view);
            mExploreButton = view.findViewById(R.id.exploreButton);
            mImageView = view.findViewById(R.id.exploreButtonIcon);
            mTextView = view.findViewById(R.id.exploreButtonText);
            mNotificationBadge = view.findViewById(R.id.notification_badge);
        }
    }

    /**
     * Not referenced in this class; the constructor takes the journals adapter's listener type.
     */
    public interface IExploreMenuButtonListener {
        void onButtonClicked(View view, int id);
    }
}
