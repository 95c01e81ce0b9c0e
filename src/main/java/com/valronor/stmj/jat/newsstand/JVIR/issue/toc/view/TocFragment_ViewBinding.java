/*
 * Connects a TocFragment to the views of its inflated layout and routes their clicks to the
 * fragment's handler methods. The constructor looks up each view in source by resource id and
 * stores it in a field of the fragment. For clickable views it also attaches a
 * DebouncingOnClickListener that forwards the clicked view to the matching handler, and keeps its
 * own reference to that view. unbind undoes all of this once: it nulls the fragment's fields,
 * detaches every listener it attached and drops its own references.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.toc.view;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.CircleProgressBar;

/**
 * Implements Unbinder so the fragment can release its views and listeners by calling unbind.
 */
public class TocFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is also how a second unbind call is
   * detected.
   */
  private TocFragment target;

  /**
   * Each of the following View fields holds one view that received a click listener in the
   * constructor, and it is kept so unbind can remove that listener.
   */
  private View ivIssueBookmarkButtonView;

  private View ivIssueNotesButtonView;

  private View mBookmarkCardView;

  private View mTvBookmarkView;

  private View mNotesCardView;

  private View mTvNotesView;

  private View llNotesView;

  private View llBookmarkView;

  private View mArticleCollapseAllLayoutView;

  private View mArticleExpandAllLayoutView;

  private View ivCancelIssueDownloadView;

  private View ivDownloadIssueView;

  private View ivDeleteIssueView;

  private View cvDeleteIssueView;

  private View rlIssueImageContainerView;

  /**
   * source is the root to search. Every lookup is required, so a layout missing one of these ids,
   * or holding a view of another type at one, makes the binding throw instead of leaving a field
   * null. The quoted description strings name the field and handler and appear in that exception's
   * message.
   */
  public TocFragment_ViewBinding(final TocFragment target, View source) {
    this.target = target;

    // findRequiredView returns the view without a cast; the AsType calls that follow also check it
    // against the class given as the last argument.
    target.mIssueHeaderViewProgress = Utils.findRequiredView(source, R.id.rlTocIssueHeaderProgress, "field 'mIssueHeaderViewProgress'");
    // A typed lookup fails if the view at the id is not of the given class; for example, a
    // TextView at R.id.progressBarIssueHeader would throw instead of being stored.
    target.mProgressBarIssueHeader = Utils.findRequiredViewAsType(source, R.id.progressBarIssueHeader, "field 'mProgressBarIssueHeader'", ProgressBar.class);
    target.tvNoIssueInformationView = Utils.findRequiredViewAsType(source, R.id.tvNoIssueInformationView, "field 'tvNoIssueInformationView'", TextView.class);
    target.ivNoIssueInformationArticles = Utils.findRequiredViewAsType(source, R.id.ivNoIssueInformationView, "field 'ivNoIssueInformationArticles'", ImageView.class);
    target.mTvIssueType = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_type, "field 'mTvIssueType'", TextView.class);
    target.ivNoArticlesAvailable = Utils.findRequiredViewAsType(source, R.id.ivNoArticlesAvailable, "field 'ivNoArticlesAvailable'", ImageView.class);
    target.mProgressBarArticles = Utils.findRequiredViewAsType(source, R.id.progressBarArticleToc, "field 'mProgressBarArticles'", ProgressBar.class);
    // view is reused for each clickable lookup: the view is found once, cast for the fragment's
    // field, stored in this binding's own field and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivIssueBookmarkButton' and method 'onBookmarkButtonClickListener'");
    target.ivIssueBookmarkButton = Utils.castView(view, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivIssueBookmarkButton'", ImageView.class);
    ivIssueBookmarkButtonView = view;
    // DebouncingOnClickListener passes a click to doClick only while clicks are enabled and
    // re-enables them on the next main-thread pass, so a quick double tap calls
    // onBookmarkButtonClickListener once. doClick hands the clicked view on unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBookmarkButtonClickListener(clickedView);
      }
    });
    // The notes icon mirrors the bookmark icon: its listener calls onNotesButtonClickListener with
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_iv_notes, "field 'ivIssueNotesButton' and method 'onNotesButtonClickListener'");
    target.ivIssueNotesButton = Utils.castView(view, R.id.layout_issue_detail_view_iv_notes, "field 'ivIssueNotesButton'", ImageView.class);
    ivIssueNotesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotesButtonClickListener(clickedView);
      }
    });
    // rlProgressBar, mIssueHeaderView and mIssueDetailsEmpty are bound as plain views with no
    // cast, so any view type at these ids is accepted.
    target.rlProgressBar = Utils.findRequiredView(source, R.id.rlProgressBar, "field 'rlProgressBar'");
    target.mIssueHeaderView = Utils.findRequiredView(source, R.id.flIssueDetailCard, "field 'mIssueHeaderView'");
    target.mIssueDetailsEmpty = Utils.findRequiredView(source, R.id.rlIssueDetailsNotAvailable, "field 'mIssueDetailsEmpty'");
    // These detail text views are only bound, not made clickable, so unbind just nulls them and
    // this binding keeps no separate reference.
    target.mTvIssueOaLabel = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_oa_label, "field 'mTvIssueOaLabel'", TextView.class);
    target.mTvIssueOaSince = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_oa_since, "field 'mTvIssueOaSince'", TextView.class);
    target.mTvIssueFundedBy = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_funded_by, "field 'mTvIssueFundedBy'", TextView.class);
    target.mTvIssueDate = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_date, "field 'mTvIssueDate'", TextView.class);
    target.mTvIssueDesc = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_desc, "field 'mTvIssueDesc'", TextView.class);
    target.mTvIssueDetail = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_detail, "field 'mTvIssueDetail'", TextView.class);
    // The bookmark card, its text and the icon, plus the bookmark layout bound further down, all
    // route to onBookmarkButtonClickListener. The handler gets the view that was clicked as
    // clickedView, so it can tell them apart if it needs to.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_cv_bookmark, "field 'mBookmarkCard' and method 'onBookmarkButtonClickListener'");
    target.mBookmarkCard = Utils.castView(view, R.id.layout_issue_detail_view_cv_bookmark, "field 'mBookmarkCard'", CardView.class);
    mBookmarkCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBookmarkButtonClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_tv_bookmark, "field 'mTvBookmark' and method 'onBookmarkButtonClickListener'");
    target.mTvBookmark = Utils.castView(view, R.id.layout_issue_detail_view_tv_bookmark, "field 'mTvBookmark'", TextView.class);
    mTvBookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBookmarkButtonClickListener(clickedView);
      }
    });
    // The notes views follow the same scheme as the bookmark views: the card, its text, the icon
    // above and the notes layout bound at the end all call onNotesButtonClickListener.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_cv_notes, "field 'mNotesCard' and method 'onNotesButtonClickListener'");
    target.mNotesCard = Utils.castView(view, R.id.layout_issue_detail_view_cv_notes, "field 'mNotesCard'", CardView.class);
    mNotesCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotesButtonClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_tv_notes, "field 'mTvNotes' and method 'onNotesButtonClickListener'");
    target.mTvNotes = Utils.castView(view, R.id.layout_issue_detail_view_tv_notes, "field 'mTvNotes'", TextView.class);
    mTvNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotesButtonClickListener(clickedView);
      }
    });
    // The cover image, the badges and the issue card are display-only bindings with no listener.
    target.mIvIssueCover = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_image, "field 'mIvIssueCover'", ImageView.class);
    target.mIvNewIssueBadge = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_new_issue, "field 'mIvNewIssueBadge'", ImageView.class);
    target.mIvFreeBadge = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_free, "field 'mIvFreeBadge'", ImageView.class);
    target.cvIssueCard = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_cv_content, "field 'cvIssueCard'", CardView.class);
    target.tvArticleCount = Utils.findRequiredViewAsType(source, R.id.tvArticleCount, "field 'tvArticleCount'", TextView.class);
    // rvTocArticles is checked to be a RecyclerView; the binding only stores it and sets up
    // nothing else on it.
    target.rvTocArticles = Utils.findRequiredViewAsType(source, R.id.rvTocArticles, "field 'rvTocArticles'", RecyclerView.class);
    target.rlNoArticlesAvailable = Utils.findRequiredView(source, R.id.rlNoArticlesAvailable, "field 'rlNoArticlesAvailable'");
    target.tvNoArticlesAvailable = Utils.findRequiredViewAsType(source, R.id.tvNoArticlesAvailable, "field 'tvNoArticlesAvailable'", TextView.class);
    target.rlArticleInfoBar = Utils.findRequiredView(source, R.id.rlArticleInfoBar, "field 'rlArticleInfoBar'");
    // Collapse-all and expand-all are stored in the fragment with no castView step, and the same
    // found View goes to both the fragment and this binding. Each routes its clicks to a separate
    // handler.
    view = Utils.findRequiredView(source, R.id.llArticleCollapseAll, "field 'mArticleCollapseAllLayout' and method 'onCollapseAllClick'");
    target.mArticleCollapseAllLayout = view;
    mArticleCollapseAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCollapseAllClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llArticleExpandAll, "field 'mArticleExpandAllLayout' and method 'onExpandAllClick'");
    target.mArticleExpandAllLayout = view;
    mArticleExpandAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExpandAllClick(clickedView);
      }
    });
    // pbIssueDownloading must be the app's CircleProgressBar, not a framework ProgressBar, or the
    // typed lookup fails.
    target.pbIssueDownloading = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_pb_content, "field 'pbIssueDownloading'", CircleProgressBar.class);
    // The cancel, download and delete icons each forward their clicks to their own handler on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload' and method 'onIssueCancelDownloadClickListener'");
    target.ivCancelIssueDownload = Utils.castView(view, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload'", ImageView.class);
    ivCancelIssueDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIssueCancelDownloadClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue' and method 'onDownloadIssueClick'");
    target.ivDownloadIssue = Utils.castView(view, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue'", ImageView.class);
    ivDownloadIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDownloadIssueClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue' and method 'onIssueDeleteClickListener'");
    target.ivDeleteIssue = Utils.castView(view, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue'", ImageView.class);
    ivDeleteIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIssueDeleteClickListener(clickedView);
      }
    });
    target.tvArticlesDownloadDetails = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloading_detail, "field 'tvArticlesDownloadDetails'", TextView.class);
    target.tvArticlesDownloadedFileSize = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloaded_size, "field 'tvArticlesDownloadedFileSize'", TextView.class);
    // The delete card and the delete icon above both call onIssueDeleteClickListener, so that
    // handler can receive either view and must work for both.
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_cv_delete, "field 'cvDeleteIssue' and method 'onIssueDeleteClickListener'");
    target.cvDeleteIssue = view;
    cvDeleteIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIssueDeleteClickListener(clickedView);
      }
    });
    // The container around the cover image takes the cover click and passes it to
    // onIssueCoverImageClick.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_rl_image_container, "field 'rlIssueImageContainer' and method 'onIssueCoverImageClick'");
    target.rlIssueImageContainer = view;
    rlIssueImageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIssueCoverImageClick(clickedView);
      }
    });
    target.cvIssueDetailContainer = Utils.findRequiredView(source, R.id.layout_issue_detail_view_cv_issue_details, "field 'cvIssueDetailContainer'");
    // Only a click handler is attached here. The fragment keeps no field for this view, and unbind
    // can reach it only through llBookmarkView.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_ll_bookmark, "method 'onBookmarkButtonClickListener'");
    llBookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBookmarkButtonClickListener(clickedView);
      }
    });
    // As with the bookmark layout, only llNotesView keeps this view, for unbind.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_ll_notes, "method 'onNotesButtonClickListener'");
    llNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotesButtonClickListener(clickedView);
      }
    });
  }

  /**
   * Must be called at most once. Afterwards the fragment has no bound views, and no listener from
   * this binding remains on them.
   */
  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, because the statements below still need the
    // fragment after this.target becomes null.
    TocFragment target = this.target;
    // A second call finds target null and throws IllegalStateException instead of touching the
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field set in the constructor is nulled here, including those backed by
    // clickable views; adding a binding above means adding its null here too.
    target.mIssueHeaderViewProgress = null;
    target.mProgressBarIssueHeader = null;
    target.tvNoIssueInformationView = null;
    target.ivNoIssueInformationArticles = null;
    target.mTvIssueType = null;
    target.ivNoArticlesAvailable = null;
    target.mProgressBarArticles = null;
    target.ivIssueBookmarkButton = null;
    target.ivIssueNotesButton = null;
    target.rlProgressBar = null;
    target.mIssueHeaderView = null;
    target.mIssueDetailsEmpty = null;
    target.mTvIssueOaLabel = null;
    target.mTvIssueOaSince = null;
    target.mTvIssueFundedBy = null;
    target.mTvIssueDate = null;
    target.mTvIssueDesc = null;
    target.mTvIssueDetail = null;
    target.mBookmarkCard = null;
    target.mTvBookmark = null;
    target.mNotesCard = null;
    target.mTvNotes = null;
    target.mIvIssueCover = null;
    target.mIvNewIssueBadge = null;
    target.mIvFreeBadge = null;
    target.cvIssueCard = null;
    target.tvArticleCount = null;
    target.rvTocArticles = null;
    target.rlNoArticlesAvailable = null;
    target.tvNoArticlesAvailable = null;
    target.rlArticleInfoBar = null;
    target.mArticleCollapseAllLayout = null;
    target.mArticleExpandAllLayout = null;
    target.pbIssueDownloading = null;
    target.ivCancelIssueDownload = null;
    target.ivDownloadIssue = null;
    target.ivDeleteIssue = null;
    target.tvArticlesDownloadDetails = null;
    target.tvArticlesDownloadedFileSize = null;
    target.cvDeleteIssue = null;
    target.rlIssueImageContainer = null;
    target.cvIssueDetailContainer = null;

    // Each clickable view gets a null listener before its reference is dropped, so a click
    // arriving after unbind no longer calls into the fragment. Each listener added in the
    // constructor needs a matching pair of lines here.
    ivIssueBookmarkButtonView.setOnClickListener(null);
    ivIssueBookmarkButtonView = null;
    ivIssueNotesButtonView.setOnClickListener(null);
    ivIssueNotesButtonView = null;
    mBookmarkCardView.setOnClickListener(null);
    mBookmarkCardView = null;
    mTvBookmarkView.setOnClickListener(null);
    mTvBookmarkView = null;
    mNotesCardView.setOnClickListener(null);
    mNotesCardView = null;
    mTvNotesView.setOnClickListener(null);
    mTvNotesView = null;
    mArticleCollapseAllLayoutView.setOnClickListener(null);
    mArticleCollapseAllLayoutView = null;
    mArticleExpandAllLayoutView.setOnClickListener(null);
    mArticleExpandAllLayoutView = null;
    ivCancelIssueDownloadView.setOnClickListener(null);
    ivCancelIssueDownloadView = null;
    ivDownloadIssueView.setOnClickListener(null);
    ivDownloadIssueView = null;
    ivDeleteIssueView.setOnClickListener(null);
    ivDeleteIssueView = null;
    cvDeleteIssueView.setOnClickListener(null);
    cvDeleteIssueView = null;
    rlIssueImageContainerView.setOnClickListener(null);
    rlIssueImageContainerView = null;
    // The bookmark and notes layouts are cleared last, and these lines are the only place their
    // listeners are removed.
    llBookmarkView.setOnClickListener(null);
    llBookmarkView = null;
    llNotesView.setOnClickListener(null);
    llNotesView = null;
  }
}
