/*
 * Connects the login screen's widget fields to the views found in a given root, and makes the
 * sign-in, forgot-password and try-again buttons call performLogin, performForgotPassword and
 * tryLoginAgain on the activity. The constructor fills every field and attaches the three click
 * listeners. unbind undoes both steps and may run only once per binding; a second call throws.
 */
package com.valronor.stmj.jat.newsstand.JVIR.login.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.button.LoadingButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private LoginActivity target;

  /**
   * These three button views are kept apart from the activity's fields so unbind can still reach
   * them to remove listeners after those fields have been nulled.
   */
  private View mBtnSignInView;
  private View mBtnForgotPasswordView;
  private View mBtnTryAgainView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // window. The activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing or the view has another type. The quoted
    // description names the field, so the error points at the binding that broke.
    target.mLlChooseAccountView =
        Utils.findRequiredViewAsType(source, R.id.activity_login_ll_choose_account_section,
          "field 'mLlChooseAccountView'", LinearLayout.class);
    target.mLlErrorView =
        Utils.findRequiredViewAsType(source, R.id.activity_login_ll_error_view, "field 'mLlErrorView'", LinearLayout.class);
    target.mLlContentView =
        Utils.findRequiredViewAsType(source, R.id.activity_login_ll_content, "field 'mLlContentView'", LinearLayout.class);
    target.mPartnerNameSpinner =
        Utils.findRequiredViewAsType(source, R.id.activity_login_choose_account_spinner,
          "field 'mPartnerNameSpinner'", Spinner.class);
    target.mTvLoginTitle =
        Utils.findRequiredViewAsType(source, R.id.activity_login_tv_title, "field 'mTvLoginTitle'", TextView.class);
    target.mTvLoginDescription =
        Utils.findRequiredViewAsType(source, R.id.activity_login_tv_desc, "field 'mTvLoginDescription'", TextView.class);
    target.mEtUserName =
        Utils.findRequiredViewAsType(source, R.id.activity_login_et_username, "field 'mEtUserName'", EditText.class);
    target.mEtPassword =
        Utils.findRequiredViewAsType(source, R.id.activity_login_et_password, "field 'mEtPassword'", EditText.class);
    // The sign-in view is found as a plain View first so the same object can be cast for the
    // field, kept for unbind and given the click listener. The description names both the field
    // and the method, since both depend on this id.
    view = Utils.findRequiredView(source, R.id.activity_login_btn_signin,
      "field 'mBtnSignIn' and method 'performLogin'");
    target.mBtnSignIn = Utils.castView(view, R.id.activity_login_btn_signin,
      "field 'mBtnSignIn'", LoadingButton.class);
    mBtnSignInView = view;
    // A debouncing listener drops repeat taps that arrive together, so a quick double tap does not
    // start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.performLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_btn_forgot_password,
      "field 'mBtnForgotPassword' and method 'performForgotPassword'");
    target.mBtnForgotPassword = Utils.castView(view, R.id.activity_login_btn_forgot_password,
      "field 'mBtnForgotPassword'", Button.class);
    mBtnForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.performForgotPassword();
      }
    });
    target.mWebView =
        Utils.findRequiredViewAsType(source, R.id.activity_login_webview, "field 'mWebView'", WebView.class);
    target.mTvError =
        Utils.findRequiredViewAsType(source, R.id.activity_login_tv_error_view, "field 'mTvError'", TextView.class);
    target.mPbContent =
        Utils.findRequiredViewAsType(source, R.id.activity_login_pb_content, "field 'mPbContent'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.activity_login_btn_try_again,
      "field 'mBtnTryAgain' and method 'tryLoginAgain'");
    target.mBtnTryAgain = Utils.castView(view, R.id.activity_login_btn_try_again,
      "field 'mBtnTryAgain'", Button.class);
    mBtnTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tryLoginAgain();
      }
    });
    target.mToolbar =
        Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage =
        Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.mAnimateView =
        Utils.findRequiredView(source, R.id.activity_login_animate_view, "field 'mAnimateView'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, which would otherwise null the fields again and then fail on
    // the already cleared button views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before the fields are reset.
    this.target = null;

    target.mLlChooseAccountView = null;
    target.mLlErrorView = null;
    target.mLlContentView = null;
    target.mPartnerNameSpinner = null;
    target.mTvLoginTitle = null;
    target.mTvLoginDescription = null;
    target.mEtUserName = null;
    target.mEtPassword = null;
    target.mBtnSignIn = null;
    target.mBtnForgotPassword = null;
    target.mWebView = null;
    target.mTvError = null;
    target.mPbContent = null;
    target.mBtnTryAgain = null;
    target.mToolbar = null;
    target.ivBrandingImage = null;
    target.mAnimateView = null;

    // Listeners are removed through the saved views because the activity's fields are already null
    // here. The anonymous listeners hold the activity, so detaching them stops the views from
    // keeping it reachable.
    mBtnSignInView.setOnClickListener(null);
    mBtnSignInView = null;
    mBtnForgotPasswordView.setOnClickListener(null);
    mBtnForgotPasswordView = null;
    mBtnTryAgainView.setOnClickListener(null);
    mBtnTryAgainView = null;
  }
}
