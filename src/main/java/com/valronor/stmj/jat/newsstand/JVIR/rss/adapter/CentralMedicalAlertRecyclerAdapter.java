package com.valronor.stmj.jat.newsstand.JVIR.rss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.rss.model.MediaHeaderItem;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import java.util.List;

/**
 * Rows of a journal's feed screen: RSS feeds and the audio/video feed headers, in the order the
 * presenter built them; a tap goes to the {@link RssFeedListener}.
 */
public class CentralMedicalAlertRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Feed row callbacks: an audio/video header or an RSS feed was tapped.
     */
    public interface RssFeedListener {

        void onMediaFeedSelected(View view, MediaHeaderItem mediaHeaderItem);

        void onRssFeedSelected(View view, RssFeedInfo rssFeedInfo);
    }
}
