/*
 * Fills RssWebViewActivity's view fields from its layout and wires the header close icon to the
 * activity's onClose through a debouncing click listener. The one-argument constructor binds
 * against the window's decor view, so it works only once the content view is set; the two-argument
 * form accepts any root. unbind nulls each field and detaches the listener held in closeView, and
 * a second unbind throws IllegalStateException.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

import im.delight.android.webview.AdvancedWebView;

public class RssWebViewActivity_ViewBinding implements Unbinder {
    private RssWebViewActivity target;

    /**
     * Kept so that unbind can remove the click listener after the activity's mClose field has been
     * nulled.
     */
    private View closeView;

    public RssWebViewActivity_ViewBinding(RssWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RssWebViewActivity_ViewBinding(final RssWebViewActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_custom_header_tv_title, "field 'tvTitle'", TextView.class);
        // The close icon is fetched once as a plain View, so the same instance serves both the
        // typed mClose field and the click listener.
        view = Utils.findRequiredView(source, R.id.dialog_custom_header_iv_close, "field 'mClose' and method 'onClose'");
        target.mClose = Utils.castView(view, R.id.dialog_custom_header_iv_close, "field 'mClose'", ImageView.class);
        closeView = view;
        // DebouncingOnClickListener ignores clicks that follow too closely after one already
        // handled, so rapid taps on the close icon reach onClose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClose(clickedView);
            }
        });
        target.mHeaderView = Utils.findRequiredView(source, R.id.dialog_custom_header_rl_main, "field 'mHeaderView'");
        target.mProgressBarContainer = Utils.findRequiredView(source, R.id.progressBarContainer, "field 'mProgressBarContainer'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", AdvancedWebView.class);
    }

    @Override
    public void unbind() {
        RssWebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mClose = null;
        target.mHeaderView = null;
        target.mProgressBarContainer = null;
        target.mProgressBar = null;
        target.mWebView = null;

        // Removing the listener drops the view's reference back to the activity held by the
        // anonymous listener.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
