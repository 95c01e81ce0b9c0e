/*
 * Wires the issue header holder to its inflated layout. Each constructor step looks up a view by
 * id and stores it in the holder's field. For the eight clickable views it also attaches a
 * listener that calls the holder's matching handler. The bookmark text and icon both go to
 * onIssueBookmarkClick, and the notes text and icon both go to onIssueNotesClick, so either area
 * acts the same. The binding keeps its own references to the clickable views, so unbind can detach
 * their listeners after the holder fields are nulled. Construction runs on the UI thread with the
 * fully inflated header, and unbind may run only once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.latestissue.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.CircleProgressBar;

public class LatestIssuePreviewRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set to null by unbind, which is how a repeated unbind call is
   * detected.
   */
  private LatestIssuePreviewRecyclerAdapter.HeaderViewHolder target;

  /**
   * The view behind tvBookmark, kept apart from the holder field so unbind can still clear its
   * listener. The seven fields below do the same for the other clickable views.
   */
  private View tvBookmarkView;

  private View tvNotesView;

  private View ivBookmarkView;

  private View ivNotesView;

  private View imageContainerView;

  private View cancelView;

  private View downloadView;

  private View deleteView;

  @UiThread
  public LatestIssuePreviewRecyclerAdapter$HeaderViewHolder_ViewBinding(
      final LatestIssuePreviewRecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent or
    // the view has another type. A layout change that drops or retypes one of these ids therefore
    // breaks construction rather than a later bind.
    target.tvIssueType = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_type, "field 'tvIssueType'", TextView.class);
    target.tvIssueDate = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_date, "field 'tvIssueDate'", TextView.class);
    target.tvIssueDesc = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_desc, "field 'tvIssueDesc'", TextView.class);
    target.tvIssueDetail = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_detail, "field 'tvIssueDetail'", TextView.class);
    target.tvIssueOaLabel = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_oa_label, "field 'tvIssueOaLabel'", TextView.class);
    target.tvIssueOaSince = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_oa_since, "field 'tvIssueOaSince'", TextView.class);
    target.tvIssueFundedBy = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_funded_by, "field 'tvIssueFundedBy'", TextView.class);
    // Clickable views are found untyped first and then cast, so the same View can be stored in the
    // field and also given a listener. The description string names both the field and the handler
    // for the error message.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_tv_bookmark, "field 'tvBookmark' and method 'onIssueBookmarkClick'");
    target.tvBookmark = Utils.castView(view, R.id.layout_issue_detail_view_tv_bookmark, "field 'tvBookmark'", TextView.class);
    tvBookmarkView = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until its re-enable
    // runs on the main thread. A fast double tap therefore does not call onIssueBookmarkClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIssueBookmarkClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_tv_notes, "field 'tvNotes' and method 'onIssueNotesClick'");
    target.tvNotes = Utils.castView(view, R.id.layout_issue_detail_view_tv_notes, "field 'tvNotes'", TextView.class);
    tvNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIssueNotesClick(clickedView);
      }
    });
    // The bookmark icon shares onIssueBookmarkClick with tvBookmark. Both open the issue bookmarks
    // when the count is above zero and otherwise fall back to the view-all action.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivBookmark' and method 'onIssueBookmarkClick'");
    target.ivBookmark = Utils.castView(view, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivBookmark'", ImageView.class);
    ivBookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIssueBookmarkClick(clickedView);
      }
    });
    // The notes icon shares onIssueNotesClick with tvNotes and follows the same count-above-zero
    // rule, using the total notes count.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_iv_notes, "field 'ivNotes' and method 'onIssueNotesClick'");
    target.ivNotes = Utils.castView(view, R.id.layout_issue_detail_view_iv_notes, "field 'ivNotes'", ImageView.class);
    ivNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIssueNotesClick(clickedView);
      }
    });
    target.cvBookmark = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_cv_bookmark, "field 'cvBookmark'", CardView.class);
    target.cvNotes = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_cv_notes, "field 'cvNotes'", CardView.class);
    target.ivIssueCover = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_image, "field 'ivIssueCover'", ImageView.class);
    target.ivNewIssueBadge = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_new_issue, "field 'ivNewIssueBadge'", ImageView.class);
    target.ivFreeBadge = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_free, "field 'ivFreeBadge'", ImageView.class);
    target.rlIssueMainView = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_rl_content, "field 'rlIssueMainView'", RelativeLayout.class);
    // Tapping the cover container calls onIssueImageClick, which forwards only when both a
    // listener and issue info are present.
    view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_rl_image_container, "field 'rlIssueImageContainer' and method 'onIssueImageClick'");
    target.rlIssueImageContainer = Utils.castView(view, R.id.layout_issue_detail_view_rl_image_container, "field 'rlIssueImageContainer'", RelativeLayout.class);
    imageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIssueImageClick(clickedView);
      }
    });
    target.llNotes = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_ll_notes, "field 'llNotes'", LinearLayout.class);
    target.llBookmark = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_ll_bookmark, "field 'llBookmark'", LinearLayout.class);
    // The download controls use the layout_download_action_view ids rather than the issue detail
    // ids. The adapter toggles their visibility by download status, so each of them must be
    // present under source.
    target.pbIssueDownloading = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_pb_content, "field 'pbIssueDownloading'", CircleProgressBar.class);
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload' and method 'onCancelIssueClick'");
    target.ivCancelIssueDownload = Utils.castView(view, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelIssueClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue' and method 'onDownloadIssueClick'");
    target.ivDownloadIssue = Utils.castView(view, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDownloadIssueClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue' and method 'onDeleteIssueClick'");
    target.ivDeleteIssue = Utils.castView(view, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeleteIssueClick(clickedView);
      }
    });
    target.tvArticlesDownloadDetails = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloading_detail, "field 'tvArticlesDownloadDetails'", TextView.class);
    target.tvArticlesDownloadedFileSize = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloaded_size, "field 'tvArticlesDownloadedFileSize'", TextView.class);
    // cvDeleteIssue is looked up as a plain View with no cast, so any view type under this id is
    // accepted.
    target.cvDeleteIssue = Utils.findRequiredView(source, R.id.layout_download_action_view_cv_delete, "field 'cvDeleteIssue'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local before this.target is cleared, so the field resets below can
    // still reach it.
    LatestIssuePreviewRecyclerAdapter.HeaderViewHolder target = this.target;
    // A second unbind call throws here, because this.target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIssueType = null;
    target.tvIssueDate = null;
    target.tvIssueDesc = null;
    target.tvIssueDetail = null;
    target.tvIssueOaLabel = null;
    target.tvIssueOaSince = null;
    target.tvIssueFundedBy = null;
    target.tvBookmark = null;
    target.tvNotes = null;
    target.ivBookmark = null;
    target.ivNotes = null;
    target.cvBookmark = null;
    target.cvNotes = null;
    target.ivIssueCover = null;
    target.ivNewIssueBadge = null;
    target.ivFreeBadge = null;
    target.rlIssueMainView = null;
    target.rlIssueImageContainer = null;
    target.llNotes = null;
    target.llBookmark = null;
    target.pbIssueDownloading = null;
    target.ivCancelIssueDownload = null;
    target.ivDownloadIssue = null;
    target.ivDeleteIssue = null;
    target.tvArticlesDownloadDetails = null;
    target.tvArticlesDownloadedFileSize = null;
    target.cvDeleteIssue = null;

    // Listeners are detached through the binding's own references because the holder fields were
    // just nulled. Without this step, each view would keep an anonymous listener that still refers
    // to the holder.
    tvBookmarkView.setOnClickListener(null);
    tvBookmarkView = null;
    tvNotesView.setOnClickListener(null);
    tvNotesView = null;
    ivBookmarkView.setOnClickListener(null);
    ivBookmarkView = null;
    ivNotesView.setOnClickListener(null);
    ivNotesView = null;
    imageContainerView.setOnClickListener(null);
    imageContainerView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
