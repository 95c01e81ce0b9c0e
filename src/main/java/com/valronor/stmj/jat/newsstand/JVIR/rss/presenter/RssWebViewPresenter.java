package com.valronor.stmj.jat.newsstand.JVIR.rss.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssWebFeedTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import im.delight.android.webview.AdvancedWebView;

/**
 * Presenter of RssWebViewActivity: reads the feed item from the intent, sets up the header and the
 * web view, loads the item and gives the journal theme.
 */
public class RssWebViewPresenter {

    private RssWebFeedTransferModel mRssWebFeedTransferModel;
    private ThemeModel mThemeModel;

    public RssWebViewPresenter() {
    }

    public RssWebFeedTransferModel getRssWebFeedTransferModel() {
        return mRssWebFeedTransferModel;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /**
     * Reads the transfer model and theme for the intent's item and prepares the given views.
     */
    public void setup(Intent intent, View progressBarContainer, AdvancedWebView webView, View headerView,
                      TextView titleView, ImageView closeView) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void loadRssInWebView() {
        throw new UnsupportedOperationException("not written yet");
    }
}
