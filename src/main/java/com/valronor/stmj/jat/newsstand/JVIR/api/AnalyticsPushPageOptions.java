package com.valronor.stmj.jat.newsstand.JVIR.api;

/**
 * Options of the page tracked when the app is opened from a push notification; built by
 * {@link AnalyticsHelper#createPushPagePackage}.
 */
public class AnalyticsPushPageOptions {
}
