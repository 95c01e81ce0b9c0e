/*
 * Connects one item holder of the horizontal issues adapter to its inflated card layout. The
 * constructor looks up each view by resource id, stores it in the holder field of the same name,
 * and attaches click listeners that forward to the holder's six click methods. Fourteen views get
 * listeners. The card, the description scroller and three content containers all go to the issue
 * handler; three views each go to the bookmark and notes handlers; the cancel, download and delete
 * icons each have their own. unbind() undoes all of this once, nulling the holder fields and
 * detaching every listener, and throws if called a second time.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.CircleProgressBar;

/**
 * Implements Unbinder so whoever holds the binding can release the holder's views through
 * unbind().
 */
public class AllIssuesHorizontalListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled in; unbind() sets it to null, and that null is how a
     * second unbind() is detected.
     */
    private AllIssuesHorizontalListAdapter.ItemViewHolder target;

    /**
     * Views that have listeners attached are kept here so unbind() can detach them. Each is named
     * after the holder field bound to the same view, or after its resource id when there is none.
     */
    private View cvItemIssueCardView;
    private View svIssueDescView;
    private View ivIssueBookmarkView;
    private View tvIssueBookmarkView;
    private View tvIssueNotesView;
    private View cvBookmarkWrapperView;
    private View cvNotesWrapperView;
    private View ivIssueNotesView;
    private View ivCancelIssueDownloadView;
    private View ivDownloadIssueView;
    private View ivDeleteIssueView;
    private View rlContentView;
    private View cvIssueDetailsView;
    private View llIssueDetailsView;

    /**
     * source must be the inflated item layout that contains every id looked up below; a missing
     * id, or a view of the wrong class, makes construction fail, and the quoted description names
     * the field or method involved.
     */
    public AllIssuesHorizontalListAdapter$ItemViewHolder_ViewBinding(final AllIssuesHorizontalListAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Reused for each view that needs a listener, so one lookup result can be both cast into
        // the holder field and kept in a ...View field for unbind().
        View view;
        // The card opens the issue. The same handler is wired further down to the description
        // scroller and three content containers, so a tap anywhere on the card body reports the
        // same event.
        view = Utils.findRequiredView(source, R.id.cvItemIssueCard, "field 'cvItemIssueCard' and method 'onIssueItemClick'");
        target.cvItemIssueCard = Utils.castView(view, R.id.cvItemIssueCard, "field 'cvItemIssueCard'", CardView.class);
        cvItemIssueCardView = view;
        // A debouncing listener ignores a click that arrives while an earlier debounced click is
        // still pending, so a quick double tap invokes the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIssueItemClick(clickedView);
            }
        });
        // Views with no click handler are fetched and type-checked in one call and are not
        // remembered here, because unbind() only has to null their holder fields.
        target.ivIssueImage = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_image, "field 'ivIssueImage'", ImageView.class);
        target.ivIssueFree = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_free, "field 'ivIssueFree'", ImageView.class);
        target.ivIssueNew = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_iv_new_issue, "field 'ivIssueNew'", ImageView.class);
        target.tvIssueDate = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_date, "field 'tvIssueDate'", TextView.class);
        target.tvIssueDetail = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_detail, "field 'tvIssueDetail'", TextView.class);
        target.tvIssueType = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_type, "field 'tvIssueType'", TextView.class);
        target.tvIssueDesc = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_issue_desc, "field 'tvIssueDesc'", TextView.class);
        target.tvIssueOaSince = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_oa_since, "field 'tvIssueOaSince'", TextView.class);
        target.tvIssueFundedBy = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_funded_by, "field 'tvIssueFundedBy'", TextView.class);
        target.tvIssueOaLabel = Utils.findRequiredViewAsType(source, R.id.layout_issue_detail_view_tv_oa_label, "field 'tvIssueOaLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_sv_issue_desc, "field 'svIssueDesc' and method 'onIssueItemClick'");
        target.svIssueDesc = Utils.castView(view, R.id.layout_issue_detail_view_sv_issue_desc, "field 'svIssueDesc'", ScrollView.class);
        svIssueDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIssueItemClick(clickedView);
            }
        });
        // The bookmark icon, the count text and the wrapper below all call onBookmarkItemClick, so
        // the whole bookmark cluster acts as one touch target; the handler decides between a
        // bookmark callback and an issue callback.
        view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivIssueBookmark' and method 'onBookmarkItemClick'");
        target.ivIssueBookmark = Utils.castView(view, R.id.layout_issue_detail_view_iv_bookmark, "field 'ivIssueBookmark'", ImageView.class);
        ivIssueBookmarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBookmarkItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_tv_bookmark, "field 'tvIssueBookmark' and method 'onBookmarkItemClick'");
        target.tvIssueBookmark = Utils.castView(view, R.id.layout_issue_detail_view_tv_bookmark, "field 'tvIssueBookmark'", TextView.class);
        tvIssueBookmarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBookmarkItemClick(clickedView);
            }
        });
        // The notes text, wrapper and icon likewise share onNotesItemClick.
        view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_tv_notes, "field 'tvIssueNotes' and method 'onNotesItemClick'");
        target.tvIssueNotes = Utils.castView(view, R.id.layout_issue_detail_view_tv_notes, "field 'tvIssueNotes'", TextView.class);
        tvIssueNotesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNotesItemClick(clickedView);
            }
        });
        // The wrapper is stored as a plain View, so no cast is made and any view class under this
        // id is accepted.
        view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_cv_bookmark, "field 'cvBookmarkWrapper' and method 'onBookmarkItemClick'");
        target.cvBookmarkWrapper = view;
        cvBookmarkWrapperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBookmarkItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_cv_notes, "field 'cvNotesWrapper' and method 'onNotesItemClick'");
        target.cvNotesWrapper = view;
        cvNotesWrapperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNotesItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_iv_notes, "field 'ivIssueNotes' and method 'onNotesItemClick'");
        target.ivIssueNotes = Utils.castView(view, R.id.layout_issue_detail_view_iv_notes, "field 'ivIssueNotes'", ImageView.class);
        ivIssueNotesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNotesItemClick(clickedView);
            }
        });
        // The progress ring gets no listener; the adapter's download-status binding sets its
        // visibility and progress.
        target.pbIssueDownloading = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_pb_content, "field 'pbIssueDownloading'", CircleProgressBar.class);
        // The cancel, download and delete icons each map to their own handler, with one listener
        // per action.
        view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload' and method 'onCancelIssueItemClick'");
        target.ivCancelIssueDownload = Utils.castView(view, R.id.layout_download_action_view_iv_cancel, "field 'ivCancelIssueDownload'", ImageView.class);
        ivCancelIssueDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelIssueItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue' and method 'onDownloadIssueItemClick'");
        target.ivDownloadIssue = Utils.castView(view, R.id.layout_download_action_view_iv_download, "field 'ivDownloadIssue'", ImageView.class);
        ivDownloadIssueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDownloadIssueItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue' and method 'onDeleteIssueItemClick'");
        target.ivDeleteIssue = Utils.castView(view, R.id.layout_download_action_view_iv_delete, "field 'ivDeleteIssue'", ImageView.class);
        ivDeleteIssueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDeleteIssueItemClick(clickedView);
            }
        });
        target.tvArticlesDownloadDetails = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloading_detail, "field 'tvArticlesDownloadDetails'", TextView.class);
        target.tvArticlesDownloadedFileSize = Utils.findRequiredViewAsType(source, R.id.layout_download_action_view_tv_articles_downloaded_size, "field 'tvArticlesDownloadedFileSize'", TextView.class);
        // These three containers have no holder field, so this binding keeps the view only so that
        // unbind() can detach its listener.
        view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_rl_content, "method 'onIssueItemClick'");
        rlContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIssueItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_cv_issue_details, "method 'onIssueItemClick'");
        cvIssueDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIssueItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_issue_detail_view_ll_issue_details, "method 'onIssueItemClick'");
        llIssueDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIssueItemClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying the target to a local and clearing the field before any other work makes a
        // repeated call fail at the null check, instead of nulling state that is already cleared.
        AllIssuesHorizontalListAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every holder field assigned in the constructor so the holder stops referencing the
        // item's views. After this the holder must not be bound to data, since binding reads these
        // fields.
        target.cvItemIssueCard = null;
        target.ivIssueImage = null;
        target.ivIssueFree = null;
        target.ivIssueNew = null;
        target.tvIssueDate = null;
        target.tvIssueDetail = null;
        target.tvIssueType = null;
        target.tvIssueDesc = null;
        target.tvIssueOaSince = null;
        target.tvIssueFundedBy = null;
        target.tvIssueOaLabel = null;
        target.svIssueDesc = null;
        target.ivIssueBookmark = null;
        target.tvIssueBookmark = null;
        target.tvIssueNotes = null;
        target.cvBookmarkWrapper = null;
        target.cvNotesWrapper = null;
        target.ivIssueNotes = null;
        target.pbIssueDownloading = null;
        target.ivCancelIssueDownload = null;
        target.ivDownloadIssue = null;
        target.ivDeleteIssue = null;
        target.tvArticlesDownloadDetails = null;
        target.tvArticlesDownloadedFileSize = null;

        // Each listener view is detached before its reference is dropped, so a later tap on a
        // still-attached view no longer reaches the holder.
        cvItemIssueCardView.setOnClickListener(null);
        cvItemIssueCardView = null;
        svIssueDescView.setOnClickListener(null);
        svIssueDescView = null;
        ivIssueBookmarkView.setOnClickListener(null);
        ivIssueBookmarkView = null;
        tvIssueBookmarkView.setOnClickListener(null);
        tvIssueBookmarkView = null;
        tvIssueNotesView.setOnClickListener(null);
        tvIssueNotesView = null;
        cvBookmarkWrapperView.setOnClickListener(null);
        cvBookmarkWrapperView = null;
        cvNotesWrapperView.setOnClickListener(null);
        cvNotesWrapperView = null;
        ivIssueNotesView.setOnClickListener(null);
        ivIssueNotesView = null;
        ivCancelIssueDownloadView.setOnClickListener(null);
        ivCancelIssueDownloadView = null;
        ivDownloadIssueView.setOnClickListener(null);
        ivDownloadIssueView = null;
        ivDeleteIssueView.setOnClickListener(null);
        ivDeleteIssueView = null;
        rlContentView.setOnClickListener(null);
        rlContentView = null;
        cvIssueDetailsView.setOnClickListener(null);
        cvIssueDetailsView = null;
        llIssueDetailsView.setOnClickListener(null);
        llIssueDetailsView = null;
    }
}
