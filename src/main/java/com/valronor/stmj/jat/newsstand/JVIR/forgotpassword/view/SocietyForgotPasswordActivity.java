package com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.view;

import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;

/**
 * Forgot-password web page of a partner society; started from LoginActivity with a
 * SocietyForgotPasswordNavigationModel extra.
 */
public class SocietyForgotPasswordActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
