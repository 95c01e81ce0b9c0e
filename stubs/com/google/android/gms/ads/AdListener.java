package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener (the ads SDK is not served by any registry here, and ads
 * are not rebuilt). Callbacks an ad view reports its load result through; they do nothing by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
