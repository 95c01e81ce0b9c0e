package com.urbanairship.push;

/**
 * Stand-in for Urban Airship's push manager: it keeps the push settings; with no push server there is
 * no channel registration, so the channel id stays null.
 */
public class PushManager {

    private boolean mUserNotificationsEnabled;
    private boolean mPushEnabled;
    private Object mNotificationFactory;

    public void setUserNotificationsEnabled(boolean enabled) {
        mUserNotificationsEnabled = enabled;
    }

    public void setPushEnabled(boolean enabled) {
        mPushEnabled = enabled;
    }

    public void setNotificationFactory(Object factory) {
        mNotificationFactory = factory;
    }

    public String getChannelId() {
        return null;
    }
}
