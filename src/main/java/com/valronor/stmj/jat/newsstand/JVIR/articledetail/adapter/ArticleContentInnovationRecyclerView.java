/*
 * RecyclerView adapter, despite the name, that lists content widgets for an article, each with a
 * title and an icon chosen by the widget's icon name. A tap passes the view, the row's current
 * position and its model to the listener, if one is set. swapAdapter replaces the whole list and
 * redraws every row.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleContentInnovationModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import java.util.List;

public class ArticleContentInnovationRecyclerView extends RecyclerView.Adapter<ArticleContentInnovationRecyclerView.ArticleContentInnovationViewHolder> {

    private List<ArticleContentInnovationModel> mArticleContentInnovationModelList;
    private OnContentInnovationItemClickListener mListener;


    public ArticleContentInnovationRecyclerView(List<ArticleContentInnovationModel> articleContentInnovationModelList, OnContentInnovationItemClickListener listener) {
        mArticleContentInnovationModelList = articleContentInnovationModelList;
        mListener = listener;
    }

    public ArticleContentInnovationModel getItem(int position) {
        // Negative positions and an empty list give null. A position at or past the size is not
        // checked here and goes on to List.get, which throws IndexOutOfBoundsException.
        if (position < 0 || mArticleContentInnovationModelList.isEmpty()) return null;
        return mArticleContentInnovationModelList.get(position);
    }

    @Override
    public int getItemCount() {
        if (mArticleContentInnovationModelList == null) return 0;
        return mArticleContentInnovationModelList.size();
    }

    @Override
    public void onBindViewHolder(ArticleContentInnovationViewHolder holder, int position) {
        final ArticleContentInnovationModel contentInnovationModel = mArticleContentInnovationModelList.get(position);
        holder.tvArticleCiTitle.setText(contentInnovationModel.getWidgetName());
        // The application context is passed for loading the icon, rather than the item view's own
        // context.
        UIUtils.setContentInnovationIcon(holder.itemView.getContext().getApplicationContext(), 1, contentInnovationModel.getWidgetIconName(), holder.ivArticleCiImage);
        holder.mView.setOnClickListener(view -> {
            if (mListener == null) return;
            // The model comes from bind time, while the position is read at click time.
            mListener.onCiItemClick(view, holder.getAdapterPosition(), contentInnovationModel);
        });
    }

    @Override
    public ArticleContentInnovationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article_detail_ci, parent, false);
        return new ArticleContentInnovationViewHolder(view);
    }

    /**
     * The list is replaced by reference, and notifyDataSetChanged rebinds every row from it.
     */
    public void swapAdapter(List<ArticleContentInnovationModel> articleContentInnovationModelList) {
        mArticleContentInnovationModelList = articleContentInnovationModelList;
        notifyDataSetChanged();
    }

    static class ArticleContentInnovationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivArticleCiImage)
        ImageView ivArticleCiImage;

        @BindView(R.id.tvArticleCiTitle)
        TextView tvArticleCiTitle;

        private View mView;

        ArticleContentInnovationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }
    }

    public interface OnContentInnovationItemClickListener {
        void onCiItemClick(View view, int currentPosition, ArticleContentInnovationModel model);
    }

}
