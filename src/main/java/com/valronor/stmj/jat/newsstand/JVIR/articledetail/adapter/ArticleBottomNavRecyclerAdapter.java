/*
 * Adapter that draws the article detail bottom bar as a row of option icons, one per model. The
 * model's selected flag picks the icon. Bookmark options are tinted by selection and all other
 * options by availability. A tap forwards the row's current adapter position to the listener, but
 * only while the option is available. swapAdapter, toggleItemAvailableState and updateBookmark
 * change the list or its models and then notify, so the affected rows rebind.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailBottomNavOptionModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.util.List;

public class ArticleBottomNavRecyclerAdapter extends RecyclerView.Adapter<ArticleBottomNavRecyclerAdapter.ArticleBottomNavViewHolder> {


    /**
     * Held by reference, so the setters called in toggleItemAvailableState and updateBookmark
     * change the caller's model objects too.
     */
    private List<ArticleDetailBottomNavOptionModel> mItemList;
    private OnArticleBottomNavItemSelectedListener mListener;

    public ArticleBottomNavRecyclerAdapter(List<ArticleDetailBottomNavOptionModel> mNavBarItemList, OnArticleBottomNavItemSelectedListener listener) {
        mItemList = mNavBarItemList;
        mListener = listener;
    }


    @Override
    public int getItemCount() {
        if (mItemList == null) return 0;
        return mItemList.size();
    }

    @Override
    public void onBindViewHolder(ArticleBottomNavViewHolder holder, int position) {
        final ArticleDetailBottomNavOptionModel model = mItemList.get(position);
        holder.ivArticleDetailNavOptionItem.setImageResource(model.isSelected() ? model.getSelectedDrawableIconId() : model.getUnselectedDrawableIconId());
        Drawable wrappedDrawable;
        int icColor;
        // Example: a non-bookmark option that is not available gets the inactive color, and a
        // selected bookmark gets the active color.
        if (model.isBookmark()) {
            // mutate() keeps the tint on this row's drawable instead of on shared drawable state.
            wrappedDrawable = holder.ivArticleDetailNavOptionItem.getDrawable().mutate();
            icColor = !model.isSelected() ? model.getInactiveColor() : model.getActiveColor();
        } else {
            wrappedDrawable = holder.ivArticleDetailNavOptionItem.getDrawable().mutate();
            icColor = !model.isAvailable() ? model.getInactiveColor() : model.getActiveColor();
        }
        DrawableCompat.setTint(wrappedDrawable, icColor);
        holder.ivArticleDetailNavOptionItem.setContentDescription(model.getContentDescription());
        // The position is read at click time rather than captured at bind, so it follows later
        // moves. It can be RecyclerView.NO_POSITION (-1) if the row has left the adapter.
        holder.mView.setOnClickListener(view -> {
            // Uses the model captured at bind time, so clicks on unavailable options are ignored.
            if (!model.isAvailable()) return;
            mListener.onItemSelected(holder.getAdapterPosition());
        });
    }

    @Override
    public ArticleBottomNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article_detail_bottom_nav, parent, false);
        // On phones each item is at least the parent width divided by the item count, for example
        // 1080 px over 5 items gives 216 px. Tablets keep the layout's own width.
        if (!AppUtils.isTablet(view.getContext())) {
            view.setMinimumWidth(parent.getMeasuredWidth() / mItemList.size());
        }
        return new ArticleBottomNavViewHolder(view);
    }

    public void swapAdapter(List<ArticleDetailBottomNavOptionModel> bottomNavBarOptionModelList) {
        this.mItemList = bottomNavBarOptionModelList;
        notifyDataSetChanged();
    }

    /**
     * The position must be a valid list index. Only that row is rebound.
     */
    public void toggleItemAvailableState(int position, boolean isAvailable) {
        mItemList.get(position).setAvailable(isAvailable);
        notifyItemChanged(position);
    }

    /**
     * The content description is updated together with the selection so that accessibility text
     * matches the new bookmark state.
     */
    public void updateBookmark(int position, boolean isSelected, String contentDescription) {
        mItemList.get(position).setContentDescription(contentDescription);
        mItemList.get(position).setSelected(isSelected);
        notifyItemChanged(position);
    }

    static class ArticleBottomNavViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivArticleDetailNavOptionItem)
        ImageView ivArticleDetailNavOptionItem;

        private View mView;

        ArticleBottomNavViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }
    }

    public interface OnArticleBottomNavItemSelectedListener {
        void onItemSelected(int position);
    }

}
