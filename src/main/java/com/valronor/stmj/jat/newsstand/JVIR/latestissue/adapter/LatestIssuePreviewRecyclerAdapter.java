package com.valronor.stmj.jat.newsstand.JVIR.latestissue.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.callback.ILatestIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.CircleProgressBar;
import com.valronor.stmj.jat.newsstand.JVIR.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * LatestIssuePreviewRecyclerAdapter This is the adapter for Latest Issue fragment page.
 * The adapter populates the Header(issue view) + Articles / Footer view
 */
public class LatestIssuePreviewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  //header view
    private static final int TYPE_ITEM = 1;  //article cell
    private static final int TYPE_FOOTER = 2; //footer view

    //interaction listener
    private ILatestIssueItemInteractionListener mILatestIssueItemInteractionListener;

    private List<ArticleInfo> mArticlesList = new ArrayList<>(); //articles list

    private IssueInfo mIssueInfo = null; //issue data

    private ThemeModel mThemeModel; //theme details

    private int totalIssueArticles = 0; //total articles of an issue

    /**
     * Create parameterised constructor
     *
     * @param articles          articles of type List<ArticleInfo>
     * @param iItemInteractionListener interaction listener
     */
    public LatestIssuePreviewRecyclerAdapter(List<ArticleInfo> articles,
                                             ILatestIssueItemInteractionListener iItemInteractionListener, ThemeModel themeModel) {
        this.mArticlesList = articles;
        this.mILatestIssueItemInteractionListener = iItemInteractionListener;
        this.mThemeModel = themeModel;
    }


    /**
     * Getter method #getItem
     *
     * @param position position of the item
     * @return mArticlesList return the item of given position
     */
    @Nullable
    private ArticleInfo getItem(int position) {
        // Returns null rather than throwing for any index outside the list, so the callers that
        // pass adapter position minus one get null for the header slot (-1) and for the footer
        // slot (size).
        return position >= 0 && position < mArticlesList.size() ?
                mArticlesList.get(position) : null;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_HEADER:
                View articleHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_issue_detail_view, parent, false);
                viewHolder = new HeaderViewHolder(articleHeaderView);
                break;
            case TYPE_ITEM:
                View articleHolderCardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article_card, parent, false);
                viewHolder = new LatestIssuePreviewViewItemHolder(articleHolderCardView);
                break;
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_articles_list, parent, false);
                viewHolder = new FooterViewHolder(footerView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are told apart by class, not by position, so the binding order of these branches
        // does not matter.
        if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.tvViewAllFooterView.setText(footerViewHolder.itemView.getResources().getString(R.string.text_header_total_article_count_with_section_name,
                    footerViewHolder.itemView.getResources().getString(R.string.text_view_all), getTotalIssueArticles()));
            footerViewHolder.tvViewAllFooterView.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
            footerViewHolder.footerView.setOnClickListener(view -> {
                if (mILatestIssueItemInteractionListener != null)
                    mILatestIssueItemInteractionListener.onViewAllFooterItemClick(view);
            });
        } else if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            //setup theme color
            setupIssueViewsBasedOnJournalTheme(headerViewHolder);
            //set data
            setUpIssueHeaderData(headerViewHolder);
        } else if (holder instanceof LatestIssuePreviewViewItemHolder) {
            final LatestIssuePreviewViewItemHolder articleViewHolder = (LatestIssuePreviewViewItemHolder) holder;
            //setup theme color
            setupViewsBasedOnJournalTheme(articleViewHolder);
            final Context context = articleViewHolder.itemView.getContext();
            //article info
            final ArticleInfo articleInfo = getItem(position - 1);
            if (articleInfo == null)
                return;
            //article title
            articleViewHolder.tvArticleTitle.setText(AppUtils.fromHtml(articleInfo.getTitle()));
            //authors
            articleViewHolder.eTvAuthors.setText(articleInfo.getAuthors(), articleInfo.isAuthorExpanded(), Color.parseColor(mThemeModel.getColorAccent()));

            articleViewHolder.eTvAuthors.setExpandCollapseListener(new ExpandableTextView.ExpandCollapseListener() {
                @Override
                public void onStatusChanged(View view, boolean isExpanded, boolean isAnimationRunning) {
                    if (isExpanded)
                        sendAnalyticsForAuthorExpandCollapse(context, articleInfo);
                }
            });
            //oa details
            setArticleOaDetailsAndDownloadStatus(articleViewHolder, articleInfo);
            //set video count
            int videoCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getVideoCount()) ? "0" : articleInfo.getVideoCount());
            // Each container is made visible here and then hidden again below when its count is
            // zero. The final visibility is decided by the block further down.
            articleViewHolder.llArticlesVideo.setVisibility(View.VISIBLE);
            articleViewHolder.tvArticleVideoCount.setText(String.valueOf(videoCount));
            articleViewHolder.llArticlesVideo.setContentDescription(context.getString(videoCount == 1 ? R.string.accessibility_article_cell_video : R.string.accessibility_article_cell_videos, videoCount));

            //set audio count
            int audioCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getAudioCount()) ? "0" : articleInfo.getAudioCount());
            articleViewHolder.llArticlesAudio.setVisibility(View.VISIBLE);
            articleViewHolder.tvArticleAudioCount.setText(String.valueOf(audioCount));
            articleViewHolder.llArticlesAudio.setContentDescription(context.getString(audioCount == 1 ? R.string.accessibility_article_cell_audio : R.string.accessibility_article_cell_audios, audioCount));

            //set notes count
            int notesCount = articleInfo.getNotesCount() == 0 ? 0 : articleInfo.getNotesCount();
            articleViewHolder.llArticlesNotes.setVisibility(View.VISIBLE);
            articleViewHolder.tvArticleNotesCount.setText(String.valueOf(notesCount));
            articleViewHolder.llArticlesNotes.setContentDescription(context.getString(notesCount == 1 ? R.string.accessibility_article_cell_note : R.string.accessibility_article_cell_notes, notesCount));

            //show or hide based on count
            articleViewHolder.llArticlesVideo.setVisibility(videoCount == 0 ? View.GONE : View.VISIBLE);
            articleViewHolder.llArticlesAudio.setVisibility(audioCount == 0 ? View.GONE : View.VISIBLE);
            articleViewHolder.llArticlesNotes.setVisibility(notesCount == 0 ? View.GONE : View.VISIBLE);

            //article bookmark status
            articleViewHolder.ibArticleBookmark.setImageResource(articleInfo.isArticleBookmarked() ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
            articleViewHolder.ibArticleBookmark.setContentDescription(context.getString(articleInfo.isArticleBookmarked() ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));
            DrawableCompat.setTint(articleViewHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));

            //tint
            DrawableCompat.setTint(articleViewHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));

            articleViewHolder.ibArticleDelete.setContentDescription(articleViewHolder.itemView.getContext().getString(R.string.accessibility_delete_article));
            String contentDescription = "";
            articleViewHolder.mView.setContentDescription(null);
            // The row's content description is built only when both the page range and the authors
            // are present; otherwise the row is left without a description.
            if (StringUtils.isNotBlank(articleInfo.getPageRange()) && StringUtils.isNotBlank(articleInfo.getAuthors())) {
                String pageRange = articleInfo.getPageRange().toLowerCase(Locale.ENGLISH);
                // Page ranges that contain an "e" are announced without the "Pages " prefix.
                if (pageRange.contains("e"))
                    contentDescription = ", " + AppUtils.getFineIssueDetail(pageRange);
                else
                    contentDescription = ", Pages " + AppUtils.getFineIssueDetail(articleInfo.getPageRange());
                String authorsInfo = StringUtils.isNotBlank(articleInfo.getAuthors()) ? ", Authors " + articleInfo.getAuthors() : "";

                // This reads tvAccessType visibility, which setArticleOaDetailsAndDownloadStatus
                // has already set earlier in this bind. Moving that call below this line would use
                // the stale state of a recycled view.
                String openAccessInfo = articleViewHolder.tvAccessType.getVisibility() == View.VISIBLE ? (", " + articleInfo.getOaInfo().getOaStatusDisplay()) : "";
                articleViewHolder.mView.setContentDescription(openAccessInfo + " Article, " + articleInfo.getTitle() + authorsInfo + contentDescription);
            }

            articleViewHolder.tvArticlePageNo.setVisibility(StringUtils.isNotBlank(articleInfo.getPageRange()) ?
                    View.VISIBLE : View.GONE);
            if (StringUtils.isNotBlank(articleInfo.getPageRange())) {
                // Uses "Pgs. " when the trimmed range is longer than one character. For example
                // "5" gives "Pg. 5" and "5-9" gives "Pgs. 5-9".
                articleViewHolder.tvArticlePageNo.setText(String.format("%s%s", articleInfo.getPageRange().trim().length() > 1 ?
                        "Pgs. " : "Pg. ", articleInfo.getPageRange()));

                // The page number gets its own description only when the row has none, which
                // happens when the page-range and authors block above was skipped.
                if (StringUtils.isBlank(articleViewHolder.mView.getContentDescription()))
                    articleViewHolder.tvArticlePageNo.setContentDescription(contentDescription);
            }
        }
    }

    /**
     * Used for customizing articles ui based on the journal selected
     * You can change the color of the articles component based on the journal selected
     *
     * @param articleViewHolder article view holder item
     */
    private void setupViewsBasedOnJournalTheme(LatestIssuePreviewViewItemHolder articleViewHolder) {
        //update stroke color
        articleViewHolder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        // The spinner drawable is recoloured in place without mutate(), so the MULTIPLY filter
        // reaches every user of that drawable instance.
        articleViewHolder.pbArticleDownload.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()),
                PorterDuff.Mode.MULTIPLY);

        //set icon tint
        DrawableCompat.setTint(articleViewHolder.ibArticleDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(articleViewHolder.ibArticleDelete.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(articleViewHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(articleViewHolder.ivAuthorsExpandCollapse.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * Used for customizing issue ui based on the journal selected
     * You can change the color of the issue component based on the journal selected
     *
     * @param issueViewHolder issue view holder item
     */
    private void setupIssueViewsBasedOnJournalTheme(HeaderViewHolder issueViewHolder) {
        // Every themed colour is parsed from the theme string on each bind. An unparseable accent
        // value makes Color.parseColor throw IllegalArgumentException.
        issueViewHolder.pbIssueDownloading.setColor(Color.parseColor(mThemeModel.getColorAccent()));
        issueViewHolder.tvArticlesDownloadDetails.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        issueViewHolder.tvIssueType.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

        DrawableCompat.setTintList(issueViewHolder.ivBookmark.getDrawable().mutate(), ColorStateList.valueOf(Color.parseColor(mThemeModel.getColorAccent())));
        DrawableCompat.setTintList(issueViewHolder.ivNotes.getDrawable().mutate(), ColorStateList.valueOf(Color.parseColor(mThemeModel.getColorAccent())));

        DrawableCompat.setTint(issueViewHolder.ivDownloadIssue.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(issueViewHolder.ivDeleteIssue.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(issueViewHolder.ivCancelIssueDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * {@link #isDisplayFreeLabel()} method is to check and display the free label based on issue free flag
     *
     * @return true if the the free label to be displayed, false otherwise
     */
    private boolean isDisplayFreeLabel() {
        //if issue is free (except open access issues) then displaying free label
        return getIssueInfo() != null && getIssueInfo().isFree() && !OaUtils.isOpenAccessIssue(getIssueInfo().getJournalOaInfo() == null ? 0 : getIssueInfo().getJournalOaInfo().getOaIdentifier(),
                getIssueInfo().getIssueOaInfo() == null ? 0 : getIssueInfo().getIssueOaInfo().getOaIdentifier());
    }

    /**
     * <p>
     * This method displays/hides the view based on issue download status
     *
     * @param issueViewHolder header item view
     */
    private void displayIssueViewOnDownloadStatus(HeaderViewHolder issueViewHolder) {
        if (getIssueInfo() == null)
            return;
        final IssueInfo issueInfo = getIssueInfo();
        final Context context = issueViewHolder.issueHeaderView.getContext();
        // Statuses 42 and 43 share the in-progress layout, 44 has its own layout, and every other
        // value, including 0, falls to the idle layout.
        switch (issueInfo.getDownloadStatus()) {
            case 42:
            case 43:
                // Math.max keeps the divisor at least 1. For example 3 of 12 articles gives
                // 3*100/12 = 25 percent, and a total of 0 divides by 1 instead of throwing.
                if (issueInfo.getTotalDownloadArticle() == 0)
                    issueViewHolder.pbIssueDownloading.setProgress(0);
                else
                    issueViewHolder.pbIssueDownloading.setProgressWithAnimation(issueInfo.getTotalDownloadArticle() * 100 / Math.max(1, issueInfo.getTotalArticleCount()));
                // The text shows the adapter's totalIssueArticles, while the progress percentage
                // uses the issue's own getTotalArticleCount, so the two can disagree.
                issueViewHolder.tvArticlesDownloadDetails.setText(context.getString(R.string.text_articles_downloading_state,
                        issueInfo.getTotalDownloadArticle(), getTotalIssueArticles()));
                issueViewHolder.tvArticlesDownloadedFileSize.setText(context.getString(R.string.text_articles_downloaded_file_size, issueInfo.getTotalSize()));
                issueViewHolder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                issueViewHolder.ivDownloadIssue.setVisibility(View.GONE);
                issueViewHolder.cvDeleteIssue.setVisibility(View.GONE);
                issueViewHolder.ivDeleteIssue.setVisibility(View.GONE);
                issueViewHolder.pbIssueDownloading.setVisibility(View.VISIBLE);
                issueViewHolder.ivCancelIssueDownload.setVisibility(View.VISIBLE);
                break;
            case 44:
                issueViewHolder.pbIssueDownloading.setProgress(0);
                issueViewHolder.tvArticlesDownloadDetails.setText(context.getString(R.string.text_articles_downloaded_state, getTotalIssueArticles()));
                issueViewHolder.tvArticlesDownloadedFileSize.setText(context.getString(R.string.text_articles_downloaded_file_size, issueInfo.getTotalSize()));
                issueViewHolder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                issueViewHolder.ivDownloadIssue.setVisibility(View.GONE);
                issueViewHolder.cvDeleteIssue.setVisibility(View.VISIBLE);
                issueViewHolder.ivDeleteIssue.setVisibility(View.VISIBLE);
                issueViewHolder.pbIssueDownloading.setVisibility(View.GONE);
                issueViewHolder.ivCancelIssueDownload.setVisibility(View.GONE);
                break;
            default:
                // In the idle state the total shown is clamped to at least 1.
                issueViewHolder.tvArticlesDownloadDetails.setText(context.getString(R.string.text_articles_download_state, issueInfo.getTotalDownloadArticle(), Math.max(1, getTotalIssueArticles())));
                issueViewHolder.tvArticlesDownloadedFileSize.setText(context.getString(R.string.text_articles_downloaded_file_size, issueInfo.getTotalSize()));
                issueViewHolder.ivDownloadIssue.setVisibility(View.VISIBLE);
                issueViewHolder.ivCancelIssueDownload.setVisibility(View.GONE);
                issueViewHolder.pbIssueDownloading.setVisibility(View.GONE);
                issueViewHolder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                // The delete controls stay available after a partial download, whenever at least
                // one article is on disk.
                issueViewHolder.ivDeleteIssue.setVisibility(issueInfo.getTotalDownloadArticle() > 0 ? View.VISIBLE : View.GONE);
                issueViewHolder.cvDeleteIssue.setVisibility(issueInfo.getTotalDownloadArticle() > 0 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * {@link #setUpIssueHeaderData(HeaderViewHolder)} method is to display header information which include issue cover image, title, type, etc
     *
     * @param headerViewHolder HeaderViewHolder
     */
    private void setUpIssueHeaderData(HeaderViewHolder headerViewHolder) {
        if (getIssueInfo() == null)
            return;

        final Context context = headerViewHolder.issueHeaderView.getContext();
        // The cover is loaded only while the ImageView is still empty, so a recycled header keeps
        // its first cover even if the issue changes.
        if (headerViewHolder.ivIssueCover.getDrawable() == null) {
            UIUtils.setIssueCoverImage(context.getApplicationContext(), headerViewHolder.ivIssueCover, getIssueInfo().getJournalIssn(), getIssueInfo().getCoverImage());
        }

        headerViewHolder.tvIssueDate.setText(getIssueInfo().getDisplayDate());
        headerViewHolder.tvIssueDetail.setText(getIssueInfo().getIssueLabelDisplay());
        headerViewHolder.tvIssueType.setText(context.getString(R.string.text_tab_latest_issue));

        //description
        if (StringUtils.isBlank(getIssueInfo().getTitle()))
            headerViewHolder.tvIssueDesc.setVisibility(View.GONE);
        else {
            headerViewHolder.tvIssueDesc.setVisibility(View.VISIBLE);
            headerViewHolder.tvIssueDesc.setText(getIssueInfo().getTitle());
        }

        //issue oa status
        if (getIssueInfo().getIssueOaInfo() != null && !StringUtils.isBlank(getIssueInfo().getIssueOaInfo().getOaStatusDisplay())) {
            headerViewHolder.tvIssueOaLabel.setVisibility(View.VISIBLE);
            headerViewHolder.tvIssueOaLabel.setText(getIssueInfo().getIssueOaInfo().getOaStatusDisplay());
        } else {
            headerViewHolder.tvIssueOaLabel.setVisibility(View.GONE);
        }

        //funded by
        if (getIssueInfo().getIssueOaInfo() != null && !StringUtils.isBlank(getIssueInfo().getIssueOaInfo().getOaDisplaySponsorName())) {
            headerViewHolder.tvIssueFundedBy.setVisibility(View.VISIBLE);
            headerViewHolder.tvIssueFundedBy.setText(getIssueInfo().getIssueOaInfo().getOaDisplaySponsorName());
        } else {
            headerViewHolder.tvIssueFundedBy.setVisibility(View.GONE);
        }

        //display oa since information.
        if (getIssueInfo().getIssueOaInfo() != null && getIssueInfo().getJournalOaInfo() != null && OaUtils.isDisplayOaSinceDate(getIssueInfo().getJournalOaInfo().getOaIdentifier(), getIssueInfo().getIssueOaInfo().getOaIdentifier())) {
            headerViewHolder.tvIssueOaSince.setVisibility(View.VISIBLE);
            headerViewHolder.tvIssueOaSince.setText(getIssueInfo().getIssueOaInfo().getOaSinceDate());
        } else {
            headerViewHolder.tvIssueOaSince.setVisibility(View.GONE);
        }
        headerViewHolder.ivFreeBadge.setVisibility(isDisplayFreeLabel() ? View.VISIBLE : View.GONE);

        //bookmark count
        headerViewHolder.tvBookmark.setText(String.valueOf(getIssueInfo().getBookmarkCount()));
        // A zero count greys out both the text and the icon. This overrides the accent tint
        // applied in setupIssueViewsBasedOnJournalTheme, which runs first.
        if (getIssueInfo().getBookmarkCount() < 1) {
            headerViewHolder.tvBookmark.setTextColor(Color.LTGRAY);
            //set icon tint
            DrawableCompat.setTint(headerViewHolder.ivBookmark.getDrawable().mutate(),
                    Color.LTGRAY);
        } else {
            headerViewHolder.tvBookmark.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
            //set icon tint
            DrawableCompat.setTint(headerViewHolder.ivBookmark.getDrawable().mutate(),
                    Color.parseColor(mThemeModel.getColorAccent()));
        }

        //notes count
        headerViewHolder.tvNotes.setText(String.valueOf(getIssueInfo().getTotalNotes()));
        if (getIssueInfo().getTotalNotes() < 1) {
            headerViewHolder.tvNotes.setTextColor(Color.LTGRAY);

            //set icon tint
            DrawableCompat.setTint(headerViewHolder.ivNotes.getDrawable().mutate(),
                    Color.LTGRAY);
        } else {
            headerViewHolder.tvNotes.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
            //set icon tint
            DrawableCompat.setTint(headerViewHolder.ivNotes.getDrawable().mutate(),
                    Color.parseColor(mThemeModel.getColorAccent()));
        }

        headerViewHolder.ivNewIssueBadge.setVisibility(getIssueInfo().isNewIssue() && !getIssueInfo().isIssueRead() ? View.VISIBLE : View.GONE);
        // The download-state views are set last, after the text and badge fields above.
        displayIssueViewOnDownloadStatus(headerViewHolder);
    }


    @Nullable
    public IssueInfo getIssueInfo() {
        return mIssueInfo;
    }

    /**
     * Setter method #setIssueInfo
     *
     * @param issueInfo applied parameter to the setter method
     */
    public void setIssueInfo(IssueInfo issueInfo) {
        this.mIssueInfo = issueInfo;
    }


    public int getTotalIssueArticles() {
        return totalIssueArticles;
    }

    /**
     * Setter method #setTotalIssueArticles
     *
     * @param totalIssueArticles total articles of issue
     */
    public void setTotalIssueArticles(int totalIssueArticles) {
        this.totalIssueArticles = totalIssueArticles;
    }

    @Override
    public int getItemCount() {
        // An empty or null article list shows nothing at all, not even the header, even when issue
        // info is set.
        if (mArticlesList == null || mArticlesList.isEmpty()) {
            return 0; //no header no item/article
        } else {
            //if issue info is not available only display articles, hide issue details
            return getIssueInfo() == null ? mArticlesList.size() + 1 : mArticlesList.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        if (isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    /**
     * @param position position of the item within the adapter's data set
     * @return true if the current position of recyclerview is header, false otherwise
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * @param position position of the item within the adapter's data set
     * @return true if the current position of recyclerview is Footer, false otherwise
     */
    private boolean isPositionFooter(int position) {
        // The footer index assumes one header slot before the articles. With 3 articles the rows
        // are header 0, articles 1–3, footer 4.
        return position == mArticlesList.size() + 1;
    }

    /**
     * Method for updating the articles information being displayed in latest issue page
     *
     * @param updatedArticlesInfo applied parameter to the setter method
     */
    public void updateArticleInfo(Map<String, ArticleInfo> updatedArticlesInfo) {
        // Only the download status, notes count and bookmark flag are copied from the update; all
        // other fields keep their current values. Ids missing from the map are skipped.
        for (ArticleInfo articleInfo : getArticlesList()) {
            if (!updatedArticlesInfo.containsKey(articleInfo.getArticleInfoId()))
                continue;
            ArticleInfo updatedArticleInfo = updatedArticlesInfo.get(articleInfo.getArticleInfoId());
            if (updatedArticleInfo == null)
                continue;
            articleInfo.setDownloadStatus(updatedArticleInfo.getDownloadStatus());
            articleInfo.setNotesCount(updatedArticleInfo.getNotesCount());
            articleInfo.setArticleBookmarked(updatedArticleInfo.isArticleBookmarked());
        }
        notifyDataSetChanged();
    }

    /**
     * This method updates the download status of all the articles based on status passed.
     * Articles that are bookmarked or have notes added are left unchanged
     *
     * @param downloadStatus status of the download
     */
    public void updateAllArticleDownloadStatus(int downloadStatus) {
        if (getArticlesList().isEmpty())
            return;
        for (ArticleInfo articleInfo : getArticlesList()) {
            // Bookmarked articles and articles with notes keep their current download status.
            if (articleInfo.isArticleBookmarked() || articleInfo.isNoteAdded())
                continue;
            articleInfo.setDownloadStatus(downloadStatus);
            // Only status 44 marks an article as downloaded.
            articleInfo.setArticleDownloaded(downloadStatus == 44);
        }
        notifyDataSetChanged();
    }

    /**
     * Method for updating the articles download status state being displayed in Preview Listing page
     *
     * @param articleInfoId  id of the article
     * @param downloadStatus status of the download
     */
    public void updateArticleDownloadStatus(String articleInfoId, int downloadStatus) {
        ArticleInfo articleInfo;
        int articleIndex = getArticlePosition(articleInfoId);
        // The position lookup is done before the empty check; both -1 and an empty list mean
        // nothing changes.
        if (getArticlesList().isEmpty() || articleIndex == -1)
            return;
        articleInfo = getItem(articleIndex);
        // When the status is unchanged the method returns early and no full refresh is triggered.
        if (articleInfo == null || articleInfo.getDownloadStatus() == downloadStatus)
            return;
        articleInfo.setDownloadStatus(downloadStatus);
        notifyDataSetChanged();
    }

    /**
     * The method updates the current articles download status to pending or ideal based on the download status passed
     *
     * @param articleIdsList List of article id's (subset of articles available on Issue)
     * @param downloadStatus State to be updated for article
     */
    public void updateArticleDownloadStatusBasedOnList(List<String> articleIdsList, int downloadStatus) {
        if (getArticlesList().isEmpty())
            return;
        for (String articleId : articleIdsList)
            updateArticleDownloadStatus(articleId, downloadStatus);
    }

    /**
     * {@link #getArticlePosition(String)} method returns the position of the article with the given id
     *
     * @param articleInfoId article info id
     * @return index of the article info, -1 if not found
     */
    private int getArticlePosition(String articleInfoId) {
        // The lookup builds a probe ArticleInfo from the id and relies on ArticleInfo.equals for
        // indexOf to find a match.
        ArticleInfo probe = new ArticleInfo(articleInfoId);
        if (getArticlesList().isEmpty())
            return -1;
        return getArticlesList().indexOf(probe);
    }

    /**
     * Method for updating the articles download status state being displayed in Preview Listing page
     *
     * @param articleInfo    passing download status to this articles info
     * @param downloadStatus status of the download
     * @param position       position of articles info
     */
    public void updateArticleDownloadStatus(ArticleInfo articleInfo, int downloadStatus, int position) {
        // The position argument is ignored and the whole list is refreshed.
        articleInfo.setDownloadStatus(downloadStatus);
        notifyDataSetChanged();
    }


    /**
     * Method for swapping the articles to be displayed
     *
     * @param list applied articles data
     */
    public void swapAdapter(List<ArticleInfo> list) {
        this.mArticlesList = list;
        notifyDataSetChanged();
    }

    public List<ArticleInfo> getArticlesList() {
        return mArticlesList;
    }

    /**
     * This method triggers the issue content display state: when download all/cancelled/deleted on issue
     *
     * @param issueInfo updated issue info details, with total articles downloaded details
     */
    public void updateIssueInfoWithDownloadDetails(IssueInfo issueInfo, boolean isProcessIssueAction) {
        setIssueInfo(issueInfo);
        notifyDataSetChanged();
        // The articles are reset only when the caller requests it and the issue status is 0, 45 or
        // 41.
        if ((issueInfo.getDownloadStatus() == 0 || issueInfo.getDownloadStatus() == 45
                || issueInfo.getDownloadStatus() == 41) && isProcessIssueAction)
            updateIssueArticlesOnIssueCancelOrForDefault();
    }

    /**
     * When issue is cancelled or set to default, the models are updated to default
     */
    private void updateIssueArticlesOnIssueCancelOrForDefault() {
        if (getArticlesList().isEmpty())
            return;
        for (ArticleInfo articleInfo : getArticlesList()) {
            // Articles already downloaded (44) keep their status; every other article goes back to
            // 0.
            if (articleInfo.getDownloadStatus() == 44) {
                continue;
            }
            articleInfo.setDownloadStatus(0);
            int index = getArticlePosition(articleInfo.getArticleInfoId());
            if (!getArticlesList().isEmpty() && index != -1) {
                // notifyDataSetChanged can run once for every reset article found in the list.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the issue info and refreshes the header
     *
     * @param issueInfo updated issue info
     */
    public void updateIssueInfo(IssueInfo issueInfo) {
        this.mIssueInfo = issueInfo;
        // Only position 0, the header slot, is refreshed; article rows are left as they are.
        notifyItemChanged(0);
    }

    /**
     * Setter method #updateIssueInfoWithDownloadDetails, for updating the issue state
     *
     * @param downloadStatus download status of issue
     */
    public void updateIssueInfoWithDownloadDetails(int downloadStatus) {
        if (getIssueInfo() != null)
            getIssueInfo().setDownloadStatus(downloadStatus);
    }

    /**
     * {@link #updateBookmarkCount(boolean)} method is to increment or decrement the bookmark count based on the bookmark added or removed
     *
     * @param isBookmarkAdded true if bookmark added, false otherwise
     * @return Total number of articles bookmarked
     */
    public int updateBookmarkCount(boolean isBookmarkAdded) {
        // Throws NullPointerException when issue info is null. A removal never takes the count
        // below 0.
        int bookmarkCount = getIssueInfo().getBookmarkCount();
        if (isBookmarkAdded)
            bookmarkCount += 1;
        else if (bookmarkCount != 0)
            bookmarkCount -= 1;
        getIssueInfo().setBookmarkCount(bookmarkCount);
        return bookmarkCount;
    }

    /**
     * {@link #sendAnalyticsForAuthorExpandCollapse(Context, ArticleInfo)} analytics event for track author expand functionality
     *
     * @param context     context
     * @param articleInfo article info which contain author detail
     */
    private void sendAnalyticsForAuthorExpandCollapse(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleAuthorExpandCollapse(context, articleInfo);
    }

    /**
     * This method handles the bookmark icon selected/de-selected and changes the icon tint and image.
     *
     * @param context                       current context
     * @param imageButton                   applied image button
     * @param articleInfo                   applied article info
     * @param rootView                      rootview
     * @param positionInArticleListAdapater position in adapter
     */
    private void handleArticleBookmark(Context context, ImageButton imageButton, final ArticleInfo articleInfo, View rootView, int positionInArticleListAdapater) {
        // The new bookmark state is persisted through ArticleHelper first, then mirrored onto the
        // in-memory model and the icon.
        boolean isArticleAlreadyBookmarked = articleInfo.isArticleBookmarked();
        new ArticleHelper().updateArticleBookmarkStatus(context, !isArticleAlreadyBookmarked, articleInfo.getArticleInfoId());
        articleInfo.setArticleBookmarked(!isArticleAlreadyBookmarked);
        articleInfo.setIssueVol(getIssueInfo().getVol());
        articleInfo.setIssueNo(getIssueInfo().getIssueNo());

        CustomDialog customDialog;
        if (!isArticleAlreadyBookmarked) {
            AnalyticsManager.getInstance().tagAddToReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_ADD), false, rootView, mThemeModel);
        } else {
            AnalyticsManager.getInstance().tagRemoveFromReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_REMOVE), false, rootView, mThemeModel);
        }
        customDialog.showDialog(CustomDialog.DIALOG_ADDED_READING_LIST, null, null);

        imageButton.setImageResource(!isArticleAlreadyBookmarked ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
        DrawableCompat.setTint(imageButton.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        imageButton.setContentDescription(context.getString(!isArticleAlreadyBookmarked ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));

        //update issue tab head bookmark count
        getIssueInfo().setBookmarkCount(updateBookmarkCount(!isArticleAlreadyBookmarked));
        notifyDataSetChanged();
    }

    /**
     * {@link #setArticleOaDetailsAndDownloadStatus(LatestIssuePreviewViewItemHolder, ArticleInfo)} method is to set up the image and methods based
     * on model and other conditions
     *
     * @param articleViewHolder ViewHolder of the current visible item
     * @param articleInfo       article model
     */
    private void setArticleOaDetailsAndDownloadStatus(LatestIssuePreviewViewItemHolder articleViewHolder, ArticleInfo articleInfo) {
        OAInfo oaInfo = articleInfo.getOaInfo();
        boolean isDisplayArticleOaInfo = articleInfo.isOAVisible();
        // A missing issue info, or missing issue or journal OA info, is treated as identifier 0.
        IssueInfo issueInfo = getIssueInfo();
        int issueOaIdentifier = issueInfo == null || issueInfo.getIssueOaInfo() == null ? 0 : issueInfo.getIssueOaInfo().getOaIdentifier();
        int journalOaIdentifier = issueInfo == null || issueInfo.getJournalOaInfo() == null ? 0 : issueInfo.getJournalOaInfo().getOaIdentifier();
        //display access type for only non-open access Issues (issue is subscribed and individual article is open access)
        if (!OaUtils.isIssueOpenAccessOrOpenArchiveOrOpenAccessFundedBy(issueOaIdentifier) && OaUtils.isOpenAccessIndividualArticle(journalOaIdentifier, issueOaIdentifier, oaInfo.getOaIdentifier())) {
            articleViewHolder.tvAccessType.setVisibility(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? View.VISIBLE : View.GONE);
            articleViewHolder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");
            //display access type for only open archive Issues & individual article have open access/free.
        } else if (OaUtils.isIssueOpenArchive(issueOaIdentifier) && OaUtils.isArticleOaIdentifierOpenAccess(oaInfo.getOaIdentifier())) {
            articleViewHolder.tvAccessType.setVisibility(View.VISIBLE);
            articleViewHolder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");
        } else
            articleViewHolder.tvAccessType.setVisibility(View.GONE);

        // This line overrides the visibility and text chosen by the branches above; isOAVisible
        // alone decides the final state.
        articleViewHolder.tvAccessType.setVisibility(isDisplayArticleOaInfo ? View.VISIBLE : View.GONE);
        articleViewHolder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");

        switch (articleInfo.getDownloadStatus()) {
            case 42:
            case 43:
                articleViewHolder.ibArticleDelete.setVisibility(View.GONE);
                articleViewHolder.ibArticleDownload.setVisibility(View.GONE);
                articleViewHolder.pbArticleDownload.setVisibility(View.VISIBLE);
                break;
            case 44:
                //article downloaded already, hence displaying the delete functionality
                articleViewHolder.ibArticleDelete.setVisibility(View.VISIBLE);
                articleViewHolder.ibArticleDownload.setVisibility(View.GONE);
                articleViewHolder.pbArticleDownload.setVisibility(View.GONE);
                break;
            default:
                //any other state gives us the initial state of download, hence
                // article downloading functionality to be displayed
                articleViewHolder.ibArticleDownload.setVisibility(View.VISIBLE);
                articleViewHolder.ibArticleDelete.setVisibility(View.GONE);
                articleViewHolder.pbArticleDownload.setVisibility(View.GONE);
                //set icon tint
                DrawableCompat.setTint(articleViewHolder.ibArticleDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
                break;
        }
    }

    /**
     * Shared Header View ({@link R.layout#layout_issue_detail_view})
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        //widgets
        @BindView(R.id.layout_issue_detail_view_tv_issue_type)
        TextView tvIssueType;
        @BindView(R.id.layout_issue_detail_view_tv_issue_date)
        TextView tvIssueDate;
        @BindView(R.id.layout_issue_detail_view_tv_issue_desc)
        TextView tvIssueDesc;
        @BindView(R.id.layout_issue_detail_view_tv_issue_detail)
        TextView tvIssueDetail;
        @BindView(R.id.layout_issue_detail_view_tv_oa_label)
        TextView tvIssueOaLabel;
        @BindView(R.id.layout_issue_detail_view_tv_oa_since)
        TextView tvIssueOaSince;
        @BindView(R.id.layout_issue_detail_view_tv_funded_by)
        TextView tvIssueFundedBy;
        @BindView(R.id.layout_issue_detail_view_tv_bookmark)
        TextView tvBookmark;
        @BindView(R.id.layout_issue_detail_view_tv_notes)
        TextView tvNotes;
        @BindView(R.id.layout_issue_detail_view_iv_bookmark)
        ImageView ivBookmark;
        @BindView(R.id.layout_issue_detail_view_iv_notes)
        ImageView ivNotes;
        @BindView(R.id.layout_issue_detail_view_cv_bookmark)
        CardView cvBookmark;
        @BindView(R.id.layout_issue_detail_view_cv_notes)
        CardView cvNotes;
        @BindView(R.id.layout_issue_detail_view_iv_image)
        ImageView ivIssueCover;
        @BindView(R.id.layout_issue_detail_view_iv_new_issue)
        ImageView ivNewIssueBadge;
        @BindView(R.id.layout_issue_detail_view_iv_free)
        ImageView ivFreeBadge;
        /**
         * Several of these bound views are never read within this adapter.
         */
        @BindView(R.id.layout_issue_detail_view_rl_content)
        RelativeLayout rlIssueMainView;
        @BindView(R.id.layout_issue_detail_view_rl_image_container)
        RelativeLayout rlIssueImageContainer;
        @BindView(R.id.layout_issue_detail_view_ll_notes)
        LinearLayout llNotes;
        @BindView(R.id.layout_issue_detail_view_ll_bookmark)
        LinearLayout llBookmark;
        //download details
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
        @BindView(R.id.layout_download_action_view_cv_delete)
        View cvDeleteIssue;

        /**
         * This is the holder's root view, kept so the binding code can get a Context from it.
         */
        private View issueHeaderView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.issueHeaderView = itemView;
        }

        @OnClick(R.id.layout_issue_detail_view_rl_image_container)
        void onIssueImageClick(View view) {
            if (mILatestIssueItemInteractionListener != null && getIssueInfo() != null) {
                mILatestIssueItemInteractionListener.onIssueCoverImageClick(view, getIssueInfo());
            }
        }

        @OnClick({R.id.layout_issue_detail_view_tv_bookmark, R.id.layout_issue_detail_view_iv_bookmark})
        void onIssueBookmarkClick(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                if (getIssueInfo() != null && getIssueInfo().getBookmarkCount() > 0)
                    mILatestIssueItemInteractionListener.onIssueBookmarkButtonClick(view, getIssueInfo());
                else
                    mILatestIssueItemInteractionListener.onViewAllFooterItemClick(view);
            }
        }

        @OnClick({R.id.layout_issue_detail_view_tv_notes, R.id.layout_issue_detail_view_iv_notes})
        void onIssueNotesClick(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                if (getIssueInfo() != null && getIssueInfo().getTotalNotes() > 0)
                    mILatestIssueItemInteractionListener.onIssueNotesButtonClick(view, getIssueInfo());
                else
                    mILatestIssueItemInteractionListener.onViewAllFooterItemClick(view);
            }
        }

        @OnClick(R.id.layout_download_action_view_iv_cancel)
        void onCancelIssueClick(View view) {
            if (mILatestIssueItemInteractionListener != null)
                mILatestIssueItemInteractionListener.onIssueCancelButtonClick(view);
        }

        @OnClick(R.id.layout_download_action_view_iv_download)
        void onDownloadIssueClick(View view) {
            if (mILatestIssueItemInteractionListener != null)
                mILatestIssueItemInteractionListener.onIssueDownloadButtonClick(view);
        }

        @OnClick(R.id.layout_download_action_view_iv_delete)
        void onDeleteIssueClick(View view) {
            if (mILatestIssueItemInteractionListener != null)
                mILatestIssueItemInteractionListener.onIssueDeleteButtonClick(view);
        }
    }

    /**
     * Footer ViewHolder
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_footer_articles_list_tv_footer)
        TextView tvViewAllFooterView;
        private View footerView;

        FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.footerView = itemView;
        }
    }

    /**
     * Class ViewHolder for Latest Issue List
     */
    class LatestIssuePreviewViewItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvArticleTitle)
        TextView tvArticleTitle;
        @BindView(R.id.tvArticleJournalName)
        TextView tvArticleJournalName;
        @BindView(R.id.ibArticleBookmark)
        ImageButton ibArticleBookmark;
        @BindView(R.id.e_list_child_authors_expand_collapse_customview)
        ExpandableTextView eTvAuthors;
        @BindView(R.id.expandable_text)
        TextView tvAuthors;
        @BindView(R.id.expand_collapse)
        ImageButton ivAuthorsExpandCollapse;
        @BindView(R.id.tvArticlePageNo)
        TextView tvArticlePageNo;
        @BindView(R.id.e_list_child_textview_access_type)
        TextView tvAccessType;
        @BindView(R.id.tvArticleNotesCount)
        TextView tvArticleNotesCount;
        @BindView(R.id.tvArticleAudioCount)
        TextView tvArticleAudioCount;
        @BindView(R.id.tvArticleVideoCount)
        TextView tvArticleVideoCount;
        @BindView(R.id.ibArticleDownload)
        ImageButton ibArticleDownload; //download
        @BindView(R.id.progressArticleDownload)
        ProgressBar pbArticleDownload; //download progress
        @BindView(R.id.ibArticleDelete)
        ImageButton ibArticleDelete; //delete
        @BindView(R.id.llArticleAudio)
        LinearLayout llArticlesAudio; //container for showing audio
        @BindView(R.id.llArticleVideo)
        LinearLayout llArticlesVideo; //container for showing video
        @BindView(R.id.llArticleNotes)
        LinearLayout llArticlesNotes; //container for showing notes
        @BindView(R.id.rlArticleMainView)
        RelativeLayout rlArticleMainView;

        private View mView;

        LatestIssuePreviewViewItemHolder(View view) {
            super(view);
            mView = view;
            ButterKnife.bind(this, mView);
        }

        @OnClick(R.id.ibArticleBookmark)
        void onArticleBookmarkClick(View view) {
            // getAdapterPosition() returns NO_POSITION (-1) during a pending layout. -1 minus 1 is
            // -2, which getItem turns into null.
            ArticleInfo articleInfo = getItem(getAdapterPosition() - 1);
            if (null == articleInfo) {
                return;
            }
            // The tapped view is passed as the dialog's root view.
            handleArticleBookmark(view.getContext(), ibArticleBookmark, articleInfo, view, getAdapterPosition() - 1);
        }

        @OnClick(R.id.ibArticleDownload)
        void onArticleDownloadClick(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                ArticleInfo articleInfo = getItem(getAdapterPosition() - 1);
                if (null == articleInfo) {
                    return;
                }
                mILatestIssueItemInteractionListener.onArticleDownloadRequested(articleInfo);
            }
        }

        @OnClick(R.id.ibArticleDelete)
        void onArticleDeleteClick(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                ArticleInfo articleInfo = getItem(getAdapterPosition() - 1);
                if (null == articleInfo) {
                    return;
                }
                mILatestIssueItemInteractionListener.onArticleDeleteRequested(articleInfo, getAdapterPosition() - 1);
            }
        }

        @OnClick(R.id.rlArticleMainView)
        void onArticleSelect(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                ArticleInfo articleInfo = getItem(getAdapterPosition() - 1);
                if (null == articleInfo) {
                    return;
                }
                mILatestIssueItemInteractionListener.onArticleSelected(getAdapterPosition() - 1, view, articleInfo);
            }
        }


    }
}
