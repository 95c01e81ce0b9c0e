/*
 * Drives the web view screen for one feed item in two steps. setup reads the
 * RssWebFeedTransferModel from the intent, picks the theme and wires the views. loadRssInWebView
 * then loads the item's URL into the web view kept from setup. The transfer model and theme stay
 * in fields, so the activity can read them afterwards through the getters. loadRssInWebView must
 * follow setup, because both fields it reads are set only there.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssWebFeedTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import im.delight.android.webview.AdvancedWebView;

/**
 * Presenter of RssWebViewActivity: reads the feed item from the intent, sets up the header and the
 * web view, loads the item and gives the journal theme.
 */
public class RssWebViewPresenter {

    private RssWebFeedTransferModel mRssWebFeedTransferModel;
    private ThemeModel mThemeModel;
    private AdvancedWebView mWebView;

    public RssWebViewPresenter() {
    }

    public RssWebFeedTransferModel getRssWebFeedTransferModel() {
        return mRssWebFeedTransferModel;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /**
     * Reads the transfer model and theme for the intent's item and prepares the given views: the
     * header in the theme's toolbar colours with the item's title, and the web view, which shows the
     * progress container while a page loads. An item without a journal takes the app theme.
     */
    public void setup(Intent intent, View progressBarContainer, AdvancedWebView webView, View headerView,
                      TextView titleView, ImageView closeView) {
        // The extra key must match the one under which the model was put into the intent;
        // getParcelableExtra gives null otherwise.
        mRssWebFeedTransferModel = intent.getParcelableExtra("arg_param_rss_transfer_model");
        String journalIssn = mRssWebFeedTransferModel.getJournalIssn();
        mThemeModel = journalIssn == null ? ThemeHelper.getInstance().getAppThemeModel()
                : ThemeHelper.getInstance().getThemeModel(journalIssn);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // theme's colours must be in a form it accepts, such as #RRGGBB.
        headerView.setBackgroundColor(Color.parseColor(mThemeModel.getColorToolBar()));
        titleView.setTextColor(Color.parseColor(mThemeModel.getColorToolBarMenuItem()));
        closeView.setColorFilter(Color.parseColor(mThemeModel.getColorToolBarMenuItem()));
        titleView.setText(mRssWebFeedTransferModel.getFeedTitle());

        mWebView = webView;
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The client only toggles the progress container: each navigation shows it at page start
        // and hides it at page finish.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBarContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBarContainer.setVisibility(View.GONE);
            }
        });
    }

    public void loadRssInWebView() {
        mWebView.loadUrl(mRssWebFeedTransferModel.getFeedUrl());
    }
}
