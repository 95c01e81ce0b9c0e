/*
 * Lists an article's supplementary files. Each row shows an icon picked by file extension, a
 * title, an optional expandable authors line and the size of the file on disk. The authors text is
 * the same adapter-wide name for every row. Its expanded or collapsed state is remembered per
 * media title in a map that the expand listener fills and onBindViewHolder reads back, so the
 * state survives view recycling. A row click passes the file's title and the article path to the
 * listener.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view.ArticleDetailsOtherFilesFragment;
import com.valronor.stmj.jat.newsstand.JVIR.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.ExpandableTextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ArticleDetailOtherFilesAdapter extends RecyclerView.Adapter<ArticleDetailOtherFilesAdapter.ViewHolder> {
    /**
     * Shown when the media title is null, empty or whitespace only.
     */
    private static final String NO_TITLE = "No Title";

    private List<MediaDetailsBean> mItems;
    private ArticleDetailsOtherFilesFragment.OnOtherFileClickedListener mListener;
    private String mArticlePath;
    private String mAuthorName;

    /**
     * Keyed by media title, so rows with equal titles share one state. A null title is a valid
     * HashMap key here.
     */
    private HashMap<String, Boolean> mExpandedStateByTitle;

    public ArticleDetailOtherFilesAdapter(List<MediaDetailsBean> items, String articlePath,
                                          String authorName, ArticleDetailsOtherFilesFragment.OnOtherFileClickedListener listener) {
        mItems = items;
        mArticlePath = articlePath;
        mAuthorName = authorName;
        mExpandedStateByTitle = new HashMap<>();
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MediaDetailsBean mediaDetailsBean = mItems.get(position);
        // defaultString turns a null title into "", so the endsWith checks below cannot throw.
        String fileName = StringUtils.defaultString(mediaDetailsBean.getMediaTitle());

        // The icon is chosen by case-sensitive file extension, so ".PDF" falls back to the generic
        // icon. A null title is treated as empty and gets the generic icon.
        if (fileName.endsWith(".pptx") || fileName.endsWith(".ppt")) {
            holder.ivFileIcon.setImageResource(R.drawable.other_ppt);
        } else if (fileName.endsWith(".xlsx") || fileName.endsWith(".xls")) {
            holder.ivFileIcon.setImageResource(R.drawable.other_xls);
        } else if (fileName.endsWith(".docx") || fileName.endsWith(".doc")) {
            holder.ivFileIcon.setImageResource(R.drawable.other_word);
        } else if (fileName.endsWith(".pdf")) {
            holder.ivFileIcon.setImageResource(R.drawable.other_pdf);
        } else {
            holder.ivFileIcon.setImageResource(R.drawable.other_other);
        }

        if (StringUtils.isNotBlank(mediaDetailsBean.getMediaTitle())) {
            holder.tvFileTitle.setText(mediaDetailsBean.getMediaTitle());
        } else {
            holder.tvFileTitle.setText(NO_TITLE);
        }

        // The authors line is shown only when the shared author name has a non-whitespace
        // character; otherwise it is hidden for every row.
        if (mAuthorName != null && mAuthorName.trim().length() > 0) {

            // The tag holds this row's title. The listener reads it when an event happens, so a
            // recycled view reports the title of the file it currently shows.
            holder.tvFileAuthors.setTag(mediaDetailsBean.getMediaTitle());

            holder.tvFileAuthors.setExpandCollapseListener((view, wasExpanded, isExpanded) -> {
                String mediaTitle = (String) view.getTag();
                // Saving the new state lets later binds of the same title restore it.
                mExpandedStateByTitle.put(mediaTitle, isExpanded);

                if (isExpanded) {
                    holder.ibExpandCollapse.setImageDrawable(ContextCompat.getDrawable(view.getContext(),
                            R.drawable.ic_toc_collapsed_24dp));

                } else {
                    holder.ibExpandCollapse.setImageDrawable(ContextCompat.getDrawable(view.getContext(),
                            R.drawable.ic_toc_expanded_24dp));
                }

            });

            holder.tvFileAuthors.setVisibility(View.VISIBLE);
            String mediaTitle = (String) holder.tvFileAuthors.getTag();
            if (mExpandedStateByTitle.get(mediaTitle) == null) { //no expanded state stored for this file
                // A file with no stored state is bound with false.
                holder.tvFileAuthors.setText(mAuthorName, false);
            } else {
                // get is non-null here because of the check above, so unboxing the Boolean cannot
                // throw.
                holder.tvFileAuthors.setText(mAuthorName, mExpandedStateByTitle.get(mediaTitle));
            }
        } else {
            holder.tvFileAuthors.setVisibility(View.GONE);
        }

        // For example, article path "/x" and title "a.pdf" give "/x/a.pdf". A null title gives
        // "/x/null", and File.length() returns 0 for a missing file.
        File file = new File(mArticlePath + File.separator + mediaDetailsBean.getMediaTitle());
        holder.tvFileSize.setText("File size: " + AppUtils.convertBytesToString(file.length()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.other_files_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * The expanded-state map is not cleared, so new items with a matching title keep their old
     * state.
     */
    public void swapAdapter(List<MediaDetailsBean> mediaDetailsBeans) {
        mItems = mediaDetailsBeans;
        notifyDataSetChanged();
    }

    /**
     * The holder is an inner class so onClick can read the adapter's mItems, mListener and
     * mArticlePath.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_other_type)
        ImageView ivFileIcon;
        @BindView(R.id.text_other_title)
        TextView tvFileTitle;
        @BindView(R.id.text_other_author)
        ExpandableTextView tvFileAuthors;
        @BindView(R.id.expand_collapse)
        ImageButton ibExpandCollapse;
        @BindView(R.id.text_other_file_size)
        TextView tvFileSize;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.other_file)
        public void onClick() {
            // A click while the row has no adapter position (NO_POSITION, -1) is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            MediaDetailsBean bean = mItems.get(getAdapterPosition());
            // The raw media title is passed, which can be null, unlike the "No Title" text shown
            // in the row.
            mListener.onOtherFileClicked(bean.getMediaTitle(), mArticlePath);
        }
    }
}
