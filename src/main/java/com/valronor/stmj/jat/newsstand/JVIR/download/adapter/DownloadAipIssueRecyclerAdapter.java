/*
 * Feeds download cards to a RecyclerView, one per AipIssueDownloadsModel in a list the adapter
 * shares with its caller. onBindViewHolder colours each card from the theme, shows title and
 * progress, and picks the detail text by issue pii, card position and download status.
 * updateDownloadContent handles progress events: it finds the matching model with indexOf, then
 * either replaces it in place or removes it, notifying only that position. Clicks on a card or its
 * cancel button are resolved to the model at the holder's current adapter position and passed to
 * the listener.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.download.callback.IContentDownloadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.AipIssueDownloadsModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ArticlesSupplementsDownloadModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DownloadAipIssueRecyclerAdapter extends RecyclerView.Adapter<DownloadAipIssueRecyclerAdapter.DownloadAipIssueViewHolder>
{
    private List<AipIssueDownloadsModel> mAipIssueDownloadsModelList = new ArrayList<>();
    private ThemeModel mThemeModel;
    private IContentDownloadItemInteractionListener mIContentDownloadItemInteractionListener;

    /**
     * The caller's list object is stored as given, so removals and replacements made here change
     * that same list.
     */
    public DownloadAipIssueRecyclerAdapter(List<AipIssueDownloadsModel> aipIssueDownloadsModelList, IContentDownloadItemInteractionListener listener, ThemeModel themeModel)
    {
        mAipIssueDownloadsModelList = aipIssueDownloadsModelList;
        mIContentDownloadItemInteractionListener = listener;
        this.mThemeModel = themeModel;
    }

    public List<AipIssueDownloadsModel> getAipIssueDownloadsList()
    {
        return mAipIssueDownloadsModelList;
    }

    @Override
    public DownloadAipIssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_download_card, parent, false);

        return new DownloadAipIssueViewHolder(root);
    }

    @Override
    public void onBindViewHolder(DownloadAipIssueViewHolder holder, int position)
    {
        setupViewsBasedOnJournalTheme(holder);
        AipIssueDownloadsModel model = mAipIssueDownloadsModelList.get(position);
        // A blank model title falls back to the download's cover title; either one is rendered as
        // HTML.
        String title = StringUtils.isBlank(model.getTitle()) ? model.getDownloadInfo().getCoverTitle() : model.getTitle();
        holder.tvArticleTitle.setText(AppUtils.fromHtml(title));
        // The progress bar gets downloaded over total scaled by 100, cast to int.
        holder.pbDownload.setProgress((int) (model.getDownloadedCount() / model.getTotalCount() * 100.0));
        setDownloadDetailsInView(holder, model);
    }

    /**
     * Runs on every bind, so recycled holders always get the current theme colours.
     */
    private void setupViewsBasedOnJournalTheme(DownloadAipIssueViewHolder holder)
    {
        holder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        holder.pbDownload.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY );
        holder.pbDownload.getProgressDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorSecondary()), PorterDuff.Mode.MULTIPLY);
    }

    private void setDownloadDetailsInView(DownloadAipIssueViewHolder holder, AipIssueDownloadsModel downloadData)
    {
        Context context = holder.itemView.getContext();
        DownloadInfo downloadInfo = downloadData.getDownloadInfo();

        // The supplements line starts hidden for a blank pii and visible otherwise; the branches
        // below may hide it again.
        holder.tvSupplementDetails.setVisibility((StringUtils.isBlank(downloadInfo.getIssuePii())) ? View.GONE : View.VISIBLE);
        // Only the card at adapter position 0 with a real pii (non-blank and not "0") shows
        // article and supplement counts; every other card falls to status-based text.
        if (StringUtils.isNotBlank(downloadInfo.getIssuePii()) &&
                !downloadInfo.getIssuePii().equals("0") &&
                holder.getAdapterPosition() == 0)
        {
            ArticlesSupplementsDownloadModel articlesSupplementsDownloadModel = downloadData.getArticlesSupplementsDownloadModel();
            holder.tvSupplementDetails.setText(context.getString(R.string.text_no_of_total_supplements_available,
                    articlesSupplementsDownloadModel.getDownloadedSupplements(), articlesSupplementsDownloadModel.getTotalSupplements()));
            // The supplements line is hidden when the total is zero, even though its text was just
            // set.
            holder.tvSupplementDetails.setVisibility(articlesSupplementsDownloadModel.getTotalSupplements() > 0 ? View.VISIBLE : View.GONE);
            holder.tvArticlesDownloadDetails.setText(context.getString(R.string.text_no_of_total_articles_available,
                    articlesSupplementsDownloadModel.getDownloadedArticles(), articlesSupplementsDownloadModel.getTotalArticles()));
        }
        else
        {
            // Status 42 shows byte sizes and remaining time; any other status shows the
            // preparation text.
            if (downloadInfo.getDownloadStatus() == 42)
            {
                String remainingTime = DownloadUtils.convertTimeToString(context, (long) downloadInfo.getRemainingTime());
                // A non-blank remaining time gets a leading separator, so "X" becomes ", X" with
                // no space before the comma; a blank value is passed through as is.
                String progressString = (StringUtils.isNotBlank(remainingTime) ? StringUtils.join(new String[]{", ", remainingTime}) : remainingTime);

                holder.tvArticlesDownloadDetails.setText(context.getResources().getString(R.string.text_download_size_display,
                                                        AppUtils.convertBytesToString((long) downloadData.getDownloadedCount()),
                                                        AppUtils.convertBytesToString((long) downloadData.getTotalCount()),
                                                        progressString));
                holder.tvSupplementDetails.setVisibility(View.GONE);
            }
            else
            {
                holder.tvArticlesDownloadDetails.setText(context.getResources().getString(R.string.text_download_preparation));
                holder.tvSupplementDetails.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return mAipIssueDownloadsModelList.size();
    }

    /**
     * Replaces the whole list reference and redraws every card.
     */
    public void swapAdapter(List<AipIssueDownloadsModel> aipIssueDownloadsModelList)
    {
        mAipIssueDownloadsModelList = aipIssueDownloadsModelList;
        notifyDataSetChanged();
    }

    /**
     * True for a blank pii or "0"; updateDownloadContent uses it to choose between the issue rules
     * and the status-44 rule.
     */
    private boolean isAipDownload(String issuePii)
    {
        return StringUtils.isBlank(issuePii) || issuePii.equals("0");
    }

    /**
     * Order matters: status 45 or 41 removes the item first. Otherwise an issue download stays
     * only while isIssueDownloading is true and the counts differ, so 10 of 10 is removed.
     * Otherwise status 44 removes, and any other status replaces in place. The position comes from
     * indexOf and so depends on the model's equals; an update for a model not in the list is
     * dropped, not added.
     */
    public void updateDownloadContent(AipIssueDownloadsModel downloadData)
    {
        int index = getAipIssueDownloadsList().indexOf(downloadData);
        if (downloadData.getDownloadInfo().getDownloadStatus() == 45 ||
                downloadData.getDownloadInfo().getDownloadStatus() == 41)
        {
            removeItem(downloadData);
        }
        else if (!isAipDownload(downloadData.getDownloadInfo().getIssuePii()))
        {
            // Verbose log of the issue-download values that decide between update and remove.
            Log.v("updateDownloadContent:", "IsIssueDownload:" + downloadData.isIssueDownloading() +" -- Downloaded Count:"+ downloadData.getDownloadedCount() +" -- TotalCount:"+downloadData.getTotalCount());
            if (downloadData.isIssueDownloading() &&
                    downloadData.getDownloadedCount() != downloadData.getTotalCount()) {
                setItem(index, downloadData);
            }
            else
            {
                removeItem(downloadData);
            }
        }
        else if (downloadData.getDownloadInfo().getDownloadStatus() == 44)
        {
            removeItem(downloadData);
        }
        else
        {
            setItem(index, downloadData);
        }
    }

    private void removeItem(AipIssueDownloadsModel data)
    {
        // indexOf again here, so removal follows equals, not the index found by the caller.
        if (getAipIssueDownloadsList().isEmpty()) return;

        int index = getAipIssueDownloadsList().indexOf(data);

        // NO_POSITION is -1, the same value indexOf returns for a miss, so a model not in the list
        // is ignored.
        if (index != RecyclerView.NO_POSITION)
        {
            if (index > getAipIssueDownloadsList().size()) return;
            getAipIssueDownloadsList().remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Replaces the element and redraws one card; with NO_POSITION nothing changes and nothing is
     * notified.
     */
    private void setItem(int index, AipIssueDownloadsModel data)
    {
        if (index != RecyclerView.NO_POSITION)
        {
            if (index > getAipIssueDownloadsList().size()) return;
            getAipIssueDownloadsList().set(index, data);
            notifyItemChanged(index);
        }
    }

    /**
     * Inner (non-static) so its click handlers can reach the adapter's list and listener.
     */
    class DownloadAipIssueViewHolder extends RecyclerView.ViewHolder
    {
        @BindView (R.id.layout_item_download_card_tv_title)
        TextView tvArticleTitle;

        @BindView (R.id.layout_item_download_card_tv_download_details)
        TextView tvArticlesDownloadDetails;

        @BindView (R.id.layout_item_download_card_tv_supplement_detail)
        TextView tvSupplementDetails;

        @BindView (R.id.layout_item_download_card_ib_cancel)
        ImageButton ibCancelDownload;

        @BindView (R.id.layout_item_download_card_pb_download)
        ProgressBar pbDownload;

        @BindView (R.id.layout_item_download_card_rl_main)
        RelativeLayout rlMainView;

        private View mView;

        DownloadAipIssueViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }

        /**
         * The view is given the shared transition name before being passed on for the detail
         * transition.
         */
        @OnClick(R.id.layout_item_download_card_rl_main)
        void onDownloadItemSelected(View view)
        {
            if (mIContentDownloadItemInteractionListener != null)
            {
                ViewCompat.setTransitionName(view, view.getContext().getString(R.string.transition_string_downloads));

                // getAdapterPosition is NO_POSITION while the item is being removed or rebound, so
                // clicks in that window are ignored.
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                {
                    if (getAdapterPosition() > getAipIssueDownloadsList().size()) return;

                    mIContentDownloadItemInteractionListener.onDownloadItemSelected(getAdapterPosition(), view,
                            getAipIssueDownloadsList().get(getAdapterPosition()).getTitle(),
                            getAipIssueDownloadsList().get(getAdapterPosition()).getDownloadInfo().getIssuePii());
                }
            }
        }

        @OnClick(R.id.layout_item_download_card_ib_cancel)
        void onCancelDownload(View view)
        {
            // Passes the model's DownloadInfo and position to the listener; nothing is removed
            // here, since removal waits for a later updateDownloadContent event.
            if (mIContentDownloadItemInteractionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                    mIContentDownloadItemInteractionListener.onDownloadCancel(getAipIssueDownloadsList().get(getAdapterPosition()).getDownloadInfo(), getAdapterPosition());
            }
        }
    }
}
