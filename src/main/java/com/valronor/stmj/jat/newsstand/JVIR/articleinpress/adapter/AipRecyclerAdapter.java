/*
 * Feeds a RecyclerView with one card per article in press, optionally followed by a single footer
 * row that shows a total count and triggers a view-all action. Article rows read mArticlesList by
 * position. They draw the title, authors, release date, media and note counts, open-access label,
 * bookmark icon and download controls, all tinted with the theme accent colour. Card, download and
 * delete taps go out through IAipItemInteractionListener; bookmark taps are handled here by
 * persisting the new state and showing a dialog. Callers change state through the update methods,
 * which edit ArticleInfo objects in place and then notify so that rows rebind. The footer sits at
 * the index equal to the list size, so article list indices and adapter positions coincide.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articleinpress.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.callback.IAipItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @ recycleview adapter class for Aip articles list.
 */

public class AipRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. The two
     * values only need to differ.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Holds the caller's list by reference, since the constructor and swapAdapter assign it
     * directly. Edits by the caller or by the update methods therefore show on the next bind. If
     * the list is null, getItemCount reports 0.
     */
    private List<ArticleInfo> mArticlesList = new ArrayList<>();
    private IAipItemInteractionListener mIAipItemInteractionListener;
    private ThemeModel mThemeModel;
    private String mJournalName;
    /**
     * Shown only in the footer text. It stays 0 until setTotalArticles is called.
     */
    private int totalArticles = 0;
    /**
     * When true, getItemCount adds one footer row after the articles.
     */
    private boolean mIsFooterRequired;

    /**
     * @param articlesList                    : aip articles list.
     * @param iAipItemOnClickListener         : aip item interaction listener instance.
     * @param themeModel                      : theme model instance.
     * @param journalName                     : Journal name.
     * @param isFooterRequired                : flag true for footer item.
     */
    public AipRecyclerAdapter(List<ArticleInfo> articlesList, IAipItemInteractionListener iAipItemOnClickListener,
                              ThemeModel themeModel, String journalName, boolean isFooterRequired) {
        this.mArticlesList = articlesList;
        mIAipItemInteractionListener = iAipItemOnClickListener;
        mThemeModel = themeModel;
        mJournalName = journalName;
        mIsFooterRequired = isFooterRequired;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        // viewType comes from getItemViewType, which only returns these two values.
        switch (viewType) {

            case TYPE_ITEM:
                // Passing attachToRoot false lets the RecyclerView attach the row itself while
                // parent still supplies layout params.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article_card, parent, false);
                return new AipItemViewHolder(itemView);

            case TYPE_FOOTER:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_articles_list, parent, false);
                return new FooterViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder class, not the position, picks the branch. Footer rows never read
        // mArticlesList.
        if (holder instanceof FooterViewHolder) {

            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer text formats the view-all label together with getTotalArticles() through
            // a string resource.
            footerViewHolder.tvViewAllFooterView.setText(footerViewHolder.itemView.getResources().
                    getString(R.string.text_header_total_article_count_with_section_name,
                            footerViewHolder.itemView.getResources().getString(R.string.text_view_all), getTotalArticles()));
            footerViewHolder.tvViewAllFooterView.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
            // The listener is reattached on every bind and checks for a listener at click time, so
            // a null listener leaves the footer inert.
            footerViewHolder.footerView.setOnClickListener(view -> {
                if (mIAipItemInteractionListener != null) {
                    mIAipItemInteractionListener.onViewAllFooterItemClick(view);
                }
            });
        } else if (holder instanceof AipItemViewHolder) {

            final Context context = holder.itemView.getContext();
            final AipItemViewHolder aipItemViewHolder = (AipItemViewHolder) holder;
            // position is a valid list index here because the footer, when present, is the last
            // adapter position after all the articles.
            final ArticleInfo articleInfo = mArticlesList.get(position);

            // Reapplied on every bind because a recycled holder keeps whatever colours it had
            // before.
            setupViewsBasedOnJournalTheme(aipItemViewHolder);

            aipItemViewHolder.tvArticleTitle.setText(AppUtils.fromHtml(articleInfo.getTitle()));
            // The expanded state comes from the article, so each row restores its own authors
            // expansion when a holder is reused.
            aipItemViewHolder.eTvAuthors.setText(articleInfo.getAuthors(), articleInfo.isAuthorExpanded(),
                    Color.parseColor(mThemeModel.getColorAccent()));

            // A new listener replaces the previous row's listener on every bind. Analytics fire
            // only on a change to expanded, whatever isFromUserAction says.
            aipItemViewHolder.eTvAuthors.setExpandCollapseListener(new ExpandableTextView.ExpandCollapseListener() {
                @Override
                public void onStatusChanged(View v, boolean isAuthorExpanded, boolean isFromUserAction) {
                    if (isAuthorExpanded) {
                        sendAnalyticsForAuthorExpandCollapse(context, articleInfo);
                    }
                }
            });

            // Must run before the content description below, which reads the tvAccessType
            // visibility that this call sets.
            setArticleOaDetailsAndDownloadStatus(aipItemViewHolder, articleInfo);

            // Text is set only when a date exists. The visibility line after it hides the view
            // otherwise, so stale text from a recycled row is never shown.
            if (StringUtils.isNotBlank(articleInfo.getReleaseDate())) {
                aipItemViewHolder.tvAipOnlineDate.setText(context.getResources().getString(R.string.aip_accepted_manuscript) + " " + DateUtils.INSTANCE.getArticleReleaseDate(articleInfo.getReleaseDate()));
            }

            aipItemViewHolder.tvAipOnlineDate.setVisibility(StringUtils.isNotBlank(articleInfo.getReleaseDate()) ? View.VISIBLE : View.GONE);

            // A blank count becomes 0. A non-numeric count makes parseInt throw
            // NumberFormatException, as it does for the audio count below.
            int videoCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getVideoCount()) ? "0" : articleInfo.getVideoCount());
            aipItemViewHolder.llArticlesVideo.setVisibility(View.VISIBLE);
            aipItemViewHolder.tvArticleVideoCount.setText(String.valueOf(videoCount));
            // The singular accessibility string is used only for exactly 1. Both 0 and values
            // above 1 use the plural form.
            aipItemViewHolder.llArticlesVideo.setContentDescription(videoCount == 1 ? context.getString(R.string.accessibility_article_cell_video, videoCount) : context.getString(R.string.accessibility_article_cell_videos, videoCount));

            int audioCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getAudioCount()) ? "0" : articleInfo.getAudioCount());
            aipItemViewHolder.llArticlesAudio.setVisibility(View.VISIBLE);
            aipItemViewHolder.tvArticleAudioCount.setText(String.valueOf(audioCount));
            aipItemViewHolder.llArticlesAudio.setContentDescription(audioCount == 1 ? context.getString(R.string.accessibility_article_cell_audio, audioCount) : context.getString(R.string.accessibility_article_cell_audios, audioCount));

            int notesCount = articleInfo.getNotesCount() == 0 ? 0 : articleInfo.getNotesCount();
            aipItemViewHolder.llArticlesNotes.setVisibility(View.VISIBLE);
            aipItemViewHolder.tvArticleNotesCount.setText(String.valueOf(notesCount));
            aipItemViewHolder.llArticlesNotes.setContentDescription(notesCount == 1 ? context.getString(R.string.accessibility_article_cell_note, notesCount) : context.getString(R.string.accessibility_article_cell_notes, notesCount));

            // These lines set the final visibility: each group stays shown only when its count is
            // non-zero. For example, videoCount 0 hides the video group that was made visible
            // above.
            aipItemViewHolder.llArticlesVideo.setVisibility(videoCount == 0 ? View.GONE : View.VISIBLE);
            aipItemViewHolder.llArticlesAudio.setVisibility(audioCount == 0 ? View.GONE : View.VISIBLE);
            aipItemViewHolder.llArticlesNotes.setVisibility(notesCount == 0 ? View.GONE : View.VISIBLE);

            // The icon reflects the stored bookmark flag, which handleArticleBookmark flips before
            // it asks for this rebind.
            aipItemViewHolder.ibArticleBookmark.setImageResource(articleInfo.isArticleBookmarked() ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
            aipItemViewHolder.ibArticleBookmark.setContentDescription(context.getString(articleInfo.isArticleBookmarked() ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));

            // mutate() gives this button's drawable its own state, so tinting it does not recolour
            // other buttons that share the same resource.
            DrawableCompat.setTint(aipItemViewHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));

            aipItemViewHolder.ibArticleDelete.setContentDescription(holder.itemView.getContext().getString(R.string.accessibility_delete_article));

            String pageIssueDetail = "";
            // Cleared first because holders are reused. Without this, a card would keep the
            // previous article's description whenever the condition below fails.
            aipItemViewHolder.mView.setContentDescription(null);

            // The full card description is built only when both page range and authors are
            // present, so the inner authors check always passes.
            if (StringUtils.isNotBlank(articleInfo.getPageRange()) && StringUtils.isNotBlank(articleInfo.getAuthors())) {
                String pageNo = articleInfo.getPageRange().toLowerCase(Locale.ENGLISH);

                // The check runs on the lowercased copy, so 'E12' and 'e12' both match. Such a
                // range gets ', ' plus the detail of the lowercased text. A range like '12-20'
                // instead gets ', Pages ' plus the detail of the original text.
                if (pageNo.contains("e")) {
                    pageIssueDetail += ", " + AppUtils.getFineIssueDetail(pageNo);
                } else {
                    pageIssueDetail += ", " + "Pages " + AppUtils.getFineIssueDetail(articleInfo.getPageRange());
                }


                String authorDetail = "";
                if (StringUtils.isNotBlank(articleInfo.getAuthors())) {
                    authorDetail += ", " + "Authors " + articleInfo.getAuthors();
                }

                String accesType = "";
                // The access type joins the description only when the OA label is showing, that
                // is, when isOAVisible was true.
                if (aipItemViewHolder.tvAccessType.getVisibility() == View.VISIBLE) {
                    accesType += ", " + articleInfo.getOaInfo().getOaStatusDisplay();
                }

                // Example: with access label X, title T, authors A and page detail D, this gives
                // ', X Article, T, Authors A, Pages D'. With the label hidden it gives ' Article,
                // T, Authors A, Pages D'.
                aipItemViewHolder.mView.setContentDescription(accesType + " " + "Article" + ", " + articleInfo.getTitle() + authorDetail + pageIssueDetail);
            }

            aipItemViewHolder.tvArticlePageNo.setVisibility(StringUtils.isNotBlank(articleInfo.getPageRange()) ? View.VISIBLE : View.GONE);

            if (StringUtils.isNotBlank(articleInfo.getPageRange())) {
                // Displayed as 'p: ' followed by the raw range, e.g. 'p: 12-20'.
                aipItemViewHolder.tvArticlePageNo.setText(String.format("p: %s", articleInfo.getPageRange()));
                // The card description is cleared on each bind, so this branch runs whenever the
                // current article set no card description above.
                if (StringUtils.isBlank(aipItemViewHolder.mView.getContentDescription())) {
                    aipItemViewHolder.tvArticlePageNo.setContentDescription(pageIssueDetail);
                }
            }

        }
    }

    @Override
    public int getItemViewType(int position) {

        // A position equal to the list size means the footer. getItemCount only reaches that
        // position when mIsFooterRequired is true.
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, and no footer either.
        if (mArticlesList == null) {
            return 0;
        }

        if (!mIsFooterRequired) {
            return mArticlesList.size();
        } else {
            // Example: 5 articles with a footer give 6 rows, with positions 0-4 as articles and
            // position 5 as the footer.
            return mArticlesList.size() + 1;
        }
    }


    /**
     * Declared as an inner class so its click handlers can read the adapter's list and listener
     * directly.
     */
    class AipItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvAipOnlineDate)
        TextView tvAipOnlineDate;

        @BindView(R.id.tvArticleTitle)
        TextView tvArticleTitle;

        @BindView(R.id.tvArticleJournalName)
        TextView tvArticleJournalName;

        @BindView(R.id.rlArticleMainView)
        RelativeLayout rlArticleMainView;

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

        @BindView(R.id.ibArticleDownload)
        ImageButton ibArticleDownload;

        @BindView(R.id.ibArticleDelete)
        ImageButton ibArticleDelete;

        @BindView(R.id.progressArticleDownload)
        ProgressBar pbArticleDownload;

        @BindView(R.id.tvArticleNotesCount)
        TextView tvArticleNotesCount;

        @BindView(R.id.tvArticleAudioCount)
        TextView tvArticleAudioCount;

        @BindView(R.id.tvArticleVideoCount)
        TextView tvArticleVideoCount;

        @BindView(R.id.llArticleAudio)
        LinearLayout llArticlesAudio;

        @BindView(R.id.llArticleVideo)
        LinearLayout llArticlesVideo;

        @BindView(R.id.llArticleNotes)
        LinearLayout llArticlesNotes;

        /**
         * The whole row view, used as the target for the card's content description.
         */
        private View mView;

        private AipItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields and hooks up the @OnClick methods from itemView before
            // any bind touches them.
            ButterKnife.bind(this, itemView);
            this.mView = itemView;
        }

        @OnClick(R.id.rlArticleMainView)
        void onArticleClick(View view) {
            // Clicks are dropped while getAdapterPosition is NO_POSITION, meaning the holder has
            // no current position. Otherwise the listener gets the position, the clicked view and
            // the article at that index.
            if (mIAipItemInteractionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mIAipItemInteractionListener.onArticleSelected(getAdapterPosition(), view, mArticlesList.get(getAdapterPosition()));
            }
        }

        @OnClick(R.id.ibArticleDelete)
        void onArticleDeleteClick(View view) {
            if (mIAipItemInteractionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The article is passed before its position, the reverse of the argument order
                // used for onArticleSelected.
                mIAipItemInteractionListener.onArticleDeleteRequested(mArticlesList.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        @OnClick(R.id.ibArticleBookmark)
        void onArticleBookmarkClick(View view) {
            // Unlike the other click handlers this one has no listener check.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The clicked view and ibArticleBookmark are the same button here; it is passed
                // both as the button to redraw and as the dialog's view.
                handleArticleBookmark(view.getContext(), ibArticleBookmark, mArticlesList.get(getAdapterPosition()), view, getAdapterPosition());
            }
        }

        @OnClick(R.id.ibArticleDownload)
        void onArticleDownloadClick(View view) {
            if (mIAipItemInteractionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Only the article is sent, with no row position.
                mIAipItemInteractionListener.onArticleDownloadRequested(mArticlesList.get(getAdapterPosition()));
            }
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_footer_articles_list_tv_footer)
        TextView tvViewAllFooterView;
        /**
         * The whole footer row, so the click target covers more than the text view.
         */
        private View footerView;

        FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.footerView = itemView;
        }
    }

    /**
     * This function used to update Aip Article download status
     *
     * @param articleInfoId id of the article to update
     * @param status        new download status
     */
    public void updateArticleDownloadStatus(String articleInfoId, int status) {
        int index = getArticlePosition(articleInfoId);

        if (getArticlesList().isEmpty()) {
            return;
        }

        // -1 means no article matched the id. Otherwise the index doubles as the adapter position,
        // because article rows come first.
        if (index == -1) {
            return;
        }

        ArticleInfo articleInfo = getArticlesList().get(index);

        if (articleInfo == null) {
            return;
        }

        // Status and the downloaded flag are kept in step: any status other than 44 marks the
        // article as not downloaded.
        articleInfo.setDownloadStatus(status);
        // 44 marks a finished download
        articleInfo.setArticleDownloaded(status == 44);
        notifyItemChanged(index);
    }

    /**
     * Update the download status of an article whose adapter position the caller knows
     */
    public void updateArticleDownloadStatus(ArticleInfo articleInfo, int status, int position) {
        // There is no lookup or bounds check, so position must be the article's current adapter
        // position or the wrong row redraws.
        articleInfo.setDownloadStatus(status);
        articleInfo.setArticleDownloaded(status == 44);
        notifyItemChanged(position);
    }

    /**
     * This function used to update all Aip Articles status.
     *
     * @param status new download status
     */
    public void updateAllArticleDownloadStatus(int status) {
        if (getArticlesList().isEmpty()) {
            return;
        }

        for (ArticleInfo articleInfo : getArticlesList()) {
            // Bookmarked articles and articles with notes keep their status; only the others
            // change.
            if (!articleInfo.isArticleBookmarked() && !articleInfo.isNoteAdded()) {
                articleInfo.setDownloadStatus(status);
                articleInfo.setArticleDownloaded(status == 44);
            }
        }
        // Redraws every row, even when no article changed.
        notifyDataSetChanged();
    }

    public void updateArticleDownloadStatusBasedOnList(List<String> articleIds, int status) {
        if (getArticlesList().isEmpty()) {
            return;
        }

        // Each id is resolved and notified on its own; ids not found in the list are skipped.
        for (String articleId : articleIds) {
            updateArticleDownloadStatus(articleId, status);
        }
    }

    /**
     * Flips the bookmark flag, persists it through ArticleHelper, records the add or remove
     * analytics event and shows the matching reading-list dialog. It then rebinds the row so
     * onBindViewHolder redraws the icon and description from the new flag.
     */
    private void handleArticleBookmark(Context context, ImageButton imageButton, ArticleInfo articleInfo, View view, int adapterPosition) {
        boolean isBookmarked = articleInfo.isArticleBookmarked();

        // isBookmarked keeps the pre-click value, so !isBookmarked is the new state for both the
        // stored record and the in-memory object.
        new ArticleHelper().updateArticleBookmarkStatus(context, !isBookmarked, articleInfo.getArticleInfoId());
        articleInfo.setArticleBookmarked(!isBookmarked);

        CustomDialog customDialog;
        // An old state of false means the article was just added to the reading list.
        if (!isBookmarked) {
            AnalyticsManager.getInstance().tagAddToReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_ADD), false, view, mThemeModel);
        } else {
            AnalyticsManager.getInstance().tagRemoveFromReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_REMOVE), false, view, mThemeModel);
        }
        customDialog.showDialog(CustomDialog.DIALOG_ADDED_READING_LIST, null, null);
        imageButton.setImageResource(isBookmarked ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
        imageButton.setContentDescription(context.getString(isBookmarked ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));
        // The rebind replaces the icon and description set just above with values derived from the
        // updated flag.
        notifyItemChanged(adapterPosition);

    }

    /**
     * Copies download status, notes count and bookmark flag from the local entry that has the same
     * id. Articles with no entry, or with a null one, are left as they are.
     */
    public void updateArticleInfo(Map<String, ArticleInfo> localArticleFileDetails) {

        for (ArticleInfo article : getArticlesList()) {
            if (localArticleFileDetails.containsKey(article.getArticleInfoId())) {

                ArticleInfo localArticle = localArticleFileDetails.get(article.getArticleInfoId());
                if (localArticle != null) {
                    article.setDownloadStatus(localArticle.getDownloadStatus());
                    article.setNotesCount(localArticle.getNotesCount());
                    article.setArticleBookmarked(localArticle.isArticleBookmarked());
                }
            }
        }
        notifyDataSetChanged();
    }

    private int getArticlePosition(String articleInfoId) {

        // A probe object holding only the id. indexOf finds an article only if ArticleInfo's
        // equals treats that article as equal to the probe.
        ArticleInfo articleInfo = new ArticleInfo(articleInfoId);

        if (getArticlesList().isEmpty()) {
            return -1;
        }

        return getArticlesList().indexOf(articleInfo);
    }

    private boolean isPositionFooter(int position) {
        // With no footer, this position is never requested, because getItemCount stops at the list
        // size.
        return position == getArticlesList().size();
    }

    public List<ArticleInfo> getArticlesList() {
        return mArticlesList;
    }

    public int getTotalArticles() {
        return totalArticles;
    }

    /**
     * Does not notify; the footer shows the new count on its next bind.
     */
    public void setTotalArticles(int totalArticles) {
        this.totalArticles = totalArticles;
    }


    /**
     * Colours the title, the progress spinner and four icon buttons with the theme accent.
     * Color.parseColor throws IllegalArgumentException if the accent string is not a parsable
     * colour.
     */
    private void setupViewsBasedOnJournalTheme(AipItemViewHolder aipItemViewHolder) {

        aipItemViewHolder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        // The MULTIPLY filter blends the accent with the spinner's own colours rather than
        // replacing them.
        aipItemViewHolder.pbArticleDownload.getIndeterminateDrawable().setColorFilter(Color.parseColor
                (mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        DrawableCompat.setTint(aipItemViewHolder.ibArticleDownload.getDrawable().mutate(),
                Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(aipItemViewHolder.ibArticleDelete.getDrawable().mutate(),
                Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(aipItemViewHolder.ibArticleBookmark.getDrawable().mutate(),
                Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(aipItemViewHolder.ivAuthorsExpandCollapse.getDrawable().mutate(),
                Color.parseColor(mThemeModel.getColorAccent()));
    }

    public void swapAdapter(List<ArticleInfo> articles) {
        // Takes the new list by reference and rebuilds every row. totalArticles is left unchanged.
        mArticlesList = articles;
        notifyDataSetChanged();
    }

    private void sendAnalyticsForAuthorExpandCollapse(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleAuthorExpandCollapse(context, articleInfo);
    }

    private void setArticleOaDetailsAndDownloadStatus(AipItemViewHolder aipItemViewHolder, ArticleInfo articleInfo) {

        // oaInfo is read below without a null check, so every article needs a non-null OAInfo.
        OAInfo oaInfo = articleInfo.getOaInfo();

        // Visibility follows isOAVisible alone. The text falls back to empty when the status
        // display is blank.
        aipItemViewHolder.tvAccessType.setVisibility(articleInfo.isOAVisible() ? View.VISIBLE : View.GONE);
        aipItemViewHolder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");

        // Each status shows exactly one of delete, download and spinner. Any status other than 42,
        // 43 or 44 offers the download button.
        switch (articleInfo.getDownloadStatus()) {
            // 42 and 43: download in progress
            case 42:
            case 43:
                aipItemViewHolder.ibArticleDelete.setVisibility(View.GONE);
                aipItemViewHolder.ibArticleDownload.setVisibility(View.GONE);
                aipItemViewHolder.pbArticleDownload.setVisibility(View.VISIBLE);
                break;
            // 44: download finished
            case 44:
                aipItemViewHolder.ibArticleDelete.setVisibility(View.VISIBLE);
                aipItemViewHolder.ibArticleDownload.setVisibility(View.GONE);
                aipItemViewHolder.pbArticleDownload.setVisibility(View.GONE);
                break;
            default:
                aipItemViewHolder.ibArticleDownload.setVisibility(View.VISIBLE);
                aipItemViewHolder.ibArticleDelete.setVisibility(View.GONE);
                aipItemViewHolder.pbArticleDownload.setVisibility(View.GONE);
                // Applies the same accent tint as the theme setup to the download button whenever
                // this branch shows it.
                Drawable downloadDrawable = aipItemViewHolder.ibArticleDownload.getDrawable().mutate();
                DrawableCompat.setTint(downloadDrawable, Color.parseColor(mThemeModel.getColorAccent()));
                break;
        }
    }
}
