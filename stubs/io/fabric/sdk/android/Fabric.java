package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric's set-up entry point. Its crash-reporting back end is not rebuilt: this only
 * keeps which kits were started for which app identifier.
 */
public class Fabric {

    private static Fabric sInstance;

    private final List<Kit> mKits;
    private final String mAppIdentifier;

    private Fabric(List<Kit> kits, String appIdentifier) {
        mKits = kits;
        mAppIdentifier = appIdentifier;
    }

    /**
     * Only stores the first instance; Fabric also initializes its kits on that first call, which
     * this stub never does.
     */
    public static synchronized Fabric with(Fabric fabric) {
        if (sInstance == null) {
            sInstance = fabric;
        }
        return sInstance;
    }

    public static class Builder {
        private final Context mContext;
        private List<Kit> mKits = Collections.emptyList();
        private String mAppIdentifier;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder kits(Kit... kits) {
            mKits = Arrays.asList(kits);
            return this;
        }

        public Builder appIdentifier(String appIdentifier) {
            mAppIdentifier = appIdentifier;
            return this;
        }

        public Fabric build() {
            return new Fabric(mKits, mAppIdentifier);
        }
    }
}
