/*
 * Shows the email-based forgot-password screen. onCreate binds the views, passes the navigation
 * model from the intent extras to the presenter, then themes the views from the presenter's theme
 * model. A submit, from the button or the keyboard's Done key, checks the network, then a blank
 * field, then the email format, in that order. It then puts the button into its loading state and
 * sends the request. On success the server message is shown and the screen closes, with a circular
 * reveal on Lollipop and later; on failure the inputs are restored. Request subscriptions go into
 * a CompositeDisposable that onDestroy disposes.
 */
package com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.view;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.model.ForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.presenter.ForgotPasswordPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.button.LoadingButton;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.apache.commons.lang3.StringUtils;

public class ForgotPasswordActivity extends AppBaseActivity {

    @BindView(R.id.activity_forgot_password_ll_content)
    LinearLayout mLlContentView;

    @BindView(R.id.activity_forgot_password_et_email)
    EditText mEtEmail;

    @BindView(R.id.activity_forgot_password_btn_submit)
    LoadingButton mBtnSubmit;

    @BindView(R.id.toolBar)
    Toolbar mToolbar;

    @BindView(R.id.ivBrandingImage)
    ImageView ivBrandingImage;

    @BindView(R.id.activity_forgot_password_animate_view)
    View mAnimateView;

    /**
     * Collects the Disposable of each forgot-password request through the observer's onSubscribe,
     * so onDestroy can dispose them together.
     */
    private CompositeDisposable mCompositeDisposable;

    private ForgotPasswordPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so vector drawables in the layout can be inflated from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_forgot_password);
        // Must follow setContentView, because the generated binding looks views up in the window's
        // decor view.
        ButterKnife.bind(this);
        AppUtils.setPortraitMode(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(StringUtils.EMPTY);
        }
        // Created before any submit can happen, since the observer adds to it in onSubscribe.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new ForgotPasswordPresenter(this);
        // Without extras or a model, the presenter keeps its default navigation and theme models
        // and no branding image is configured.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ForgotPasswordNavigationModel navigationModel = getIntent().getExtras().getParcelable(
                    getString(R.string.EXTRA_FORGOT_PASSWORD_NAVIGATION_MODEL));
            if (navigationModel != null) {
                mPresenter.setForgotPasswordNavigationModel(navigationModel);
                ivBrandingImage.setContentDescription(mPresenter.getForgotPasswordNavigationModel().getJournalTitle());
                configureBrandingLogoInToolBar(ivBrandingImage);
            }
        }
        // Runs after the model is applied, so the colors come from the journal's theme and not
        // from the default.
        setupViewsBasedOnJournalTheme();
        setAppBaseActivityData();
        mEtEmail.setOnEditorActionListener(onEditorActionListener);
        mPresenter.sendAnalytics(true);
        mPresenter.sendAnalytics(getApplicationContext());


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.sendAnalytics(false);
        // Disposing means a request still running when the screen closes delivers no result to
        // this activity.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }

        mPresenter = null;
    }


    @OnClick(R.id.activity_forgot_password_btn_submit)
    void performSubmit() {
        mPresenter.hideKeyboard(mEtEmail);
        String email = mEtEmail.getText().toString();
        if (!AppUtils.checkNetwork(getApplicationContext())) {
            UIUtils.showSnackBar(this, mLlContentView, getString(R.string.error_check_your_connection),
                    Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
        } else if (StringUtils.isBlank(email)) {
            UIUtils.showSnackBar(this, mLlContentView, getString(R.string.text_message_enter_email),
                    Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
        } else if (!AppUtils.isEmailValid(email)) {
            UIUtils.showSnackBar(this, mLlContentView, getString(R.string.text_message_enter_valid_email),
                    Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
        } else {
            // The button and field are disabled before the request starts, so a second submit
            // cannot begin while one is running.
            handleForgotPasswordViews(true);
            mPresenter.handleForgotPassword(mEtEmail.getText().toString(), mForgotPasswordObserver);
            mPresenter.sendAnalyticsForgotPasswordSubmit(getApplicationContext());
        }
    }

    /**
     * The presenter observes on the main thread, so these callbacks can update views directly.
     */
    private SingleObserver<String> mForgotPasswordObserver = new SingleObserver<String>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(String data) {
            onSuccessForgotPasswordCall(data);
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(getClass().getName(), "RxError on mForgotPasswordObserver in " +
                    getClass().getSimpleName() + " : " + throwable.getMessage(), throwable);
            // ErrorHelper turns the throwable into the message shown to the user, and onDataError
            // restores the inputs.
            onDataError(ErrorHelper.getApiErrorMessage(ForgotPasswordActivity.this, throwable));
        }
    };

    private void finishForgotPasswordWithAnimation() {
        // Centre of the submit button from its edges: for example, left 40 and right 360 give
        // centerX 200.
        int centerX = (mBtnSubmit.getLeft() + mBtnSubmit.getRight()) / 2;
        int centerY = (mBtnSubmit.getTop() + mBtnSubmit.getBottom()) / 2;
        // The end radius is 1.2 times the screen height, so the circle grows past the whole view;
        // with a height of 1920 px the radius is 2304.
        Animator revealAnimator = ViewAnimationUtils.createCircularReveal(mAnimateView, centerX, centerY, 0, 1.2f * getResources().getDisplayMetrics().heightPixels);
        revealAnimator.setDuration(500);
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimateView.setVisibility(View.VISIBLE);
        revealAnimator.start();
        // Adding the listener right after start still catches the end, because the animation
        // finishes on later frames.
        revealAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end of the reveal closes the screen; a cancelled reveal leaves it open.
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void onSuccessForgotPasswordCall(String message) {
        UIUtils.showSnackBar(getApplicationContext(), mLlContentView, message, Snackbar.LENGTH_SHORT,
                mPresenter.getThemeModel().getColorPrimary());
        mBtnSubmit.loadingSuccessful();
        // createCircularReveal needs API 21, so on Lollipop and later the close waits for the
        // button's success animation and then the reveal; older versions finish at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBtnSubmit.setAnimationEndListener(type -> finishForgotPasswordWithAnimation());
        } else {
            finish();
        }
    }

    private void onDataError(String message) {
        handleForgotPasswordViews(false);
        UIUtils.showSnackBar(getApplicationContext(), mLlContentView, message, Snackbar.LENGTH_SHORT,
                mPresenter.getThemeModel().getColorPrimary());
    }

    private void setAppBaseActivityData() {
        // Passes the journal ISSN and the theme's toolbar menu color to the base activity's
        // download badge setup.
        setAppBaseActivityDataToDisplayDownloadBadge(mPresenter.getForgotPasswordNavigationModel().getJournalIssn(),
                mPresenter.getThemeModel().getColorToolBarMenuItem());
    }

    public void configureBrandingLogoInToolBar(ImageView ivBrandingImage) {
        UIUtils.setBrandingImageInToolBar(getApplicationContext(), ivBrandingImage,
                mPresenter.getForgotPasswordNavigationModel().getJournalIssn());
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the Done action submits; performClick goes through the bound click listener, so
            // the same checks in performSubmit run.
            if (actionId == -1 || actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            } else {
                mPresenter.hideKeyboard(mEtEmail);
                mBtnSubmit.performClick();
                return true;
            }
        }
    };

    public void handleForgotPasswordViews(boolean isLoading) {
        // true makes the button background transparent and starts its spinner. false plays the
        // failure animation and resets the button when that animation ends. Either way, the button
        // and field are enabled only when not loading.
        if (isLoading) {
            mBtnSubmit.setBackgroundColor(Color.TRANSPARENT);
            mBtnSubmit.startLoading();
        } else {
            mBtnSubmit.loadingFailed();
            mBtnSubmit.setAnimationEndListener(type -> mBtnSubmit.reset());
        }
        mBtnSubmit.setEnabled(!isLoading);
        mEtEmail.setEnabled(!isLoading);
    }

    private void setupViewsBasedOnJournalTheme() {
        ThemeModel mThemeModel = mPresenter.getThemeModel();
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so every
        // theme color used here must be a valid color string.
        UIUtils.setStatusBarColor(ForgotPasswordActivity.this, Color.parseColor(mThemeModel.getColorPrimaryDark()));
        mBtnSubmit.setButtonTheme(Color.parseColor(mThemeModel.getColorAccent()));

        mAnimateView.setBackgroundColor(Color.parseColor(mThemeModel.getColorSecondary()));

        // Cursor color
        UIUtils.setCursorDrawableColor(mEtEmail, Color.parseColor(mThemeModel.getColorAccent()), getTheme());

        // The toolbar background is set only when an action bar exists; the colors above are
        // applied either way.
        if (getSupportActionBar() == null) {
            return;
        }
        UIUtils.setToolBarBackground(getSupportActionBar(), this,
                Color.parseColor(mThemeModel.getColorToolBar()));
    }

}
