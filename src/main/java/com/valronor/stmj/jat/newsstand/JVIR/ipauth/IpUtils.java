/*
 * Calls the IP authentication service, decides from the answer's entitlements array whether this
 * network is entitled, and records the result in IPAuthManager. One path runs from the
 * access-check timer: it only calls out when the stored answer has expired, and it logs failures.
 * The other path wraps the same blocking call in an RxJava Single on the io scheduler and hands
 * the boolean result to an optional observer. Both paths share the private authenticate method,
 * which blocks the calling thread until the service answers.
 */
package com.valronor.stmj.jat.newsstand.JVIR.ipauth;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.ConfigHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.AEServiceUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the IP authentication, in the background and on the periodic access check.
 */
public class IpUtils {

    /**
     * Runs the IP authentication again when the IP timer interval has passed.
     */
    public void handleIpOnExecutionOfTimerInterval(Context context) {
        // Runs on the timer's thread; a failed call is logged, so the timer goes on.
        if (!IPAuthManager.getInstance().isTimedOut()) {
            // The stored answer is still within its timeout, so there is no network call.
            return;
        }
        try {
            // This blocks the timer's thread until the service responds.
            authenticate(context);
        } catch (RuntimeException | JSONException e) {
            // RxJava's blockingGet rethrows failures as RuntimeException, so catching this and
            // JSONException covers both a failed call and an unparsable answer.
            Log.e(getClass().getName(), "IP authentication failed: " + e.getMessage(), e);
        }
    }

    /**
     * Runs the IP authentication in the background and tells the observer, when there is one, whether it worked.
     */
    public void performIpAuthInBackground(Context context, SingleObserver<Boolean> observer) {
        // fromCallable defers the blocking call until subscription, and subscribeOn moves it onto
        // an io thread. The lambda captures only the application context.
        Single<Boolean> ipAuth = Single.fromCallable(() -> authenticate(context.getApplicationContext()))
                .subscribeOn(Schedulers.io());
        if (observer != null) {
            ipAuth.subscribe(observer);
        } else {
            // With no observer, the result is dropped, but an error handler is still supplied so
            // RxJava does not route the failure to its global error handler.
            ipAuth.subscribe(entitled -> {
            }, error -> Log.e(getClass().getName(), "IP authentication failed: " + error.getMessage(), error));
        }
    }

    /**
     * Asks the IP authentication service whether this network entitles to journals, keeps its
     * answer for the IP timeout (none when it entitles nothing) and tells whether it entitles.
     * The banner of an entitling institution's address is shown in this session until it is closed.
     */
    private boolean authenticate(Context context) throws JSONException {
        final String answer = AEServiceUtils.getClient(context)
                .authenticateIp(AEServiceUtils.getHeaders(context)).blockingGet();
        // Throws JSONException when the answer is not a JSON object.
        final JSONObject ipInfo = new JSONObject(answer);
        final JSONArray entitlements = ipInfo.optJSONArray("entitlements");
        // A missing key, a non-array value or an empty array all mean not entitled.
        final boolean entitled = entitlements != null && entitlements.length() > 0;
        // The configured interval is multiplied by 1000 to get milliseconds, so 300 becomes a
        // 300000 ms window. This runs before the banner step, so the answer is stored even if that
        // step throws.
        IPAuthManager.getInstance().setIpInfoJSON(entitled ? answer : null,
                new ConfigHelper().getIpTimeOutInterval(context) * 1000);
        if (entitled) {
            // getString throws JSONException when the address is missing. putIfAbsent keeps an
            // existing false, so a banner already closed stays closed for that address.
            IPAuthManager.getInstance().getBannerSessionHash().putIfAbsent(ipInfo.getString("authenticatedIpAddress"), true);
        }
        return entitled;
    }
}
