package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner view. Ads are not rebuilt: this is an empty view that never
 * shows an ad.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
