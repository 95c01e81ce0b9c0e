package com.valronor.stmj.jat.newsstand.JVIR.api.ae.forgotpassword;

import android.content.Context;

import io.reactivex.Single;

/**
 * AE service that asks for a password reset mail.
 */
public interface ForgotPasswordService {

    /**
     * Asks for a password reset for the e-mail address and emits the server's message.
     */
    Single<String> processForgotPassword(Context context, String email, String journalIssn, int partnerId);
}
