/*
 * Feeds a RecyclerView with article cards for search results, optionally followed by one footer
 * row after the last article. onCreateViewHolder inflates a card or footer layout by view type.
 * onBindViewHolder fills a card from the ArticleInfo at its position: title, dates, authors, open
 * access label, download state, media and note counts, bookmark icon and accessibility
 * descriptions, all coloured with the theme's accent. Card clicks reach the holder's methods,
 * which look up the article by adapter position and either toggle the bookmark here or hand the
 * event to the interaction listener. Outside callers update download state, bookmarks or whole
 * articles by object, id or map, and each path ends in a notify call so the affected rows rebind.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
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
import com.valronor.stmj.jat.newsstand.JVIR.search.callback.ISearchChildItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SearchChildRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value yields a null holder there.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Held by reference, not copied: the constructor and swapAdapter store the caller's list, so
     * the caller's own changes show up at the next bind or notify. The constructor replaces this
     * empty initial list.
     */
    private List<ArticleInfo> mArticlesList = new ArrayList<>();
    private ISearchChildItemInteractionListener mISearchChildItemInteractionListener;
    private ThemeModel mThemeModel;
    /**
     * Fixed at construction. When true, the list shows one extra footer row after the last
     * article.
     */
    private boolean mIsFooterRequired;
    /**
     * Only a value of 3 lets cards show the journal name line; see onBindViewHolder.
     */
    private int tabId;

    public SearchChildRecyclerAdapter(List<ArticleInfo> articlesList, ISearchChildItemInteractionListener searchChildItemInteractionListener,
                                      ThemeModel themeModel, int tabId, boolean isFooterRequired) {
        this.mArticlesList = articlesList;
        this.mISearchChildItemInteractionListener = searchChildItemInteractionListener;
        this.mThemeModel = themeModel;
        this.tabId = tabId;
        this.mIsFooterRequired = isFooterRequired;
    }

    /**
     * Builds a placeholder ArticleInfo from the id and passes it to indexOf, so whether an article
     * matches depends on ArticleInfo's equals. Returns -1 for an empty list or when nothing
     * matches.
     */
    private int getArticlePosition(String articleInfoId) {
        ArticleInfo article = new ArticleInfo(articleInfoId);
        if (getArticlesList().isEmpty()) {
            return -1;
        }
        return getArticlesList().indexOf(article);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown, not even the footer.
        if (mArticlesList == null) {
            return 0;
        }
        if (!mIsFooterRequired) {
            return mArticlesList.size();
        }
        // The footer takes the slot right after the articles. With 5 articles the count is 6, and
        // position 5 is the footer.
        return mArticlesList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Without a footer, positions stop at size minus one, so only the footer slot can make this
     * true.
     */
    private boolean isPositionFooter(int position) {
        return position == mArticlesList.size();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no article data; it only needs its text coloured with the accent.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).tvViewAllFooterView.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
            return;
        } else if (holder instanceof SearchChildViewHolder) {
            final SearchChildViewHolder childHolder = (SearchChildViewHolder) holder;
            // Tints run on every bind, not once per holder. Each one works on a mutated drawable,
            // so other views that use the same resource keep their colour.
            setupViewsBasedOnJournalTheme(childHolder);
            final Context context = childHolder.itemView.getContext();
            // position is below the list size here, because the footer slot is bound as a
            // FooterViewHolder.
            final ArticleInfo articleInfo = mArticlesList.get(position);
            childHolder.tvArticleTitle.setText(AppUtils.fromHtml(articleInfo.getTitle()));
            // Both branches set the journal name's visibility, so a recycled card never keeps the
            // previous article's state. The name shows only when tabId is 3 and the name is not
            // blank.
            if(tabId == 3) {
                if(StringUtils.isNotBlank(articleInfo.getJournalName())) {
                    childHolder.tvArticleJournalName.setText(articleInfo.getJournalName());
                }
                childHolder.tvArticleJournalName.setVisibility(StringUtils.isNotBlank(articleInfo.getJournalName()) ? View.VISIBLE : View.GONE);
            }else{
                childHolder.tvArticleJournalName.setVisibility(View.GONE);
            }

            //issue/volume
            childHolder.tvIssueDisplayDateWithVolDetail.setText(String.format("%s%s", articleInfo.getReleaseDateDisplay(),
                    " " + context.getString(R.string.text_volume_display, articleInfo.getIssueVol())));

            // AIP articles hide the issue date line and may show the online date line below
            // instead.
            if (articleInfo.isAip()) {
                childHolder.tvIssueDisplayDateWithVolDetail.setVisibility(View.GONE);
            } else {
                childHolder.tvIssueDisplayDateWithVolDetail.setVisibility(View.VISIBLE);
            }

            // The online date line needs both the AIP flag and a non-blank release date; otherwise
            // it is hidden.
            if (articleInfo.isAip() && StringUtils.isNotBlank(articleInfo.getReleaseDate())) {
                childHolder.tvAipOnlineDate.setText(context.getResources().getString(R.string.aip_accepted_manuscript) + " " + DateUtils.INSTANCE.getArticleReleaseDate(articleInfo.getReleaseDate()));
                childHolder.tvAipOnlineDate.setVisibility(View.VISIBLE);
            } else {
                childHolder.tvAipOnlineDate.setVisibility(View.GONE);
            }

            // The expanded state comes from the article, so a recycled card shows each article's
            // own expanded or collapsed authors.
            childHolder.eTvAuthors.setText(articleInfo.getAuthors(), articleInfo.isAuthorExpanded(),
                    Color.parseColor(mThemeModel.getColorAccent()));
            // Setting a listener on each bind replaces the one left from the card's previous
            // article. Analytics are sent only when the authors expand, not when they collapse.
            childHolder.eTvAuthors.setExpandCollapseListener(
                    new ExpandableTextView.ExpandCollapseListener() {
                        @Override
                        public void onStatusChanged(View view, boolean expanded, boolean isButton) {
                            if (expanded) {
                                sendAnalyticsForAuthorExpandCollapse(context, articleInfo);
                            }
                        }
                    });

            // Set the article OA details and article download status.
            setArticleOaDetailsAndDownloadStatus(childHolder, articleInfo);

            // A blank count becomes 0, while a non-numeric value makes Integer.parseInt throw
            // NumberFormatException. The singular or plural accessibility string is chosen by
            // whether the count is exactly 1.
            int videoCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getVideoCount()) ? "0" : articleInfo.getVideoCount());
            childHolder.llArticlesVideo.setVisibility(View.VISIBLE);
            childHolder.tvArticleVideoCount.setText(String.valueOf(videoCount));
            childHolder.llArticlesVideo.setContentDescription(context.getString(videoCount == 1 ? R.string.accessibility_article_cell_video : R.string.accessibility_article_cell_videos, videoCount));

            int audioCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getAudioCount()) ? "0" : articleInfo.getAudioCount());
            childHolder.llArticlesAudio.setVisibility(View.VISIBLE);
            childHolder.tvArticleAudioCount.setText(String.valueOf(audioCount));
            childHolder.llArticlesAudio.setContentDescription(context.getString(audioCount == 1 ? R.string.accessibility_article_cell_audio : R.string.accessibility_article_cell_audios, audioCount));

            int noteCount = articleInfo.getNotesCount() == 0 ? 0 : articleInfo.getNotesCount();
            childHolder.llArticlesNotes.setVisibility(View.VISIBLE);
            childHolder.tvArticleNotesCount.setText(String.valueOf(noteCount));
            childHolder.llArticlesNotes.setContentDescription(context.getString(noteCount == 1 ? R.string.accessibility_article_cell_note : R.string.accessibility_article_cell_notes, noteCount));

            // These calls override the VISIBLE set above and hide each block whose count is 0. For
            // example, a video count of 0 with 2 notes leaves only the notes block shown.
            childHolder.llArticlesVideo.setVisibility(videoCount == 0 ? View.GONE : View.VISIBLE);
            childHolder.llArticlesAudio.setVisibility(audioCount == 0 ? View.GONE : View.VISIBLE);
            childHolder.llArticlesNotes.setVisibility(noteCount == 0 ? View.GONE : View.VISIBLE);

            // Both the icon and its description follow the bookmark flag, so a recycled card
            // always reflects this article.
            childHolder.ibArticleBookmark.setImageResource(articleInfo.isArticleBookmarked() ? R.drawable.ic_action_bookmarked_24dp :
                    R.drawable.ic_action_bookmarks_24dp);
            childHolder.ibArticleBookmark.setContentDescription(context.getString(articleInfo.isArticleBookmarked() ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));
            // Tinted again because setImageResource just replaced the drawable that
            // setupViewsBasedOnJournalTheme had tinted.
            DrawableCompat.setTint(childHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
            childHolder.ibArticleDelete.setContentDescription(context.getString(R.string.accessibility_delete_article));
            // The whole-card description is set only when both page range and authors are present.
            // Otherwise it is cleared, so a recycled card drops an earlier description.
            if (StringUtils.isNotBlank(articleInfo.getPageRange()) && StringUtils.isNotBlank(articleInfo.getAuthors())) {
                // This runs after setArticleOaDetailsAndDownloadStatus, so the access label's
                // visibility read here already belongs to this article.
                childHolder.mView.setContentDescription(getDescriptionString(articleInfo, childHolder.tvAccessType.getVisibility() == View.VISIBLE));
            } else {
                childHolder.mView.setContentDescription(null);
            }
            if (StringUtils.isNotBlank(articleInfo.getPageRange())) {
                // A trimmed range longer than one character gets the plural prefix: "5" gives "Pg.
                // 5", and "12-15" gives "Pgs. 12-15".
                childHolder.tvArticlePageNo.setText(String.format("%s%s", articleInfo.getPageRange().trim().length() > 1 ?
                        "Pgs. " : "Pg. ", articleInfo.getPageRange()));
                // The page label gets its own description only when the card as a whole has none.
                if (StringUtils.isBlank(childHolder.mView.getContentDescription())) {
                    childHolder.tvArticlePageNo.setContentDescription(getPageNumContentDesc(articleInfo));
                }
                childHolder.tvArticlePageNo.setVisibility(View.VISIBLE);
            } else {
                childHolder.tvArticlePageNo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns an empty string unless both the page range and the authors are non-blank. A range
     * containing the letter e, checked case-insensitively, is passed on in lower case without the
     * Pages word. Any other range is passed on as given, after ", Pages ".
     */
    private String getPageNumContentDesc(ArticleInfo articleInfo) {
        String pageNumContentDesc = "";
        if (StringUtils.isNotBlank(articleInfo.getPageRange()) && StringUtils.isNotBlank(articleInfo.getAuthors())) {
            String pageRange = articleInfo.getPageRange().toLowerCase(Locale.ENGLISH);
            if (pageRange.contains("e")) {
                pageNumContentDesc =  ", " +  AppUtils.getFineIssueDetail(pageRange);
            } else {
                pageNumContentDesc = ", Pages " + AppUtils.getFineIssueDetail(articleInfo.getPageRange());
            }
        }
        return pageNumContentDesc;
    }

    /**
     * Builds the spoken description of the whole card. With the access label hidden, title T and
     * authors A, the result is " Article, T, Authors A" followed by the page part from
     * getPageNumContentDesc. When the label is visible, ", " plus the OA status display goes in
     * front.
     */
    private String getDescriptionString(ArticleInfo articleInfo, boolean isAccessTypeVisible) {
        String authorsDescription = "";
        // Reads the status from the article's OAInfo, so getOaInfo must not return null when the
        // label is visible.
        String accessibilityDesc = isAccessTypeVisible ? ", " + articleInfo.getOaInfo().getOaStatusDisplay() : "";

        if (StringUtils.isNotBlank(articleInfo.getAuthors())) {
            authorsDescription = ", Authors " + articleInfo.getAuthors();
        }

        return accessibilityDesc + " Article, " + articleInfo.getTitle() + authorsDescription + getPageNumContentDesc(articleInfo);
    }

    private void sendAnalyticsForAuthorExpandCollapse(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleAuthorExpandCollapse(
                context,
                articleInfo);
    }

    /**
     * @param childHolder ViewHolder for particular view
     * @param articleInfo ArticleInfo populated for particular view holder
     */
    private void setArticleOaDetailsAndDownloadStatus(@NonNull SearchChildViewHolder childHolder,
                                                      @NonNull ArticleInfo articleInfo) {
        // The AIP check and the individual-article check both read oaInfo, so articles that reach
        // them need a non-null OAInfo.
        final OAInfo oaInfo = articleInfo.getOaInfo();

        // Set the ACCESS TYPE TEXT VIEW VISIBILITY

        /* If issue PII is blank, this is an Aip Article. For this use case, check both article & journal OA identifiers.
            If issue PII is not blank, check whether the article is on an open access issue. If it is, then this article is also
                open access.
                If that is not the case, check whether the article is individually open access.
         */

        final boolean isOnAipIssue = StringUtils.isBlank(articleInfo.getIssuePII());
        final boolean isNotOnAipIssue = !isOnAipIssue;
        if (isOnAipIssue) { // i.e; AIP Case.
            if (OaUtils.isOpenAccessAip(articleInfo.getJournalOaIdentifier(), oaInfo.getOaIdentifier())) {
                // In each open-access branch the label is shown only when a status display string
                // exists; otherwise its text falls back to empty.
                childHolder.tvAccessType.setVisibility(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? View.VISIBLE : View.GONE);
                childHolder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");
            } else {
                childHolder.tvAccessType.setVisibility(View.GONE);
            }
        } else if (isNotOnAipIssue // i.e; issue Case
                && OaUtils.isIssueOpenAccessOrOpenArchiveOrOpenAccessFundedBy(articleInfo.getIssueOaIdentifier())) {
            childHolder.tvAccessType.setVisibility(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? View.VISIBLE : View.GONE);
            childHolder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");
        } else if (OaUtils.isOpenAccessIndividualArticle(articleInfo.getJournalOaIdentifier(),
                articleInfo.getIssueOaIdentifier(), oaInfo.getOaIdentifier())) {//when issue is not open access but individually open access article.
            childHolder.tvAccessType.setVisibility(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? View.VISIBLE : View.GONE);
            childHolder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");
        } else {// Currently we hide this if other conditions were false.
            childHolder.tvAccessType.setVisibility(View.GONE);
        }

        // Set the ARTICLE DOWNLOAD STATUS
        switch (articleInfo.getDownloadStatus()) {
            // Every case sets all three controls, so after a bind only one of download button,
            // delete button and progress bar is visible. Both 42 and 43 lead to the progress-only
            // state.
            case 42:
            case 43:
                // download in progress
                childHolder.ibArticleDownload.setVisibility(View.GONE);
                childHolder.ibArticleDelete.setVisibility(View.GONE);
                childHolder.pbArticleDownload.setVisibility(View.VISIBLE);
                break;
            // 44 is also the value the update methods treat as downloaded when they set the
            // article's downloaded flag.
            case 44:
                // downloaded
                childHolder.ibArticleDownload.setVisibility(View.GONE);
                childHolder.ibArticleDelete.setVisibility(View.VISIBLE);
                childHolder.pbArticleDownload.setVisibility(View.GONE);
                break;
            // Any status not listed above shows the download button.
            default:
                childHolder.ibArticleDownload.setVisibility(View.VISIBLE);
                childHolder.ibArticleDelete.setVisibility(View.GONE);
                childHolder.pbArticleDownload.setVisibility(View.GONE);
                DrawableCompat.setTint(childHolder.ibArticleDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
                break;
        }

    }

    /**
     * @param childHolder ViewHolder for particular view
     */
    private void setupViewsBasedOnJournalTheme(@NonNull SearchChildViewHolder childHolder) {
        // Color.parseColor throws IllegalArgumentException if the theme's accent string is not a
        // valid colour; the same accent string is parsed for each tint below.
        childHolder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        // The progress spinner is coloured with a multiply colour filter instead of a tint.
        childHolder.pbArticleDownload.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()),
                PorterDuff.Mode.MULTIPLY);
        DrawableCompat.setTint(childHolder.ibArticleDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(childHolder.ibArticleDelete.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(childHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(childHolder.ivAuthorsExpandCollapse.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two codes; getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM:
                View articleCardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article_card, parent, false);
                viewHolder = new SearchChildViewHolder(articleCardView);
                break;
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_articles_list, parent, false);
                viewHolder = new FooterViewHolder(footerView);
                break;
        }
        return viewHolder;
    }

    /**
     * Stores the new list reference and rebinds every row, including the footer.
     */
    public void swapAdapter(List<ArticleInfo> articlesList) {
        mArticlesList = articlesList;
        notifyDataSetChanged();
    }

    public List<ArticleInfo> getArticlesList() {
        return mArticlesList;
    }

    /**
     * Changes the given object and refreshes the given position without checking that they match.
     * A status of 44 also marks the article as downloaded.
     */
    public void updateArticleDownloadStatus(final ArticleInfo articleInfo, final int downloadStatus, final int position) {
        articleInfo.setDownloadStatus(downloadStatus);
        articleInfo.setArticleDownloaded(downloadStatus == 44);
        notifyItemChanged(position);
    }

    /**
     * Does the same update, but finds the article by id. An empty list or an id that is not in the
     * list leaves everything untouched.
     */
    public void updateArticleDownloadStatus(final String articleInfoId, final int downloadStatus) {
        final int position = getArticlePosition(articleInfoId);

        if (getArticlesList().isEmpty() || position == -1) {
            return;
        }

        final ArticleInfo articleInfo = getArticlesList().get(position);

        if (articleInfo == null) {
            return;
        }

        articleInfo.setDownloadStatus(downloadStatus);
        articleInfo.setArticleDownloaded(downloadStatus == 44);
        notifyItemChanged(position);
    }

    /**
     * Replaces the list element with the passed object instead of copying fields, so later binds
     * read the caller's instance. A blank id or no match does nothing, and articleInfo itself must
     * be non-null.
     */
    public void updateArticleInfo(ArticleInfo articleInfo) {
        if (getArticlesList().isEmpty() || StringUtils.isBlank(articleInfo.getArticleInfoId())) {
            return;
        }

        final int position = getArticlePosition(articleInfo.getArticleInfoId());

        if (getArticlesList().isEmpty() || position == -1) {
            return;
        }

        getArticlesList().set(position, articleInfo);
        notifyItemChanged(position);
    }

    /**
     * Merges only download status, notes count and bookmark flag into matching articles; all other
     * fields keep their values. Articles whose id is missing from the map, or maps to null, are
     * skipped. The full refresh runs even when nothing matched.
     */
    public void updateArticleInfo(final Map<String, ArticleInfo> articleInfoMap) {
        for (ArticleInfo articleInfo : getArticlesList()) {
            if (!articleInfoMap.containsKey(articleInfo.getArticleInfoId())) {
                continue;
            }

            ArticleInfo updatedArticleInfo = articleInfoMap.get(articleInfo.getArticleInfoId());

            if (updatedArticleInfo == null) {
                continue;
            }

            articleInfo.setDownloadStatus(updatedArticleInfo.getDownloadStatus());
            articleInfo.setNotesCount(updatedArticleInfo.getNotesCount());
            articleInfo.setArticleBookmarked(updatedArticleInfo.isArticleBookmarked());
        }

        notifyDataSetChanged();
    }

    /**
     * Toggles the bookmark. It saves the new state through ArticleHelper, records it on the
     * article, tags analytics, shows the confirmation dialog and updates the icon at once.
     */
    private void handleArticleBookmark(Context ctx, ImageButton ibArticleBookmark, final ArticleInfo articleInfo, View view, int adapterPosition) {
        final boolean newBookmarkStatus = !articleInfo.isArticleBookmarked();
        new ArticleHelper().updateArticleBookmarkStatus(ctx, newBookmarkStatus, articleInfo.getArticleInfoId());
        // Set before the notifyItemChanged call below, so the rebind reads the new state.
        articleInfo.setArticleBookmarked(newBookmarkStatus);
        CustomDialog customDialog;
        if (newBookmarkStatus) {
            AnalyticsManager.getInstance().tagAddToReadingList(ctx, articleInfo);
            // The add and remove dialogs differ only in the integer resource passed here.
            customDialog = new CustomDialog(ctx, ctx.getResources().getInteger(R.integer.READING_LIST_ADD), false, view, mThemeModel);
        } else {
            customDialog = new CustomDialog(ctx, ctx.getResources().getInteger(R.integer.READING_LIST_REMOVE), false, view, mThemeModel);
            AnalyticsManager.getInstance().tagRemoveFromReadingList(ctx, articleInfo);
        }
        customDialog.showDialog(CustomDialog.DIALOG_ADDED_READING_LIST, null, null);

        ibArticleBookmark.setImageResource(newBookmarkStatus ? R.drawable.ic_action_bookmarked_24dp :
                R.drawable.ic_action_bookmarks_24dp);
        ibArticleBookmark.setContentDescription(ctx.getString(newBookmarkStatus ? R.string.text_remove_from_reading_list :
                R.string.text_add_to_reading_list));

        // The listener is optional; when none is set, the change goes no further than this adapter
        // and the helper call.
        if (mISearchChildItemInteractionListener != null) {
            mISearchChildItemInteractionListener.onArticleBookmarked(articleInfo);
        }

        // The rebind sets the same icon again from the updated article, which keeps the row
        // consistent with its data.
        notifyItemChanged(adapterPosition);
    }


    class SearchChildViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root view of the card, used to hold the whole-card accessibility description.
         */
        private View mView;
        @BindView(R.id.tvAipOnlineDate)
        TextView tvAipOnlineDate;

        @BindView(R.id.tvIssueDisplayDate)
        TextView tvIssueDisplayDateWithVolDetail;

        @BindView(R.id.tvArticleTitle)
        TextView tvArticleTitle;

        @BindView(R.id.tvArticleJournalName)
        TextView tvArticleJournalName;

        @BindView(R.id.ibArticleBookmark)
        ImageButton ibArticleBookmark;

        @BindView(R.id.e_list_child_authors_expand_collapse_customview)
        ExpandableTextView eTvAuthors;

        @SuppressWarnings("unused")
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
        ImageButton ibArticleDownload;

        @BindView(R.id.progressArticleDownload)
        ProgressBar pbArticleDownload;

        @BindView(R.id.ibArticleDelete)
        ImageButton ibArticleDelete;

        @BindView(R.id.llArticleAudio)
        LinearLayout llArticlesAudio;

        @BindView(R.id.llArticleVideo)
        LinearLayout llArticlesVideo;

        @BindView(R.id.llArticleNotes)
        LinearLayout llArticlesNotes;

        @BindView(R.id.rlArticleMainView)
        RelativeLayout rlArticleMainView;

        /**
         * ButterKnife.bind fills the bound fields and installs the click handlers, so they are
         * ready before the first bind.
         */
        SearchChildViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }

        /**
         * getAdapterPosition can be NO_POSITION (-1) while a layout is pending; a click then is
         * ignored.
         */
        @SuppressWarnings("ConstantConditions")
        @OnClick(R.id.ibArticleBookmark)
        void onArticleBookmarkClick(@NonNull View view) {
            //handle article bookmark
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            handleArticleBookmark(view.getContext(), ibArticleBookmark, mArticlesList.get(position),
                    view, position);
        }

        @OnClick(R.id.rlArticleMainView)
        void onArticleClick(@NonNull View view) {
            // Each forwarding click handler does nothing when no listener is set or the adapter
            // position is not yet known.
            if (mISearchChildItemInteractionListener != null
                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mISearchChildItemInteractionListener.onArticleSelected(getAdapterPosition(), view, mArticlesList.get(getAdapterPosition()));
            }
        }

        @OnClick(R.id.ibArticleDelete)
        void onArticleDeleteClick(View view) {
            if (mISearchChildItemInteractionListener != null
                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mISearchChildItemInteractionListener.onArticleDeleteRequested(mArticlesList.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        @OnClick(R.id.ibArticleDownload)
        void onArticleDownloadClick(View view) {
            if (mISearchChildItemInteractionListener != null
                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mISearchChildItemInteractionListener.onArticleDownloadRequested(mArticlesList.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Binds only the footer text, which onBindViewHolder colours with the accent.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_footer_articles_list_tv_footer)
        TextView tvViewAllFooterView;

        FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
