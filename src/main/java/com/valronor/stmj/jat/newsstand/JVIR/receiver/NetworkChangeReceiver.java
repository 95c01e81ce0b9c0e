/*
 * Single process-wide receiver that reacts to connectivity broadcasts. onReceive acts only when
 * the intent has extras, the register-event flag is clear and the app is in the foreground. When
 * the network is down it marks the application as offline. When the network is up it sets a
 * download-dialog preference and marks the application as online. If external storage permission
 * is granted, it then starts IP authentication in the background and runs the pending network
 * operations. Calling setBroadcastRegisterEvent(true) makes the next broadcast be skipped.
 */
package com.valronor.stmj.jat.newsstand.JVIR.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.JVIR.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IpUtils;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

/**
 * NetworkChangeReceiver reacts to network connectivity changes while the app is in the foreground.
 * It updates the application's network state and, when the network is available, starts IP
 * authentication in the background and runs the pending network operations.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * While true, the next broadcast is ignored; onReceive clears it on any broadcast it does not
     * act on, so one set suppresses exactly one broadcast.
     */
    private boolean isBroadcastRegisterEvent = false;

    private static volatile NetworkChangeReceiver ourInstance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * constructed instance, and the synchronized block keeps two threads from each creating one.
     */
    public static NetworkChangeReceiver getInstance() {
        if (ourInstance == null) {
            synchronized (NetworkChangeReceiver.class) {
                if (ourInstance == null) {
                    ourInstance = new NetworkChangeReceiver();
                }
            }
        }
        return ourInstance;
    }

    private NetworkChangeReceiver() {
        // Rejects building a second instance once getInstance has stored one.
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of " +
                    "this class.");
        }
    }


    private boolean isBroadcastRegisterEvent() {
        return isBroadcastRegisterEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null && !isBroadcastRegisterEvent()
                && ApplicationLifecycleHandler.INSTANCE.isAppInForeground()) {
            performOperationsBasedOnNetworkAvailability(context);
            return;
        }
        // Reached for every skipped broadcast, whether flagged, without extras or arriving in the
        // background; this is what resets the one-shot flag.
        setBroadcastRegisterEvent(false);
    }

    private void performOperationsBasedOnNetworkAvailability(Context context) {
        // Assumes the application context is a JBSMApplication; any other type throws
        // ClassCastException.
        JBSMApplication application = (JBSMApplication) context.getApplicationContext();
        if (!AppUtils.checkNetwork(context.getApplicationContext())) {
            application.setNetworkAvailable(false);
            return;
        }

        JBSMSharedPreference.INSTANCE.setRequiredToDisplayNetworkDialogOnDownload(context, true);
        // Network availability is recorded before the permission check, so the application reports
        // online even when the later work is skipped.
        application.setNetworkAvailable(true);

        // Without external storage permission, IP authentication and pending network operations do
        // not run for this broadcast.
        if (!AppUtils.isPermissionGrantedForExternalStorage(context.getApplicationContext()))
            return;

        IpUtils ipUtils = new IpUtils();
        ipUtils.performIpAuthInBackground(context.getApplicationContext(), null);
        AppUtils.handleNetworkOperations(context.getApplicationContext());
    }

    public void setBroadcastRegisterEvent(boolean broadcastRegisterEvent) {
        isBroadcastRegisterEvent = broadcastRegisterEvent;
    }
}
