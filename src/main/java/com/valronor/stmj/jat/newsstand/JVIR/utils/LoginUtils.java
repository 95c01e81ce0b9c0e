/*
 * Keeps stored partner logins fresh and answers whether content needs a sign-in. Stored accounts
 * are read as string arrays from the users table, and their journal ISSNs are read from
 * journal_user. Each account then goes through loginAndAuthorize, which blocks on the login call
 * and then on the authorisation call. Both public login paths must run off the main thread: the
 * timer path runs on its caller's thread, and the deep-link path runs on the RxJava io scheduler.
 */
package com.valronor.stmj.jat.newsstand.JVIR.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valronor.stmj.jat.newsstand.JVIR.ConfigHelper;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean.JournalEntitlementBean;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.AEServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginAuthorizationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-in helpers: whether content needs a login, timer-driven background re-login, login for deep
 * links and saving the login analytics info. A stored login is a {@code users} row (the partner
 * account with its credentials) and its journals' {@code journal_user} rows.
 */
public class LoginUtils {

    /**
     * This order fixes each account's array layout: [0] partner_id, [1] partner_name, [2]
     * identifier, [3] password, [4] login_updated_timestamp.
     */
    private static final String[] USER_COLUMNS = {"partner_id", "partner_name", "identifier", "password", "login_updated_timestamp"};

    /**
     * Signs in again in the background when the login timer interval has passed: each stored account
     * older than the config's login timeout logs in anew and has its journals authorised again. Runs
     * on the caller's (background) thread; a failure is logged and the stored login kept.
     */
    public void handleLoginOnExecutionOfTimerInterval(Context context) {
        // The config interval is in seconds, so a value of 3600 gives 3,600,000 ms.
        long timeout = new ConfigHelper().getLoginTimeOutInterval(context) * 1000;
        for (String[] user : getStoredUsers(context, null, null)) {
            // An account is skipped while its last login is younger than the timeout; for example,
            // a login 1 hour old with a 2-hour timeout is skipped.
            if (System.currentTimeMillis() - Long.parseLong(user[4]) < timeout) {
                continue;
            }
            // The account logs in again once for each of its journals. The catch is outside the
            // loop, so one failure ends that account's remaining journals, but the other accounts
            // still run.
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalUserTable.CONTENT_URI,
                    new String[]{"journal_issn"}, "partner_id = ?", new String[]{user[0]}, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    loginAndAuthorize(context, user, cursor.getString(0));
                }
            } catch (RuntimeException e) {
                Log.e(getClass().getName(), "Background login of " + user[2] + " failed: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Tells whether the content needs a login.
     */
    public static boolean isLoginRequired(Context context, AccessParameters accessParameters) {
        // What the access check let through needs no sign-in; the rest needs one until a sign-in
        // entitles the journal.
        return accessParameters != null && accessParameters.isLoginNeeded
                && !new LoginHelper().isJournalEntitledToAccessTheContent(context, accessParameters.journalISSN);
    }

    /**
     * Signs in in the background for a deep link to the journal, with the stored account of the
     * journal, and tells the observer whether a login is still needed for it (true when no account is
     * stored or it is not entitled).
     */
    public void performBackgroundLoginForDeepLink(Context context, String journalIssn, SingleObserver<Boolean> observer) {
        // There is no observeOn, so the observer's onSuccess or onError runs on an io thread. Any
        // login or authorisation exception reaches onError.
        Single.fromCallable(() -> {
            // The subquery picks only accounts that have a journal_user row for this ISSN.
            List<String[]> users = getStoredUsers(context,
                    "partner_id IN (SELECT partner_id FROM journal_user WHERE journal_issn = ?)", new String[]{journalIssn});
            for (String[] user : users) {
                for (UserAutzModel userAutzModel : loginAndAuthorize(context, user, journalIssn)) {
                    if (userAutzModel.isEntitled()) {
                        // The first entitled answer ends the search, and the remaining accounts
                        // are not tried.
                        return false;
                    }
                }
            }
            // This is also the result when no account is stored for the journal.
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * Saves the entitlements and analytics info of a login: each authorised journal's entitlement,
     * with the login's analytics keys (a JSON object) and time, goes to the analytics' login
     * entitlements, which tag that journal's events.
     */
    public void saveHashMapForLoginAnalyticsInfo(List<UserAutzModel> userAutzModelList, String analyticsInfo, long loginUpdatedTimestamp) {
        // The map starts empty, so unparsable info still yields entitlements, just without
        // analytics keys.
        Map<String, String> analyticsMap = new HashMap<>();
        try {
            analyticsMap = new ObjectMapper().readValue(analyticsInfo, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            Log.e(getClass().getName(), "Login analytics info is not a JSON object: " + analyticsInfo, e);
        }
        Map<String, JournalEntitlementBean> loginEntitlementMap = new HashMap<>();
        for (UserAutzModel userAutzModel : userAutzModelList) {
            JournalEntitlementBean journalEntitlementBean = new JournalEntitlementBean();
            journalEntitlementBean.setEntitled(userAutzModel.isEntitled());
            // The same map instance is shared by every journal's bean.
            journalEntitlementBean.setAnalyticsMap(analyticsMap);
            journalEntitlementBean.setLastModified(loginUpdatedTimestamp);
            // The map is keyed by ISSN, so a repeated ISSN keeps the last model's entitlement.
            loginEntitlementMap.put(userAutzModel.getJournalIssn(), journalEntitlementBean);
        }
        AnalyticsManager.getInstance().setLoginEntitlementMap(loginEntitlementMap);
    }

    /**
     * Logs the stored account in and authorises it for the journal, waiting for both; the
     * authorisation service stores the answer.
     */
    private List<UserAutzModel> loginAndAuthorize(Context context, String[] user, String journalIssn) {
        // The stored partner_id text must be an integer, or NumberFormatException ends the login.
        int partnerId = Integer.parseInt(user[0]);
        LoginModel loginModel = AEServiceFactory.getLoginService()
                .processLogin(context, user[2], user[3], partnerId, user[1]).blockingGet();
        return AEServiceFactory.getUserAutzService().processJournalAutz(context, new LoginAuthorizationModel(journalIssn,
                partnerId, loginModel.getSession(), loginModel.getIdp(), user[2], user[3],
                new JournalHelper().getJournalsAccessTypeWithIssnMap(context).get(journalIssn), loginModel.getUserId(),
                user[1], loginModel.getAnalyticsMap().toString())).blockingGet();
    }

    /**
     * The stored accounts matching the selection, each as the values of {@link #USER_COLUMNS}.
     */
    private static List<String[]> getStoredUsers(Context context, String selection, String[] selectionArgs) {
        // The list is empty when nothing matches or the query returns no cursor.
        List<String[]> users = new ArrayList<>();
        // Try-with-resources closes the cursor and skips closing a null one.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.UsersTable.CONTENT_URI, USER_COLUMNS,
                selection, selectionArgs, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String[] user = new String[USER_COLUMNS.length];
                for (int i = 0; i < user.length; i++) {
                    user[i] = cursor.getString(i);
                }
                users.add(user);
            }
        }
        return users;
    }
}
