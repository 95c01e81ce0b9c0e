package com.urbanairship.analytics;

/**
 * Stand-in for Urban Airship's analytics switch; no events leave the device.
 */
public class Analytics {

    private boolean mEnabled;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
