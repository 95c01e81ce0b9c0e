/*
 * Shows a list of article cards plus an optional trailing footer row in a RecyclerView.
 * onCreateViewHolder picks the card or footer layout from getItemViewType, and onBindViewHolder
 * fills a card from the ArticleInfo at the same position, using the accent colour from ThemeModel.
 * Row, download and delete taps are forwarded to the IMostReadItemInteractionListener, while
 * bookmark taps are saved through ArticleHelper and applied here. The update methods change
 * ArticleInfo objects inside the shared list in place, then call notifyItemChanged or
 * notifyDataSetChanged so the affected rows are bound again.
 */
package com.valronor.stmj.jat.newsstand.JVIR.mostread.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.callback.IMostReadItemInteractionListener;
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
 * Adapter to display list of articles
 */

public class MostReadRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType chooses TYPE_FOOTER only for the position just past the last article; every
     * other position is TYPE_ITEM.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Supplies the accent colour string, which Color.parseColor reads throughout binding; a string
     * the parser rejects throws IllegalArgumentException during bind.
     */
    private ThemeModel mThemeModel;
    private String mJournalName;

    private List<ArticleInfo> mArticlesList = new ArrayList<>();
    private IMostReadItemInteractionListener mIMostReadItemInteractionListener;

    /**
     * Adds one row to getItemCount when true.
     */
    private boolean mIsFooterRequired;
    /**
     * Shown in the footer text. It stays 0 until setTotalArticles is called, so it must be set
     * before the footer binds for the real count to appear.
     */
    private int totalArticles = 0;

    /**
     * The journalName argument is stored as mJournalName. The list is kept by reference, so later
     * changes made by the caller to that list show up here after the next notify call.
     */
    public MostReadRecyclerAdapter(List<ArticleInfo> articlesList,
                                   IMostReadItemInteractionListener iMostReadItemInteractionListener,
                                   ThemeModel themeModel,
                                   String journalName, boolean isFooterRequired) {
        // The footer flag is only set here and cannot change afterwards.
        mArticlesList = articlesList;
        mIMostReadItemInteractionListener = iMostReadItemInteractionListener;
        mThemeModel = themeModel;
        mJournalName = journalName;
        mIsFooterRequired = isFooterRequired;
    }

    /**
     * Get Article position
     */
    private int getArticlePosition(final String articleInfoId) {
        // Create simple bean ArticleInfo with only ID for comparison
        final ArticleInfo articleInfo = new ArticleInfo(articleInfoId);

        // An empty list returns -1 early, the same value indexOf gives when no element matches.
        if (getArticlesList().isEmpty()) {
            return -1;
        }

        // Comparison will be based on methods overridden in POJO class
        return getArticlesList().indexOf(articleInfo);
    }

    /**
     * On article bookmarked
     */
    private void handleArticleBookmark(Context context, ImageButton ibArticleBookmark,
                                       ArticleInfo articleInfo,
                                       View mainView, int articleAdapterPosition) {
        // The old state drives every step below: the saved and in-memory values become its
        // inverse, and the analytics tag, dialog, icon and description all describe the new state.
        // Example: a bookmarked article (true) is stored as false, tagged as a removal, and gets
        // the plain bookmarks icon and the add-to-reading-list description.
        boolean isArticleBookmarked = articleInfo.isArticleBookmarked();

        new ArticleHelper().updateArticleBookmarkStatus(context,
                !isArticleBookmarked, articleInfo.getArticleInfoId());

        // The model is flipped in place so the rebind caused by notifyItemChanged below reads the
        // new state.
        articleInfo.setArticleBookmarked(!isArticleBookmarked);

        CustomDialog customDialog;

        if (!isArticleBookmarked) {
            AnalyticsManager.getInstance().tagAddToReadingList(context, articleInfo);
            customDialog = new CustomDialog(context,
                    context.getResources().getInteger(R.integer.READING_LIST_ADD),
                    false, mainView, mThemeModel);

        } else {
            AnalyticsManager.getInstance().tagRemoveFromReadingList(context, articleInfo);
            customDialog = new CustomDialog(context,
                    context.getResources().getInteger(R.integer.READING_LIST_REMOVE),
                    false, mainView, mThemeModel);
        }

        customDialog.showDialog(CustomDialog.DIALOG_ADDED_READING_LIST, null, null);
        // The new drawable is not tinted here; the rebind caused by notifyItemChanged sets the
        // icon again and applies the accent tint in onBindViewHolder.
        ibArticleBookmark.setImageResource(!isArticleBookmarked
                ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
        ibArticleBookmark.setContentDescription(context.getString(!isArticleBookmarked
                ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));
        // Uses the position read when the button was tapped.
        notifyItemChanged(articleAdapterPosition);
    }

    /**
     * Compares against the article count only, so with 10 articles position 10 counts as the
     * footer whether or not mIsFooterRequired is set. getItemCount keeps that position out of
     * range when no footer is wanted.
     */
    private boolean isPositionFooter(int position) {
        return position == getArticlesList().size();
    }

    /**
     * Get Article List
     */
    public List<ArticleInfo> getArticlesList() {
        // Returns the live list, not a copy; callers that change it must notify the adapter
        // themselves.
        return mArticlesList;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Example: 10 articles give 10 rows without the footer and 11 with it, the footer at
        // position 10; a null list gives 0 rows.
        return mArticlesList == null ? 0 :
                !mIsFooterRequired ? mArticlesList.size() : mArticlesList.size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so each branch relies on onCreateViewHolder having built
        // the holder that matches the view type.
        if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer string is formatted from the view-all label and totalArticles, so it
            // shows whatever setTotalArticles last stored.
            String viewFullListText = footerViewHolder.itemView.getResources().
                    getString(R.string.text_header_total_article_count_with_section_name,
                            footerViewHolder.itemView.getResources().
                                    getString(R.string.text_view_all), getTotalArticles());

            footerViewHolder.tvViewAllFooterView.setText(viewFullListText);

            footerViewHolder.tvViewAllFooterView.setTextColor(Color.parseColor(
                    mThemeModel.getColorAccent()));

            // A new listener replaces the previous one on each bind; if no interaction listener
            // was given, the tap does nothing.
            footerViewHolder.footerView.setOnClickListener(view -> {
                if (mIMostReadItemInteractionListener != null) {
                    mIMostReadItemInteractionListener.onViewAllFooterItemClick(view);
                }
            });
        } else if (holder instanceof MostReadViewHolder) {
            final MostReadViewHolder viewHolder = (MostReadViewHolder) holder;
            // Theme tints are applied again on every bind because holders are recycled between
            // positions.
            setupViewsBasedOnJournalTheme(viewHolder);

            final Context context = viewHolder.itemView.getContext();
            // position is always below the list size here, since only the list size itself maps to
            // the footer.
            final ArticleInfo articleInfo = mArticlesList.get(position);

            viewHolder.tvArticleTitle.setText(AppUtils.fromHtml(articleInfo.getTitle()));
            // The expanded flag is read from the article, so a recycled holder shows each
            // article's own expand state.
            viewHolder.eTvAuthors.setText(articleInfo.getAuthors(), articleInfo.isAuthorExpanded(),
                    Color.parseColor(mThemeModel.getColorAccent()));
            // Analytics are sent only when the authors expand, not when they collapse. The
            // listener is replaced on each bind, so it always captures the article now bound.
            viewHolder.eTvAuthors.setExpandCollapseListener(new ExpandableTextView.ExpandCollapseListener() {
                @Override
                public void onStatusChanged(View view, boolean expanded, boolean animated) {
                    if (expanded) {
                        sendAnalyticsForAuthorExpandCollapse(context, articleInfo);
                    }
                }
            });
            // Must run before the content description block below, which reads the visibility of
            // tvAccessType that this call sets.
            setArticleOaDetailsAndDownloadStatus(viewHolder, articleInfo);
            viewHolder.tvIssueDisplayDate.setText(articleInfo.getReleaseDateDisplay());
            // When isAip is true the issue date is hidden; the online date line is shown only if a
            // release date is also present, formatted by DateUtils.
            if (articleInfo.isAip()) {
                viewHolder.tvIssueDisplayDate.setVisibility(View.GONE);
            } else {
                viewHolder.tvIssueDisplayDate.setVisibility(View.VISIBLE);
            }
            if (articleInfo.isAip() && StringUtils.isNotBlank(articleInfo.getReleaseDate())) {
                viewHolder.tvAipOnlineDate.setText(context.getResources().getString(R.string.aip_accepted_manuscript) + " " + (DateUtils.INSTANCE.getArticleReleaseDate(articleInfo.getReleaseDate())));
                viewHolder.tvAipOnlineDate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvAipOnlineDate.setVisibility(View.GONE);
            }

            // A blank count is treated as 0; a non-numeric string makes Integer.parseInt throw
            // NumberFormatException.
            int videoCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getVideoCount()) ? "0" :
                    articleInfo.getVideoCount());
            viewHolder.llArticlesVideo.setVisibility(View.VISIBLE);
            viewHolder.tvArticleVideoCount.setText(String.valueOf(videoCount));
            // The singular string is chosen only for a count of exactly one; 0 and 2 both use the
            // plural.
            viewHolder.llArticlesVideo.setContentDescription(context.getString(videoCount == 1 ? R.string.accessibility_article_cell_video : R.string.accessibility_article_cell_videos, videoCount));

            int audioCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getAudioCount()) ? "0" :
                    articleInfo.getAudioCount());
            viewHolder.llArticlesAudio.setVisibility(View.VISIBLE);
            viewHolder.tvArticleAudioCount.setText(String.valueOf(audioCount));
            viewHolder.llArticlesAudio.setContentDescription(context.getString(audioCount == 1 ? R.string.accessibility_article_cell_audio : R.string.accessibility_article_cell_audios, audioCount));

            int notesCount =
                    articleInfo.getNotesCount() == 0 ? 0 : articleInfo.getNotesCount();
            viewHolder.llArticlesNotes.setVisibility(View.VISIBLE);
            viewHolder.tvArticleNotesCount.setText(String.valueOf(notesCount));
            viewHolder.llArticlesNotes.setContentDescription(context.getString(notesCount == 1 ? R.string.accessibility_article_cell_note : R.string.accessibility_article_cell_notes, notesCount));

            // A zero count hides its group, replacing the VISIBLE set above, so only counts above
            // zero stay on screen.
            viewHolder.llArticlesVideo.setVisibility(videoCount == 0 ? View.GONE : View.VISIBLE);
            viewHolder.llArticlesAudio.setVisibility(audioCount == 0 ? View.GONE : View.VISIBLE);
            viewHolder.llArticlesNotes.setVisibility(notesCount == 0 ? View.GONE : View.VISIBLE);

            // setImageResource installs a new drawable on every bind, so the tint below must come
            // after it; a tint applied to the previous drawable would not carry over to the new
            // one.
            viewHolder.ibArticleBookmark.setImageResource(articleInfo.isArticleBookmarked()
                    ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
            viewHolder.ibArticleBookmark.setContentDescription(context.getString(articleInfo.isArticleBookmarked()
                    ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));
            // mutate gives this button its own drawable state, so the tint does not reach other
            // views that use the same resource.
            DrawableCompat.setTint(viewHolder.ibArticleBookmark.getDrawable().
                            mutate(),
                    Color.parseColor(mThemeModel.getColorAccent()));
            viewHolder.ibArticleDelete.setContentDescription(holder.itemView.getContext().getString(R.string.accessibility_delete_article));
            String fullContentDescription = "";
            // Cleared first so a recycled holder does not keep the previous article's description
            // when this one lacks a page range or authors.
            viewHolder.mView.setContentDescription(null);
            // The row content description is set only when both the page range and the authors are
            // present. Otherwise mView is left without a description.
            if (StringUtils.isNotBlank(articleInfo.getPageRange()) && StringUtils.isNotBlank(articleInfo.getAuthors())) {
                String pageDetail = "";
                String authorDetail = "";
                String OADetail = "";
                String page = articleInfo.getPageRange().toLowerCase(Locale.ENGLISH);
                // Example: page range "e12" gives ", " followed by the formatted detail, while
                // "12-15" gets ", Pages " in front of it. The check runs on the lowercased text,
                // so "E12" also takes the first branch.
                if (page.contains("e")) {
                    pageDetail = ", " + AppUtils.getFineIssueDetail(page);
                } else {
                    pageDetail = ", Pages " + AppUtils.getFineIssueDetail(articleInfo.getPageRange());
                }
                if (StringUtils.isNotBlank(articleInfo.getAuthors())) {
                    authorDetail = ", Authors " + articleInfo.getAuthors();
                }
                if (viewHolder.tvAccessType.getVisibility() == View.VISIBLE) {
                    OADetail = ", " + articleInfo.getOaInfo().getOaStatusDisplay();
                }
                // Example: with the access badge visible, status display "Free", title "T",
                // authors "A B" and pages "12-15", the text is ", Free Article, T, Authors A B,
                // Pages " plus the formatted page detail. With the badge hidden, the text starts
                // with " Article, T".
                fullContentDescription = OADetail + " Article, " + articleInfo.getTitle() + authorDetail + pageDetail;
                viewHolder.mView.setContentDescription(fullContentDescription);
            }
            viewHolder.tvArticlePageNo.setVisibility(StringUtils.isNotBlank(articleInfo.getPageRange()) ? View.VISIBLE : View.GONE);
            if (StringUtils.isNotBlank(articleInfo.getPageRange())) {
                // The prefix depends only on the trimmed length: "5" gives "Pg. 5" and "12-15"
                // gives "Pgs. 12-15".
                viewHolder.tvArticlePageNo.setText(String.format("%s%s",
                        articleInfo.getPageRange().trim().length() > 1 ? "Pgs. " : "Pg. ",
                        articleInfo.getPageRange()));
                // The description of mView is blank here only when the authors are blank, and in
                // that case fullContentDescription is still the empty string.
                if (StringUtils.isBlank(viewHolder.mView.getContentDescription())) {
                    viewHolder.tvArticlePageNo.setContentDescription(fullContentDescription);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_ITEM inflates an article card and TYPE_FOOTER the footer layout. Inflating with
        // attachToRoot set to false lets the RecyclerView add the row itself.
        switch (viewType) {
            case TYPE_ITEM:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_item_article_card,
                                parent, false);
                return new MostReadViewHolder(view);
            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_footer_articles_list,
                                parent, false);
                return new FooterViewHolder(view);
        }

        // getItemViewType returns only the two types above, so this line is not reached.
        return null;
    }

    /**
     * Sets up all views based on Journal Theme
     */
    private void setupViewsBasedOnJournalTheme(final MostReadViewHolder articleViewHolder) {
        // Each accent colour is parsed from the theme string on every call. The progress spinner
        // is coloured with a MULTIPLY colour filter, while the buttons get a tint.
        articleViewHolder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        articleViewHolder.pbArticleDownload.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        DrawableCompat.setTint(articleViewHolder.ibArticleDownload.getDrawable().
                        mutate(),
                Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(articleViewHolder.ibArticleDelete.getDrawable().
                        mutate(),
                Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(articleViewHolder.ibArticleBookmark.getDrawable().
                        mutate(),
                Color.parseColor(mThemeModel.getColorAccent()));

        DrawableCompat.setTint(articleViewHolder.ivAuthorsExpandCollapse.getDrawable().
                        mutate(),
                Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * Holds one article card's views, filled by ButterKnife.bind. Its click handlers read the
     * adapter position at the moment of the tap, not the one from bind time.
     */
    class MostReadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvAipOnlineDate)
        TextView tvAipOnlineDate;
        @BindView(R.id.tvIssueDisplayDate)
        TextView tvIssueDisplayDate;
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
        @BindView(R.id.llArticleAudio)
        LinearLayout llArticlesAudio;
        @BindView(R.id.llArticleVideo)
        LinearLayout llArticlesVideo;
        @BindView(R.id.llArticleNotes)
        LinearLayout llArticlesNotes;
        @BindView(R.id.tvArticleAudioCount)
        TextView tvArticleAudioCount;
        @BindView(R.id.tvArticleVideoCount)
        TextView tvArticleVideoCount;
        @BindView(R.id.tvArticleNotesCount)
        TextView tvArticleNotesCount;

        @BindView(R.id.rlArticleMainView)
        RelativeLayout rlArticleMainView;
        @BindView(R.id.ibArticleDownload)
        ImageButton ibArticleDownload;
        @BindView(R.id.ibArticleDelete)
        ImageButton ibArticleDelete;
        @BindView(R.id.progressArticleDownload)
        ProgressBar pbArticleDownload;
        /**
         * The card's root view, which carries the whole-row accessibility description.
         */
        private View mView;

        MostReadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }

        @OnClick(R.id.ibArticleBookmark)
        void onArticleBookmarkClick(View view) {
            // NO_POSITION means the row is not currently mapped to an adapter position, for
            // example during removal, so the tap is ignored instead of reading the list at -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // getAdapterPosition is read again for the list lookup and for the notify position, so
            // both refer to the same row.
            handleArticleBookmark(view.getContext(), ibArticleBookmark,
                    mArticlesList.get(getAdapterPosition()),
                    view,
                    getAdapterPosition());
        }

        @OnClick(R.id.ibArticleDownload)
        void onArticleDownloadClick(View view) {
            // Taps are dropped when no listener was given or when the row has no position.
            if (mIMostReadItemInteractionListener != null
                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mIMostReadItemInteractionListener.onArticleDownloadRequested(mArticlesList.get(getAdapterPosition()));
            }
        }

        @OnClick(R.id.ibArticleDelete)
        void onArticleDeleteClick(View view) {
            if (mIMostReadItemInteractionListener != null
                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The current position is passed along with the article.
                mIMostReadItemInteractionListener.onArticleDeleteRequested(mArticlesList.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        @OnClick(R.id.rlArticleMainView)
        void onArticleClick(View view) {
            if (mIMostReadItemInteractionListener != null
                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mIMostReadItemInteractionListener.onArticleSelected(
                        getAdapterPosition(), view, mArticlesList.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Footer row; its root view is kept in footerView, which gets the view-all click listener on
     * each bind.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_footer_articles_list_tv_footer)
        TextView tvViewAllFooterView;
        private View footerView;

        FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            footerView = view;
        }
    }

    /**
     * Based on the OA Details and Download status, visibility of the views will be determined
     * like OA badge, Download option
     */
    private void setArticleOaDetailsAndDownloadStatus(final MostReadViewHolder articleViewHolder, ArticleInfo articleInfo) {
        // getOaInfo is read here and again in the content description without a null check, so
        // every bound article needs a non-null OAInfo.
        OAInfo oaInfo = articleInfo.getOaInfo();

        // The badge's visibility follows isOAVisible alone, while its text is the status display,
        // or empty when that is blank.
        articleViewHolder.tvAccessType.setVisibility(articleInfo.isOAVisible() ?
                View.VISIBLE : View.GONE);

        articleViewHolder.tvAccessType.setText(StringUtils.isNotBlank(
                oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");

        // The three views act as one state: 42 and 43 show only the progress bar, 44 shows only
        // delete, and any other value shows only the download button. Each branch sets all three
        // visibilities because a recycled holder may still show another article's state.
        switch (articleInfo.getDownloadStatus()) {
            // Download in progress
            case 42:
            case 43:
                articleViewHolder.ibArticleDelete.setVisibility(View.GONE);
                articleViewHolder.ibArticleDownload.setVisibility(View.GONE);
                articleViewHolder.pbArticleDownload.setVisibility(View.VISIBLE);
                break;
            // Downloaded
            case 44:
                articleViewHolder.ibArticleDelete.setVisibility(View.VISIBLE);
                articleViewHolder.ibArticleDownload.setVisibility(View.GONE);
                articleViewHolder.pbArticleDownload.setVisibility(View.GONE);
                break;
            default:
                articleViewHolder.ibArticleDownload.setVisibility(View.VISIBLE);
                articleViewHolder.ibArticleDelete.setVisibility(View.GONE);
                articleViewHolder.pbArticleDownload.setVisibility(View.GONE);
                DrawableCompat.setTint(articleViewHolder.ibArticleDownload.getDrawable().
                                mutate(),
                        Color.parseColor(mThemeModel.getColorAccent()));

        }
    }


    /**
     * Replaces the list reference rather than copying it, and redraws every row.
     */
    public void swapAdapter(List<ArticleInfo> articlesList) {
        this.mArticlesList = articlesList;
        notifyDataSetChanged();
    }

    /**
     * Update the Article bookmark status information on the adapter list
     */
    public void updateArticleInfo(Map<String, ArticleInfo> articleInfoMap) {
        // Only articles whose id is a key in the map are touched. The map's objects are not put
        // into the list; only three fields are copied from them.
        for (ArticleInfo articleInfo : getArticlesList()) {
            if (!articleInfoMap.containsKey(articleInfo.getArticleInfoId())) {
                continue;
            }

            final ArticleInfo localArticleInfo = articleInfoMap.get(articleInfo.getArticleInfoId());

            if (localArticleInfo == null) {
                continue;
            }

            // Only specific changed properties need to be updated
            articleInfo.setDownloadStatus(localArticleInfo.getDownloadStatus());
            articleInfo.setNotesCount(localArticleInfo.getNotesCount());
            articleInfo.setArticleBookmarked(localArticleInfo.isArticleBookmarked());
        }

        // One full refresh after the loop covers every row that changed, however many there are.
        notifyDataSetChanged();
    }

    /**
     * Update All Article download status information
     */
    public void updateAllArticleDownloadStatus(final int downloadStatus) {

        if (getArticlesList().isEmpty()) {
            return;
        }

        for (ArticleInfo articleInfo : getArticlesList()) {

            // Bookmarked articles and those with notes keep their current download status and
            // downloaded flag.
            if (articleInfo.isArticleBookmarked() || articleInfo.isNoteAdded()) {
                continue;
            }

            // The downloaded flag is always recomputed from the status, so any value other than 44
            // clears it.
            articleInfo.setDownloadStatus(downloadStatus);
            // 44 marks a downloaded article
            articleInfo.setArticleDownloaded(downloadStatus == 44);
        }

        notifyDataSetChanged();
    }

    /**
     * Update Article download status information
     */
    public void updateArticleDownloadStatus(final String articleInfoId, final int downloadStatus) {
        // Gets the position of the specified article
        final int articlePosition = getArticlePosition(articleInfoId);

        // Uses the equality-based lookup, so an id not in the list, or an empty list, leaves
        // everything unchanged.
        if (getArticlesList().isEmpty() || (articlePosition == -1)) {
            return;
        }

        // Get the article from the available list
        ArticleInfo localArticleInfo = getArticlesList().get(articlePosition);

        // A null entry at that position is skipped.
        if (localArticleInfo == null) {
            return;
        }

        localArticleInfo.setDownloadStatus(downloadStatus);
        localArticleInfo.setArticleDownloaded(downloadStatus == 44);

        // Update the adapter only for the specified Article position,
        // rather than whole list
        notifyItemChanged(articlePosition);
    }

    /**
     * Update Article download status information based on articleInfoIds
     */
    public void updateArticleDownloadStatusBasedOnList(final List<String> articleInfoIds,
                                                       final int downloadStatus) {
        if (getArticlesList().isEmpty()) {
            return;
        }

        // Each id is looked up and refreshed separately, each with its own notifyItemChanged, and
        // ids not in the list are ignored. The cost grows with the number of ids times the list
        // size, because every lookup scans the list.
        for (String articleId : articleInfoIds) {
            updateArticleDownloadStatus(articleId, downloadStatus);
        }
    }

    /**
     * Update Article download status information
     */
    public void updateArticleDownloadStatus(final ArticleInfo articleInfo,
                                            final int downloadStatus,
                                            int position) {
        // The caller supplies both the article and its position, and neither is checked against
        // the list; they must match for the refreshed row to show this change.
        articleInfo.setDownloadStatus(downloadStatus);
        articleInfo.setArticleDownloaded(downloadStatus == 44);

        // Update the adapter only for the specified Article position,
        // rather than whole list
        notifyItemChanged(position);
    }

    private void sendAnalyticsForAuthorExpandCollapse(Context context, ArticleInfo articleInfo) {

        // Called only from the author expand listener in onBindViewHolder.
        AnalyticsManager.getInstance().tagArticleAuthorExpandCollapse(context, articleInfo);

    }

    /**
     * No notify call follows, so the footer shows the new value only the next time it is bound.
     */
    public void setTotalArticles(int totalArticles) {
        this.totalArticles = totalArticles;
    }

    public int getTotalArticles() {
        return totalArticles;
    }
}
