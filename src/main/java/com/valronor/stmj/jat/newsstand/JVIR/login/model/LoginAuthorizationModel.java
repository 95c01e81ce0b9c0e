/*
 * Gathers every value the authorisation request needs in one object. All values are given to the
 * constructor at once and read back through getters, and there are no setters, so an instance does
 * not change after it is built. Seven of the values are Strings, which makes argument order the
 * main thing a caller can get wrong.
 */
package com.valronor.stmj.jat.newsstand.JVIR.login.model;

/**
 * Request of the user-authorisation call made after a successful login: the journal and partner
 * the user signed in with, the session, identity provider and user id from the login response, the
 * credentials, the journal access type and the login analytics info.
 */
public class LoginAuthorizationModel {

    private String journalIssn;
    private int partnerId;
    private String session;
    private String idp;
    private String identifier;
    private String password;
    private String journalAccessType;
    private String userId;
    private String partnerName;
    private String analyticsInfo;

    /**
     * Argument order is the one LoginPresenter.handleUserAuthorization passes.
     */
    public LoginAuthorizationModel(String journalIssn, int partnerId, String session, String idp,
            String identifier, String password, String journalAccessType, String userId,
            String partnerName, String analyticsInfo) {
        // Fields are assigned in parameter order, and seven parameters share the String type, so
        // swapping two of them at the call site still compiles but silently mismatches the values.
        this.journalIssn = journalIssn;
        this.partnerId = partnerId;
        this.session = session;
        this.idp = idp;
        this.identifier = identifier;
        this.password = password;
        this.journalAccessType = journalAccessType;
        this.userId = userId;
        this.partnerName = partnerName;
        this.analyticsInfo = analyticsInfo;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public String getSession() {
        return session;
    }

    public String getIdp() {
        return idp;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getPassword() {
        return password;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public String getUserId() {
        return userId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getAnalyticsInfo() {
        return analyticsInfo;
    }
}
