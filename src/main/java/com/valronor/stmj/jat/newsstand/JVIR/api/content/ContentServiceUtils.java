/*
 * Builds the content services client and the header map that goes with its calls. Callers pass
 * getHeaders(context) as the HeaderMap argument of each ContentServicesClient method. Both values
 * are built again on every call; nothing is kept between calls.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;
import com.valronor.stmj.jat.newsstand.JVIR.api.retrofit.RestClientFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The content services' client and headers, for the services of {@link ContentServiceFactory}.
 */
public abstract class ContentServiceUtils {

    /**
     * Gets the content services client on the content services base URL.
     *
     * @param context an instance of {@link Context}
     * @return content services client
     */
    public static ContentServicesClient getClient(Context context) {
        // The base URL is read from the context on each call, and RestClientFactory builds a
        // client for the ContentServicesClient interface on it.
        return RestClientFactory.buildClient(ContentServicesClient.class, AppURLs.getContentServicesBaseUrl(context), context);
    }

    /**
     * Gets the headers of every content services call: the consumer id.
     *
     * @param context an instance of {@link Context}
     * @return map of the service headers
     */
    public static Map<String, String> getHeaders(Context context) {
        // Capacity 1 fits the single header put below.
        Map<String, String> headersMap = new HashMap<>(1);
        headersMap.put("consumerid", context.getString(R.string.content_consumer_id));
        return headersMap;
    }
}
