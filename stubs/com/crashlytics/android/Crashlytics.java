package com.crashlytics.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit. The crash-reporting service is not rebuilt: custom keys are kept
 * in memory and never sent.
 */
public class Crashlytics extends Kit {

    private static final Map<String, String> sKeys = new ConcurrentHashMap<>();

    public static void setString(String key, String value) {
        sKeys.put(key, value == null ? "" : value);
    }
}
