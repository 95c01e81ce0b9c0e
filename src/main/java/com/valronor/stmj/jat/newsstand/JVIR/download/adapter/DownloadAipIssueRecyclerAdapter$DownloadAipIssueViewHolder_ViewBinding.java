/*
 * Binds a download card's six views into DownloadAipIssueViewHolder fields and hooks two click
 * handlers: the cancel button to onCancelDownload and the whole row to onDownloadItemSelected. The
 * views carrying listeners are kept in cancelView and mainView so unbind can detach them. unbind
 * nulls every bound field and throws if called a second time.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class DownloadAipIssueRecyclerAdapter$DownloadAipIssueViewHolder_ViewBinding implements Unbinder
{
    private DownloadAipIssueRecyclerAdapter.DownloadAipIssueViewHolder target;

    private View cancelView;

    private View mainView;

    /**
     * Every lookup here throws if its id is absent or of the wrong type, so all six ids must exist
     * in the card layout that the adapter inflates.
     */
    public DownloadAipIssueRecyclerAdapter$DownloadAipIssueViewHolder_ViewBinding(final DownloadAipIssueRecyclerAdapter.DownloadAipIssueViewHolder target, View view)
    {
        this.target = target;

        target.tvArticleTitle = Utils.findRequiredViewAsType(view, R.id.layout_item_download_card_tv_title, "field \'tvArticleTitle\'", TextView.class);
        target.tvArticlesDownloadDetails = Utils.findRequiredViewAsType(view, R.id.layout_item_download_card_tv_download_details, "field \'tvArticlesDownloadDetails\'", TextView.class);
        target.tvSupplementDetails = Utils.findRequiredViewAsType(view, R.id.layout_item_download_card_tv_supplement_detail, "field \'tvSupplementDetails\'", TextView.class);
        View cancelButton;
        // The button is found once as a plain View, then cast for the field, so the field and the
        // click listener share one view.
        cancelButton = Utils.findRequiredView(view, R.id.layout_item_download_card_ib_cancel, "field \'ibCancelDownload\' and method \'onCancelDownload\'");
        target.ibCancelDownload = Utils.castView(cancelButton, R.id.layout_item_download_card_ib_cancel, "field \'ibCancelDownload\'", ImageButton.class);
        // Kept only so unbind can clear this view's click listener.
        cancelView = cancelButton;
        // Debouncing drops rapid repeat taps, so a quick double tap on cancel reaches
        // onCancelDownload once.
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView)
            {
                target.onCancelDownload(clickedView);
            }
        });
        target.pbDownload = Utils.findRequiredViewAsType(view, R.id.layout_item_download_card_pb_download, "field \'pbDownload\'", ProgressBar.class);
        View mainRow;
        // The main row gets its own listener, separate from the cancel button's, and calls
        // onDownloadItemSelected.
        mainRow = Utils.findRequiredView(view, R.id.layout_item_download_card_rl_main, "field \'rlMainView\' and method \'onDownloadItemSelected\'");
        target.rlMainView = Utils.castView(mainRow, R.id.layout_item_download_card_rl_main, "field \'rlMainView\'", RelativeLayout.class);
        mainView = mainRow;
        mainRow.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView)
            {
                target.onDownloadItemSelected(clickedView);
            }
        });
    }

    @Override
    public void unbind()
    {
        // Copying and then nulling target makes a second unbind fail with IllegalStateException
        // instead of clearing the fields twice.
        DownloadAipIssueRecyclerAdapter.DownloadAipIssueViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvArticleTitle = null;
        target.tvArticlesDownloadDetails = null;
        target.tvSupplementDetails = null;
        target.ibCancelDownload = null;
        target.pbDownload = null;
        target.rlMainView = null;

        // Each listener is removed before its reference is dropped, so the views stop calling into
        // the holder after unbind.
        cancelView.setOnClickListener(null);
        cancelView = null;

        mainView.setOnClickListener(null);
        mainView = null;

    }

}
