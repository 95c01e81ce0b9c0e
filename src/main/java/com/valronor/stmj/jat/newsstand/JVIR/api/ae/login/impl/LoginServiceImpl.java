package com.valronor.stmj.jat.newsstand.JVIR.api.ae.login.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.ae.login.LoginService;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginModel;

import io.reactivex.Single;

/**
 * Implementation of {@link LoginService} on the AE server.
 */
public class LoginServiceImpl implements LoginService {

    @Override
    public Single<LoginModel> processLogin(Context context, String identifier, String password, int partnerId, String partnerName) {
        throw new UnsupportedOperationException("not written yet");
    }
}
