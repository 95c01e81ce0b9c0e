/*
 * Drives a RecyclerView of a table of contents: section header rows and article rows, kept in the
 * flat mDataList inherited from BaseExpandableAdapter. updateData flattens incoming rows so that
 * an expanded header is followed by its children, which is the layout the base class's expand and
 * collapse code relies on. The status update methods walk every article (including those hidden
 * under collapsed headers) through getArticles, then redraw everything. Binding maps each
 * article's download status to exactly one of progress, delete or download, and tints icons with
 * the theme accent. Taps are routed to the listener, and bookmarking is handled in the adapter
 * before the listener is told.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.issue.model.ArticleHeaderNode;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.callback.TocArticleItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Table-of-contents list of an issue: section header rows that expand to their articles, and
 * article rows with download, delete and bookmark actions reported to the
 * {@link TocArticleItemInteractionListener}.
 */
public class ArticleExpandableRecyclerAdapter extends BaseExpandableAdapter {

    /**
     * Headers are recognised by class in getItemViewType; every other row gets TYPE_ARTICLE.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ARTICLE = 1;

    private final Context mContext;
    private final TocArticleItemInteractionListener mTocArticleItemInteractionListener;
    private final String mJournalIssn;
    private final String mIssuePii;
    private final ThemeModel mThemeModel;

    public ArticleExpandableRecyclerAdapter(Context context, TocArticleItemInteractionListener listener,
                                            String journalIssn, String issuePii, List<Object> dataList,
                                            ThemeModel themeModel) {
        mContext = context;
        mTocArticleItemInteractionListener = listener;
        mJournalIssn = journalIssn;
        mIssuePii = issuePii;
        // The list is used as given, unlike updateData, which flattens it. It must already hold
        // each expanded header's children right after that header.
        mDataList = dataList;
        mThemeModel = themeModel;
    }

    /**
     * Shows the issue's rows (section headers with their articles, and articles outside any
     * section), with the journal's and the issue's open-access identifiers for the labels.
     */
    public void updateData(List<Object> dataList, int journalOaIdentifier, int issueOaIdentifier) {
        // An expanded section shows its articles right below its header.
        mDataList = new ArrayList<>();
        // For example, [H1 expanded with a and b, c] becomes [H1, a, b, c], while a collapsed H1
        // contributes only itself.
        for (Object row : dataList) {
            mDataList.add(row);
            if (row instanceof ArticleHeaderNode && ((ArticleHeaderNode) row).isExpanded()
                    && ((ArticleHeaderNode) row).getChildren() != null) {
                mDataList.addAll(((ArticleHeaderNode) row).getChildren());
            }
        }
        // getArticles also reaches the children of collapsed headers, so every article gets the
        // identifiers, not just the visible ones.
        for (ArticleInfo articleInfo : getArticles()) {
            articleInfo.setJournalOaIdentifier(journalOaIdentifier);
            articleInfo.setIssueOaIdentifier(issueOaIdentifier);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the download status of the article row with this id and redraws it.
     */
    public void updateArticleDownloadStatus(String articleInfoId, int downloadStatus) {
        for (ArticleInfo articleInfo : getArticles()) {
            // StringUtils.equals is null-safe. Every row with a matching id is updated, not only
            // the first.
            if (StringUtils.equals(articleInfo.getArticleInfoId(), articleInfoId)) {
                articleInfo.setDownloadStatus(downloadStatus);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Switches the article rows to the issue download state, right after the whole issue's
     * download was requested.
     */
    public void updateArticleStatusForIssueDownload() {
        // Articles already downloaded keep their state; the others are downloading.
        for (ArticleInfo articleInfo : getArticles()) {
            // Only 44 is left alone; every other status, 43 included, becomes 42.
            if (articleInfo.getDownloadStatus() != 44) {
                articleInfo.setDownloadStatus(42);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the given download status on every article row (0 after the issue's articles were
     * deleted).
     */
    public void updateArticleStatusForIssueDownload(int downloadStatus) {
        // Overload of the method above that applies one fixed status to every article, downloaded
        // ones included.
        for (ArticleInfo articleInfo : getArticles()) {
            articleInfo.setDownloadStatus(downloadStatus);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a header is treated as an article, and binding then casts it to
        // ArticleInfo.
        return mDataList.get(position) instanceof ArticleHeaderNode ? TYPE_HEADER : TYPE_ARTICLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.layout_item_toc_section_header, parent, false));
        }
        return new ArticleViewHolder(inflater.inflate(R.layout.layout_item_article_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for an unparsable theme colour. The
        // accent is parsed on every bind.
        final int accentColor = Color.parseColor(mThemeModel.getColorAccent());
        if (holder instanceof HeaderViewHolder) {
            ArticleHeaderNode header = (ArticleHeaderNode) mDataList.get(position);
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(header.getTitle());
            // The section's own colour, when it has one, else the journal's accent.
            headerHolder.tvTitle.setTextColor(StringUtils.isNotBlank(header.getSectionColor())
                    ? Color.parseColor(header.getSectionColor()) : accentColor);
            headerHolder.ivExpandCollapse.setImageResource(header.isExpanded()
                    ? R.drawable.ic_toc_expanded_24dp : R.drawable.ic_toc_collapsed_24dp);
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // views that load the same resource.
            DrawableCompat.setTint(headerHolder.ivExpandCollapse.getDrawable().mutate(), accentColor);
            return;
        }
        final ArticleInfo articleInfo = (ArticleInfo) mDataList.get(position);
        final ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
        articleHolder.tvTitle.setText(AppUtils.fromHtml(articleInfo.getTitle()));
        articleHolder.eTvAuthors.setText(articleInfo.getAuthors(), articleInfo.isAuthorExpanded(), accentColor);
        // The listener is replaced on every bind and writes the expanded state back into the
        // model. A recycled view then restores it through the setText call above.
        articleHolder.eTvAuthors.setExpandCollapseListener((view, isExpanded, isAnimationRunning) ->
                articleInfo.setAuthorExpanded(isExpanded));

        // The open-access label shows where the article is open access on its own (see isOAVisible).
        articleHolder.tvAccessType.setVisibility(articleInfo.isOAVisible() ? View.VISIBLE : View.GONE);
        // Rows without OA info get empty text, which also clears what a recycled view showed
        // before.
        articleHolder.tvAccessType.setText(articleInfo.getOaInfo() == null ? "" : articleInfo.getOaInfo().getOaStatusDisplay());

        articleHolder.tvPageNo.setVisibility(StringUtils.isNotBlank(articleInfo.getPageRange()) ? View.VISIBLE : View.GONE);
        if (StringUtils.isNotBlank(articleInfo.getPageRange())) {
            // The trimmed length decides the prefix: "12-15" gives "Pgs. 12-15" and "7" gives "Pg.
            // 7". "12" also gives "Pgs. 12" because its length is 2.
            articleHolder.tvPageNo.setText(String.format("%s%s", articleInfo.getPageRange().trim().length() > 1 ?
                    "Pgs. " : "Pg. ", articleInfo.getPageRange()));
        }
        setCount(articleHolder.llNotes, articleHolder.tvNotesCount, articleInfo.getNotesCount());
        // NumberUtils.toInt returns 0 for null or non-numeric text, so such counts hide their
        // container.
        setCount(articleHolder.llAudio, articleHolder.tvAudioCount, NumberUtils.toInt(articleInfo.getAudioCount()));
        setCount(articleHolder.llVideo, articleHolder.tvVideoCount, NumberUtils.toInt(articleInfo.getVideoCount()));

        articleHolder.ibBookmark.setImageResource(articleInfo.isArticleBookmarked()
                ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
        articleHolder.ibBookmark.setContentDescription(mContext.getString(articleInfo.isArticleBookmarked()
                ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));

        // 42 and 43 are downloading, 44 downloaded (it can be deleted), anything else can be downloaded.
        final int downloadStatus = articleInfo.getDownloadStatus();
        // The three visibility checks cover disjoint statuses, so exactly one of the progress bar,
        // delete button and download button shows.
        articleHolder.pbDownload.setVisibility(downloadStatus == 42 || downloadStatus == 43 ? View.VISIBLE : View.GONE);
        articleHolder.ibDelete.setVisibility(downloadStatus == 44 ? View.VISIBLE : View.GONE);
        articleHolder.ibDownload.setVisibility(downloadStatus != 42 && downloadStatus != 43 && downloadStatus != 44
                ? View.VISIBLE : View.GONE);
        // Tinting must come after setImageResource on the bookmark, because it tints the drawable
        // that call just set.
        for (ImageView icon : new ImageView[]{articleHolder.ibBookmark, articleHolder.ibDownload, articleHolder.ibDelete}) {
            DrawableCompat.setTint(icon.getDrawable().mutate(), accentColor);
        }
    }

    /**
     * Shows the count in its container, which is hidden at 0.
     */
    private static void setCount(View container, TextView countView, int count) {
        // The text is set even at 0, so a recycled view never keeps a stale count.
        countView.setText(String.valueOf(count));
        container.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Every article of the issue's rows, those of collapsed sections too.
     */
    private List<ArticleInfo> getArticles() {
        // Children of expanded headers already sit in mDataList as their own rows, so only
        // collapsed headers' children are added here; this avoids counting any article twice.
        // Children that are not ArticleInfo are skipped.
        List<ArticleInfo> articles = new ArrayList<>();
        for (Object row : mDataList) {
            if (row instanceof ArticleInfo) {
                articles.add((ArticleInfo) row);
            } else if (row instanceof ArticleHeaderNode && !((ArticleHeaderNode) row).isExpanded()
                    && ((ArticleHeaderNode) row).getChildren() != null) {
                for (Object child : ((ArticleHeaderNode) row).getChildren()) {
                    if (child instanceof ArticleInfo) {
                        articles.add((ArticleInfo) child);
                    }
                }
            }
        }
        return articles;
    }

    /**
     * Sets or clears the article's bookmark, shows the reading-list message and tells the listener.
     */
    private void toggleBookmark(View view, int position, ArticleInfo articleInfo) {
        // The order is: persist the new state, update the model, send the analytics tag, show the
        // message, then notify the listener. The row itself is not redrawn here.
        boolean bookmarked = !articleInfo.isArticleBookmarked();
        new ArticleHelper().updateArticleBookmarkStatus(mContext, bookmarked, articleInfo.getArticleInfoId());
        articleInfo.setArticleBookmarked(bookmarked);
        if (bookmarked) {
            AnalyticsManager.getInstance().tagAddToReadingList(mContext, articleInfo);
        } else {
            AnalyticsManager.getInstance().tagRemoveFromReadingList(mContext, articleInfo);
        }
        // The dialog's mode comes from an integer resource picked by the new state, anchored on
        // the tapped button.
        new CustomDialog(mContext, mContext.getResources().getInteger(bookmarked ? R.integer.READING_LIST_ADD
                : R.integer.READING_LIST_REMOVE), false, view, mThemeModel).showDialog(CustomDialog.DIALOG_ADDED_READING_LIST, null, null);
        mTocArticleItemInteractionListener.onArticleBookmarked(position, bookmarked);
    }

    /**
     * Section header row: its title and whether it is expanded; a tap expands or collapses it.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final ImageView ivExpandCollapse;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTocSectionTitle);
            ivExpandCollapse = itemView.findViewById(R.id.ivTocSectionExpandCollapse);
            itemView.setOnClickListener(view -> {
                // getAdapterPosition is NO_POSITION while the row is being removed or laid out,
                // and toggleParent would then index out of range.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    toggleParent(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Article row ({@link R.layout#layout_item_article_card}): a tap opens the article; its buttons
     * bookmark, download and delete it.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final ExpandableTextView eTvAuthors;
        final TextView tvAccessType;
        final TextView tvPageNo;
        final View llNotes;
        final TextView tvNotesCount;
        final View llAudio;
        final TextView tvAudioCount;
        final View llVideo;
        final TextView tvVideoCount;
        final ImageButton ibBookmark;
        final ImageButton ibDownload;
        final ProgressBar pbDownload;
        final ImageButton ibDelete;

        ArticleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvArticleTitle);
            eTvAuthors = itemView.findViewById(R.id.e_list_child_authors_expand_collapse_customview);
            tvAccessType = itemView.findViewById(R.id.e_list_child_textview_access_type);
            tvPageNo = itemView.findViewById(R.id.tvArticlePageNo);
            llNotes = itemView.findViewById(R.id.llArticleNotes);
            tvNotesCount = itemView.findViewById(R.id.tvArticleNotesCount);
            llAudio = itemView.findViewById(R.id.llArticleAudio);
            tvAudioCount = itemView.findViewById(R.id.tvArticleAudioCount);
            llVideo = itemView.findViewById(R.id.llArticleVideo);
            tvVideoCount = itemView.findViewById(R.id.tvArticleVideoCount);
            ibBookmark = itemView.findViewById(R.id.ibArticleBookmark);
            ibDownload = itemView.findViewById(R.id.ibArticleDownload);
            pbDownload = itemView.findViewById(R.id.progressArticleDownload);
            ibDelete = itemView.findViewById(R.id.ibArticleDelete);

            itemView.findViewById(R.id.rlArticleMainView).setOnClickListener(view -> {
                // getArticle is evaluated again for each use, so a row whose position changes in
                // between is read from its current position.
                if (getArticle() != null) {
                    mTocArticleItemInteractionListener.onViewArticleDetails(getAdapterPosition(), view, getArticle());
                }
            });
            ibBookmark.setOnClickListener(view -> {
                if (getArticle() != null) {
                    toggleBookmark(view, getAdapterPosition(), getArticle());
                }
            });
            ibDownload.setOnClickListener(view -> {
                if (getArticle() != null) {
                    mTocArticleItemInteractionListener.onDownloadArticle(getAdapterPosition(), view, getArticle());
                }
            });
            ibDelete.setOnClickListener(view -> {
                if (getArticle() != null) {
                    mTocArticleItemInteractionListener.onDeleteDownloadedArticle(getAdapterPosition(), view, getArticle());
                }
            });
        }

        /**
         * The article of this row, or null while the row has no position.
         */
        ArticleInfo getArticle() {
            // The cast holds because only TYPE_ARTICLE rows get this holder. The position includes
            // adapter changes not yet laid out.
            return getAdapterPosition() == RecyclerView.NO_POSITION ? null : (ArticleInfo) mDataList.get(getAdapterPosition());
        }
    }
}
