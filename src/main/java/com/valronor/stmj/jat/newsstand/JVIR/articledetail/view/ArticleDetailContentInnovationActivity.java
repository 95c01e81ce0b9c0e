/*
 * Opens a web page for one article widget. The presenter is given the web view and the launching
 * intent first, and the activity quits if it refuses them. Otherwise the widget's name titles the
 * header and a consumer-id header is attached. A progress overlay then covers the page until
 * loading reaches 100, and only after all that does the presenter start the load.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleContentInnovationModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.presenter.ArticleDetailContentInnovationPresenter;

import im.delight.android.webview.AdvancedWebView;

/**
 * Shows one content-innovation widget of an article in a web view; the widget arrives as the
 * ArticleContentInnovationModel extra that ArticleDetailActivityPresenter puts in.
 */
public class ArticleDetailContentInnovationActivity extends AppBaseActivity {

    private final ArticleDetailContentInnovationPresenter mPresenter = new ArticleDetailContentInnovationPresenter();
    private AdvancedWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_web_view);
        mWebView = findViewById(R.id.webView);
        // setup must run before any other presenter call. When it returns false, the activity
        // finishes and returns at once, so the header, the progress client and the load below
        // never run.
        if (!mPresenter.setup(mWebView, getIntent())) {
            finish();
            return;
        }
        // Reaching this line means setup accepted the intent. The cast assumes the extra under
        // this key holds an ArticleContentInnovationModel.
        ArticleContentInnovationModel widget = (ArticleContentInnovationModel) getIntent()
                .getSerializableExtra("arg_param_article_content_innovation_model");
        ((TextView) findViewById(R.id.dialog_custom_header_tv_title)).setText(widget.getWidgetName());
        findViewById(R.id.dialog_custom_header_iv_close).setOnClickListener(view -> supportFinishAfterTransition());
        // The widget's page is served by the content services, which know the app by its consumer id.
        mWebView.addHttpHeader("consumerid", getString(R.string.content_consumer_id));
        View progress = findViewById(R.id.progressBarContainer);
        progress.setVisibility(View.VISIBLE);
        // The client is set before loadContentInnovation so that the first progress callbacks are
        // seen. Values such as 40 or 99 leave the overlay up, and only 100 hides it and shows the
        // web view.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        });
        mPresenter.loadContentInnovation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView is assigned before setup is called, so this also runs on the early-finish path.
        mWebView.destroy();
    }
}
