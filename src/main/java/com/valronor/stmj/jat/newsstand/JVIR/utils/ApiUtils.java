package com.valronor.stmj.jat.newsstand.JVIR.utils;

import android.content.Context;

/**
 * Web service calls due when the app comes to the foreground.
 */
public final class ApiUtils {

    private ApiUtils() {
    }

    /**
     * Makes the web service calls due when the app comes to the foreground.
     */
    public static void callAppForegroundApis(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }
}
