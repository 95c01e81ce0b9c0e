/*
 * Mutable holder filled through setters after the no-arg constructor and read back through
 * getters; only the analytics map starts with a value.
 */
package com.valronor.stmj.jat.newsstand.JVIR.login.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Response of the login call: the session, identity provider and user id, the analytics keys of
 * the login, and when the login was last updated (milliseconds).
 */
public class LoginModel {

    private String session;
    private String idp;
    private String userId;
    /**
     * Starts as an empty map, so getAnalyticsMap returns non-null until setAnalyticsMap replaces
     * it; the getter hands out the map itself, so changes made through it change this model.
     */
    private Map<String, String> analyticsMap = new HashMap<>();
    /**
     * Zero until set; being milliseconds it can be compared directly with
     * System.currentTimeMillis().
     */
    private long loginUpdatedTimestamp;

    public LoginModel() {
    }

    public String getSession() {
        return session;
    }

    public String getIdp() {
        return idp;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, String> getAnalyticsMap() {
        return analyticsMap;
    }

    public long getLoginUpdatedTimestamp() {
        return loginUpdatedTimestamp;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setIdp(String idp) {
        this.idp = idp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAnalyticsMap(Map<String, String> analyticsMap) {
        this.analyticsMap = analyticsMap;
    }

    public void setLoginUpdatedTimestamp(long loginUpdatedTimestamp) {
        this.loginUpdatedTimestamp = loginUpdatedTimestamp;
    }
}
