/*
 * Mutable record of one journal's entitlement with no logic of its own; the analytics map starts
 * as an empty HashMap, so getAnalyticsMap never returns null unless setAnalyticsMap was given
 * null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Entitlement of one journal, kept by the analytics layer per ISSN for login and for IP access:
 * whether the journal is entitled, when the entitlement was last modified (milliseconds), and the
 * analytics keys it adds to every event of that journal.
 */
public class JournalEntitlementBean {

    /**
     * Handed out and replaced by reference: the getter returns the live map, so a caller's changes
     * to it show in the bean.
     */
    private Map<String, String> analyticsMap = new HashMap<>();
    private boolean entitled;
    /**
     * Zero until setLastModified is called.
     */
    private long lastModified;

    public JournalEntitlementBean() {
    }

    public Map<String, String> getAnalyticsMap() {
        return analyticsMap;
    }

    public boolean isEntitled() {
        return entitled;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setAnalyticsMap(Map<String, String> analyticsMap) {
        this.analyticsMap = analyticsMap;
    }

    public void setEntitled(boolean entitled) {
        this.entitled = entitled;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
