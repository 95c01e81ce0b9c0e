/*
 * Lists article supplement options, each as an icon and a name, and passes taps to an
 * OnItemClickListener. The constructor takes the list and the listener. Each bind fills a row from
 * its option, forces black text and a black-tinted icon, and sets a click handler.
 * swapAdapterContent replaces the whole list and invalidates all rows.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleSupplementOption;

import java.util.ArrayList;
import java.util.List;

public class ArticleSupplementOptionRecyclerAdapter extends RecyclerView.Adapter<ArticleSupplementOptionRecyclerAdapter
        .ArticleSupplementOptionViewHolder> {

    private List<ArticleSupplementOption> mArticleSupplementOptionList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * Creates the adapter for the article supplement option items.
     * @param articleSupplementOptionList items
     * @param onItemClickListener callback for item click.
     */
    public ArticleSupplementOptionRecyclerAdapter(List<ArticleSupplementOption> articleSupplementOptionList,
                                           OnItemClickListener onItemClickListener) {
        // The caller's list is held by reference and replaces the empty initial list; getItemCount
        // and every bind read from it.
        mArticleSupplementOptionList = articleSupplementOptionList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ArticleSupplementOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_detail_option, parent, false);
        return new ArticleSupplementOptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ArticleSupplementOptionViewHolder holder, final int position) {
        ArticleSupplementOption supplementOption = mArticleSupplementOptionList.get(position);
        holder.tvArticleOption.setText(supplementOption.getArticleOptionName());
        // Text color and icon tint are fixed to black on every bind; this adapter takes no theme
        // value.
        holder.tvArticleOption.setTextColor(Color.BLACK);
        holder.ivArticleOption.setImageResource(supplementOption.getArticleOptionImageId());
        // mutate gives this row's drawable its own state, so the tint does not carry over to other
        // views that show the same image resource.
        Drawable drawable = holder.ivArticleOption.getDrawable().mutate();
        DrawableCompat.setTint(drawable, Color.BLACK);
        // The listener gets the adapter position read at tap time, together with the option
        // captured at bind time.
        holder.mView.setOnClickListener(view -> mOnItemClickListener.onClick(holder.getAdapterPosition(), supplementOption));
    }

    @Override
    public int getItemCount() {
        return mArticleSupplementOptionList.size();
    }


    /**
     * Swaps the contents of the adapter with the new contents.
     *
     * @param supplementOptions model reference
     */

    public void swapAdapterContent(List<ArticleSupplementOption> supplementOptions) {
        // The new list becomes the data source by reference, and all rows are invalidated because
        // no per-item change is computed.
        mArticleSupplementOptionList = supplementOptions;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
         /**
          * Receives the tapped row's adapter position and its option.
          */
         void onClick(int currentItem, ArticleSupplementOption articleSupplementOption);
     }
    /**
     * ViewHolder for Article Supplement Option Item
     */
    static class ArticleSupplementOptionViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.ivArticleOption)
        ImageView ivArticleOption;
        @BindView(R.id.tvArticleOption)
        TextView tvArticleOption;
        private View mView;

        /**
         * ViewHolder for Article Supplement Option Item
         * @param view It will hold view as component
         */
        ArticleSupplementOptionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }
}
