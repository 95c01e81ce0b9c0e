/*
 * Implements the ButterKnife view binding for ForgotPasswordActivity. The constructor finds each
 * view in the source view, assigns it to the activity's package-private fields, and wires the
 * submit button to performSubmit through a debouncing click listener. unbind reverses this,
 * clearing the fields and the listener, and it can succeed only once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.button.LoadingButton;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * Kept so that unbind can remove the click listener from the submit button.
   */
  private View btnSubmitView;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is looked up by id in source; Utils.findRequiredView fails if a required view is
   * absent, and the strings passed to it name the field for that error.
   */
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mLlContentView = Utils.findRequiredViewAsType(source, R.id.activity_forgot_password_ll_content, "field 'mLlContentView'", LinearLayout.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.activity_forgot_password_et_email, "field 'mEtEmail'", EditText.class);
    // Looked up once as a plain View, because it serves both the field and the click method.
    view = Utils.findRequiredView(source, R.id.activity_forgot_password_btn_submit, "field 'mBtnSubmit' and method 'performSubmit'");
    target.mBtnSubmit = Utils.castView(view, R.id.activity_forgot_password_btn_submit, "field 'mBtnSubmit'", LoadingButton.class);
    btnSubmitView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap calls performSubmit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.performSubmit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
    target.mAnimateView = Utils.findRequiredView(source, R.id.activity_forgot_password_animate_view, "field 'mAnimateView'");
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the null check above rejects a second unbind with an
    // exception.
    this.target = null;

    target.mLlContentView = null;
    target.mEtEmail = null;
    target.mBtnSubmit = null;
    target.mToolbar = null;
    target.ivBrandingImage = null;
    target.mAnimateView = null;

    // Detaching the listener drops its reference to the activity held through the final target.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
