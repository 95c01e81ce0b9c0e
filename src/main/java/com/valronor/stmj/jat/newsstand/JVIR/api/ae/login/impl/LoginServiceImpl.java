/*
 * Posts the sign-in fields on the io scheduler and returns the server's LoginModel with the local
 * time of receipt added.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.ae.login.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.login.LoginService;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginModel;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link LoginService} on the AE server: {@code POST login}; the session is
 * stamped with the time of the login.
 */
public class LoginServiceImpl implements LoginService {

    @Override
    public Single<LoginModel> processLogin(Context context, String identifier, String password, int partnerId, String partnerName) {
        // Keys are the JSON field names of the request body; partnerId goes as a number, not a
        // string.
        Map<String, Object> body = new HashMap<>(4);
        body.put("identifier", identifier);
        body.put("password", password);
        body.put("partnerId", partnerId);
        body.put("partnerName", partnerName);
        // subscribeOn moves the request off the subscribing thread; switching back to the main
        // thread is left to the caller.
        return AEServiceUtils.getClient(context).login(body, AEServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .map(loginModel -> {
                    // Stamped when the answer arrives, not when the request left, and before any
                    // subscriber sees the model.
                    loginModel.setLoginUpdatedTimestamp(System.currentTimeMillis());
                    return loginModel;
                });
    }
}
