/*
 * Shows a web page inside a fixed-size dialog with a themed header, a close icon and a load
 * progress bar. newInstance packs the URL, title and theme into arguments, and onCreate reads them
 * back. onCreateView binds the views, colours them from the theme and starts loading. onStart
 * sizes the window and installs the back-key handler once the dialog exists. The inner
 * WebViewClient keeps followed links inside the same WebView and toggles the progress bar per
 * page, while the chrome client feeds it the load percentage. The back key walks the WebView
 * history before it is allowed to close the dialog.
 */
package com.valronor.stmj.jat.newsstand.JVIR.dialogfragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class WebViewDialogFragment extends AppCompatDialogFragment
{
    /**
     * Argument keys are written by newInstance and read by onCreate; renaming one side without the
     * other silently loses that value.
     */
    private static final String ARG_PARAM_URL = "arg_param_url";

    private static final String ARG_PARAM_TITLE = "arg_param_title";

    private static final String ARG_PARAM_THEME_MODEL = "arg_param_theme_model";

    @BindView(R.id.fragment_dialog_webview_pb_horizontal)
    ProgressBar mProgressBarWebViewLoader;

    @BindView(R.id.fragment_dialog_webview_webViewReferenceLink)
    WebView mWvReferenceLink;

    @BindView(R.id.fragment_dialog_webview_header)
    View mHeaderView;

    @BindView(R.id.dialog_custom_header_iv_close)
    ImageView mIvClose;

    @BindView(R.id.dialog_custom_header_tv_title)
    TextView mTvDialogTitle;

    private String url;

    private String mTitle;

    /**
     * This default survives only when the fragment has no arguments; onCreate otherwise replaces
     * it with whatever was serialized, which may be null.
     */
    private ThemeModel mThemeModel = new ThemeModel();


    private WebViewReferenceClient mWebViewReferenceClient = new WebViewReferenceClient();

    /**
     * While the WebView has history, both the down and up back events are consumed but navigation
     * happens only on ACTION_UP, so one press goes back exactly one page. With no history it
     * returns false, letting the dialog treat back as a normal cancel.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener()
    {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK && mWvReferenceLink.canGoBack())
            {
                if (event.getAction() == KeyEvent.ACTION_UP)
                    mWvReferenceLink.goBack();
                return true;
            }
            return false;
        }
    };

    /**
     * The extra headers apply to this load call only; links followed from the page are reloaded by
     * WebViewReferenceClient with plain loadUrl, without the consumerid header.
     */
    private void loadUrlInView(String urlToLoad)
    {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("consumerid", getContext().getString(R.string.content_consumer_id));
        mWvReferenceLink.loadUrl(urlToLoad, extraHeaders);
    }

    public WebViewDialogFragment()
    {
    }

    public static WebViewDialogFragment newInstance(String url, String title, ThemeModel themeModel)
    {
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_URL, url);
        args.putString(ARG_PARAM_TITLE, title);
        args.putSerializable(ARG_PARAM_THEME_MODEL, themeModel);
        fragment.setArguments(args);
        // Retaining the instance keeps url, title and theme across configuration changes;
        // onDestroyView checks this flag.
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Called from onStart, when the dialog already exists; the window can be null, so layout and
     * animation are applied only if present.
     */
    private void setDialogFragmentProperties()
    {
        Window window = getDialog().getWindow();
        if (window != null)
        {
            // Size comes from dimension resources in pixels, so the dialog does not wrap its
            // content.
            window.setLayout(getResources().getDimensionPixelSize(R.dimen.getting_started_dialog_width), getResources().getDimensionPixelSize(R.dimen.getting_started_dialog_height));
            window.setWindowAnimations(R.style.dialog_slide_animation);
        }

        // Outside taps are ignored, so the dialog closes only through the close icon or the back
        // key once web history is exhausted.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(onKeyListener);
    }

    /**
     * With a null or blank url nothing is configured or loaded, leaving the WebView empty.
     */
    private void setWebViewData()
    {
        if (StringUtils.isNotBlank(url))
        {
            mWvReferenceLink.getSettings().setJavaScriptEnabled(true);
            // Each load goes to the network instead of using cached copies.
            mWvReferenceLink.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWvReferenceLink.setWebViewClient(mWebViewReferenceClient);
            mWvReferenceLink.setWebChromeClient(new WebChromeClient()
            {
                @Override
                public void onProgressChanged(WebView view, int newProgress)
                {
                    mProgressBarWebViewLoader.setProgress(newProgress);
                }
            });

            loadUrlInView(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog);
        if (getArguments() != null)
        {
            url = getArguments().getString(ARG_PARAM_URL);
            mTitle = getArguments().getString(ARG_PARAM_TITLE);
            mThemeModel = (ThemeModel) getArguments().getSerializable(ARG_PARAM_THEME_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_dialog_webview, container, false);
        // Binding must come before setupThemeBasedOnJournal and loadData, which both use the bound
        // views.
        ButterKnife.bind(this, view);
        setupThemeBasedOnJournal();
        loadData();
        return view;
    }

    private void setupThemeBasedOnJournal()
    {
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse, so
        // each theme colour must be in a form it accepts, such as "#RRGGBB".
        mHeaderView.setBackgroundColor(Color.parseColor(mThemeModel.getColorPrimary()));
        mTvDialogTitle.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        // mutate gives this icon its own drawable state, so the white tint does not reach other
        // views sharing the same resource.
        Drawable iconDrawable = mIvClose.getDrawable().mutate();
        ColorStateList textColor = ColorStateList.valueOf(ContextCompat.getColor(getActivity(), android.R.color.white));
        DrawableCompat.setTintList(iconDrawable, textColor);

        // The accent colour tints the spinning drawable and the secondary colour tints the
        // progress bar's own progress drawable.
        mProgressBarWebViewLoader.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mProgressBarWebViewLoader.getProgressDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorSecondary()), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Shows the title only when it is non-blank, then configures the WebView and loads url again
     * on each call.
     */
    public void loadData()
    {
        if (StringUtils.isNotBlank(mTitle))
        {
            mTvDialogTitle.setText(mTitle);
            mTvDialogTitle.setContentDescription(mTitle);
        }
        setWebViewData();
    }

    @OnClick(R.id.dialog_custom_header_iv_close)
    public void onCloseButtonClick(View view)
    {
        dismiss();
    }

    @Override
    public void onDestroyView()
    {
        Dialog dialog = getDialog();
        // Clearing the dismiss message of a retained fragment's dialog stops the dialog torn down
        // with the view from reporting a dismissal that would remove the fragment on a
        // configuration change.
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs after super.onStart(), which shows the dialog, so getDialog() and its window are
        // ready.
        setDialogFragmentProperties();
    }

    private class WebViewReferenceClient extends WebViewClient
    {
        /**
         * The progress bar is hidden when a page finishes and shown again when the next one
         * starts.
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            mProgressBarWebViewLoader.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            mProgressBarWebViewLoader.setVisibility(View.VISIBLE);
        }

        /**
         * Returning true stops the WebView's default handling; non-blank urls are loaded in this
         * same view and blank ones are dropped, so no link leaves the dialog.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if (StringUtils.isNotBlank(url))
                view.loadUrl(url);
            return true;
        }

        /**
         * On API 21 and later this request-based variant is called instead, applying the same rule
         * to the request's URL and ignoring a null one.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            String url;
            if (request.getUrl() != null)
            {
                url = request.getUrl().toString();
                if (StringUtils.isNotBlank(url))
                    view.loadUrl(url);
            }
            return true;
        }

        /**
         * Key events are not intercepted; returning false lets the WebView handle the key itself.
         */
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
        {

            return super.shouldOverrideKeyEvent(view, event);
        }
    }
}
