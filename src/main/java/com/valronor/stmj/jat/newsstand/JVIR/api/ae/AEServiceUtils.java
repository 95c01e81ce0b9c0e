/*
 * Builds the Retrofit AEClient and the common header map sent with every AE call. The service
 * implementations call both afresh for each request.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.ae;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.retrofit.RestClientFactory;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Retrofit plumbing of the authentication and entitlement ("AE") services: the client and the
 * request headers.
 */
public abstract class AEServiceUtils {

    /**
     * System property that, when set, replaces the string resource {@code ae_services_base_url}
     * (tests point the app at an AE server on another port with it).
     */
    public static final String AE_SERVICES_BASE_URL_PROPERTY = "jvir.ae_services_base_url";

    /**
     * Gets the AE client.
     *
     * @param context an instance of {@link Context}
     * @return AE client
     */
    public static AEClient getClient(Context context) {
        // Read on every call, so a property set at run time applies to the next client. A null,
        // empty or whitespace-only value falls back to the string resource.
        String baseUrl = System.getProperty(AE_SERVICES_BASE_URL_PROPERTY);
        if (StringUtils.isBlank(baseUrl)) {
            baseUrl = context.getString(R.string.ae_services_base_url);
        }
        // Retrofit requires a base URL that ends in a slash to resolve relative paths such as
        // "login". A value ending in "/ae" therefore becomes "/ae/".
        return RestClientFactory.buildClient(AEClient.class, baseUrl.endsWith("/") ? baseUrl : baseUrl + "/", context);
    }

    /**
     * Gets the headers required for making AE service calls.
     *
     * @param context an instance of {@link Context}
     * @return map contains service headers
     */
    public static Map<String, String> getHeaders(Context context) {
        // Sized for the three headers put below.
        Map<String, String> headersMap = new HashMap<>(3);
        headersMap.put("User-Agent", AppUtils.getAppTagForLog(context.getApplicationContext()));
        headersMap.put("consumerid", context.getString(R.string.ae_consumer_id));
        headersMap.put("appid", AppUtils.getSocietyName(context));
        return headersMap;
    }
}
