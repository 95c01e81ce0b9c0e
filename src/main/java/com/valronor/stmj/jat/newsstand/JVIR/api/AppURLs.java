package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;

/**
 * Builds and recognises the app's service and web URLs: the services base URL, cross-reference,
 * crossmark and media stream URLs, and the link classifiers used in the article web view.
 */
public final class AppURLs {

    private AppURLs() {
    }

    /**
     * Gets the base URL of the app's web services.
     */
    public static String getJbsmServicesBaseUrl(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the cross-reference data URL of an article.
     */
    public static String getCrossReferenceUrl(Context context, String journalIssn, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Builds the URL that streams a media file of an article.
     */
    public static String createMediaStreamUrl(Context context, String journalIssn, String articleInfoId, String fileName, boolean isAbstractSupplement) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the URL is a reference link.
     */
    public static boolean isReferenceLinkUrl(Context context, String url) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the URL is a "view in article" link.
     */
    public static boolean isViewInArticleLinkUrl(Context context, String url) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the URL is a cross-reference link.
     */
    public static boolean isCrossReferenceUrl(Context context, String url) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the URL is a Scopus link.
     */
    public static boolean isScopusUrl(Context context, String url) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the URL is a PubMed link.
     */
    public static boolean isPubmedUrl(Context context, String url) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the URL is a crossmark link.
     */
    public static boolean isCrossmarkLinkUrl(Context context, String url) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the crossmark URL of an article.
     */
    public static String getCrossmarkLinkUrl(Context context, String journalIssn, String articlePii) {
        throw new UnsupportedOperationException("not written yet");
    }
}
