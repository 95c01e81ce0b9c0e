/*
 * Non-instantiable holder of static helpers; the private constructor prevents instances.
 */
package com.valronor.stmj.jat.newsstand.JVIR.constants;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.R;

/**
 * Build and feature constants of the app.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * Crash reporting is enabled only when the app runs in production mode (string app_mode equal
     * to "PROD", ignoring case).
     */
    public static boolean isCrashlyticsEnabled(Context context) {
        // The resource is read on every call, so the result follows the string of the build in
        // use. Because case is ignored, a value such as "prod" also counts.
        return "PROD".equalsIgnoreCase(context.getString(R.string.app_mode));
    }
}
