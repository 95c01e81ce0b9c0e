package com.valronor.stmj.jat.newsstand.JVIR.api.ae.login;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginModel;

import io.reactivex.Single;

/**
 * AE (sign-in) service that signs a user in with a society or partner account.
 */
public interface LoginService {

    /**
     * Signs in with the identifier and password at the given partner and emits the session.
     */
    Single<LoginModel> processLogin(Context context, String identifier, String password, int partnerId, String partnerName);
}
