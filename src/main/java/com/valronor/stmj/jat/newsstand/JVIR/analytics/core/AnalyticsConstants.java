/*
 * Holds shared analytics constants; the private constructor keeps the class from being
 * instantiated, and TIME_INTERVAL works out to 1,800,000 ms.
 */
package com.valronor.stmj.jat.newsstand.JVIR.analytics.core;

/**
 * Constants of the analytics layer.
 */
public final class AnalyticsConstants {

    /**
     * Window (milliseconds) during which analytics events reuse the stored time stamp instead of
     * the current time: 30 minutes, the step of the reported time-of-day label.
     */
    public static final long TIME_INTERVAL = 30 * 60 * 1000L;

    private AnalyticsConstants() {
    }
}
