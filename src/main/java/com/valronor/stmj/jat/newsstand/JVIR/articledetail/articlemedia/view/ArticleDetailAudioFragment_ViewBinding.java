/*
 * Binds the view with id audio_list to the fragment's rvAudioList field and clears that field
 * again on unbind.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleDetailAudioFragment_ViewBinding implements Unbinder {
  private ArticleDetailAudioFragment target;

  public ArticleDetailAudioFragment_ViewBinding(ArticleDetailAudioFragment target, View source) {
    this.target = target;

    target.rvAudioList = Utils.findRequiredViewAsType(source, R.id.audio_list, "field 'rvAudioList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailAudioFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAudioList = null;
  }
}
