/*
 * Shows each of an article's tables as an HTML file in a web-view row. Each bind resolves the
 * article's full-text folder from the journal ISSN and article id through DownloadUtils. It loads
 * the table file's URL when the file exists, and otherwise shows an inline message. swapAdapter
 * replaces the list and rebinds all rows.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.TableBean;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.WebViewInScroll;

import java.io.File;
import java.util.List;

public class ArticleDetailTableAdapter extends RecyclerView.Adapter<ArticleDetailTableAdapter.ViewHolder> {

    private List<TableBean> mItems;
    private String mArticleInfoId;
    private String mJournalIssn;

    public ArticleDetailTableAdapter(List<TableBean> items, String articleInfoId,
                                     String journalIssn) {
        mItems = items;
        mArticleInfoId = articleInfoId;
        mJournalIssn = journalIssn;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the tables are known.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Returns the live list itself, so changes to it affect the adapter.
     */
    public List<TableBean> getItemList() {
        return mItems;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TableBean tableBean = mItems.get(position);

        final WebSettings webSettings = holder.wvArticleTable.getSettings();
        // Settings are applied on every bind because holders are recycled between tables.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // With a WebViewClient set, the WebView loads clicked links itself instead of handing them
        // to another app.
        holder.wvArticleTable.setWebViewClient(new WebViewClient());

        // The folder is recomputed on each bind from the row's context, ISSN and article id.
        String fullTextFolderPath = DownloadUtils.getPathFolderArticleFullText(holder.itemView.getContext(),
                mJournalIssn, mArticleInfoId).getPath();

        final File tableFile = new File(fullTextFolderPath, tableBean.getFileName());

        if (tableFile.exists()) {
            String url = AppUtils.getUrlForView(tableFile);

            holder.wvArticleTable.loadUrl(url);
            // Only this branch sets VISIBLE; the missing-file branch leaves visibility as it was.
            holder.wvArticleTable.setVisibility(View.VISIBLE);
        } else {
            // The fallback text is loaded as an HTML document rather than from a file.
            holder.wvArticleTable.loadData("Table does not exist on device",
                    "text/html", "UTF-8");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_detail_table, parent, false);
        return new ViewHolder(itemView);
    }

    public void swapAdapter(List<TableBean> tableList) {
        mItems = tableList;
        notifyDataSetChanged();
    }

    /**
     * A static holder keeps no reference to the adapter, since it needs no adapter state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wvArticleTable)
        WebViewInScroll wvArticleTable;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
