package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for Google Mobile Ads' publisher banner view. Ads are not rebuilt and no ad server can be
 * reached: a load request always ends, on the main thread, in {@link AdListener#onAdFailedToLoad}
 * with {@link #ERROR_CODE_NO_FILL}, as when the server has no ad to give, and the view stays empty.
 */
public class PublisherAdView extends FrameLayout {

    /** The request succeeded, but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private String mAdUnitId;
    private AdSize[] mAdSizes;
    private AdListener mAdListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        mAdSizes = adSizes;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Unlike the SDK, which throws when the ad size or ad unit ID is unset, this stub loads
     * without either and ignores the request.
     */
    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
