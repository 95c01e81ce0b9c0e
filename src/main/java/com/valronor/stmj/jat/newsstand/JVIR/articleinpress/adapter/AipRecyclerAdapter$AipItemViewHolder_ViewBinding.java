/*
 * Connects an article-card holder to the views of its inflated row. The constructor looks up each
 * child view in source by id, casts it to the field's widget type and stores it on the holder. It
 * also wires four of those views to the holder's click methods. It keeps the target and those four
 * clickable views so that unbind can later null every holder field and detach the listeners.
 * unbind can succeed only once per binding.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articleinpress.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.ExpandableTextView;

public class AipRecyclerAdapter$AipItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. unbind sets it to null, which is how a second unbind call is detected.
   */
  private AipRecyclerAdapter.AipItemViewHolder target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor. The three view
   * fields below serve the same purpose for their buttons.
   */
  private View articleBookmarkView;

  private View articleDownloadView;

  private View articleDeleteView;

  private View articleMainView;

  public AipRecyclerAdapter$AipItemViewHolder_ViewBinding(final AipRecyclerAdapter.AipItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view is not of the given
    // class, so the row layout must contain every id bound here. The quoted string names the field
    // in that error message.
    target.tvAipOnlineDate = Utils.findRequiredViewAsType(source, R.id.tvAipOnlineDate, "field 'tvAipOnlineDate'", TextView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleTitle, "field 'tvArticleTitle'", TextView.class);
    target.tvArticleJournalName = Utils.findRequiredViewAsType(source, R.id.tvArticleJournalName, "field 'tvArticleJournalName'", TextView.class);
    // Clickable views are looked up once as a plain View, then cast for the field and also used to
    // attach the listener. That is why the description string names both the field and the method.
    view = Utils.findRequiredView(source, R.id.ibArticleBookmark, "field 'ibArticleBookmark' and method 'onArticleBookmarkClick'");
    target.ibArticleBookmark = Utils.castView(view, R.id.ibArticleBookmark, "field 'ibArticleBookmark'", ImageButton.class);
    articleBookmarkView = view;
    // The debouncing listener drops repeat clicks that arrive too quickly and forwards the rest to
    // the holder's own handler method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArticleBookmarkClick(clickedView);
      }
    });
    target.eTvAuthors = Utils.findRequiredViewAsType(source, R.id.e_list_child_authors_expand_collapse_customview, "field 'eTvAuthors'", ExpandableTextView.class);
    target.tvAuthors = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'tvAuthors'", TextView.class);
    target.ivAuthorsExpandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'ivAuthorsExpandCollapse'", ImageButton.class);
    target.tvArticlePageNo = Utils.findRequiredViewAsType(source, R.id.tvArticlePageNo, "field 'tvArticlePageNo'", TextView.class);
    target.tvAccessType = Utils.findRequiredViewAsType(source, R.id.e_list_child_textview_access_type, "field 'tvAccessType'", TextView.class);
    target.tvArticleNotesCount = Utils.findRequiredViewAsType(source, R.id.tvArticleNotesCount, "field 'tvArticleNotesCount'", TextView.class);
    target.tvArticleAudioCount = Utils.findRequiredViewAsType(source, R.id.tvArticleAudioCount, "field 'tvArticleAudioCount'", TextView.class);
    target.tvArticleVideoCount = Utils.findRequiredViewAsType(source, R.id.tvArticleVideoCount, "field 'tvArticleVideoCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibArticleDownload, "field 'ibArticleDownload' and method 'onArticleDownloadClick'");
    target.ibArticleDownload = Utils.castView(view, R.id.ibArticleDownload, "field 'ibArticleDownload'", ImageButton.class);
    articleDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArticleDownloadClick(clickedView);
      }
    });
    target.pbArticleDownload = Utils.findRequiredViewAsType(source, R.id.progressArticleDownload, "field 'pbArticleDownload'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ibArticleDelete, "field 'ibArticleDelete' and method 'onArticleDeleteClick'");
    target.ibArticleDelete = Utils.castView(view, R.id.ibArticleDelete, "field 'ibArticleDelete'", ImageButton.class);
    articleDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArticleDeleteClick(clickedView);
      }
    });
    target.llArticlesAudio = Utils.findRequiredViewAsType(source, R.id.llArticleAudio, "field 'llArticlesAudio'", LinearLayout.class);
    target.llArticlesVideo = Utils.findRequiredViewAsType(source, R.id.llArticleVideo, "field 'llArticlesVideo'", LinearLayout.class);
    target.llArticlesNotes = Utils.findRequiredViewAsType(source, R.id.llArticleNotes, "field 'llArticlesNotes'", LinearLayout.class);
    // The whole card body is clickable and routes to onArticleClick, separately from the three
    // button handlers bound above.
    view = Utils.findRequiredView(source, R.id.rlArticleMainView, "field 'rlArticleMainView' and method 'onArticleClick'");
    target.rlArticleMainView = Utils.castView(view, R.id.rlArticleMainView, "field 'rlArticleMainView'", RelativeLayout.class);
    articleMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArticleClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AipRecyclerAdapter.AipItemViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the holder no longer references the row's
    // views.
    target.tvAipOnlineDate = null;
    target.tvArticleTitle = null;
    target.tvArticleJournalName = null;
    target.ibArticleBookmark = null;
    target.eTvAuthors = null;
    target.tvAuthors = null;
    target.ivAuthorsExpandCollapse = null;
    target.tvArticlePageNo = null;
    target.tvAccessType = null;
    target.tvArticleNotesCount = null;
    target.tvArticleAudioCount = null;
    target.tvArticleVideoCount = null;
    target.ibArticleDownload = null;
    target.pbArticleDownload = null;
    target.ibArticleDelete = null;
    target.llArticlesAudio = null;
    target.llArticlesVideo = null;
    target.llArticlesNotes = null;
    target.rlArticleMainView = null;

    // Removing the listeners means the views no longer keep the holder reachable through the
    // anonymous listeners that captured it.
    articleBookmarkView.setOnClickListener(null);
    articleBookmarkView = null;
    articleDownloadView.setOnClickListener(null);
    articleDownloadView = null;
    articleDeleteView.setOnClickListener(null);
    articleDeleteView = null;
    articleMainView.setOnClickListener(null);
    articleMainView = null;
  }
}
