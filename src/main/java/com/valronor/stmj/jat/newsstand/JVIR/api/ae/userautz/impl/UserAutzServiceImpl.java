/*
 * Turns a LoginAuthorizationModel into the authorisation request and posts it on the io scheduler.
 * Inside the map step it writes the results through the content resolver, then passes the list on
 * unchanged. Because the writes run before emission, a subscriber that receives the list can read
 * the new rows at once, and an insert that throws fails the Single instead.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.ae.userautz.impl;

import android.content.ContentValues;
import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.userautz.UserAutzService;
import com.valronor.stmj.jat.newsstand.JVIR.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginAuthorizationModel;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of {@link UserAutzService} on the AE server: {@code POST authorization} for the
 * journal of the login. The answer is stored before it is emitted: the account (with its session and
 * credentials, for the background re-login) in {@code users} and each journal's entitlement in
 * {@code journal_user}, which the access checks read.
 */
public class UserAutzServiceImpl implements UserAutzService {

    @Override
    public Single<List<UserAutzModel>> processJournalAutz(Context context, LoginAuthorizationModel loginAuthorizationModel) {
        // Eight keys, all taken from the login model; the password is not sent in this request,
        // only stored below.
        Map<String, Object> body = new HashMap<>(8);
        body.put("issn", loginAuthorizationModel.getJournalIssn());
        body.put("partnerId", loginAuthorizationModel.getPartnerId());
        body.put("session", loginAuthorizationModel.getSession());
        body.put("idp", loginAuthorizationModel.getIdp());
        body.put("identifier", loginAuthorizationModel.getIdentifier());
        body.put("userId", loginAuthorizationModel.getUserId());
        body.put("journalAccessType", loginAuthorizationModel.getJournalAccessType());
        body.put("analyticsInfo", loginAuthorizationModel.getAnalyticsInfo());
        return AEServiceUtils.getClient(context).getJournalAutz(body, AEServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .map(userAutzModels -> {
                    // Must stay before the return: moving the save to a later step would let
                    // subscribers act before the rows exist.
                    saveAuthorization(context, loginAuthorizationModel, userAutzModels);
                    return userAutzModels;
                });
    }

    /**
     * Writes one users row, then one journal_user row for each entry in the answer. An empty
     * answer stores the user row alone, with no entitlement rows.
     */
    private void saveAuthorization(Context context, LoginAuthorizationModel model, List<UserAutzModel> userAutzModels) {
        ContentValues user = new ContentValues();
        user.put("partner_id", model.getPartnerId());
        user.put("partner_name", model.getPartnerName());
        user.put("identifier", model.getIdentifier());
        user.put("password", model.getPassword());
        user.put("session", model.getSession());
        user.put("idp", model.getIdp());
        user.put("user_id", model.getUserId());
        user.put("analytics", model.getAnalyticsInfo());
        // The time of this save, not the timestamp that LoginServiceImpl set on the login.
        user.put("login_updated_timestamp", System.currentTimeMillis());
        context.getContentResolver().insert(JBSMContract.UsersTable.CONTENT_URI, user);
        for (UserAutzModel userAutzModel : userAutzModels) {
            ContentValues journalUser = new ContentValues();
            journalUser.put("journal_issn", userAutzModel.getJournalIssn());
            // Partner and user come from the login model; only the ISSN and the entitlement come
            // from the answer. An answer listing two journals gives two rows with the same
            // partner_id and user_id.
            journalUser.put("partner_id", model.getPartnerId());
            journalUser.put("user_id", model.getUserId());
            // Stored as 1 or 0 rather than as a boolean.
            journalUser.put("is_entitled", userAutzModel.isEntitled() ? 1 : 0);
            context.getContentResolver().insert(JBSMContract.JournalUserTable.CONTENT_URI, journalUser);
        }
    }
}
