package com.valronor.stmj.jat.newsstand.JVIR.api.ci;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;
import com.valronor.stmj.jat.newsstand.JVIR.api.retrofit.RestClientFactory;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ContentInnovationServiceUtils {

    /**
     * Gets content innovation client using {@link RestClientFactory}.
     *
     * @param context an instance of {@link Context}
     * @return content innovation client
     */
    public static ContentInnovationClient getContentInnovationClient(Context context) {
        // Shares its base URL with the other services under the same base URL. A change there
        // affects them too.
        return RestClientFactory.buildClient(ContentInnovationClient.class, AppURLs.getJbsmServicesBaseUrl(context), context);
    }

    /**
     * Gets headers required for making services call.
     *
     * @param context an instance of {@link Context}
     * @return map contains service headers
     */
    public static Map<String, String> getHeaders(Context context) {
        // Capacity 3 matches the three headers added below.
        Map<String, String> headersMap = new HashMap<>(3);
        // The application context is passed here. The other two lookups use the given context.
        headersMap.put("User-Agent", AppUtils.getAppTagForLog(context.getApplicationContext()));
        headersMap.put("consumerid", context.getString(R.string.content_consumer_id));
        headersMap.put("appid", AppUtils.getSocietyName(context));
        return headersMap;
    }
}
