/*
 * Binds an ArticleDetailVideoAdapter.ViewHolder to the views of one item layout. The constructor
 * looks up each required view by id, casts it and stores it in a holder field. It also attaches
 * debounced click listeners to the download and play/pause views, which forward to the holder's
 * onDownloadClicked and onPlayClicked. The binding keeps the holder and those two clickable views
 * so that unbind can later null every holder field and detach both listeners; unbind may succeed
 * only once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleDetailVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ArticleDetailVideoAdapter.ViewHolder target;
    /**
     * The download and play/pause views are kept only so unbind can remove their click listeners.
     */
    private View downloadButtonView;
    private View playPauseButtonView;

    public ArticleDetailVideoAdapter$ViewHolder_ViewBinding(final ArticleDetailVideoAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.text_video_duration, "field 'tvVideoDuration'", TextView.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.text_video_title, "field 'tvVideoTitle'", TextView.class);
        target.tvVideoDescription = Utils.findRequiredViewAsType(source, R.id.text_video_desc, "field 'tvVideoDescription'", TextView.class);
        // The view is fetched untyped once so that the same reference serves the typed field, the
        // click listener and the unbind bookkeeping. The description string names both field and
        // method for the error ButterKnife raises when the id is missing.
        View view = Utils.findRequiredView(source, R.id.button_download, "field 'btnDownload' and method 'onDownloadClicked'");
        target.btnDownload = Utils.castView(view, R.id.button_download, "field 'btnDownload'", ImageButton.class);
        downloadButtonView = view;
        // A DebouncingOnClickListener ignores further clicks until its re-enable is posted, so a
        // rapid double tap calls onDownloadClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onDownloadClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_play_pause, "field 'ivVideoPlay' and method 'onPlayClicked'");
        target.ivVideoPlay = Utils.castView(view, R.id.button_play_pause, "field 'ivVideoPlay'", ImageView.class);
        playPauseButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onPlayClicked();
            }
        });
        target.ivThumbView = Utils.findRequiredViewAsType(source, R.id.image_video_thumb, "field 'ivThumbView'", ImageView.class);
        target.progressBarDownload = Utils.findRequiredViewAsType(source, R.id.progressBarDownload, "field 'progressBarDownload'", ProgressBar.class);
    }

    public void unbind() {
        ArticleDetailVideoAdapter.ViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind fail with this exception instead
        // of touching fields already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVideoDuration = null;
        target.tvVideoTitle = null;
        target.tvVideoDescription = null;
        target.btnDownload = null;
        target.ivVideoPlay = null;
        target.ivThumbView = null;
        target.progressBarDownload = null;

        // Removing the listeners drops their captured reference to the holder.
        downloadButtonView.setOnClickListener(null);
        downloadButtonView = null;
        playPauseButtonView.setOnClickListener(null);
        playPauseButtonView = null;
    }
}
