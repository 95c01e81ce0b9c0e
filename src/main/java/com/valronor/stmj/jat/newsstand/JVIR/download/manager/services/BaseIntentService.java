/*
 * Gives intent services one shared way to enter the foreground. A subclass calls
 * startForegroundService with itself; on Android 8 and later it makes sure a low-importance
 * channel exists, builds a titled notification on it and calls startForeground. On older versions
 * the call returns at once.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.manager.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valronor.stmj.jat.newsstand.JVIR.R;

/**
 * Base of the app's background intent services that are started with
 * ContextCompat.startForegroundService: from Android 8 such a service must call startForeground
 * soon after it is created, which {@link #startForegroundService(Service)} does.
 */
public abstract class BaseIntentService extends IntentService {

    /**
     * Non-zero, as startForeground requires; every subclass uses this same id.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 1001;

    public BaseIntentService(String name) {
        super(name);
    }

    /**
     * Puts the service in the foreground with a quiet notification titled with the app name, on a
     * low-importance channel of its own. Below Android 8 a started service needs no foreground
     * state, so nothing is done.
     */
    public void startForegroundService(Service service) {
        // NotificationChannel and createNotificationChannel exist only from API 26, so the early
        // return also keeps older devices from touching them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String appName = service.getString(R.string.app_name);
        // An app name of Reader gives the channel id Reader_Service_Channel, so the id follows the
        // app_name resource.
        String channelId = appName + "_Service_Channel";
        NotificationManager notificationManager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Creating a channel that already exists leaves it as it is.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps later updates of this notification from sounding again.
        Notification notification = new NotificationCompat.Builder(service, channelId)
                .setContentTitle(appName)
                .setSmallIcon(R.drawable.notification_icon)
                .setOnlyAlertOnce(true)
                .build();
        service.startForeground(FOREGROUND_NOTIFICATION_ID, notification);
    }
}
