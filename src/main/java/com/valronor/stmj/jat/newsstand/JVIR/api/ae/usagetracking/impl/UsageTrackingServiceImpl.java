package com.valronor.stmj.jat.newsstand.JVIR.api.ae.usagetracking.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.ae.usagetracking.UsageTrackingService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.UsageTrackingBean;

/**
 * Implementation of {@link UsageTrackingService} on the AE server.
 */
public class UsageTrackingServiceImpl implements UsageTrackingService {

    @Override
    public void sendUsageTracking(Context context, UsageTrackingBean usageTrackingBean) {
        throw new UnsupportedOperationException("not written yet");
    }
}
