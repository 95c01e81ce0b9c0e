/*
 * Sets up the themed toolbar, then runs two steps in order. First, the presenter's
 * handleForgotPassword stream yields the script, which is stored before the URL is loaded. Then
 * onPageFinished in the WebViewClient asks the presenter to apply that stored script and handle
 * the progress bar. The presenter holds the navigation model, theme and script between these
 * calls. Analytics are sent on create, and sent again with false on destroy after the subscription
 * is disposed.
 */
package com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.model.SocietyForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.presenter.SocietyForgotPasswordPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Forgot-password web page of a partner society; started from LoginActivity with a
 * SocietyForgotPasswordNavigationModel extra. The page is loaded with the service headers once the
 * journal's forgot-password script is read, and the script is run on the page when it has loaded.
 */
public class SocietyForgotPasswordActivity extends AppBaseActivity {

    private SocietyForgotPasswordPresenter mPresenter;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_forgot_password);
        AppUtils.setPortraitMode(this);
        // The title is blanked so the branding image stands alone in the toolbar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        // Created before the extras are read, because the navigation model is handed to it.
        mPresenter = new SocietyForgotPasswordPresenter(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            SocietyForgotPasswordNavigationModel navigationModel = getIntent().getExtras().getParcelable(
                    getString(R.string.EXTRA_SOCIETY_FORGOT_PASSWORD_NAVIGATION_MODEL));
            if (navigationModel != null) {
                // Without this extra, the presenter is never given a model and no branding image
                // is set.
                mPresenter.setSocietyForgotPasswordNavigationModel(navigationModel);
                UIUtils.setBrandingImageInToolBar(getApplicationContext(), (ImageView) findViewById(R.id.ivBrandingImage),
                        navigationModel.getJournalIssn());
            }
        }
        // Color.parseColor throws IllegalArgumentException on unparsable text, so the theme must
        // supply valid color strings.
        UIUtils.setStatusBarColor(this, Color.parseColor(mPresenter.getThemeModel().getColorPrimaryDark()));
        if (getSupportActionBar() != null) {
            UIUtils.setToolBarBackground(getSupportActionBar(), this, Color.parseColor(mPresenter.getThemeModel().getColorToolBar()));
        }

        WebView webView = findViewById(R.id.webView);
        View progressBar = findViewById(R.id.progressBar);
        // The forgot-password script runs inside the page, so JavaScript must be enabled before
        // anything loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Called for every finished page, so the script is applied again after each
                // navigation inside the view.
                mPresenter.applyScriptForForgotPasswordScreen(view, progressBar);
            }
        });
        mCompositeDisposable.add(mPresenter.handleForgotPassword()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(script -> {
                    // The script is stored before loading so that onPageFinished finds it;
                    // swapping the two lines could let the page finish without it.
                    mPresenter.setForgotPasswordScript(script);
                    mPresenter.loadUrlInView(webView);
                }, error -> Log.e(getClass().getName(), "RxError on handleForgotPassword: " + error.getMessage(), error)));
        // The boolean overload is matched by sendAnalytics(false) in onDestroy.
        mPresenter.sendAnalytics(true);
        mPresenter.sendAnalytics(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops a pending script result so it never reaches the WebView of a destroyed
        // activity.
        mCompositeDisposable.dispose();
        mPresenter.sendAnalytics(false);
    }
}
