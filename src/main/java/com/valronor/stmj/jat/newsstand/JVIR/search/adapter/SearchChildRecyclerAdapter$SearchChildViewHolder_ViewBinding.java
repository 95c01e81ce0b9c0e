/*
 * Wires a search result card's views into its holder. Each id is looked up in the source view,
 * cast to the declared type and stored in the matching holder field, so the holder's fields are
 * usable as soon as construction returns. Four of those views also get click listeners that
 * forward to the holder's click methods. The binding keeps its own reference to each of those
 * four, so unbind can detach the listeners after the holder fields are gone. unbind nulls the
 * target first, so a second call fails instead of clearing twice.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.adapter;

import android.support.annotation.CallSuper;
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

public class SearchChildRecyclerAdapter$SearchChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  private SearchChildRecyclerAdapter.SearchChildViewHolder target;

  /**
   * Kept apart from the holder field so the listener can still be removed after unbind has nulled
   * the holder's copy.
   */
  private View ibArticleBookmarkView;

  private View ibArticleDownloadView;

  private View ibArticleDeleteView;

  private View rlArticleMainView;

  public SearchChildRecyclerAdapter$SearchChildViewHolder_ViewBinding(
      final SearchChildRecyclerAdapter.SearchChildViewHolder target, View source) {
    this.target = target;

    // Reused for each clickable view. The raw view is fetched first and then cast into the holder
    // field, because the uncast view also receives the listener and is stored for unbind.
    View view;
    // Every lookup is required: a missing id fails here with an error that names the quoted field.
    target.tvAipOnlineDate = Utils.findRequiredViewAsType(source, R.id.tvAipOnlineDate, "field 'tvAipOnlineDate'", TextView.class);
    target.tvIssueDisplayDateWithVolDetail = Utils.findRequiredViewAsType(source, R.id.tvIssueDisplayDate, "field 'tvIssueDisplayDateWithVolDetail'", TextView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleTitle, "field 'tvArticleTitle'", TextView.class);
    target.tvArticleJournalName = Utils.findRequiredViewAsType(source, R.id.tvArticleJournalName, "field 'tvArticleJournalName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibArticleBookmark, "field 'ibArticleBookmark' and method 'onArticleBookmarkClick'");
    target.ibArticleBookmark = Utils.castView(view, R.id.ibArticleBookmark, "field 'ibArticleBookmark'", ImageButton.class);
    ibArticleBookmarkView = view;
    // ButterKnife's debouncing listener drops a rapid repeated tap, then calls the holder's
    // handler with the clicked view.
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
    ibArticleDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArticleDownloadClick(clickedView);
      }
    });
    target.pbArticleDownload = Utils.findRequiredViewAsType(source, R.id.progressArticleDownload, "field 'pbArticleDownload'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ibArticleDelete, "field 'ibArticleDelete' and method 'onArticleDeleteClick'");
    target.ibArticleDelete = Utils.castView(view, R.id.ibArticleDelete, "field 'ibArticleDelete'", ImageButton.class);
    ibArticleDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArticleDeleteClick(clickedView);
      }
    });
    target.llArticlesAudio = Utils.findRequiredViewAsType(source, R.id.llArticleAudio, "field 'llArticlesAudio'", LinearLayout.class);
    target.llArticlesVideo = Utils.findRequiredViewAsType(source, R.id.llArticleVideo, "field 'llArticlesVideo'", LinearLayout.class);
    target.llArticlesNotes = Utils.findRequiredViewAsType(source, R.id.llArticleNotes, "field 'llArticlesNotes'", LinearLayout.class);
    // The whole card area is the fourth clickable view. The binding's field shares its name with
    // the holder field but is a separate reference owned by this binding.
    view = Utils.findRequiredView(source, R.id.rlArticleMainView, "field 'rlArticleMainView' and method 'onArticleClick'");
    target.rlArticleMainView = Utils.castView(view, R.id.rlArticleMainView, "field 'rlArticleMainView'", RelativeLayout.class);
    rlArticleMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArticleClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchChildRecyclerAdapter.SearchChildViewHolder target = this.target;
    // A second call throws here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each holder field drops the holder's references to the card's views.
    target.tvAipOnlineDate = null;
    target.tvIssueDisplayDateWithVolDetail = null;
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

    // Listeners are removed through the binding's own references, since the holder fields were
    // just nulled. This also stops the anonymous listeners, which capture the holder, from keeping
    // it reachable.
    ibArticleBookmarkView.setOnClickListener(null);
    ibArticleBookmarkView = null;
    ibArticleDownloadView.setOnClickListener(null);
    ibArticleDownloadView = null;
    ibArticleDeleteView.setOnClickListener(null);
    ibArticleDeleteView = null;
    rlArticleMainView.setOnClickListener(null);
    rlArticleMainView = null;
  }
}
