/*
 * Binds the figure row's views to an ArticleDetailFigureAdapter.ViewHolder. The constructor finds
 * the image and caption views in the row and stores them in the holder's fields. It sends image
 * clicks through a debouncing listener to the holder's onImageClicked. unbind reverses this and
 * may run only once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleDetailFigureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailFigureAdapter.ViewHolder target;

  private View figureImageView;

  public ArticleDetailFigureAdapter$ViewHolder_ViewBinding(final ArticleDetailFigureAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if figures_img is absent from the row. The quoted description is
    // used only to build that error message.
    target.ivFigureImage = Utils.castView(view = Utils.findRequiredView(source, R.id.figures_img, "field 'ivFigureImage' and method 'onImageClicked'"), R.id.figures_img, "field 'ivFigureImage'", ImageView.class);
    // The image view is kept here so unbind can still detach its click listener after the holder's
    // fields have been cleared.
    figureImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImageClicked();
      }
    });
    target.tvFigureCaption = Utils.findRequiredViewAsType(source, R.id.figure_name, "field 'tvFigureCaption'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailFigureAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFigureImage = null;
    target.tvFigureCaption = null;

    // Detaching the listener stops a late click from calling onImageClicked on a holder whose
    // views are gone.
    figureImageView.setOnClickListener(null);
    figureImageView = null;
  }
}
