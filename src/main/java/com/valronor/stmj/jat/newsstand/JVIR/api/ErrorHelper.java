package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;

/**
 * Maps web service errors to the messages shown to the reader.
 */
public final class ErrorHelper {

    private ErrorHelper() {
    }

    /**
     * Gets the message to show for an error of a web service call.
     */
    public static String getApiErrorMessage(Context context, Throwable throwable) {
        throw new UnsupportedOperationException("not written yet");
    }
}
