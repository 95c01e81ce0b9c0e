/*
 * Shows a themed sign-in screen where the user picks a partner account, enters credentials and
 * signs in through a presenter. On creation it reads a navigation model from the intent extras,
 * applies theme colors to the views, loads the partner list and fills a spinner whose adapter
 * keeps the selected partner. Sign-in runs in two requests: a login call whose result feeds a user
 * authorization call. Each request answers through a single-result observer, and failures from all
 * of them go to one error path. Every subscription joins a shared CompositeDisposable that is
 * disposed on destroy, and success ends the screen with a result code after an optional reveal
 * animation.
 */
package com.valronor.stmj.jat.newsstand.JVIR.login.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.AnalyticsHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.model.ForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.model.SocietyForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.view.ForgotPasswordActivity;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.view.SocietyForgotPasswordActivity;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.presenter.LoginPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.partnerlist.adapter.PartnerListAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.partnerlist.model.PartnerModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.button.LoadingButton;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Callers start it expecting a result: after a successful sign-in the result code comes from the
 * LOGIN_SUCCESSFUL integer resource and the activity finishes itself.
 */
public class LoginActivity extends AppBaseActivity {

    @BindView(R.id.ivBrandingImage)
    ImageView ivBrandingImage;

    @BindView(R.id.btnForgotPassword)
    Button mBtnForgotPassword;
    @BindView(R.id.etPassword)
    EditText mEtPassword;
    @BindView(R.id.etUserName)
    EditText mEtUserName;
    @BindView(R.id.llContentView)
    LinearLayout mLlContentView;
    @BindView(R.id.llChooseAccountView)
    LinearLayout mLlChooseAccountView;
    @BindView(R.id.llErrorView)
    LinearLayout mLlErrorView;
    @BindView(R.id.partnerNameSpinner)
    Spinner mPartnerNameSpinner;
    @BindView(R.id.toolBar)
    Toolbar mToolbar;
    @BindView(R.id.tvError)
    TextView mTvError;
    @BindView(R.id.tvLoginDescription)
    TextView mTvLoginDescription;
    @BindView(R.id.tvLoginTitle)
    TextView mTvLoginTitle;
    @BindView(R.id.btnTryAgain)
    Button mBtnTryAgain;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.pbContent)
    ProgressBar mPbContent;
    @BindView(R.id.animateView)
    View mAnimateView;

    /**
     * Created in onCreate before any other setup that uses it, and set to null in onDestroy.
     */
    private LoginPresenter mPresenter;
    /**
     * Holds both the displayed partners and the selected position; performLogin,
     * onLoginDataAvailable and performForgotPassword all read the chosen partner from it rather
     * than from the spinner.
     */
    private PartnerListAdapter mPartnerListAdapter;
    @BindView(R.id.sign_in_btn)
    LoadingButton mBtnSignIn;

    // A CompositeDisposable, to dispose all observables on activity destroy
    private CompositeDisposable mCompositeDisposable;

    /**
     * Shared by the user name and password fields, so the soft keyboard is hidden whenever either
     * loses focus.
     */
    private View.OnFocusChangeListener mFocusChangeListener = (v, hasFocus) -> {
        // Hide the keyboard if not in focus
        if (!v.hasFocus()) {
            AppUtils.hideKeyboard(v, LoginActivity.this);
        }

    };

    /**
     * Receives the partner list requested by loadData; a null or empty list closes the screen,
     * since there is no partner to sign in with.
     */
    private SingleObserver<List<PartnerModel>> mPartnerListObserver = new SingleObserver<List<PartnerModel>>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(),
                    "RxError on mPartnerListObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // Errors go to onDataError, which resets the sign-in button, shows the error layout
            // and reads the message aloud.
            onDataError(ErrorHelper.getApiErrorMessage(LoginActivity.this, e));
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Registering the disposable lets onDestroy cancel a request still in flight, so no
            // callback reaches destroyed views.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<PartnerModel> partnerModels) {
            if (partnerModels != null && !partnerModels.isEmpty()) {
                onPartnerListDataAvailable(partnerModels);
            } else {
                finish();
            }
        }
    };

    /**
     * Second step of sign-in: receives the authorization records that the presenter fetches after
     * a successful login.
     */
    private SingleObserver<List<UserAutzModel>> mUserAutzObserver = new SingleObserver<List<UserAutzModel>>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(),
                    "RxError on mUserAutzObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            onDataError(ErrorHelper.getApiErrorMessage(LoginActivity.this, e));
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<UserAutzModel> userAutzModels) {
            onUserAutzDataAvailable(userAutzModels);
        }
    };

    /**
     * First step of sign-in, subscribed by performLogin; its success hands the login result to
     * onLoginDataAvailable, which starts the authorization request.
     */
    private SingleObserver<LoginModel> mLoginObserver = new SingleObserver<LoginModel>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(),
                    "RxError on mLoginObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            onDataError(ErrorHelper.getApiErrorMessage(LoginActivity.this, e));
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(LoginModel loginModel) {
            onLoginDataAvailable(loginModel);
        }
    };
    /**
     * Lets the keyboard's Go key on the password field submit the form.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // An action id of -1 is not handled; returning false leaves the event to default
            // handling.
            if (actionId == -1) {
                return false;
            }
            switch (actionId) {
                case EditorInfo.IME_ACTION_GO:
                    mPresenter.hideKeyboard(mEtPassword);
                    // performClick runs performLogin through the click binding, so validation and
                    // the loading state match a tap on the button.
                    mBtnSignIn.performClick();
                    return true;

                default:
                    break;
            }
            return false;
        }
    };

    /**
     * The position stored in the adapter here is the one sign-in and forgot-password read later;
     * the title, description and help text are refreshed for the same partner.
     */
    private AdapterView.OnItemSelectedListener onPartnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mPartnerListAdapter.setSelectedPosition(position);
            setLoginTextBasedOnPartnerSelected(position);
            mPresenter.sendAnalyticsForAccountSelected(getApplicationContext());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // nothing to handle here as a partner will be always selected
        }
    };

    /**
     * Asks the presenter to filter the loaded partners and applies the result on the main thread,
     * since it changes views; the subscription joins the shared disposable.
     */
    private void getFilteredPartnerList(List<PartnerModel> partnerModels) {
        // results are delivered on the main thread
        mCompositeDisposable.add(mPresenter.getFilteredPartnerList(partnerModels)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(filteredPartnerModels -> {
                // An empty filtered list leaves the adapter, chooser and texts unchanged.
                if (filteredPartnerModels.isEmpty()) {
                    return;
                }
                mPartnerListAdapter.swapAdapter(filteredPartnerModels);
                // The account chooser shows only when there is a real choice: with three partners
                // it is visible and the spinner's listener records the selection, with one it is
                // hidden and position 0 is selected here directly.
                mLlChooseAccountView.setVisibility(mPartnerListAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
                if (filteredPartnerModels.size() <= 1) {
                    mPartnerListAdapter.setSelectedPosition(0);
                }
                setLoginTextBasedOnPartnerSelected(0);
            })
        );
    }

    /**
     * Tags the successful login for analytics, then finishes with the success result so the caller
     * can react to it.
     */
    private void handleLoginIntent() {
        AnalyticsManager.getInstance().tagLoginActionSuccess(getApplicationContext());
        setResult(getResources().getInteger(R.integer.LOGIN_SUCCESSFUL));
        finish();
    }

    /**
     * Covers the screen with a circular reveal of the themed overlay, grown from the centre of the
     * sign-in button, then finishes. For a button spanning x 100 to 500 and y 1200 to 1320, the
     * centre is (300, 1260); on a screen 1920 pixels tall the final radius is 1.2 times that,
     * 2304.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleLoginIntentWithAnimation() {
        int centerX = (mBtnSignIn.getLeft() + mBtnSignIn.getRight()) / 2;
        int centerY = (mBtnSignIn.getTop() + mBtnSignIn.getBottom()) / 2;

        float radius = getResources().getDisplayMetrics().heightPixels * 1.2f;

        Animator anim = ViewAnimationUtils.createCircularReveal(mAnimateView, centerX, centerY, 0, radius);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateInterpolator());
        mAnimateView.setVisibility(View.VISIBLE);
        anim.start();

        // The finish runs only once the 500 ms reveal has ended.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handleLoginIntent();
            }
        });
    }

    /**
     * Starts the adapter empty and tinted with the theme's secondary color; partners arrive later
     * through getFilteredPartnerList, which swaps them in.
     */
    private void initAdapter() {
        mEtPassword.setOnEditorActionListener(onEditorActionListener);
        mPartnerListAdapter = new PartnerListAdapter(new ArrayList<PartnerModel>(),
                Color.parseColor(mPresenter.getThemeModel().getColorSecondary()));
        mPartnerNameSpinner.setAdapter(mPartnerListAdapter);
        mPartnerNameSpinner.setOnItemSelectedListener(onPartnerItemSelectedListener);
        mPartnerNameSpinner.setContentDescription(getString(R.string.accessibility_choose_your_login_option));
    }

    /**
     * Shows the progress state, then requests partners; the response arrives at
     * mPartnerListObserver.
     */
    private void loadData() {
        UIUtils.showProgress(true, this, mLlContentView, mLlErrorView, mPbContent);
        mPresenter.getPartnerList(mPartnerListObserver);
    }

    /**
     * Common failure path for all three requests: handleLoginViews(false) resets the sign-in
     * button and re-enables input, then the error layout is shown and the message is shown in a
     * snackbar, spoken aloud and set as the error text.
     */
    private void onDataError(String message) {
        handleLoginViews(false);
        UIUtils.showError(true, this, mLlContentView, mLlErrorView, mPbContent);
        UIUtils.showSnackBar(getApplicationContext(), mLlContentView, message, Snackbar.LENGTH_SHORT,
                mPresenter.getThemeModel().getColorPrimary());
        AppUtils.textToSpeech(this, message);
        mTvError.setText(message);
    }

    /**
     * Re-reads both fields and the selected partner when the login response arrives and passes
     * them with the login result to the authorization request, whose outcome reaches
     * mUserAutzObserver.
     */
    private void onLoginDataAvailable(LoginModel loginModel) {
        mPresenter.handleUserAuthorization(mEtUserName.getText().toString(), mEtPassword.getText().toString(), loginModel,
                mPartnerListAdapter.getItem(mPartnerListAdapter.getSelectedPosition()), mUserAutzObserver);
    }

    /**
     * An empty list shows the generic error instead of an empty chooser; otherwise filtering
     * starts and the progress state is cleared.
     */
    private void onPartnerListDataAvailable(List<PartnerModel> partnerModels) {
        if (partnerModels.isEmpty()) {
            onDataError(getString(R.string.error_went_wrong));
            return;
        }
        getFilteredPartnerList(partnerModels);
        UIUtils.showProgress(false, this, mLlContentView, mLlErrorView, mPbContent);
    }

    /**
     * An empty authorization list counts as failure. Otherwise the presenter receives the records,
     * the button plays its success state and the result is announced for accessibility.
     */
    private void onUserAutzDataAvailable(List<UserAutzModel> userAuthDataModels) {
        if (userAuthDataModels.isEmpty()) {
            onDataError(getString(R.string.error_went_wrong));
            return;
        }
        mPresenter.handleOnSuccessLoginAndUserAuthorization(userAuthDataModels);
        mBtnSignIn.loadingSuccessful();
        AppUtils.textToSpeech(this, getString(R.string.accessibility_sign_in_successful));
        // The circular reveal needs API 21, so from Lollipop on the finish waits for the button's
        // success animation to end and then runs the reveal; older versions finish at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBtnSignIn.setAnimationEndListener(type -> handleLoginIntentWithAnimation());
        } else {
            handleLoginIntent();
        }
    }

    /**
     * Passes the journal ISSN and toolbar menu color from the presenter to the base activity for
     * its download badge.
     */
    private void setAppBaseActivityData() {
        setAppBaseActivityDataToDisplayDownloadBadge(mPresenter.getLoginNavigationModel().getJournalIssn(),
            mPresenter.getThemeModel().getColorToolBarMenuItem());
    }

    /**
     * A utility method to set the login text based on the partner selected
     */
    private void setLoginTextBasedOnPartnerSelected(int position) {
        // A position with no partner leaves the texts and help view as they were.
        PartnerModel partnerModel = mPartnerListAdapter.getItem(position);
        if (partnerModel == null) {
            return;
        }
        mTvLoginTitle.setText(getResources().getString(R.string.login_personal_subscriber_credentials,
                partnerModel.getPartnerName()));
        mTvLoginDescription.setText(getResources().getString(R.string.login_enter_credentials_message,
                partnerModel.getPartnerName()));
        // The partner's help text is HTML rendered in the web view with no base URL; blank help
        // text hides the view.
        if (StringUtils.isNotBlank(partnerModel.getHelpText())) {
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadDataWithBaseURL(null, partnerModel.getHelpText(), "text/html", "UTF-8", null);
        } else {
            mWebView.setVisibility(View.GONE);
        }
    }

    /**
     * JavaScript is needed for the theme script that CustomWebViewClient injects after each page
     * finishes.
     */
    private void setWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setWebViewClient(new CustomWebViewClient());
    }

    /**
     * Color.parseColor throws IllegalArgumentException for any theme color string it cannot parse.
     */
    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = mPresenter.getThemeModel();
        UIUtils.setStatusBarColor(this, Color.parseColor(themeModel.getColorPrimaryDark()));
        // Without an action bar it returns right after coloring the status bar, leaving the
        // remaining colors and both focus listeners unset.
        if (getSupportActionBar() == null) {
            return;
        }
        UIUtils.setToolBarBackground(getSupportActionBar(), this, Color.parseColor(themeModel.getColorToolBar()));
        mPbContent.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mBtnSignIn.setButtonTheme(Color.parseColor(themeModel.getColorAccent()));
        mBtnTryAgain.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        mAnimateView.setBackgroundColor(Color.parseColor(themeModel.getColorSecondary()));
        mBtnForgotPassword.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        UIUtils.setCursorDrawableColor(mEtUserName, Color.parseColor(themeModel.getColorAccent()), getTheme());
        UIUtils.setCursorDrawableColor(mEtPassword, Color.parseColor(themeModel.getColorAccent()), getTheme());
        // Transparent so the HTML help text sits on the screen background.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mEtUserName.setOnFocusChangeListener(mFocusChangeListener);
        mEtPassword.setOnFocusChangeListener(mFocusChangeListener);

    }

    /**
     * onCreate calls it only after a navigation model has been set, since the ISSN for the logo
     * comes from that model.
     */
    public void configureBrandingLogoInToolBar(ImageView ivBrandingImage) {
        UIUtils.setBrandingImageInToolBar(getApplicationContext(), ivBrandingImage, mPresenter.getLoginNavigationModel().getJournalIssn());
    }

    /**
     * isLoading = true means a request is in flight: the button shows loading and every input is
     * disabled. false resets the button after its failure animation and turns the inputs back on.
     */
    public void handleLoginViews(boolean isLoading) {
        if (isLoading) {
            mBtnSignIn.setBackgroundColor(Color.TRANSPARENT);
            mBtnSignIn.startLoading();
        } else {
            mBtnSignIn.loadingFailed();
            // The reset waits for the failure animation to finish; on success
            // onUserAutzDataAvailable sets its own listener instead.
            mBtnSignIn.setAnimationEndListener(type -> mBtnSignIn.reset());
        }
        // The same flag disables the help view, forgot-password, sign-in and both fields, so a
        // second request cannot start while one is in flight.
        mWebView.setEnabled(!isLoading);
        mBtnForgotPassword.setEnabled(!isLoading);
        mBtnSignIn.setEnabled(!isLoading);
        mEtPassword.setEnabled(!isLoading);
        mEtUserName.setEnabled(!isLoading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // ButterKnife binds only after setContentView, and before any bound view is used below.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        AppUtils.setPortraitMode(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        // The disposable and presenter must exist before loadData runs, since every observer adds
        // its subscription to mCompositeDisposable and most setup reads the presenter.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new LoginPresenter(this);

        if (getIntent() != null
            && getIntent().getExtras() != null) {
            // Without the navigation model extra, branding is skipped and the presenter keeps
            // whatever model it starts with.
            LoginNavigationModel loginNavigationModel = getIntent().getExtras().getParcelable(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL));
            if (loginNavigationModel != null) {
                mPresenter.setLoginNavigationModel(loginNavigationModel);
                mPresenter.setBrandingImageDescription(getApplicationContext(),
                        loginNavigationModel.getJournalIssn(), ivBrandingImage);
                configureBrandingLogoInToolBar(ivBrandingImage);
            }
        }

        setupViewsBasedOnJournalTheme();
        setWebView();
        // initAdapter runs before loadData so the adapter exists when the partner list arrives.
        initAdapter();
        loadData();
        setAppBaseActivityData();
        // Paired with sendAnalytics(false) in onDestroy.
        mPresenter.sendAnalytics(true);
        mPresenter.sendAnalyticsForScreen(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clear all subscribers
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            // Disposing cancels pending requests so no observer touches views after destroy.
            mCompositeDisposable.dispose();
        }
        mPresenter.sendAnalytics(false);
        mPresenter = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tracking is switched off while paused and back on in onResume.
        AnalyticsHelper.getInstance().tracking(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().tracking(this, true);
    }

    @OnClick(R.id.btnForgotPassword)
    void performForgotPassword() {
        // Without a network only a snackbar appears; with no selected partner nothing happens.
        if (!AppUtils.checkNetwork(getApplicationContext())) {
            UIUtils.showSnackBar(this, mLlContentView, getString(R.string.error_check_your_connection),
                    Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
            return;
        }
        PartnerModel partnerModel = mPartnerListAdapter.getItem(mPartnerListAdapter.getSelectedPosition());
        if (partnerModel == null) {
            return;
        }
        // A partner with its own forgot-password URL opens the society screen with its ISSN and
        // that URL; any other opens the built-in screen with ISSN, partner id and journal name.
        // Both animate the forgot-password button as a shared element.
        if (StringUtils.isNotBlank(partnerModel.getForgotPasswordUrl())) {
            Intent intent = new Intent(this, SocietyForgotPasswordActivity.class);
            intent.putExtra(getString(R.string.EXTRA_SOCIETY_FORGOT_PASSWORD_NAVIGATION_MODEL), new SocietyForgotPasswordNavigationModel(
                    partnerModel.getJournalIssn(), partnerModel.getForgotPasswordUrl()));
            String transitionName = getString(R.string.transition_string_forgot_password);
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, mBtnForgotPassword, transitionName);
            ActivityCompat.startActivity(this, intent, activityOptionsCompat.toBundle());
        } else {
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            intent.putExtra(getString(R.string.EXTRA_FORGOT_PASSWORD_NAVIGATION_MODEL), new ForgotPasswordNavigationModel(partnerModel.getJournalIssn(),
                    partnerModel.getPartnerId(), partnerModel.getJournalName()));
            String transitionName = getString(R.string.transition_string_forgot_password);
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, mBtnForgotPassword, transitionName);
            ActivityCompat.startActivity(this, intent, activityOptionsCompat.toBundle());
        }
    }

    @OnClick(R.id.sign_in_btn)
    void performLogin() {
        mPresenter.hideKeyboard(mEtPassword);

        String userName = mEtUserName.getText().toString();
        String password = mEtPassword.getText().toString();
        // Checks run in order network, user name, password, and only the first failure is
        // reported: with no network and a blank name, the connection message shows. When the
        // request starts, message stays 0 and no snackbar appears.
        int message = 0;
        if (!AppUtils.checkNetwork(getApplicationContext())) {
            message = R.string.error_check_your_connection;
        } else if (StringUtils.isBlank(userName)) {
            message = R.string.text_message_enter_user_name;
        } else if (StringUtils.isBlank(password)) {
            message = R.string.text_message_enter_password;
        } else {
            // With no selected partner, nothing happens and no message is shown.
            if (mPartnerListAdapter.getSelectedPosition() == -1) {
                return;
            }
            handleLoginViews(true);
            mPresenter.handleLogin(mEtUserName.getText().toString(), mEtPassword.getText().toString(),
                    mPartnerListAdapter.getItem(mPartnerListAdapter.getSelectedPosition()), mLoginObserver);
        }

        if (message != 0) {
            UIUtils.showSnackBar(this, mLlContentView, getString(message),
                    Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
        }
    }

    @OnClick(R.id.btnTryAgain)
    void tryLoginAgain() {
        // Leaves the error layout by calling showProgress(false), the same call used once partners
        // load; partners are not requested again.
        UIUtils.showProgress(false, this, mLlContentView, mLlErrorView, mPbContent);
    }

    /**
     * Applies theme colors to the help HTML and routes its links and key events through the
     * presenter.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.loadUrl("javascript:" + "function () { $('body').html( $('body').html().replace(/(\\d\\d\\d-\\d\\d\\d-\\d\\d\\d\\d)/g,'<a href=\"#\">$1</a>') ); }");
            // After each page finishes, runs an inline script built from the theme's primary and
            // secondary colors.
            AppUtils.handleInlineScript(AppUtils.scriptToApplyNewJsChanges(mPresenter.getThemeModel()
                        .getColorPrimary(), mPresenter.getThemeModel().getColorSecondary()), mWebView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Returning true keeps the key from the web view; that happens only when the current
            // URL is nonblank and the presenter handles it.
            return StringUtils.isNotBlank(view.getUrl()) && mPresenter.handleUrl(view.getUrl());
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // From Lollipop on, the presenter decides link navigation; a missing or blank URL
            // returns true, so nothing loads.
            if (request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (StringUtils.isNotBlank(url)) {
                    return mPresenter.handleUrl(url);
                }
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // On older platforms every nonblank URL is loaded inside this same web view, and true
            // is returned in every case, so the web view never navigates on its own.
            if (StringUtils.isNotBlank(url)) {
                view.loadUrl(url);
            }
            return true;
        }

    }
}
