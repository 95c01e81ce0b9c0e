/*
 * Shows an article's audio items as rows with a heading, duration, caption, play overlay and
 * download control, and turns taps into calls on a media option listener. Each bind reads one
 * MediaDetailsBean and sets texts, visibility and icons, choosing the download control from the
 * bean's download status. The holder's click handlers look up the item at tap time. Download taps
 * are passed on as they are. Play taps resolve either to a local file in the article's supplement
 * folder or to the media URL. The update methods change status on the shared beans and redraw the
 * affected rows.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.JVIR.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ArticleDetailAudioAdapter extends RecyclerView.Adapter<ArticleDetailAudioAdapter.ViewHolder> {

    private ArticleDetailMediaActivity.OnMediaOptionClickListener mListener;
    /**
     * Shared with the caller by reference; the update methods set status on these same bean
     * objects.
     */
    private List<MediaDetailsBean> mItems;
    /**
     * mArticleInfoId and mJournalIssn together select the supplement folder used for local
     * playback; the article id is also passed to the listener on play.
     */
    private String mArticleInfoId;
    private String mJournalIssn;

    public ArticleDetailAudioAdapter(List<MediaDetailsBean> items,
                                     String articleInfoId,
                                     String journalIssn,
                                     ArticleDetailMediaActivity.OnMediaOptionClickListener listener) {
        mItems = items;
        mArticleInfoId = articleInfoId;
        mJournalIssn = journalIssn;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_detail_video_audio, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MediaDetailsBean mediaDetailsBean = mItems.get(position);
        Context context = holder.itemView.getContext();
        // The progress drawable gets a white multiply filter. The download icon is mutated before
        // its white tint, so other views using that icon keep their own color.
        holder.pbDownload.getIndeterminateDrawable().setColorFilter(Color.WHITE,
                PorterDuff.Mode.MULTIPLY);
        Drawable downloadDrawable = holder.ibDownload.getDrawable().mutate();
        DrawableCompat.setTint(downloadDrawable, Color.WHITE);
        // Visibility is set in both branches because a recycled row may still carry the state from
        // an earlier item.
        if (TextUtils.isEmpty(mediaDetailsBean.getMediaText())) {
            holder.tvAudioHeading.setVisibility(View.GONE);
        } else {
            holder.tvAudioHeading.setVisibility(View.VISIBLE);
            holder.tvAudioHeading.setText(mediaDetailsBean.getMediaText());
            holder.tvAudioHeading.setContentDescription(mediaDetailsBean.getMediaText());
        }
        if (!TextUtils.isEmpty(mediaDetailsBean.getMediaFileDuration())) {
            String duration = mediaDetailsBean.getMediaFileDuration();
            holder.tvAudioDuration.setText(duration);
            holder.tvAudioDuration.setContentDescription(duration);
            holder.tvAudioDuration.setVisibility(View.VISIBLE);
        } else {
            holder.tvAudioDuration.setVisibility(View.GONE);
        }

        // The overlay comes from an app image file when that file exists; otherwise the bundled
        // audio overlay drawable is passed with a null path.
        File imagePlayOverlayFile = new File(DownloadUtils.getAppImagesIconPath
                (context.getString(R.string.app_images_file_name_audio_overlay), context));
        if (!imagePlayOverlayFile.exists()) {
            AppUtils.displayMediaOverlayIcon(context, null
                    , R.drawable.ic_audio_overlay, holder.ivPlayAudio);
        } else {
            // When the file is used, the resource id is 0 and the path is the path_prefix_file
            // string followed by the file path, trimmed.
            AppUtils.displayMediaOverlayIcon(context,
                    (context.getString(R.string.path_prefix_file)+imagePlayOverlayFile.getPath()).trim(),
                    0, holder.ivPlayAudio);
        }

        // 44: media already downloaded, 42: download in progress
        if (mediaDetailsBean.getIsMediaDownloaded() == 44) {
            holder.pbDownload.setVisibility(View.GONE);
            holder.ibDownload.setVisibility(View.GONE);
        } else if (mediaDetailsBean.getIsMediaDownloaded() != 42) {
            // Any other status, for example 0, hides the progress bar and shows the download
            // button.
            holder.pbDownload.setVisibility(View.GONE);
            holder.ibDownload.setVisibility(View.VISIBLE);
        } else {
            holder.pbDownload.setVisibility(View.VISIBLE);
            holder.ibDownload.setVisibility(View.GONE);
        }
        // The caption is converted by AppUtils.fromHtml and trimmed before the blank check, so a
        // caption that converts to whitespace only hides the description view.
        String audioDescription = AppUtils.fromHtml(mediaDetailsBean.getMediaCaption()).toString().trim();
        if (StringUtils.isBlank(audioDescription)) {
            holder.tvAudioDescription.setVisibility(View.GONE);
        } else {
            holder.tvAudioDescription.setVisibility(View.VISIBLE);
            holder.tvAudioDescription.setText(audioDescription);
            holder.tvAudioDescription.setContentDescription(audioDescription);
        }
    }

    /**
     * Returns each item's getMediaText value in list order, the same text bound as row headings; a
     * null or empty list yields a new empty list.
     */
    public List<String> getMediaTitleList() {
        if (mItems != null && !mItems.isEmpty()) {
            return Stream.of(mItems)
                    .map(MediaDetailsBean::getMediaText)
                    .toList();
        }
        return new ArrayList<>(1);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Wrapper for Article Detail Audio functionality.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.button_play_pause)
        ImageView ivPlayAudio;

        @BindView(R.id.progressBarDownload)
        ProgressBar pbDownload;

        @BindView(R.id.text_video_duration)
        TextView tvAudioDuration;

        @BindView(R.id.text_video_title)
        TextView tvAudioHeading;

        @BindView(R.id.text_video_desc)
        TextView tvAudioDescription;

        @BindView(R.id.button_download)
        ImageButton ibDownload;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated view fields and wires both OnClick methods through the binding
            // class.
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.button_download)
        public void onDownloadClicked() {
            // getAdapterPosition is NO_POSITION while the row is being removed or the data awaits
            // layout, so a tap in that window does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The status checks repeat the bind logic, so the control shows the item's current
            // status before the listener is told about the tap.
            if (mItems.get(getAdapterPosition()).getIsMediaDownloaded() == 44) {
                pbDownload.setVisibility(View.GONE);
                ibDownload.setVisibility(View.GONE);
            } else if (mItems.get(getAdapterPosition()).getIsMediaDownloaded() != 42) {
                pbDownload.setVisibility(View.GONE);
                ibDownload.setVisibility(View.VISIBLE);
            } else {
                pbDownload.setVisibility(View.VISIBLE);
                ibDownload.setVisibility(View.GONE);
            }
            MediaDetailsBean mediaDetailsBean = mItems.get(getAdapterPosition());
            // The position handed on is the one used to look up the bean, so the listener can
            // later pass it to updateDownloadStatusAtPosition.
            mListener.onDownloadClicked(getAdapterPosition(), mediaDetailsBean);
        }

        @OnClick(R.id.button_play_pause)
        public void onPlayClicked() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            MediaDetailsBean mediaDetailsBean = mItems.get(getAdapterPosition());
            int playMode;
            String audioUrl;
            // The folder is derived from the journal and article ids, and the local file inside it
            // is named by the media title.
            File supplementDirPath = DownloadUtils.getPathFolderSingleSupplement(itemView.getContext(),
                    mJournalIssn,
                    mArticleInfoId);
            // 2 plays the downloaded file, 1 streams from the media URL
            if (mediaDetailsBean.getIsMediaDownloaded() == 44
                    && supplementDirPath.exists()) {
                // Both conditions must hold: an item with status 44 whose folder no longer exists
                // falls back to mode 1 with the media URL.
                playMode = 2;
                audioUrl = new File(supplementDirPath, mediaDetailsBean.getMediaTitle()).getPath();
            } else {
                playMode = 1;
                audioUrl = mediaDetailsBean.getMediaUrl();
            }
            mListener.onPlayClicked(playMode, mArticleInfoId, audioUrl, mediaDetailsBean.getMediaTitle());
        }
    }

    /**
     * Swaps the contents of the adapter's media items list with the new list.
     *
     * @param updatedMediaItems containing all the details about the article's 0-N audios
     */
    public void swapAdapter(List<MediaDetailsBean> updatedMediaItems) {
        mItems = updatedMediaItems;
        notifyDataSetChanged();
    }

    /**
     * Updates this adapters list (set) download status to {@code downloadStatus} in all its children
     * and notifies the adapter for change to reflect in the view.
     *
     * @param downloadStatus the download status code
     */
    public void updateDownloadStatus(int downloadStatus) {
        // A null or empty list skips the notify call; otherwise every item gets the same status,
        // so 44 hides every row's download control on the next bind.
        if (mItems != null) {
            if (!mItems.isEmpty()) {
                for (MediaDetailsBean mediaDetailsBean : mItems) {
                    mediaDetailsBean.setIsMediaDownloaded(downloadStatus);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates this adapters item at {@code index} download status to {@code downloadStatus}
     * and notifies the adapter for change to reflect in the view.
     *
     * @param index the child item's position inside the set/list
     * @param downloadStatus the download status code
     */
    public void updateDownloadStatusAtPosition(int index, int downloadStatus) {
        if (mItems != null) {
            if (!mItems.isEmpty()) {
                // index must be from 0 to size minus 1, and only that row is rebound, through
                // notifyItemChanged.
                mItems.get(index).setIsMediaDownloaded(downloadStatus);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Updates this adapters item having {@code mediaTitle} download status to {@code downloadStatus}.
     * and notifies the adapter for change to reflect in the view.
     *
     * @param mediaTitle the media title based on which the corresponding item shall be looked for
     *                   inside the list
     * @param downloadStatus the download status code
     */
    public void updateDownloadStatusBasedOnMediaTitle(String mediaTitle, int downloadStatus){
        // Matching ignores case, so "Track.MP3" matches "track.mp3". Every matching item is
        // updated, and a null mediaTitle matches none because equalsIgnoreCase(null) is false. All
        // rows are redrawn even when nothing matched.
        if (mItems != null) {
            if (!mItems.isEmpty()) {
                // An item with a null title is skipped.
                Stream.of(mItems).filter(mediaDetailsBean -> mediaDetailsBean.getMediaTitle() != null
                        && mediaDetailsBean.getMediaTitle().equalsIgnoreCase(mediaTitle))
                        .forEach(mediaDetailsBean -> {
                            mediaDetailsBean.setIsMediaDownloaded(downloadStatus);
                        });
                notifyDataSetChanged();
            }
        }
    }
}
