/*
 * Wires the article row holder to its inflated card. Each view is looked up by id into the
 * holder's field, and four of them get listeners that call the holder's click handlers: bookmark,
 * download, delete and the row body. Those handlers read the article at adapter position minus
 * one, because position zero is the header. The binding keeps separate references to the four
 * clickable views, so unbind can clear their listeners after nulling every holder field. unbind
 * fails if it is called a second time.
 */
package com.valronor.stmj.jat.newsstand.JVIR.latestissue.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class LatestIssuePreviewRecyclerAdapter$LatestIssuePreviewViewItemHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. It is set to null in unbind so that a repeat call is detected.
   */
  private LatestIssuePreviewRecyclerAdapter.LatestIssuePreviewViewItemHolder target;

  /**
   * Kept apart from ibArticleBookmark so its listener can still be removed once the holder field
   * is nulled. The next three fields do the same for download, delete and the row body.
   */
  private View articleBookmarkView;

  private View articleDownloadView;

  private View articleDeleteView;

  private View articleMainView;

  @UiThread
  public LatestIssuePreviewRecyclerAdapter$LatestIssuePreviewViewItemHolder_ViewBinding(
      final LatestIssuePreviewRecyclerAdapter.LatestIssuePreviewViewItemHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing or the view has a
    // different type. Layout edits therefore surface when the holder is created.
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleTitle, "field 'tvArticleTitle'", TextView.class);
    target.tvArticleJournalName = Utils.findRequiredViewAsType(source, R.id.tvArticleJournalName, "field 'tvArticleJournalName'", TextView.class);
    // The view is found untyped and then cast, so one View reference serves the field, the
    // listener and the cleanup reference.
    view = Utils.findRequiredView(source, R.id.ibArticleBookmark, "field 'ibArticleBookmark' and method 'onArticleBookmarkClick'");
    target.ibArticleBookmark = Utils.castView(view, R.id.ibArticleBookmark, "field 'ibArticleBookmark'", ImageButton.class);
    articleBookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArticleBookmarkClick(clickedView);
      }
    });
    // Authors are bound three ways: the ExpandableTextView itself plus the views with ids
    // expandable_text and expand_collapse. The adapter sets the text through eTvAuthors and tints
    // ivAuthorsExpandCollapse.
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
    // pbArticleDownload has no listener. The adapter only toggles its visibility against the
    // download and delete buttons according to the download status.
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
    // The whole row body calls onArticleSelect, which forwards the position minus one together
    // with the article. The bookmark, download and delete buttons have their own listeners.
    view = Utils.findRequiredView(source, R.id.rlArticleMainView, "field 'rlArticleMainView' and method 'onArticleSelect'");
    target.rlArticleMainView = Utils.castView(view, R.id.rlArticleMainView, "field 'rlArticleMainView'", RelativeLayout.class);
    articleMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArticleSelect(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be reset after this.target is cleared.
    LatestIssuePreviewRecyclerAdapter.LatestIssuePreviewViewItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Detaching the listeners drops the anonymous DebouncingOnClickListener instances that refer
    // to the holder.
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
