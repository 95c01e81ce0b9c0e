/*
 * Builds a WebView in code and fills it with the terms HTML stored in the app metadata.
 */
package com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valronor.stmj.jat.newsstand.JVIR.explore.helper.ExploreHelper;

/**
 * Terms and conditions page.
 */
public class TermsAndConditionsFragment extends Fragment {

    public TermsAndConditionsFragment() {
        // Required empty public constructor
    }

    public static TermsAndConditionsFragment newInstance() {
        return new TermsAndConditionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page's HTML comes with the app metadata (terms_html of the config row).
        WebView webView = new WebView(getContext());
        // The HTML string itself is loaded, declared as text/html in UTF-8, so the page is not
        // fetched by URL.
        webView.loadDataWithBaseURL("", new ExploreHelper().getAppInfoText(getContext(), "terms_html"), "text/html", "UTF-8", "");
        return webView;
    }
}
