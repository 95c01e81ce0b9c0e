/*
 * Shows an RSS item's page in an AdvancedWebView under a custom header, driven by an
 * RssWebFeedTransferModel carried in the launching Intent. The presenter is created with the
 * activity. In onCreate it receives the Intent and the bound views before its theme and transfer
 * model are read for the spinner tint and the download badge, and only then does it start the page
 * load. The header close icon finishes with any shared-element transition, and the web view is
 * destroyed along with the activity.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssWebFeedTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.rss.presenter.RssWebViewPresenter;

import im.delight.android.webview.AdvancedWebView;

public class RssWebViewActivity extends AppBaseActivity {

    private RssWebViewPresenter mPresenter;
    @BindView(R.id.dialog_custom_header_tv_title)
    TextView tvTitle;
    @BindView(R.id.dialog_custom_header_iv_close)
    ImageView mClose;
    @BindView(R.id.dialog_custom_header_rl_main)
    View mHeaderView;
    @BindView(R.id.progressBarContainer)
    View mProgressBarContainer;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.webView)
    AdvancedWebView mWebView;

    public RssWebViewActivity() {
        mPresenter = new RssWebViewPresenter();
    }

    /**
     * The model travels as an Intent extra under "arg_param_rss_transfer_model", so its type must
     * be storable in an Intent, and the same key must be used wherever the extra is read back.
     */
    public static Intent createRssWebViewActivity(Context context, RssWebFeedTransferModel rssWebViewTransferModel) {
        Intent intent = new Intent(context, RssWebViewActivity.class);

        intent.putExtra("arg_param_rss_transfer_model", rssWebViewTransferModel);

        return intent;
    }

    /**
     * Passes the journal ISSN from the transfer model and the theme's toolbar menu item colour to
     * the base activity's download badge setup.
     */
    private void setAppBaseActivityData() {
        setAppBaseActivityDataToDisplayDownloadBadge(mPresenter.getRssWebFeedTransferModel().getJournalIssn(),
                mPresenter.getThemeModel().getColorToolBarMenuItem());
    }

    @OnClick(R.id.dialog_custom_header_iv_close)
    public void onClose(View view) {
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rss_web_view);
        // Binding must come before setup, because the views handed to the presenter are the fields
        // filled in here.
        ButterKnife.bind(this);

        mPresenter.setup(getIntent(), mProgressBarContainer, mWebView, mHeaderView, tvTitle, mClose);

        // Tints the indeterminate spinner with the theme's primary colour; Color.parseColor throws
        // IllegalArgumentException if that string is not a colour it can parse.
        DrawableCompat.setTint(mProgressBar.getIndeterminateDrawable(),
                Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));

        setAppBaseActivityData();
        // Loading starts last, after the header, the spinner tint and the badge data are in place.
        mPresenter.loadRssInWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the web view's resources after the base class's own teardown.
        mWebView.destroy();
    }
}
