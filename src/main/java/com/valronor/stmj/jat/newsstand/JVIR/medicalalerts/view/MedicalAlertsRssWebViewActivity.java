/*
 * Turns its own intent extras into the RssWebFeedTransferModel the parent web view reads, then
 * lets the parent build the screen.
 */
package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.view;

import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssWebFeedTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.rss.view.RssWebViewActivity;

/**
 * Web view of a medical alert RSS entry or HTML page; started from MedicalAlertPresenter with the
 * section URL, title, description and id as extras. It is the feed web view of RssWebViewActivity,
 * with those extras as its item (an app-level one, without journal).
 */
public class MedicalAlertsRssWebViewActivity extends RssWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RssWebFeedTransferModel rssWebFeedTransferModel = new RssWebFeedTransferModel();
        // An absent extra yields null, which is stored in the model as is.
        rssWebFeedTransferModel.setFeedUrl(getIntent().getStringExtra(getString(R.string.EXTRA_WEBVIEW_SECTION_URL)));
        rssWebFeedTransferModel.setFeedTitle(getIntent().getStringExtra(getString(R.string.EXTRA_WEBVIEW_SECTION_TITLE)));
        rssWebFeedTransferModel.setFeedDescription(getIntent().getStringExtra(getString(R.string.EXTRA_WEBVIEW_SECTION_DESCRIPTION)));
        // Added before super.onCreate runs, so the model is already in the intent when the
        // parent's onCreate executes; the key string must be the one the parent looks up.
        getIntent().putExtra("arg_param_rss_transfer_model", rssWebFeedTransferModel);
        super.onCreate(savedInstanceState);
    }
}
