/*
 * Sends one usage record synchronously through the AE client.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.ae.usagetracking.impl;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.usagetracking.UsageTrackingService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.UsageTrackingBean;

/**
 * Implementation of {@link UsageTrackingService} on the AE server: {@code POST usage} with the
 * record, waited for on the caller's thread; a failure is logged and the record dropped.
 */
public class UsageTrackingServiceImpl implements UsageTrackingService {

    @Override
    public void sendUsageTracking(Context context, UsageTrackingBean usageTrackingBean) {
        // blockingGet waits for the Completable and returns its error, or null on success. This
        // call therefore holds the caller's thread until the HTTP exchange ends, which on the main
        // thread would freeze the UI.
        Throwable error = AEServiceUtils.getClient(context)
                .sendUsage(usageTrackingBean, AEServiceUtils.getHeaders(context))
                .blockingGet();
        if (error != null) {
            // Nothing is retried or rethrown, so the caller cannot tell a failed send from a sent
            // one.
            Log.e(getClass().getName(), "Usage of " + usageTrackingBean.getArticleInfoId() + " not sent: " + error.getMessage(), error);
        }
    }
}
