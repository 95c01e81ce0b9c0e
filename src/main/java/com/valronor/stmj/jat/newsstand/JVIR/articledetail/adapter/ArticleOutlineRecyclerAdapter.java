/*
 * Shows a numbered list of article outline titles and passes taps on them to a callback. The
 * constructor takes the items, the callback and a color string. Each bind formats a row from its
 * position and title, colors the text, and installs a click listener. swapAdapterItems and
 * updateThemeForItems replace the list or the color and invalidate every row, so the next bind
 * uses the new state.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback.ArticleOutlineReferenceCallback;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleOutlineModel;

import java.util.ArrayList;
import java.util.List;

public class ArticleOutlineRecyclerAdapter
        extends RecyclerView.Adapter<ArticleOutlineRecyclerAdapter.ArticleOutlineViewHolder> {

    /**
     * Holds the caller's list itself; swapAdapterItems replaces the reference instead of copying
     * entries.
     */
    private List<ArticleOutlineModel> mArticleOutlineItems = new ArrayList<>();

    private ArticleOutlineReferenceCallback mArticleOutlineReferenceCallback;

    /**
     * Parsed by Color.parseColor on every bind, so it must be in a form that method accepts, such
     * as "#1A2B3C"; any other string makes binding throw.
     */
    private String mThemeColor;

    /**
     * Creates the adapter for the article outline items.
     * @param articleOutlineItems items
     * @param articleOutlineReferenceCallback callback for item click.
     * @param themeColor color of the item text
     */
    public ArticleOutlineRecyclerAdapter(List<ArticleOutlineModel> articleOutlineItems,
                                         ArticleOutlineReferenceCallback articleOutlineReferenceCallback,
                                         String themeColor) {
        this.mArticleOutlineItems = articleOutlineItems;
        mArticleOutlineReferenceCallback = articleOutlineReferenceCallback;
        mThemeColor = themeColor;
    }

    @Override
    public ArticleOutlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_outline, parent, false);
        return new ArticleOutlineViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ArticleOutlineViewHolder holder, int position) {
        ArticleOutlineModel articleOutlineModel = mArticleOutlineItems.get(position);
        // Rows are numbered from one: position 0 with title "Intro" is formatted as item 1.
        holder.tvArticleOutlineItem.setText(holder.itemView.getContext().getString(R.string
                .text_article_detail_option_outline_item,(position+1), articleOutlineModel.getTitle()));
        // The position is read at tap time, so it follows later moves, while the model is the one
        // captured when the row was bound.
        holder.mView.setOnClickListener(view ->
                mArticleOutlineReferenceCallback.onArticleOutlineSelected(holder.getAdapterPosition(), articleOutlineModel));
        holder.tvArticleOutlineItem.setTextColor(Color.parseColor(mThemeColor));
    }

    @Override
    public int getItemCount() {
        return mArticleOutlineItems.size();
    }

    /**
     * Swaps the contents of the adapter with the new contents.
     *
     * @param articleOutlineModels model reference
     */

    public void swapAdapterItems(List<ArticleOutlineModel> articleOutlineModels) {
        mArticleOutlineItems = articleOutlineModels;
        notifyDataSetChanged();
    }

    public void updateThemeForItems(String newOutlineItemsTheme) {
        mThemeColor = newOutlineItemsTheme;
        // A color change affects every row, so the whole data set is invalidated instead of single
        // items.
        notifyDataSetChanged();
    }

    static class ArticleOutlineViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvArticleOutlineItem)
        TextView tvArticleOutlineItem;
        private View mView;

        /**
         * ArticleOutlineViewHolder
         *
         * @param view It will hold view as component
         */
        ArticleOutlineViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }
}
