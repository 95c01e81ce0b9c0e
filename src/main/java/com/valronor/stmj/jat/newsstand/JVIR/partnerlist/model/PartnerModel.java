/*
 * Holds one partner entry as read-only data. Every value is set in the constructor and only
 * getters follow, so an instance never changes after it is built.
 */
package com.valronor.stmj.jat.newsstand.JVIR.partnerlist.model;

/**
 * A login partner (society or institution) of a journal: journal ISSN (without hyphen), name and
 * acronym, partner id and name, whether a forgot-password service is available and its URL, the
 * help text (HTML) and the journal access type.
 */
public class PartnerModel {

    private String journalIssn;
    private String journalName;
    private String journalAcronym;
    private int partnerId;
    private String partnerName;
    /**
     * Stored independently of forgotPasswordUrl; nothing here checks one against the other.
     */
    private boolean forgotPasswordServiceAvailable;
    private String forgotPasswordUrl;
    private String helpText;
    private String journalAccessType;

    /**
     * Argument order is the one PartnerListServiceImpl passes.
     */
    public PartnerModel(String journalIssn, String journalName, String journalAcronym,
            int partnerId, String partnerName, boolean forgotPasswordServiceAvailable,
            String forgotPasswordUrl, String helpText, String journalAccessType) {
        // Each argument is stored exactly as given, with no null or format checks.
        this.journalIssn = journalIssn;
        this.journalName = journalName;
        this.journalAcronym = journalAcronym;
        this.partnerId = partnerId;
        this.partnerName = partnerName;
        this.forgotPasswordServiceAvailable = forgotPasswordServiceAvailable;
        this.forgotPasswordUrl = forgotPasswordUrl;
        this.helpText = helpText;
        this.journalAccessType = journalAccessType;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getJournalAcronym() {
        return journalAcronym;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public boolean isForgotPasswordServiceAvailable() {
        return forgotPasswordServiceAvailable;
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    /**
     * Returned as stored, HTML markup included.
     */
    public String getHelpText() {
        return helpText;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }
}
