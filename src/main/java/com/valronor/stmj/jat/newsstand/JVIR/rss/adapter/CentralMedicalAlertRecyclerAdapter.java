/*
 * Shows a mixed list of feed entries in one RecyclerView with two row layouts. Items are plain
 * Objects: a MediaHeaderItem becomes a heading row, and any other item is cast to RssFeedInfo and
 * shown as a feed row, so the list must hold only these two types. getItemViewType and
 * onBindViewHolder use the same instanceof test, which keeps the chosen layout and the binding in
 * step. swapAdapter replaces the whole list and redraws every row.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.MediaHeaderItem;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Rows of a journal's feed screen: RSS feeds and the audio/video feed headers, in the order the
 * presenter built them; a tap goes to the {@link RssFeedListener}.
 */
public class CentralMedicalAlertRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; they only need to differ from each other.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FEED = 2;

    /**
     * Null counts as an empty list in getItemCount.
     */
    private List<Object> mFeedItems;
    private final RssFeedListener mRssFeedListener;
    private final ThemeModel mThemeModel;

    /**
     * The list is kept by reference, not copied.
     */
    public CentralMedicalAlertRecyclerAdapter(List<Object> feedItems, RssFeedListener rssFeedListener, ThemeModel themeModel) {
        mFeedItems = feedItems;
        mRssFeedListener = rssFeedListener;
        mThemeModel = themeModel;
    }

    public void swapAdapter(List<Object> feedItems) {
        mFeedItems = feedItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFeedItems == null ? 0 : mFeedItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a MediaHeaderItem is treated as a feed.
        return mFeedItems.get(position) instanceof MediaHeaderItem ? TYPE_HEADER : TYPE_FEED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_HEADER
                ? R.layout.layout_item_medical_alert_heading : R.layout.layout_item_medical_alert, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * A header shows its feeds' sub-category (the feed's title when it has none) in the theme's
     * accent colour; a feed row shows its title and its icon, or the icon of its type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both layouts contain ivMedicalAlertCount, so the icon is looked up before the type test.
        ImageView icon = holder.itemView.findViewById(R.id.ivMedicalAlertCount);
        Object item = mFeedItems.get(position);
        if (item instanceof MediaHeaderItem) {
            MediaHeaderItem mediaHeaderItem = (MediaHeaderItem) item;
            RssFeedInfo feed = mediaHeaderItem.getFeedModel();
            TextView heading = holder.itemView.findViewById(R.id.tvMedicalAlertHeading);
            // defaultIfBlank falls back on null, empty or whitespace text. A sub-category of " "
            // with the title "Podcasts" shows "Podcasts".
            heading.setText(StringUtils.defaultIfBlank(feed.getSubCategory(), feed.getRssFeedTitle()));
            heading.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
            // Any type other than audio gets the video icon.
            icon.setImageResource(feed.getRssFeedType() == MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO
                    ? R.drawable.ic_medical_alert_audio_24dp : R.drawable.ic_medical_alert_video_24dp);
            // The listener receives the header wrapper, not the RssFeedInfo inside it.
            holder.itemView.setOnClickListener(v -> mRssFeedListener.onMediaFeedSelected(v, mediaHeaderItem));
        } else {
            RssFeedInfo rssFeedInfo = (RssFeedInfo) item;
            ((TextView) holder.itemView.findViewById(R.id.tvMedicalAlertTitle)).setText(rssFeedInfo.getRssFeedTitle());
            // A feed's own drawable takes precedence. Without one, URL-type feeds get the URL icon
            // and every other type gets the RSS icon.
            if (rssFeedInfo.getRssFeedIcon() != null) {
                icon.setImageDrawable(rssFeedInfo.getRssFeedIcon());
            } else {
                icon.setImageResource(rssFeedInfo.getRssFeedType() == MedicalAlertType.MEDICAL_ALERT_TYPE_URL
                        ? R.drawable.ic_medical_alert_url_24dp : R.drawable.ic_medical_alert_rss_24dp);
            }
            holder.itemView.setOnClickListener(v -> mRssFeedListener.onRssFeedSelected(v, rssFeedInfo));
        }
    }

    /**
     * Feed row callbacks: an audio/video header or an RSS feed was tapped.
     */
    public interface RssFeedListener {

        void onMediaFeedSelected(View view, MediaHeaderItem mediaHeaderItem);

        void onRssFeedSelected(View view, RssFeedInfo rssFeedInfo);
    }
}
