package com.valronor.stmj.jat.newsstand.JVIR.download.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.download.callback.IContentDownloadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import java.util.List;

/**
 * Rows of the article download queue of one issue: one row per queued article download, with its
 * progress and a cancel button that goes to the {@link IContentDownloadItemInteractionListener}.
 */
public class DownloadArticlesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DownloadInfo> mArticlesDownloadsList;
    private final IContentDownloadItemInteractionListener mIContentDownloadItemInteractionListener;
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

    public List<DownloadInfo> getArticlesDownloadsList() {
        return mArticlesDownloadsList;
    }

    public void swapAdapter(List<DownloadInfo> articlesDownloadsList) {
        mArticlesDownloadsList = articlesDownloadsList;
        notifyDataSetChanged();
    }

    /**
     * Updates the row of this download with its new progress, or removes the row once the download
     * has ended.
     */
    public void updateDownloadContent(DownloadInfo downloadInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public int getItemCount() {
        return mArticlesDownloadsList == null ? 0 : mArticlesDownloadsList.size();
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
