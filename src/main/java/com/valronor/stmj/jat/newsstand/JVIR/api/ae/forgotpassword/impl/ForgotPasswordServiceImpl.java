/*
 * Sends the forgot-password request on the io scheduler and reduces the JSON map answer to its
 * message text.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.ae.forgotpassword.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.forgotpassword.ForgotPasswordService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link ForgotPasswordService} on the AE server: {@code POST forgot-password},
 * emitting the server's {@code message}.
 */
public class ForgotPasswordServiceImpl implements ForgotPasswordService {

    @Override
    public Single<String> processForgotPassword(Context context, String email, String journalIssn, int partnerId) {
        Map<String, Object> body = new HashMap<>(3);
        // Trimmed so stray spaces from the input do not reach the server; a null email throws
        // here, before any request.
        body.put("email", email.trim());
        body.put("issn", journalIssn);
        body.put("partnerId", partnerId);
        // If the answer has no "message" key, the mapper returns null, which RxJava 2 turns into
        // an error instead of an emission.
        return AEServiceUtils.getClient(context).forgotPassword(body, AEServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .map(answer -> answer.get("message"));
    }
}
