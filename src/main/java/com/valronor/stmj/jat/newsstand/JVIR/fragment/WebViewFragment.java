/*
 * Shows HTML read from a content provider in a WebView, picked by an integer type passed in the
 * fragment arguments. onActivityCreated reads the type and wires up the views. onResume starts the
 * matching cursor loader: type 11 the editors query, 12 the aim and scope query, 13 the license
 * query. onLoadFinished then puts the first row's HTML into the WebView. The inner WebViewClient
 * hands tapped http, mailto and tel links to other apps and hides the progress bar once a page
 * finishes, and the type and license name live in fields that onResume and onCreateLoader read
 * after onActivityCreated has set them.
 */
package com.valronor.stmj.jat.newsstand.JVIR.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.loader.JBSMLoaderCallback;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

public class WebViewFragment extends Fragment implements JBSMLoaderCallback {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Read from the arguments; 11, 12 and 13 each pick one loader in onResume, and 13 also changes
     * link handling and skips the options menu.
     */
    private int mType;
    /**
     * Set only for type 13 and used as the selection argument of the license query; it stays null
     * for every other type.
     */
    private String licenseName;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null here, and the extra's key is itself a string resource; a
        // missing int extra yields 0, which matches no case in onResume, so no loader starts.
        mType = bundle.getInt(getResources().getString(R.string.EXTRA_WEB_FRAGMENT_TYPE));
        // getView() returns the layout inflated in onCreateView, which runs before this callback.
        mWebView = getView().findViewById(R.id.f_webview);
        mWebView.setWebViewClient(new MyWebViewClient());
        mProgressBar = getView().findViewById(R.id.f_web_view_progressBar);
        // Only the type 13 screen reads a license name; every other type declares an options menu
        // instead.
        if (mType == 13) {
            licenseName = bundle.getString(getResources().getString(R.string.EXTRA_LICENSE_POPUP_NAME));
        } else {
            setHasOptionsMenu(true);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For type 13 every navigation is consumed: links containing http open in the browser
            // and anything else is dropped, so the WebView keeps showing the loaded license HTML.
            if (mType == 13) {
                if (url != null && url.contains("http")) {
                    AppUtils.openBrowser(getActivity(), url);
                }
                return true;
            }

            // The test is contains, not startsWith, so a URL with http anywhere in it, https
            // included, goes to the browser.
            if (url != null && url.contains("http")) {
                AppUtils.openBrowser(getActivity(), url);
                return true;
            } else if (url != null && url.contains("@") && url.startsWith("mailto:")) {
                url = url.replace("mailto:", "").trim();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{url});
                intent.setType("message/rfc822");
                startActivity(intent);
                return true;
            } else if (url != null && url.startsWith("tel:")) {
                // tel: URLs open the dialer with the number filled in rather than placing the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // Returning false lets the WebView load any other URL itself.
            return false;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mProgressBar != null && mProgressBar.isShown()) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String journalId = null;
        // The id is the value onResume passed to initLoader; both journal queries filter on
        // journal_id from the arguments with every column, while the license query asks only for
        // html_content of the stored license name.
        switch (id) {
            case 111: {
                journalId = getArguments().getString(getResources().getString(R.string.EXTRA_JOURNAL_ID));
                return new CursorLoader(getActivity(), JBSMContract.AimAndScopeTable.CONTENT_URI, null,
                        "journal_id = ?", new String[]{journalId}, null);
            }
            case 112: {
                journalId = getArguments().getString(getResources().getString(R.string.EXTRA_JOURNAL_ID));
                return new CursorLoader(getActivity(), JBSMContract.EditorsTable.CONTENT_URI, null,
                        "journal_id = ?", new String[]{journalId}, null);
            }
            case 149: {
                return new CursorLoader(getActivity(), JBSMContract.LicenseTable.CONTENT_URI,
                        new String[]{"html_content"}, "license_name=?", new String[]{licenseName}, null);
            }

        }
        // Any other id yields no loader.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.f_webview, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        final int id = loader.getId();
        // For types other than 13, a null or empty cursor just hides the progress bar and stops;
        // type 13 reaches its own empty check in case 149 instead.
        if (mType != 13) {
            if (data == null || data.getCount() == 0) {
                mProgressBar.setVisibility(View.GONE);
                return;
            }
        }
        switch (id) {
            case 111:
            case 112: {
                // Only the first row is shown, read from the html_txt column of the full
                // projection.
                data.moveToFirst();
                String htmlTxt = data.getString(data.getColumnIndex("html_txt"));
                // With empty base and history URLs the HTML is rendered as standalone data.
                mWebView.loadDataWithBaseURL("", htmlTxt, "text/html", "UTF-8", "");
                break;
            }
            case 149: {
                try {
                    // An empty license result shows a toast and closes the hosting activity.
                    if (data != null && data.getCount() >= 1) {
                        data.moveToFirst();
                        String htmlTxt = data.getString(data.getColumnIndex("html_content"));
                        mWebView.loadData(htmlTxt, "text/html", "UTF-8");
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    // Any exception while reading the cursor or loading the page is logged, and
                    // the screen is left as it is.
                    Log.e("jbsmlog", Log.getStackTraceString(e));
                }
                break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loader 111 reads the aim and scope table, 112 the editors table, 149 the license table
        switch (mType) {
            case 11: {
                LoaderManager lm = getLoaderManager();
                lm.initLoader(112, null, this);
                break;
            }
            case 12: {
                LoaderManager lm = getLoaderManager();
                lm.initLoader(111, null, this);
                break;
            }
            case 13: {
                LoaderManager lm = getLoaderManager();
                lm.initLoader(149, null, this);
                break;
            }
        }
    }

}
