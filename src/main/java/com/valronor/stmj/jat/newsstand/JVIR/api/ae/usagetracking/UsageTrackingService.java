package com.valronor.stmj.jat.newsstand.JVIR.api.ae.usagetracking;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.UsageTrackingBean;

/**
 * AE service that reports article usage (COUNTER-style usage tracking).
 */
public interface UsageTrackingService {

    /**
     * Sends one usage record; runs on the caller's (background) thread.
     */
    void sendUsageTracking(Context context, UsageTrackingBean usageTrackingBean);
}
