package com.valronor.stmj.jat.newsstand.JVIR.api.ae.userautz.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.ae.userautz.UserAutzService;
import com.valronor.stmj.jat.newsstand.JVIR.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginAuthorizationModel;

import io.reactivex.Single;

import java.util.List;

/**
 * Implementation of {@link UserAutzService} on the AE server.
 */
public class UserAutzServiceImpl implements UserAutzService {

    @Override
    public Single<List<UserAutzModel>> processJournalAutz(Context context, LoginAuthorizationModel loginAuthorizationModel) {
        throw new UnsupportedOperationException("not written yet");
    }
}
