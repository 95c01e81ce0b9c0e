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

/**
 * Adapter for Explore Journal menu.
 */
public class ExploreMenuJournalsAdapter extends RecyclerView.Adapter<ExploreMenuJournalsAdapter.ViewHolder> {

    private Context mContext;
    private List<ButtonInfo> mButtonInfoList;
    private IExploreMenuButtonListener mListener;

    /**
     * Public constructor.
     *
     * @param context Context object
     * @param list    List of ButtonInfo items
     * @param listener Listener for click events
     */
    public ExploreMenuJournalsAdapter(Context context, List<ButtonInfo> list, IExploreMenuButtonListener listener) {
        mContext = context;
        mButtonInfoList = list;
        mListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_item_explore_grid, viewGroup, false);

        // On phones, give the item a minimum size derived from the parent's measured size.
        if (!AppUtils.isTablet(itemView.getContext())) {
            // Integer division: a 1080 pixel wide parent gives a 270 pixel minimum width, a
            // quarter of the row. Before the parent is measured this is 0.
            int width = viewGroup.getMeasuredWidth() / 4;

            itemView.setMinimumHeight(viewGroup.getMeasuredHeight() / 2);
            itemView.setMinimumWidth(width);
        }

        return new ViewHolder(itemView);
    }

    /**
     * Button id 6 shows a bare dot whenever its count is positive. Any other button shows its
     * count, capped as "99+" from 100 upward, and a count of zero or below hides the badge.
     */
    private void handleBadge(ButtonInfo buttonInfo, ViewHolder holder) {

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
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Get element from your dataset at this position.
        // Replace the contents of the view with that element.
        final ButtonInfo buttonInfo = mButtonInfoList.get(position);
        // Captured as a final local so the click lambda reports the id this row was bound with.
        final int buttonId = buttonInfo.getButtonId();
        holder.mTextView.setText(buttonInfo.getTitle());
        holder.mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, buttonInfo.getIconResId()));

        handleBadge(buttonInfo, holder);

        holder.mExploreButton.setContentDescription(mContext.getString(R.string.accessibility_explore_button, buttonInfo.getTitle()));

        // A recycled holder gets a new listener on every bind, so a click never reports the id of
        // a row it showed before.
        holder.mExploreButton.setOnClickListener(view -> mListener.onButtonClicked(view, buttonId));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing when the layout manager asks for the
        // size.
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

        if (mButtonInfoList == null) {
            return;
        }

        if (getItemCount() < 1) {
            return;
        }

        // Lookup goes through indexOf with a throwaway ButtonInfo, so a match depends on how
        // ButtonInfo defines equals.
        ButtonInfo buttonInfo = new ButtonInfo(buttonId);
        int pos = mButtonInfoList.indexOf(buttonInfo);

        if (pos == -1) {
            return;
        }

        // indexOf only returns -1 or a valid index, so this guard never returns.
        if (pos > mButtonInfoList.size()) {
            return;
        }

        ButtonInfo info = mButtonInfoList.get(pos);
        // Hiding stores -1 and showing stores 1. Both suit handleBadge, which treats any count of
        // zero or below as hidden.
        info.setBadgeNotificationCount(notificationBadgeVisible ? 1 : -1);
        // Rebinds every row, not just the changed one.
        notifyDataSetChanged();
    }

    public interface IExploreMenuButtonListener {

        void onButtonClicked(View view, int id);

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
}
