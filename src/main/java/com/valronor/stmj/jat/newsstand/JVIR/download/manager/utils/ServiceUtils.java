package com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils;

import android.content.Context;

/**
 * Helpers of the download services: network check and moving a folder's content.
 * Not to be confused with {@link com.valronor.stmj.jat.newsstand.JVIR.api.ServiceUtils}.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * Tells whether a network connection is available.
     */
    public static boolean checkNetworkConnection(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Moves the content of a folder into another folder.
     */
    public static void moveDirContent(String sourceDirPath, String destinationDirPath) {
        throw new UnsupportedOperationException("not written yet");
    }
}
