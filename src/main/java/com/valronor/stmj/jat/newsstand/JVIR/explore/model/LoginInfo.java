/*
 * Mutable pair of strings filled by ExploreHelper.getLoginInfoObject from the identifier and
 * partner_name columns of the users table. Both stay null until set, and a NULL column yields
 * null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.model;

/**
 * The signed-in user shown on the Explore screen: user name and partner name.
 */
public class LoginInfo {

    private String username;
    private String partnerName;

    public LoginInfo() {
    }

    public String getUsername() {
        return username;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }
}
