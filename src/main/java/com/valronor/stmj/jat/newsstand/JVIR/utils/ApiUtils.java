/*
 * Makes the calls due on each return to the foreground: a background IP authentication and a
 * restart of the shared periodic access check. Both get the application context rather than the
 * caller's, and callers need no instance.
 */
package com.valronor.stmj.jat.newsstand.JVIR.utils;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.LoginIpAccessController;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IpUtils;

/**
 * Web service calls due when the app comes to the foreground.
 */
public final class ApiUtils {

    /**
     * Not instantiable; the class holds only the static method.
     */
    private ApiUtils() {
    }

    /**
     * Makes the web service calls due when the app comes to the foreground: the IP authentication
     * of the network the app is on, and it (re)starts the periodic IP and login access check,
     * which the home screens dispose when the reader leaves the app. Each call replaces the timer
     * of the previous foreground.
     */
    public static void callAppForegroundApis(Context context) {
        new IpUtils().performIpAuthInBackground(context.getApplicationContext(), null);
        LoginIpAccessController.getInstance().checkAccessOnInterval(context.getApplicationContext());
    }
}
