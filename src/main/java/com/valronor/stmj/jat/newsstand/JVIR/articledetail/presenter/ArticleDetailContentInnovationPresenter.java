/*
 * Prepares an AdvancedWebView to show a content widget for one article. setup takes a serialized
 * model from the launching Intent, keeps its journal ISSN and article PII, hides the view and
 * enables JavaScript. loadContentInnovation then loads the model's widget URL, so it needs a prior
 * setup that returned true, since only that stores the model.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.presenter;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleContentInnovationModel;

import im.delight.android.webview.AdvancedWebView;

public class ArticleDetailContentInnovationPresenter {

    private String articlePii;
    private String journalIssn;
    private ArticleContentInnovationModel mContentInnovationModel;
    private AdvancedWebView mWebView;

    private ArticleContentInnovationModel getContentInnovationModel() {

        return mContentInnovationModel;
    }

    public String getArticlePii() {
        return articlePii;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    /**
     * Leaves visibility alone, so the view stays GONE from setup until the caller shows it.
     */
    public void loadContentInnovation() {
        mWebView.loadUrl(getContentInnovationModel().getWidgetSrcUrl());
    }

    /**
     * Returns false for a null Intent or one lacking the model extra; in both cases the web view
     * is still stored but not configured.
     */
    public boolean setup(final AdvancedWebView webView, Intent intent){
        this.mWebView = webView;
        if (intent != null){
            if(!intent.hasExtra("arg_param_article_content_innovation_model")){
                return false;
            }
            // The view is hidden here, and nothing in this class makes it visible again.
            this.mWebView.setVisibility(View.GONE);
            this.mContentInnovationModel = (ArticleContentInnovationModel) intent.getSerializableExtra("arg_param_article_content_innovation_model");
            this.journalIssn = mContentInnovationModel.getJournalIssn();
            this.articlePii = mContentInnovationModel.getArticlePii();



            mWebView.setDesktopMode(false);
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.getSettings().setJavaScriptEnabled(true);

        } else {
            return false;
        }

        return true;
    }
}
