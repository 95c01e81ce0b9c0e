/*
 * Shows an article's videos in a RecyclerView, one row per MediaDetailsBean. Each row has a title,
 * an HTML-stripped caption, a duration, a thumbnail read from local storage, a play overlay icon
 * and a download control. onBindViewHolder derives the row from the bean, and the download
 * control's state comes from the bean's download status, which the update methods change before
 * asking the RecyclerView to rebind. Clicks resolve the holder's adapter position back to a bean
 * and pass it to the OnMediaOptionClickListener, either as a download request or as a play request
 * with a local file path or a media URL. The article id and journal ISSN given at construction
 * locate both thumbnails and downloaded files.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.JVIR.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class ArticleDetailVideoAdapter extends RecyclerView.Adapter<ArticleDetailVideoAdapter.ViewHolder> {

    /**
     * The list object the caller passed; the update methods change its beans in place rather than
     * copying them.
     */
    private List<MediaDetailsBean> mItems;
    private ArticleDetailMediaActivity.OnMediaOptionClickListener mListener;
    private String mArticleInfoId, mJournalIssn;

    public ArticleDetailVideoAdapter(List<MediaDetailsBean> items, String articleInfoId, String journalIssn, ArticleDetailMediaActivity.OnMediaOptionClickListener listener) {
        mItems = items;
        mArticleInfoId = articleInfoId;
        mJournalIssn = journalIssn;
        mListener = listener;
    }

    /**
     * Function returns the item count in the adapter
     *
     * @return items count
     */
    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Function returns the media title list
     *
     * @return List<String>
     */
    public List<String> getMediaTitleList() {
        // Yields a new empty list for a null or empty item list; otherwise one getMediaText value
        // per item, in list order.
        return mItems == null || mItems.isEmpty() ? new ArrayList<>(1) : Stream.of(mItems).map((Function<MediaDetailsBean, String>) MediaDetailsBean::getMediaText).toList();
    }

    /**
     * Function binds the data to the view elements based on item position
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MediaDetailsBean mediaDetailsBean = mItems.get(position);
        Context context = holder.itemView.getContext();
        int selectedColor = Color.WHITE;
        // Colours are reapplied on every bind because holders are recycled between rows.
        holder.progressBarDownload.getIndeterminateDrawable().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        // mutate() gives this drawable its own state, so the white tint does not spread to other
        // users of the same drawable resource.
        final Drawable download = holder.btnDownload.getDrawable().mutate();
        DrawableCompat.setTint(download, selectedColor);
        JBSMApplication jbsmApplication = (JBSMApplication) context.getApplicationContext();
        if (!TextUtils.isEmpty(mediaDetailsBean.getMediaText())) {
            holder.tvVideoTitle.setVisibility(VISIBLE);
            holder.tvVideoTitle.setText(mediaDetailsBean.getMediaText());
            holder.tvVideoTitle.setContentDescription(mediaDetailsBean.getMediaText());
        } else {
            holder.tvVideoTitle.setVisibility(GONE);
        }
        // The caption's HTML is converted to plain text and trimmed, so a caption of only markup
        // or whitespace hides the description view.
        String caption = AppUtils.fromHtml(mediaDetailsBean.getMediaCaption()).toString().trim();
        if (!TextUtils.isEmpty(caption)) {
            holder.tvVideoDescription.setVisibility(VISIBLE);
            holder.tvVideoDescription.setText(caption);
            holder.tvVideoDescription.setContentDescription(caption);
        } else {
            holder.tvVideoDescription.setVisibility(GONE);
        }
        //set duration
        if (TextUtils.isEmpty(mediaDetailsBean.getMediaFileDuration())) {
            holder.tvVideoDuration.setVisibility(GONE);
        } else {
            String duration = mediaDetailsBean.getMediaFileDuration();
            holder.tvVideoDuration.setText(duration);
            holder.tvVideoDuration.setContentDescription(duration);
            holder.tvVideoDuration.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(mediaDetailsBean.getMediaTitle())) {
            // The thumbnail file name is the media title with the video-extension string replaced
            // by the image-extension string.
            String imageFileName = mediaDetailsBean.getMediaTitle().replace(context.getString(R.string.media_extension_mp4), jbsmApplication.getApplicationContext().getString(R.string.media_extension_png));
            // A full-text asset (flag 1) uses the plain article id and the text folder; any other
            // flag value appends the abstract suffix and uses the abstract folder.
            String articleIdOrVideoId = mediaDetailsBean.getIsFullTextAsset() == 1 ? mArticleInfoId : mArticleInfoId + jbsmApplication.getString(R.string.ext_abstract);
            String cardAssetFolder = mediaDetailsBean.getIsFullTextAsset() == 1 ? jbsmApplication.getApplicationContext().getString(R.string.folder_text) : jbsmApplication.getApplicationContext().getString(R.string.folder_abstract);
            String imagePath = AppUtils.getSelectedImagePathBasedOnArticleType(context, imageFileName, mJournalIssn, articleIdOrVideoId, cardAssetFolder);
            File imageFile = new File(imagePath);
            // When the thumbnail file is missing, any image a recycled holder already shows is
            // cleared and a grey background is set.
            if (imageFile.exists()) {
                jbsmApplication.imageLoader.displayImage((jbsmApplication.getApplicationContext().getString(R.string.path_prefix_file) + imageFile.getPath()).trim(), holder.ivThumbView, jbsmApplication.getImageOptionsWithHeader(R.color.bg_media_grey));
            } else {
                holder.ivThumbView.setImageDrawable(null);
                holder.ivThumbView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_media_grey));
            }
        } else {
            // Without a media title no thumbnail path can be built, so the row gets the same grey
            // placeholder as a missing file.
            holder.ivThumbView.setImageDrawable(null);
            holder.ivThumbView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_media_grey));
        }
        // sets the video overlay image
        String videoOverlayImagePath = DownloadUtils.getAppImagesIconPath(jbsmApplication.getApplicationContext().getString(R.string.app_images_file_name_video_overlay), context);
        File videoOverlayIconFile = new File(videoOverlayImagePath);
        int defaultResourceId = R.drawable.ic_video_overlay;
        // If no overlay icon is stored on disk, the bundled drawable is used; otherwise the file
        // URL is passed together with resource id 0.
        if (!videoOverlayIconFile.exists()) {
            AppUtils.displayMediaOverlayIcon(context, null, defaultResourceId, holder.ivVideoPlay);
        } else {
            AppUtils.displayMediaOverlayIcon(context, (jbsmApplication.getApplicationContext().getString(R.string.path_prefix_file) + videoOverlayIconFile.getPath()).trim(), 0, holder.ivVideoPlay);
        }
        // 44: downloaded, 42: download in progress
        if (mediaDetailsBean.getIsMediaDownloaded() == 44) {
            holder.progressBarDownload.setVisibility(GONE);
            holder.btnDownload.setVisibility(GONE);
        } else if (mediaDetailsBean.getIsMediaDownloaded() == 42) {
            holder.progressBarDownload.setVisibility(VISIBLE);
            holder.btnDownload.setVisibility(GONE);
        } else {
            holder.progressBarDownload.setVisibility(GONE);
            holder.btnDownload.setVisibility(VISIBLE);
        }
    }

    /**
     * Function inflates the layout and create a view holder
     *
     * @param parent
     * @param viewType
     * @return ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_detail_video_audio, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Function used to update the adapter data
     *
     * @param data
     */
    public void swapAdapter(List<MediaDetailsBean> data) {
        // Replaces the list reference and rebinds every row.
        mItems = data;
        notifyDataSetChanged();
    }

    /**
     * Function used to update the  download status of all video items
     *
     * @param downloadStatus
     */
    public void updateDownloadStatus(int downloadStatus) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        // Every bean gets the same status before the whole list is rebound.
        for (MediaDetailsBean item : mItems) {
            item.setIsMediaDownloaded(downloadStatus);
        }
        notifyDataSetChanged();
    }

    /**
     * Function used to update update the download status of a particular video item
     *
     * @param position
     * @param downloadStatus
     */
    public void updateDownloadStatusAtPosition(int position, int downloadStatus) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        // The caller must pass an index inside the list; only that row is rebound.
        mItems.get(position).setIsMediaDownloaded(downloadStatus);
        notifyItemChanged(position);
    }

    /**
     * Function used to update the download status of a particular video item based on video title
     *
     * @param mediaTitle
     * @param downloadStatus
     */
    public void updateDownloadStatusBasedOnMediaTitle(String mediaTitle, int downloadStatus) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        // Every item whose media title matches, ignoring case, gets the status, so duplicate
        // titles are all updated; an item with a null title is skipped.
        Stream.of(mItems).filter(value -> value.getMediaTitle() != null && value.getMediaTitle().equalsIgnoreCase(mediaTitle)).forEach(mediaDetailsBean -> mediaDetailsBean.setIsMediaDownloaded(downloadStatus));
        // The matched positions are not tracked, so all rows are rebound.
        notifyDataSetChanged();
    }

    /**
     * An inner class, so its click handlers read the adapter's current mItems, mListener and ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_video_duration)
        TextView tvVideoDuration;
        @BindView(R.id.text_video_title)
        TextView tvVideoTitle;
        @BindView(R.id.text_video_desc)
        TextView tvVideoDescription;
        @BindView(R.id.button_download)
        ImageButton btnDownload;
        @BindView(R.id.button_play_pause)
        ImageView ivVideoPlay;
        @BindView(R.id.image_video_thumb)
        ImageView ivThumbView;
        @BindView(R.id.progressBarDownload)
        ProgressBar progressBarDownload;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields and hooks the two @OnClick methods through the
            // ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.button_download)
        public void onDownloadClicked() {
            // getAdapterPosition() can be NO_POSITION (-1) while the layout is pending, so the
            // click is ignored then.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            MediaDetailsBean mediaDetailsBean = mItems.get(getAdapterPosition());
            // The row's download visuals are reapplied from the bean's current status before the
            // listener receives the adapter position and the bean.
            if (mediaDetailsBean.getIsMediaDownloaded() == 44) {
                progressBarDownload.setVisibility(GONE);
                btnDownload.setVisibility(GONE);
            } else if (mediaDetailsBean.getIsMediaDownloaded() == 42) {
                progressBarDownload.setVisibility(VISIBLE);
                btnDownload.setVisibility(GONE);
            } else {
                progressBarDownload.setVisibility(GONE);
                btnDownload.setVisibility(VISIBLE);
            }
            mListener.onDownloadClicked(getAdapterPosition(), mediaDetailsBean);
        }

        @OnClick(R.id.button_play_pause)
        public void onPlayClicked() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            MediaDetailsBean mediaDetailsBean = mItems.get(getAdapterPosition());
            String path;
            int playFrom;
            // Downloaded videos are expected in this folder, under their media title, for the
            // journal and article.
            File downloadedMediaFolder = DownloadUtils.getPathFolderSingleSupplement(itemView.getContext(), mJournalIssn, mArticleInfoId);
            // 2: play the downloaded file, 1: stream from the media URL
            if (mediaDetailsBean.getIsMediaDownloaded() == 44 && downloadedMediaFolder.exists()) {
                File downloadedVideoFile = new File(downloadedMediaFolder, mediaDetailsBean.getMediaTitle());
                path = downloadedVideoFile.getPath();
                playFrom = 2;
            } else {
                playFrom = 1;
                path = mediaDetailsBean.getMediaUrl();
            }
            // The listener receives the play mode, the article id, the file path or URL, and the
            // media title.
            mListener.onPlayClicked(playFrom, mArticleInfoId, path, mediaDetailsBean.getMediaTitle());
        }
    }
}
