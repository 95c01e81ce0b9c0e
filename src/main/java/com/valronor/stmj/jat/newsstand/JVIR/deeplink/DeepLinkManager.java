package com.valronor.stmj.jat.newsstand.JVIR.deeplink;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils.ReferenceLinkFactory;

/**
 * Deep-link engine: parses push and URL deep links and reference links into {@link DeepLinkInfoModel}s,
 * fetches their data through the web services, tells whether a model is a deep link and navigates to
 * its screen. Used through {@link #getInstance()}.
 */
public class DeepLinkManager {

    private static DeepLinkManager sInstance;

    private DeepLinkManager() {
    }

    /**
     * Gets the single instance, created on first use.
     */
    public static synchronized DeepLinkManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeepLinkManager();
        }
        return sInstance;
    }

    /**
     * Parses a reference link of an article.
     */
    public ReferenceLink parseReferenceLink(Context context, Uri uri, ReferenceLinkFactory.ReferenceLinkType referenceLinkType) {
        return ReferenceLinkFactory.createReferenceLink(context, uri, referenceLinkType);
    }

    /**
     * Builds the deep-link model of a reference link for the given screen.
     */
    public DeepLinkInfoModel fetchInfo(ReferenceLink referenceLink, DeepLinkScreenId deepLinkScreenId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Fetches the data of a deep link through the web services and calls back when done.
     */
    public void handleDeepLinkWsCall(Context context, DeepLinkInfoModel deepLinkInfoModel, IDeepLinkNotificationCallBack callBack) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the model is a deep link.
     */
    public boolean isDeepLink(DeepLinkInfoModel deepLinkInfoModel) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Opens the screen of the deep link.
     */
    public void navigateToDestination(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Builds the deep-link model of the usage screen.
     */
    public DeepLinkInfoModel getDeepLinkInfoForUsage(String usageId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Parses a URL deep link.
     */
    public DeepLinkInfoModel parseDeepLink(Uri uri) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Parses a push-notification deep link.
     */
    public DeepLinkInfoModel parseDeepLink(Bundle extras) {
        throw new UnsupportedOperationException("not written yet");
    }
}
