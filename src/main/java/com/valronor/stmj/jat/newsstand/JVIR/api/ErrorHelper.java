/*
 * Turns a failed web service call into one string for the reader, checking the error's kind in a
 * fixed order: first an HTTP error that has a response, then a network-level IOException, then
 * anything else. The class holds only static code and keeps no state.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

import org.apache.commons.lang3.StringUtils;

/**
 * Maps web service errors to the messages shown to the reader.
 */
public final class ErrorHelper {

    private ErrorHelper() {
    }

    /**
     * Gets the message to show for an error of a web service call: the server's own message when
     * its error answer is a JSON object with a {@code message}, the connection message when the
     * server could not be reached, else the generic one.
     */
    public static String getApiErrorMessage(Context context, Throwable throwable) {
        if (throwable instanceof HttpException && ((HttpException) throwable).response() != null) {
            ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
            try {
                // ResponseBody.string() reads the body only once. A body that is not a JSON object
                // throws JSONException, and optString gives "" when the key is absent, so both
                // cases end at the generic message below.
                String message = errorBody == null ? null : new JSONObject(errorBody.string()).optString("message");
                if (StringUtils.isNotBlank(message)) {
                    return message;
                }
            } catch (IOException | JSONException e) {
                // not a message of the server: the generic message below
            }
        } else if (throwable instanceof IOException) {
            return context.getString(R.string.error_check_your_connection);
        }
        return context.getString(R.string.error_went_wrong);
    }
}
