/*
 * Shows the queued article downloads of the list it is given as cards and keeps them current as
 * progress arrives. A caller builds the adapter on a list, may replace that list with swapAdapter,
 * and feeds each status update to updateDownloadContent. That method finds the row by article id
 * and entry subtype and either replaces the entry or drops it from the list. The list is the
 * caller's own and is edited in place, so removals show in the caller's list too. Binding reads
 * only the entry and the theme colours, and the cancel button hands the row's entry and position
 * to the listener.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;

import com.valronor.stmj.jat.newsstand.JVIR.download.callback.IContentDownloadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Rows of the article download queue of one issue: one row per queued article download, with its
 * progress and a cancel button that goes to the {@link IContentDownloadItemInteractionListener}.
 */
public class DownloadArticlesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, which getItemCount reports as zero rows; it is the caller's own list and
     * updateDownloadContent changes it in place.
     */
    private List<DownloadInfo> mArticlesDownloadsList;
    /**
     * May be null, in which case cancel clicks do nothing.
     */
    private final IContentDownloadItemInteractionListener mIContentDownloadItemInteractionListener;
    /**
     * Supplies the accent colour of titles and the secondary colour of progress bars, as strings
     * given to Color.parseColor.
     */
    private final ThemeModel mThemeModel;

    /**
     * The list is kept by reference, not copied.
     */
    public DownloadArticlesRecyclerAdapter(List<DownloadInfo> articlesDownloadsList,
                                           IContentDownloadItemInteractionListener listener,
                                           ThemeModel themeModel) {
        mArticlesDownloadsList = articlesDownloadsList;
        mIContentDownloadItemInteractionListener = listener;
        mThemeModel = themeModel;
    }

    /**
     * Returns the same list the adapter edits, so the caller sees rows that updateDownloadContent
     * removed.
     */
    public List<DownloadInfo> getArticlesDownloadsList() {
        return mArticlesDownloadsList;
    }

    /**
     * Replaces the whole list and redraws every row, since no per-row change is known; null is
     * allowed and shows no rows.
     */
    public void swapAdapter(List<DownloadInfo> articlesDownloadsList) {
        mArticlesDownloadsList = articlesDownloadsList;
        notifyDataSetChanged();
    }

    /**
     * Updates the row of this download with its new progress, or removes the row once the download
     * has ended.
     */
    public void updateDownloadContent(DownloadInfo downloadInfo) {
        // The row is the one of the same article and content; a download that is not listed is
        // left out.
        int index = getRowIndex(downloadInfo);
        // Also reached when the list is null, because getRowIndex then scans zero rows.
        if (index == RecyclerView.NO_POSITION) {
            return;
        }
        // Statuses 44, 45 and 41 drop the row; every other status, 42 and 43 included, replaces
        // the stored entry with the incoming one.
        if (downloadInfo.getDownloadStatus() == 44 || downloadInfo.getDownloadStatus() == 45
                || downloadInfo.getDownloadStatus() == 41) {
            // The list is changed before the notification so the list and the RecyclerView agree
            // on positions; later rows shift up by one.
            mArticlesDownloadsList.remove(index);
            notifyItemRemoved(index);
        } else {
            // The incoming object takes the row's place, so later binds read its progress.
            mArticlesDownloadsList.set(index, downloadInfo);
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return mArticlesDownloadsList == null ? 0 : mArticlesDownloadsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        return new DownloadArticleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_download_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type is ever created, so the cast always matches.
        final DownloadArticleViewHolder viewHolder = (DownloadArticleViewHolder) holder;
        final DownloadInfo downloadInfo = mArticlesDownloadsList.get(position);
        final Context context = viewHolder.itemView.getContext();
        // Colours are parsed on every bind from the theme's strings; a malformed string makes
        // Color.parseColor throw.
        viewHolder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        viewHolder.tvArticleTitle.setText(AppUtils.fromHtml(downloadInfo.getCoverTitle()));
        // This list never shows the supplement line, so hiding it on each bind keeps a recycled
        // row from leaving it visible.
        viewHolder.tvSupplementDetails.setVisibility(View.GONE);
        // A running download shows its bytes and remaining time, a queued one that it waits.
        if (downloadInfo.getDownloadStatus() == 42) {
            // The double millisecond count is truncated to long; an empty result, under one
            // second, leaves the third format argument empty so no comma is added.
            final String remainingTime = DownloadUtils.convertTimeToString(context, (long) downloadInfo.getRemainingTime());
            viewHolder.tvArticlesDownloadDetails.setText(context.getString(R.string.text_download_size_display,
                    AppUtils.convertBytesToString((long) downloadInfo.getDataDownloaded()),
                    AppUtils.convertBytesToString((long) downloadInfo.getTotalData()),
                    StringUtils.isNotBlank(remainingTime) ? ", " + remainingTime : ""));
        } else {
            viewHolder.tvArticlesDownloadDetails.setText(context.getString(R.string.text_download_preparation));
        }
        // MULTIPLY tints the bar's drawable with the theme colour on every bind.
        viewHolder.pbDownload.getProgressDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorSecondary()), PorterDuff.Mode.MULTIPLY);
        // Percentage from the byte counts: 512 000 of 2 048 000 bytes gives 25; a total of zero or
        // less shows 0 and avoids dividing by zero.
        viewHolder.pbDownload.setProgress(downloadInfo.getTotalData() > 0
                ? (int) (downloadInfo.getDataDownloaded() * 100 / downloadInfo.getTotalData()) : 0);
    }

    /**
     * Gets the row of the download's article and content, or NO_POSITION.
     */
    private int getRowIndex(DownloadInfo downloadInfo) {
        // Scans in order and returns the first match, so if two rows share article and subtype,
        // only the first is ever updated.
        for (int index = 0; index < getItemCount(); index++) {
            final DownloadInfo row = mArticlesDownloadsList.get(index);
            // StringUtils.equals is null-safe: two null article ids count as equal.
            if (StringUtils.equals(row.getArticleInfoId(), downloadInfo.getArticleInfoId())
                    && row.getEntrySubType() == downloadInfo.getEntrySubType()) {
                return index;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * A row: the article's title, the download's progress and its cancel button.
     */
    class DownloadArticleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        final TextView tvArticleTitle;
        final TextView tvArticlesDownloadDetails;
        final TextView tvSupplementDetails;
        final ProgressBar pbDownload;

        DownloadArticleViewHolder(View itemView) {
            super(itemView);
            tvArticleTitle = itemView.findViewById(R.id.layout_item_download_card_tv_title);
            tvArticlesDownloadDetails = itemView.findViewById(R.id.layout_item_download_card_tv_download_details);
            tvSupplementDetails = itemView.findViewById(R.id.layout_item_download_card_tv_supplement_detail);
            pbDownload = itemView.findViewById(R.id.layout_item_download_card_pb_download);
            // The listener is set once per holder and reads the position at click time, so it
            // follows the row as rows are removed above it.
            itemView.findViewById(R.id.layout_item_download_card_ib_cancel).setOnClickListener(view -> {
                // NO_POSITION means the row is being removed or not yet laid out; such clicks are
                // dropped.
                if (mIContentDownloadItemInteractionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The entry is read from the current list at that position and passed together
                    // with it.
                    mIContentDownloadItemInteractionListener.onDownloadCancel(mArticlesDownloadsList.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }
}
