/*
 * Binds the five views of an other-files row to the holder's fields. It hooks the whole row,
 * other_file, to the holder's onClick through a debouncing listener. unbind nulls those fields and
 * detaches the listener, and may run only once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.ExpandableTextView;

public class ArticleDetailOtherFilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailOtherFilesAdapter.ViewHolder target;

  private View otherFileRowView;

  public ArticleDetailOtherFilesAdapter$ViewHolder_ViewBinding(final ArticleDetailOtherFilesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivFileIcon = Utils.findRequiredViewAsType(source, R.id.image_other_type, "field 'ivFileIcon'", ImageView.class);
    target.tvFileTitle = Utils.findRequiredViewAsType(source, R.id.text_other_title, "field 'tvFileTitle'", TextView.class);
    // The authors view must be an ExpandableTextView; findRequiredViewAsType throws if it is
    // missing or has another type.
    target.tvFileAuthors = Utils.findRequiredViewAsType(source, R.id.text_other_author, "field 'tvFileAuthors'", ExpandableTextView.class);
    target.ibExpandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'ibExpandCollapse'", ImageButton.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.text_other_file_size, "field 'tvFileSize'", TextView.class);
    // The row root is looked up only to attach the click, so no holder field receives it.
    view = Utils.findRequiredView(source, R.id.other_file, "method 'onClick'");
    // The row is kept here so unbind can remove its click listener.
    otherFileRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleDetailOtherFilesAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFileIcon = null;
    target.tvFileTitle = null;
    target.tvFileAuthors = null;
    target.ibExpandCollapse = null;
    target.tvFileSize = null;

    // Removing the listener keeps clicks from reaching a holder whose fields are now null.
    otherFileRowView.setOnClickListener(null);
    otherFileRowView = null;
  }
}
