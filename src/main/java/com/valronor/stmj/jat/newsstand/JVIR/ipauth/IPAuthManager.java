/*
 * Holds the app-wide IP authentication state behind one lazily created instance: a per-address map
 * of which banners still show this session, and the last entitling answer together with the time
 * it was stored and how long it stays valid. setIpInfoJSON restarts the validity window.
 * getIpInfoJSON and isTimedOut both read that window, so an answer disappears and
 * re-authentication becomes due at the same moment. The JSON, its timestamp and its timeout are
 * only touched under the instance's lock.
 */
package com.valronor.stmj.jat.newsstand.JVIR.ipauth;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the IP authentication: the IP banners shown in this session and the IP information stored
 * with entitled downloads. Used through {@link #getInstance()}.
 */
public class IPAuthManager {

    /**
     * Created at most once, because getInstance is synchronized on the class.
     */
    private static IPAuthManager sInstance;

    /**
     * Per authenticated address, whether its IP banner shows in this session (false once closed).
     */
    private final Map<String, Boolean> mBannerSessionHash = new HashMap<>();

    /**
     * The answer of the last IP authentication that entitled this network, as JSON; null while
     * none did.
     */
    private String mIpInfoJSON;

    /**
     * When the last answer came (0: none yet) and for how long it is kept, in milliseconds.
     */
    private long mIpInfoTime;
    private long mIpInfoTimeout;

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
     * Gets, per authenticated address, whether its IP banner shows in this session (false once closed).
     */
    public Map<String, Boolean> getBannerSessionHash() {
        return mBannerSessionHash;
    }

    /**
     * Gets the IP authentication information as JSON; null while no answer entitles this network or
     * once the last one is older than its timeout.
     */
    public synchronized String getIpInfoJSON() {
        // isTimedOut takes the same lock, which the caller already holds, so the expiry check and
        // the read see one consistent state.
        return isTimedOut() ? null : mIpInfoJSON;
    }

    /**
     * Keeps the answer of an IP authentication (null when it entitles nothing) for the timeout.
     */
    public synchronized void setIpInfoJSON(String ipInfoJSON, long timeoutMillis) {
        mIpInfoJSON = ipInfoJSON;
        // The time is stored even when the answer is null. A non-entitling result therefore also
        // holds off re-authentication until the timeout passes.
        mIpInfoTime = System.currentTimeMillis();
        mIpInfoTimeout = timeoutMillis;
    }

    /**
     * Tells whether the last answer is older than its timeout, or no answer came yet, so the IP
     * authentication is due again.
     */
    public synchronized boolean isTimedOut() {
        // Before any answer, both fields are 0, so 0 >= 0 and the check reports timed out. After a
        // store at t=1000 with a timeout of 60000, the check is false up to t=60999 and true from
        // t=61000.
        return System.currentTimeMillis() - mIpInfoTime >= mIpInfoTimeout;
    }
}
