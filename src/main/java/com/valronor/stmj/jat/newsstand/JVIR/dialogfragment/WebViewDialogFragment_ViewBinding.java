/*
 * Connects WebViewDialogFragment's annotated fields to views in the inflated dialog layout and
 * routes taps on the close icon to onCloseButtonClick. The constructor does every lookup and
 * listener setup in one pass. unbind reverses it by nulling the fragment's view fields and
 * detaching the click listener, and may run only once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.dialogfragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class WebViewDialogFragment_ViewBinding implements Unbinder
{
    private WebViewDialogFragment target;

    private View closeView;

    public WebViewDialogFragment_ViewBinding(final WebViewDialogFragment target, View source)
    {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, so the
        // layout and the field types must agree.
        target.mProgressBarWebViewLoader = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_webview_pb_horizontal, "field \'mProgressBarWebViewLoader\'", ProgressBar.class);
        target.mWvReferenceLink = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_webview_webViewReferenceLink, "field \'mWvReferenceLink\'", WebView.class);
        target.mHeaderView = Utils.findRequiredView(source, R.id.fragment_dialog_webview_header, "field \'mHeaderView\'");
        View view;
        // One lookup serves both the mIvClose field and the click handler, so both refer to the
        // same view.
        view = Utils.findRequiredView(source, R.id.dialog_custom_header_iv_close, "field \'mIvClose\' and method \'onCloseButtonClick\'");
        target.mIvClose = Utils.castView(view, R.id.dialog_custom_header_iv_close, "field \'mIvClose\'", ImageView.class);
        // Kept so unbind can remove the listener from this view.
        closeView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
        // onCloseButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView)
            {
                target.onCloseButtonClick(clickedView);
            }
        });
        target.mTvDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_custom_header_tv_title, "field \'mTvDialogTitle\'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // The target is copied and then nulled first, so a second unbind call hits the null check
        // and throws.
        WebViewDialogFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBarWebViewLoader = null;
        target.mWvReferenceLink = null;
        target.mHeaderView = null;
        target.mIvClose = null;
        target.mTvDialogTitle = null;

        closeView.setOnClickListener(null);
        closeView = null;


    }

}
