/*
 * Binds an audio row holder to its layout and routes taps on its two buttons to holder methods.
 * The constructor stores the duration, heading, description, progress bar, download button and
 * play button on the holder. It also attaches debounced listeners that call onDownloadClicked and
 * onPlayClicked. It keeps both clickable views so that unbind can detach their listeners after
 * clearing the holder's fields.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleDetailAudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailAudioAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the listener set on this view; the holder's field is cleared
   * separately.
   */
  private View downloadButtonView;

  private View playPauseButtonView;

  @UiThread
  public ArticleDetailAudioAdapter$ViewHolder_ViewBinding(final ArticleDetailAudioAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAudioDuration = Utils.findRequiredViewAsType(source, R.id.text_video_duration, "field 'tvAudioDuration'", TextView.class);
    target.tvAudioHeading = Utils.findRequiredViewAsType(source, R.id.text_video_title, "field 'tvAudioHeading'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_download, "field 'ibDownload' and method 'onDownloadClicked'");
    target.ibDownload = Utils.castView(view, R.id.button_download, "field 'ibDownload'", ImageButton.class);
    downloadButtonView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before it re-enables
    // itself after a handled click, so a quick double tap calls onDownloadClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_play_pause, "field 'ivPlayAudio' and method 'onPlayClicked'");
    target.ivPlayAudio = Utils.castView(view, R.id.button_play_pause, "field 'ivPlayAudio'", ImageView.class);
    playPauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayClicked();
      }
    });
    target.pbDownload = Utils.findRequiredViewAsType(source, R.id.progressBarDownload, "field 'pbDownload'", ProgressBar.class);
    target.tvAudioDescription = Utils.findRequiredViewAsType(source, R.id.text_video_desc, "field 'tvAudioDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailAudioAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here means a repeated unbind throws at the check above instead of touching
    // the views twice.
    this.target = null;

    target.tvAudioDuration = null;
    target.tvAudioHeading = null;
    target.ibDownload = null;
    target.ivPlayAudio = null;
    target.pbDownload = null;
    target.tvAudioDescription = null;

    // Removing the listeners means the button views no longer reach this binding or the holder
    // through their click callbacks.
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    playPauseButtonView.setOnClickListener(null);
    playPauseButtonView = null;
  }
}
