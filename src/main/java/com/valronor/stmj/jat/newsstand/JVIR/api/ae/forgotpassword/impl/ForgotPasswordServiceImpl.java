package com.valronor.stmj.jat.newsstand.JVIR.api.ae.forgotpassword.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.ae.forgotpassword.ForgotPasswordService;

import io.reactivex.Single;

/**
 * Implementation of {@link ForgotPasswordService} on the AE server.
 */
public class ForgotPasswordServiceImpl implements ForgotPasswordService {

    @Override
    public Single<String> processForgotPassword(Context context, String email, String journalIssn, int partnerId) {
        throw new UnsupportedOperationException("not written yet");
    }
}
