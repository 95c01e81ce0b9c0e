/*
 * Shows an article's figures as rows in a RecyclerView. For each ImageBean, the image file is read
 * from the "image" folder under the article's full-text path, turned into a URL by AppUtils and
 * drawn by the application's image loader, with a caption taken from the description. Rows get a
 * minimum width from the constructor unless it is -1. Image clicks go through
 * ViewHolder.onImageClicked to the listener, with the whole list and the clicked position.
 * swapAdapter replaces the list and rebinds every row.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ArticleDetailFigureAdapter extends RecyclerView.Adapter<ArticleDetailFigureAdapter.ViewHolder> {

    private ArrayList<ImageBean> mItems;
    private String articleFullTextPath;
    private ArticleDetailMediaActivity.OnFigureClickListener mListener;
    /**
     * -1 means no minimum width; onCreateViewHolder applies only other values.
     */
    private int gridItemWidth = -1;

    public ArticleDetailFigureAdapter(ArrayList<ImageBean> imageList, String articleFullTextPath,
                                      ArticleDetailMediaActivity.OnFigureClickListener listener, int width) {
        mItems = imageList;
        this.articleFullTextPath = articleFullTextPath;
        mListener = listener;
        gridItemWidth = width;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageBean imageBean = mItems.get(position);
        JBSMApplication application = ((JBSMApplication) holder.itemView.getContext().getApplicationContext());

        // For example, path "/a/b" and image name "f1.jpg" give the file "/a/b/image/f1.jpg".
        File imageFile = new File(articleFullTextPath, "image/" + imageBean.getmImageName());
        String url = AppUtils.getUrlForView(imageFile);

        // Descriptions of two characters or fewer are skipped, and the caption view is cleared
        // so a recycled holder does not show the previous figure's caption.
        if (imageBean.getImageDescription() != null && imageBean.getImageDescription().length() > 2) {
            String caption = imageBean.getImageDescription().trim();

            // Getting the figure_name from the caption.
            caption = AppUtils.getImageNameFromCaption(caption);
            // A null or whitespace-only name from getImageNameFromCaption becomes an empty
            // caption.
            caption = StringUtils.isBlank(caption) ? "" : caption;

            holder.tvFigureCaption.setText(caption);
        } else {
            holder.tvFigureCaption.setText("");
        }

        // The loader is the single instance held by the application object, reached through the
        // row's context.
        application.imageLoader.displayImage(url, holder.ivFigureImage,application.getImageOptionsWithHeader(0));
        // The same spoken description is set on the whole row for every figure.
        holder.mView.setContentDescription("Figure, double tap to enlarge figure.");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.figure_grid_item, parent, false);
        if (gridItemWidth != -1) {
            // setMinimumWidth only sets a lower bound, so the row can still lay out wider.
            itemView.setMinimumWidth(gridItemWidth);
        }
        return new ViewHolder(itemView);
    }

    /**
     * The list reference is stored as given. notifyDataSetChanged rebinds all visible rows rather
     * than animating single changes.
     */
    public void swapAdapter(ArrayList<ImageBean> imageList) {
        mItems = imageList;
        notifyDataSetChanged();
    }

    /**
     * The holder is an inner class so onImageClicked can read the adapter's current mItems and
     * mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.figures_img)
        ImageView ivFigureImage;
        @BindView(R.id.figure_name)
        TextView tvFigureCaption;

        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // mView is the row root, the same view as itemView.
            mView = itemView;
        }

        @OnClick(R.id.figures_img)
        public void onImageClicked() {
            // The position is passed as returned. This is RecyclerView.NO_POSITION (-1) when the
            // holder has no current adapter position.
            mListener.onFigureClicked(mItems, getAdapterPosition());
        }
    }
}
