/*
 * Opens a reference link of an article in an in-app web view. The link arrives as a Parcelable
 * intent extra, and a missing link or a blank URL makes the activity finish at once. Otherwise the
 * header shows a title chosen from the link, the close button finishes the activity, and the page
 * loads with JavaScript enabled and an extra request header. onDestroy destroys the web view if
 * one was set up.
 */
package com.valronor.stmj.jat.newsstand.JVIR.referencelinking;

import android.os.Bundle;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils.ReferenceLinkFactory;

import im.delight.android.webview.AdvancedWebView;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows a reference link of an article (web page); started from ArticleDetailFragment.
 */
public class ReferenceLinkViewActivity extends AppBaseActivity {

    /**
     * Stays null when onCreate finished early, which is why onDestroy checks it.
     */
    private AdvancedWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_web_view);
        ReferenceLink referenceLink = getIntent().getParcelableExtra(getString(R.string.EXTRA_REFERENCE_LINK));
        if (referenceLink == null || StringUtils.isBlank(referenceLink.getReferenceLinkUrl())) {
            finish();
            // finish() does not end onCreate, so the return is needed to skip the setup that would
            // use the missing link.
            return;
        }
        ((TextView) findViewById(R.id.dialog_custom_header_tv_title)).setText(getScreenTitle(referenceLink));
        findViewById(R.id.dialog_custom_header_iv_close).setOnClickListener(view -> finish());
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Pages open inside the screen; the linking pages of the content services know the app by
        // its consumer id.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addHttpHeader("consumerid", getString(R.string.content_consumer_id));
        mWebView.loadUrl(referenceLink.getReferenceLinkUrl());
    }

    /**
     * The title of the kind of link: CrossMark, the linking service of the reference (CrossRef,
     * Scopus, PubMed) or Reference.
     */
    private String getScreenTitle(ReferenceLink referenceLink) {
        // CrossMark links always get the CrossMark title, even when they carry their own. Other
        // links use their own title if it is non-blank, and the generic reference title otherwise.
        if (referenceLink.getReferenceLinkType() == ReferenceLinkFactory.ReferenceLinkType.REFERENCE_LINK_TYPE_CROSSMARK) {
            return getString(R.string.title_activity_crossmark_link_view);
        }
        return StringUtils.isNotBlank(referenceLink.getTitle()) ? referenceLink.getTitle() : getString(R.string.title_activity_reference_link_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned before the web view was looked up.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
