package com.valronor.stmj.jat.newsstand.JVIR.issue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.callback.TocArticleItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import java.util.List;

/**
 * Table-of-contents list of an issue: section header rows that expand to their articles, and
 * article rows with download, delete and bookmark actions reported to the
 * {@link TocArticleItemInteractionListener}.
 */
public class ArticleExpandableRecyclerAdapter extends BaseExpandableAdapter {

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
        mDataList = dataList;
        mThemeModel = themeModel;
    }

    /**
     * Shows the issue's rows (section headers with their articles, and articles outside any
     * section), with the journal's and the issue's open-access identifiers for the labels.
     */
    public void updateData(List<Object> dataList, int journalOaIdentifier, int issueOaIdentifier) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Sets the download status of the article row with this id and redraws it.
     */
    public void updateArticleDownloadStatus(String articleInfoId, int downloadStatus) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Switches the article rows to the issue download state, right after the whole issue's
     * download was requested.
     */
    public void updateArticleStatusForIssueDownload() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Sets the given download status on every article row (0 after the issue's articles were
     * deleted).
     */
    public void updateArticleStatusForIssueDownload(int downloadStatus) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("not written yet");
    }
}
