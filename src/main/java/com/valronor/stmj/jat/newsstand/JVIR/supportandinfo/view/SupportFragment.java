/*
 * Builds a WebView in code, with no layout file, and fills it with the support HTML stored in the
 * app metadata. Both factories lead to the same onCreateView, which reads no arguments, so the
 * app's and a journal's support page show the same HTML.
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
 * Support and contact page of the app, or of one journal.
 */
public class SupportFragment extends Fragment {

    private static final String ARG_JOURNAL_ISSN = "journalIssn";
    private static final String ARG_JOURNAL_TITLE = "journalTitle";

    public SupportFragment() {
        // Required empty public constructor
    }

    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    public static SupportFragment newInstance(String journalIssn, String journalTitle) {
        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        args.putString(ARG_JOURNAL_TITLE, journalTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page's HTML comes with the app metadata (support_html of the config row).
        WebView webView = new WebView(getContext());
        // The HTML string itself is loaded, declared as text/html in UTF-8, so the page is not
        // fetched by URL; a new WebView is built each time the view is created.
        webView.loadDataWithBaseURL("", new ExploreHelper().getAppInfoText(getContext(), "support_html"), "text/html", "UTF-8", "");
        return webView;
    }
}
