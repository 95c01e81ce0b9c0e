package com.valronor.stmj.jat.newsstand.JVIR.api.ae;

import android.content.Context;

import java.util.Map;

/**
 * Retrofit plumbing of the authentication and entitlement ("AE") services: the client and the
 * request headers.
 */
public abstract class AEServiceUtils {

    /**
     * Gets the AE client.
     *
     * @param context an instance of {@link Context}
     * @return AE client
     */
    public static AEClient getClient(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the headers required for making AE service calls.
     *
     * @param context an instance of {@link Context}
     * @return map contains service headers
     */
    public static Map<String, String> getHeaders(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }
}
