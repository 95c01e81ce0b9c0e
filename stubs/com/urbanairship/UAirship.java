package com.urbanairship;

import android.app.Application;

import com.urbanairship.analytics.Analytics;
import com.urbanairship.push.PushManager;

/**
 * Stand-in for Urban Airship's entry point. The push service and its servers are not rebuilt: take-off
 * keeps the options and reports ready at once, and no channel is ever registered, so the push manager
 * has no channel id.
 */
public class UAirship {

    private static UAirship sInstance;

    private final AirshipConfigOptions mOptions;
    private final PushManager mPushManager = new PushManager();
    private final Analytics mAnalytics = new Analytics();

    private UAirship(AirshipConfigOptions options) {
        mOptions = options;
    }

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options,
                                            OnReadyCallback callback) {
        // The application goes unused and may be null, which the SDK rejects, and the callback
        // fires synchronously, not after a background take-off.
        sInstance = new UAirship(options);
        if (callback != null) {
            callback.onAirshipReady(sInstance);
        }
    }

    public static synchronized UAirship shared() {
        if (sInstance == null) {
            throw new IllegalStateException("takeOff must be called first");
        }
        return sInstance;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }

    public Analytics getAnalytics() {
        return mAnalytics;
    }
}
