package com.valronor.stmj.jat.newsstand.JVIR.api.ae.userautz;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginAuthorizationModel;

import io.reactivex.Single;

import java.util.List;

/**
 * AE service that checks which journals a signed-in user is entitled to.
 */
public interface UserAutzService {

    /**
     * Asks for the user's journal entitlements and emits them (an empty list means not entitled).
     */
    Single<List<UserAutzModel>> processJournalAutz(Context context, LoginAuthorizationModel loginAuthorizationModel);
}
