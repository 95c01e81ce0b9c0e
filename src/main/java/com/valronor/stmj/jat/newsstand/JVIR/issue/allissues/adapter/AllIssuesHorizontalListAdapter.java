/*
 * Shows a list of issues as cards in a RecyclerView and turns taps on them into listener
 * callbacks. setData swaps in the list. onBindViewHolder fills one card from an IssueInfo: theme
 * tints, bookmark and notes counts, the new and free badges, open-access labels, download controls
 * and the cover image. The inner holder forwards taps to the OnIssueItemInteractionListener with
 * the row index and the tapped position. The list, theme model, listener and row index are shared
 * by binding and by every holder's click handlers. The theme model must hold a parseable accent
 * colour before any card is bound; a null listener only makes taps do nothing.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.callback.OnIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AllIssuesHorizontalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * After setData this is the caller's own list, so updateItemAtPosition writes into that same
     * list. It starts empty, so getItemCount is 0 before any data arrives.
     */
    private List<IssueInfo> mIssueInfoList = new ArrayList<>();

    private OnIssueItemInteractionListener mOnIssueItemInteractionListener;

    /**
     * Passed unchanged as the first argument of every listener callback; it stays -1 until
     * setRowIndex is called.
     */
    private int rowIndex = -1;

    /**
     * Its accent colour string is parsed with Color.parseColor on every bind, so it must be a
     * value that method accepts, or binding throws.
     */
    private ThemeModel mThemeModel = new ThemeModel();

    private boolean isForPreview = false;

    public AllIssuesHorizontalListAdapter() {
    }

    public AllIssuesHorizontalListAdapter(ThemeModel themeModel,
            OnIssueItemInteractionListener issueInteractionHandler, boolean isForPreview) {
        setThemeModel(themeModel);
        setForPreview(isForPreview);
        setOnIssueItemInteractionListener(issueInteractionHandler);
    }

    public OnIssueItemInteractionListener getOnIssueItemInteractionListener() {
        return mOnIssueItemInteractionListener;
    }

    public int getRowIndex() {
        return this.rowIndex;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public boolean isForPreview() {
        return isForPreview;
    }

    /**
     * The list must not be null, because getItemCount reads its size; notifyDataSetChanged rebinds
     * every visible card.
     */
    public void setData(List<IssueInfo> issueInfoList) {
        mIssueInfoList = issueInfoList;
        notifyDataSetChanged();
    }

    public void setForPreview(boolean forPreview) {
        isForPreview = forPreview;
    }

    public void setOnIssueItemInteractionListener(OnIssueItemInteractionListener handler) {
        this.mOnIssueItemInteractionListener = handler;
    }

    public void setRowIndex(int index) {
        this.rowIndex = index;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    /**
     * Finds the item by equals through getIndexOfItem, replaces that slot and rebinds only that
     * card. An item not in the list changes nothing, and if two entries are equal only the first
     * is replaced.
     */
    public void updateItemAtPosition(IssueInfo issueInfo) {
        int position = getIndexOfItem(issueInfo);
        if (position < 0 || position >= mIssueInfoList.size())
            return;
        mIssueInfoList.set(position, issueInfo);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mIssueInfoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context mContext = holder.itemView.getContext();

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The item is read at the holder's adapter position, the same index the click handlers
        // use.
        IssueInfo issueInfo = mIssueInfoList.get(holder.getAdapterPosition());

        // This call must come before the count-based tints below. It tints the bookmark and notes
        // icons with the accent colour, and the branches then replace that tint with light grey
        // when a count is zero.
        setupTheme(itemViewHolder);

        // Shows the count as plain decimal text, so 3 becomes "3". A count below 1 greys out both
        // the text and the icon; any other count uses the accent colour.
        itemViewHolder.tvIssueBookmark.setText(String.format("%s", String.valueOf(issueInfo.getBookmarkCount())));
        if (issueInfo.getBookmarkCount() < 1) {
            itemViewHolder.tvIssueBookmark.setTextColor(Color.LTGRAY);

            // mutate() gives this icon its own drawable state, so the tint does not carry over to
            // other views that share the same drawable resource.
            DrawableCompat.setTint(itemViewHolder.ivIssueBookmark.getDrawable().mutate(), Color.LTGRAY);
        } else {
            itemViewHolder.tvIssueBookmark.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

            DrawableCompat.setTint(itemViewHolder.ivIssueBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        }

        itemViewHolder.tvIssueNotes.setText(String.format("%s", String.valueOf(issueInfo.getTotalNotes())));
        if (issueInfo.getTotalNotes() < 1) {
            itemViewHolder.tvIssueNotes.setTextColor(Color.LTGRAY);

            DrawableCompat.setTint(itemViewHolder.ivIssueNotes.getDrawable().mutate(), Color.LTGRAY);
        } else {
            itemViewHolder.tvIssueNotes.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

            DrawableCompat.setTint(itemViewHolder.ivIssueNotes.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        }

        // The new badge shows only for an issue that is flagged new and not yet read.
        itemViewHolder.ivIssueNew.setVisibility(issueInfo.isNewIssue() && !issueInfo.isIssueRead() ? View.VISIBLE : View.GONE);

        // A blank title hides both the text and its scroller, so no empty scroll area takes up
        // space.
        if (StringUtils.isBlank(issueInfo.getTitle())) {
            itemViewHolder.tvIssueDesc.setVisibility(View.GONE);
            itemViewHolder.svIssueDesc.setVisibility(View.GONE);
        } else {
            itemViewHolder.svIssueDesc.setVisibility(View.VISIBLE);
            itemViewHolder.tvIssueDesc.setVisibility(View.VISIBLE);
            itemViewHolder.tvIssueDesc.setText(issueInfo.getTitle());
        }

        // Each open-access field below is set in both directions, hidden when the OA info is null
        // or the value is blank, so a recycled card never keeps a previous issue's text.
        if (issueInfo.getIssueOaInfo() == null || StringUtils.isBlank(issueInfo.getIssueOaInfo().getOaStatusDisplay())) {
            itemViewHolder.tvIssueOaLabel.setVisibility(View.GONE);
        } else {
            itemViewHolder.tvIssueOaLabel.setVisibility(View.VISIBLE);
            itemViewHolder.tvIssueOaLabel.setText(issueInfo.getIssueOaInfo().getOaStatusDisplay());
        }

        itemViewHolder.tvIssueDate.setText(issueInfo.getDisplayDate());
        itemViewHolder.tvIssueDetail.setText(issueInfo.getIssueLabelDisplay());
        itemViewHolder.tvIssueType.setText(issueInfo.getType());

        if (issueInfo.getIssueOaInfo() == null || StringUtils.isBlank(issueInfo.getIssueOaInfo().getOaDisplaySponsorName())) {
            itemViewHolder.tvIssueFundedBy.setVisibility(View.GONE);
        } else {
            itemViewHolder.tvIssueFundedBy.setVisibility(View.VISIBLE);
            itemViewHolder.tvIssueFundedBy.setText(issueInfo.getIssueOaInfo().getOaDisplaySponsorName());
        }

        // The since date needs four things: both the journal and the issue OA info, a non-blank
        // date, and OaUtils.isDisplayOaSinceDate on the two identifiers. Failing any one of them
        // hides it.
        if (issueInfo.getIssueOaInfo() == null
                || issueInfo.getJournalOaInfo() == null
                || StringUtils.isBlank(issueInfo.getIssueOaInfo().getOaSinceDate())
                || !OaUtils.isDisplayOaSinceDate(issueInfo.getJournalOaInfo().getOaIdentifier(),
                issueInfo.getIssueOaInfo().getOaIdentifier())) {
            itemViewHolder.tvIssueOaSince.setVisibility(View.GONE);
        } else {
            itemViewHolder.tvIssueOaSince.setVisibility(View.VISIBLE);
            itemViewHolder.tvIssueOaSince.setText(issueInfo.getIssueOaInfo().getOaSinceDate());
        }

        // isDisplayFreeLabel reads a missing OA info object as identifier 0, as an OA info with no
        // stored row has.
        itemViewHolder.ivIssueFree.setVisibility(isDisplayFreeLabel(issueInfo) ? View.VISIBLE : View.GONE);

        displayIssueViewOnDownloadStatus(itemViewHolder, issueInfo);

        loadIssueCoverImage(mContext.getApplicationContext(), issueInfo.getCoverImage(), issueInfo.getJournalIssn(), itemViewHolder.ivIssueImage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // passed only so that layout parameters resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_issue_card, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Non-static, so its click handlers can read the adapter's list, listener and row index
     * directly.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cvItemIssueCard)
        CardView cvItemIssueCard;
        @BindView(R.id.layout_issue_detail_view_iv_image)
        ImageView ivIssueImage;
        @BindView(R.id.layout_issue_detail_view_iv_free)
        ImageView ivIssueFree;
        @BindView(R.id.layout_issue_detail_view_iv_new_issue)
        ImageView ivIssueNew;
        @BindView(R.id.layout_issue_detail_view_tv_issue_date)
        TextView tvIssueDate;
        @BindView(R.id.layout_issue_detail_view_tv_issue_detail)
        TextView tvIssueDetail;
        @BindView(R.id.layout_issue_detail_view_tv_issue_type)
        TextView tvIssueType;
        @BindView(R.id.layout_issue_detail_view_tv_issue_desc)
        TextView tvIssueDesc;
        @BindView(R.id.layout_issue_detail_view_tv_oa_since)
        TextView tvIssueOaSince;
        @BindView(R.id.layout_issue_detail_view_tv_funded_by)
        TextView tvIssueFundedBy;
        @BindView(R.id.layout_issue_detail_view_tv_oa_label)
        TextView tvIssueOaLabel;
        @BindView(R.id.layout_issue_detail_view_sv_issue_desc)
        ScrollView svIssueDesc;

        @BindView(R.id.layout_issue_detail_view_iv_bookmark)
        ImageView ivIssueBookmark;
        @BindView(R.id.layout_issue_detail_view_tv_bookmark)
        TextView tvIssueBookmark;

        @BindView(R.id.layout_issue_detail_view_tv_notes)
        TextView tvIssueNotes;

        @BindView(R.id.layout_issue_detail_view_cv_bookmark)
        View cvBookmarkWrapper;

        @BindView(R.id.layout_issue_detail_view_cv_notes)
        View cvNotesWrapper;

        @BindView(R.id.layout_issue_detail_view_iv_notes)
        ImageView ivIssueNotes;

        @BindView(R.id.layout_download_action_view_pb_content)
        CircleProgressBar pbIssueDownloading;

        @BindView(R.id.layout_download_action_view_iv_cancel)
        ImageView ivCancelIssueDownload;

        @BindView(R.id.layout_download_action_view_iv_download)
        ImageView ivDownloadIssue;

        @BindView(R.id.layout_download_action_view_iv_delete)
        ImageView ivDeleteIssue;

        @BindView(R.id.layout_download_action_view_tv_articles_downloading_detail)
        TextView tvArticlesDownloadDetails;

        @BindView(R.id.layout_download_action_view_tv_articles_downloaded_size)
        TextView tvArticlesDownloadedFileSize;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A bookmark tap opens the bookmarks only when the issue has at least one. With a count
         * below 1 it is reported as an ordinary issue tap: a count of 0 calls onIssueClicked, and
         * a count of 2 calls onBookmarkClicked.
         */
        @OnClick({R.id.layout_issue_detail_view_iv_bookmark, R.id.layout_issue_detail_view_tv_bookmark,
                R.id.layout_issue_detail_view_cv_bookmark})
        public void onBookmarkItemClick(View view) {
            if (getOnIssueItemInteractionListener() != null) {
                if (mIssueInfoList.get(getAdapterPosition()).getBookmarkCount() < 1)
                    getOnIssueItemInteractionListener().onIssueClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
                else
                    getOnIssueItemInteractionListener().onBookmarkClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
            }
        }

        @OnClick(R.id.layout_download_action_view_iv_cancel)
        public void onCancelIssueItemClick(View view) {
            if (getOnIssueItemInteractionListener() == null) {
                return;
            }
            getOnIssueItemInteractionListener().onCancelIssueDownload(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
        }

        /**
         * Unlike the other handlers, this callback gets no view, only the row index, the position
         * and the issue.
         */
        @OnClick(R.id.layout_download_action_view_iv_delete)
        public void onDeleteIssueItemClick(View view) {
            if (getOnIssueItemInteractionListener() == null) {
                return;
            }
            getOnIssueItemInteractionListener().onDeleteArticlesInIssue(getRowIndex(), getAdapterPosition(), mIssueInfoList.get(getAdapterPosition()));
        }

        @OnClick(R.id.layout_download_action_view_iv_download)
        public void onDownloadIssueItemClick(View view) {
            if (getOnIssueItemInteractionListener() == null) {
                return;
            }

            getOnIssueItemInteractionListener().onDownloadIssueClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
        }

        /**
         * All five body views report the same onIssueClicked event and pass the view that was
         * tapped.
         */
        @OnClick({R.id.cvItemIssueCard, R.id.layout_issue_detail_view_sv_issue_desc,
                R.id.layout_issue_detail_view_rl_content, R.id.layout_issue_detail_view_cv_issue_details,
                R.id.layout_issue_detail_view_ll_issue_details})
        public void onIssueItemClick(View view) {
            if (getOnIssueItemInteractionListener() == null) {
                return;
            }

            getOnIssueItemInteractionListener().onIssueClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
        }

        /**
         * Uses the same routing as bookmarks but keyed on the notes total: below 1 goes to
         * onIssueClicked, otherwise to onNotesClicked.
         */
        @OnClick({R.id.layout_issue_detail_view_tv_notes, R.id.layout_issue_detail_view_cv_notes,
                R.id.layout_issue_detail_view_iv_notes})
        public void onNotesItemClick(View view) {
            if (getOnIssueItemInteractionListener() != null) {
                if (mIssueInfoList.get(getAdapterPosition()).getTotalNotes() < 1)
                    getOnIssueItemInteractionListener().onIssueClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
                else
                    getOnIssueItemInteractionListener().onNotesClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Returns -1 for an empty list without searching. Otherwise indexOf compares with equals and
     * returns the first match, or -1 if there is none.
     */
    private int getIndexOfItem(IssueInfo issueInfo) {

        if (mIssueInfoList.isEmpty())
            return -1;

        return mIssueInfoList.indexOf(issueInfo);
    }

    /**
     * True only when the issue is marked free and OaUtils.isOpenAccessIssue returns false for the
     * journal and issue identifiers.
     */
    private boolean isDisplayFreeLabel(IssueInfo issueInfo) {
        return issueInfo.isFree()
                && !OaUtils.isOpenAccessIssue(issueInfo.getJournalOaInfo() == null ? 0 : issueInfo.getJournalOaInfo().getOaIdentifier(),
                issueInfo.getIssueOaInfo() == null ? 0 : issueInfo.getIssueOaInfo().getOaIdentifier());
    }

    /**
     * Picks which download controls are visible from the status code. Statuses 42 and 43 show the
     * progress ring and cancel icon, and 44 shows the delete icon only. Any other value shows the
     * download icon, plus delete when getTotalDownloadArticle() is above 0. Each branch sets the
     * visibility of all five controls, so a recycled card never keeps the controls of another
     * status.
     */
    private void displayIssueViewOnDownloadStatus(ItemViewHolder itemViewHolder, IssueInfo issue) {
        int status = issue.getDownloadStatus();
        Context mContext = itemViewHolder.itemView.getContext();
        switch (status) {
            // download in progress
            case 42:
            case 43:
                // The percentage uses integer arithmetic with the total floored at 1, so 3 of 8
                // articles gives 300 / 8 = 37. With zero downloaded, progress is set to 0
                // directly, without animation.
                if (issue.getTotalDownloadArticle() == 0)
                    itemViewHolder.pbIssueDownloading.setProgress(0.0f);
                else
                    itemViewHolder.pbIssueDownloading.setProgressWithAnimation(
                            (issue.getTotalDownloadArticle() * 100) / (Math.max(1, issue.getTotalArticleCount())));
                itemViewHolder.tvArticlesDownloadDetails.setText(mContext.getString(R.string.text_articles_downloading_state, issue.getTotalDownloadArticle(), (issue.getTotalArticleCount())));
                itemViewHolder.tvArticlesDownloadedFileSize.setText(mContext.getString(R.string.text_articles_downloaded_file_size, issue.getTotalSize()));
                itemViewHolder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                itemViewHolder.ivDownloadIssue.setVisibility(View.GONE);
                itemViewHolder.ivDeleteIssue.setVisibility(View.GONE);
                itemViewHolder.pbIssueDownloading.setVisibility(View.VISIBLE);
                itemViewHolder.ivCancelIssueDownload.setVisibility(View.VISIBLE);
                break;
            // all articles downloaded
            case 44:
                itemViewHolder.pbIssueDownloading.setProgress(0.0f);
                itemViewHolder.tvArticlesDownloadDetails.setText(mContext.getString(R.string.text_articles_downloaded_state, issue.getTotalArticleCount()));
                itemViewHolder.tvArticlesDownloadedFileSize.setText(mContext.getString(R.string.text_articles_downloaded_file_size, issue.getTotalSize()));
                itemViewHolder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                itemViewHolder.ivDownloadIssue.setVisibility(View.GONE);
                itemViewHolder.ivDeleteIssue.setVisibility(View.VISIBLE);
                itemViewHolder.pbIssueDownloading.setVisibility(View.GONE);
                itemViewHolder.ivCancelIssueDownload.setVisibility(View.GONE);
                break;
            default:
                // The total passed to the text is floored at 1, so an issue with 0 articles shows
                // a total of 1.
                itemViewHolder.tvArticlesDownloadDetails.setText(mContext.getString(R.string.text_articles_download_state, issue.getTotalDownloadArticle(), (Math.max(1, issue.getTotalArticleCount()))));
                itemViewHolder.tvArticlesDownloadedFileSize.setText(mContext.getString(R.string.text_articles_downloaded_file_size, issue.getTotalSize()));
                itemViewHolder.ivDownloadIssue.setVisibility(View.VISIBLE);
                itemViewHolder.ivCancelIssueDownload.setVisibility(View.GONE);
                itemViewHolder.pbIssueDownloading.setVisibility(View.GONE);
                itemViewHolder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                itemViewHolder.ivDeleteIssue.setVisibility(issue.getTotalDownloadArticle() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Delegates to UIUtils.setIssueCoverImage, whose arguments come in a different order: the
     * image view, then the ISSN, then the path.
     */
    private void loadIssueCoverImage(Context mContext, String imagePath, String journalIssn, ImageView imageView) {
        UIUtils.setIssueCoverImage(mContext, imageView, journalIssn, imagePath);
    }

    /**
     * Applies the accent colour to the type label, the progress ring, the download details text,
     * and the bookmark, notes, download, delete and cancel icons. Every call parses the same
     * string, so an unparseable accent fails on the first line.
     */
    private void setupTheme(ItemViewHolder itemViewHolder) {
        itemViewHolder.tvIssueType.setTextColor(Color.parseColor(getThemeModel().getColorAccent()));
        DrawableCompat.setTint(itemViewHolder.ivIssueBookmark.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
        DrawableCompat.setTint(itemViewHolder.ivIssueNotes.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
        itemViewHolder.pbIssueDownloading.setColor(Color.parseColor(getThemeModel().getColorAccent()));
        itemViewHolder.tvArticlesDownloadDetails.setTextColor(Color.parseColor(getThemeModel().getColorAccent()));

        DrawableCompat.setTint(itemViewHolder.ivDownloadIssue.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
        DrawableCompat.setTint(itemViewHolder.ivDeleteIssue.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
        DrawableCompat.setTint(itemViewHolder.ivCancelIssueDownload.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
    }
}
