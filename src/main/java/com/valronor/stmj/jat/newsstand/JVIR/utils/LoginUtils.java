package com.valronor.stmj.jat.newsstand.JVIR.utils;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.JVIR.authorization.model.UserAutzModel;

import io.reactivex.SingleObserver;

import java.util.List;

/**
 * Sign-in helpers: whether content needs a login, timer-driven background re-login, login for deep
 * links and saving the login analytics info.
 */
public class LoginUtils {

    /**
     * Signs in again in the background when the login timer interval has passed.
     */
    public void handleLoginOnExecutionOfTimerInterval(Context context) {
        throw new UnsupportedOperationException("not written yet");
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
     * Signs in in the background for a deep link to the journal and tells the observer whether it worked.
     */
    public void performBackgroundLoginForDeepLink(Context context, String journalIssn, SingleObserver<Boolean> observer) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Saves the entitlements and analytics info of a login.
     */
    public void saveHashMapForLoginAnalyticsInfo(List<UserAutzModel> userAutzModelList, String analyticsInfo, long loginUpdatedTimestamp) {
        throw new UnsupportedOperationException("not written yet");
    }
}
