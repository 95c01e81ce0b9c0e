package com.valronor.stmj.jat.newsstand.JVIR.ipauth;

import android.content.Context;

import io.reactivex.SingleObserver;

/**
 * Runs the IP authentication, in the background and on the periodic access check.
 */
public class IpUtils {

    /**
     * Runs the IP authentication again when the IP timer interval has passed.
     */
    public void handleIpOnExecutionOfTimerInterval(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Runs the IP authentication in the background and tells the observer, when there is one, whether it worked.
     */
    public void performIpAuthInBackground(Context context, SingleObserver<Boolean> observer) {
        throw new UnsupportedOperationException("not written yet");
    }
}
