/*
 * Shows a list of ButtonInfo items as grid tiles, each with an icon, a title, a badge and an
 * accessibility description. Taps are passed to the host listener with the item's button id. The
 * badge text comes from the item's count at bind time. updateAnnouncementBadgeCount changes that
 * count on the stored item and then redraws the list, so the next bind shows the new badge. On
 * phones, each tile gets a minimum size taken from the parent's measured size.
 */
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

public class ExploreMenuSingleJournalInfoAdapter extends RecyclerView.Adapter<ExploreMenuSingleJournalInfoAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so badge updates change its ButtonInfo
     * objects in place. A null list counts as empty.
     */
    private List<ButtonInfo> mButtonInfoList;
    private IExploreMenuInfoButtonListener mListener;

    public ExploreMenuSingleJournalInfoAdapter(Context context, List<ButtonInfo> list, IExploreMenuInfoButtonListener listener) {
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
            // A quarter of the parent's measured width, e.g. 1080 px gives a minimum of 270 px.
            int width = viewGroup.getMeasuredWidth() / 4;

            // Half the parent's measured height, e.g. 800 px gives a minimum of 400 px.
            itemView.setMinimumHeight(viewGroup.getMeasuredHeight()/2);
            itemView.setMinimumWidth(width);
        }

        return new ViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ButtonInfo buttonInfo = mButtonInfoList.get(position);
        // Held in a final local so the click lambda reports this item's id.
        final int buttonId = buttonInfo.getButtonId();
        holder.mTextView.setText(buttonInfo.getTitle());
        // getIconResId must name a drawable resource, which is loaded with the adapter's context.
        holder.mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, buttonInfo.getIconResId()));

        // A negative count shows the badge without a number
        if (buttonInfo.getBadgeNotificationCount() < 0) {
            holder.mNotificationBadge.setVisibility(View.VISIBLE);
            holder.mNotificationBadge.setText("");
        } else if(buttonInfo.getBadgeNotificationCount() == 0) {
            // GONE hides the badge and frees its layout space.
            holder.mNotificationBadge.setVisibility(View.GONE);
        } else {
            // Counts from 1 to 99 show as they are; e.g. 150 goes to the else branch and shows the
            // capped text.
            if (buttonInfo.getBadgeNotificationCount() < 100) {
                holder.mNotificationBadge.setVisibility(View.VISIBLE);
                holder.mNotificationBadge.setText(String.valueOf(buttonInfo.getBadgeNotificationCount()));
            } else {
                holder.mNotificationBadge.setVisibility(View.VISIBLE);
                holder.mNotificationBadge.setText("99");
            }
        }

        // The title is put into a string resource so screen readers announce each button by name.
        holder.mExploreButton.setContentDescription(mContext.getString(R.string.accessibility_explore_button, buttonInfo.getTitle()));
        // Each bind sets a new listener, replacing the one left from the holder's previous item.
        holder.mExploreButton.setOnClickListener(view -> mListener.onButtonClicked(view, buttonId));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        if (mButtonInfoList == null) {
            return 0;
        }

        return mButtonInfoList.size();
    }

    /**
     * Update the notification count that is drawn over the Announcement button.
     *
     * @param buttonId              The Notification count button
     * @param notificationBadgeCount The Notification count
     */
    public void updateAnnouncementBadgeCount(int buttonId, int notificationBadgeCount) {

        if (mButtonInfoList == null) {
            return;
        }

        if (getItemCount() < 1) {
            return;
        }

        // The lookup depends on ButtonInfo equality: a probe built from only the id must equal the
        // stored item. Otherwise indexOf returns -1 and the update is dropped without notice.
        ButtonInfo buttonInfo = new ButtonInfo(buttonId);
        int pos = mButtonInfoList.indexOf(buttonInfo);

        if (pos == -1) {
            return;
        }

        if (pos > mButtonInfoList.size()) {
            return;
        }

        ButtonInfo info = mButtonInfoList.get(pos);
        // A negative value shows a badge with no number, and 0 hides it.
        info.setBadgeNotificationCount(notificationBadgeCount);
        // Redraws every item, not only pos, so onBindViewHolder applies the badge rules again.
        notifyDataSetChanged();
    }

    /**
     * Gets the tapped view and the item's button id, not its adapter position.
     */
    public interface IExploreMenuInfoButtonListener {
        void onButtonClicked(View view, int id);
    }

    /**
     * Provide a reference to the views for each data item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mExploreButton;
        private ImageView mImageView;
        private TextView mTextView;
        private TextView mNotificationBadge;

        /**
         * Finds the four child views once per inflated tile so that binding does not repeat the
         * lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mExploreButton = itemView.findViewById(R.id.exploreButton);
            mImageView = itemView.findViewById(R.id.exploreButtonIcon);
            mTextView = itemView.findViewById(R.id.exploreButtonText);
            mNotificationBadge = itemView.findViewById(R.id.notification_badge);
        }
    }


}
