package com.valronor.stmj.jat.newsstand.JVIR.ipauth;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the IP authentication: the IP banners shown in this session and the IP information stored
 * with entitled downloads. Used through {@link #getInstance()}.
 */
public class IPAuthManager {

    private static IPAuthManager sInstance;

    /**
     * Per article, whether the IP banner was already shown in this session.
     */
    private final Map<String, Boolean> mBannerSessionHash = new HashMap<>();

    /**
     * The answer of the last IP authentication that entitled this network, as JSON; null while
     * none did.
     */
    private String mIpInfoJSON;

    private IPAuthManager() {
    }

    /**
     * Gets the single instance, created on first use.
     */
    public static synchronized IPAuthManager getInstance() {
        if (sInstance == null) {
            sInstance = new IPAuthManager();
        }
        return sInstance;
    }

    /**
     * Gets, per article, whether the IP banner was already shown in this session.
     */
    public Map<String, Boolean> getBannerSessionHash() {
        return mBannerSessionHash;
    }

    /**
     * Gets the IP authentication information as JSON.
     */
    public String getIpInfoJSON() {
        return mIpInfoJSON;
    }
}
