/*
 * Serializable value holder for open-access details, so it can travel inside a serialized
 * IssueInfo or JournalBean. Fields are set one by one and returned exactly as stored. Nothing is
 * validated: the identifier can hold any int, and every string may stay null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean;

import java.io.Serializable;

/**
 * Open-access information of a journal, issue or article: the identifier (compared with 1 by
 * OaUtils), the status shown and the archive status, the sponsor, licence and since-date to
 * display, and the HTML block shown in the article. A new instance has identifier 0 and no text.
 */
public class OAInfo implements Serializable {

    /**
     * The serial version is fixed so that serialized instances stay readable after compatible
     * field changes. Change it only when the serialized form stops being compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is an int rather than a flag, so values other than 0 and 1 are stored and returned as
     * given.
     */
    private int oaIdentifier;
    /**
     * Public because the article screen reads the field directly.
     */
    public String oaInfoHtml;
    private String oaStatusDisplay;
    private String oaStatusArchive;
    private String oaDisplaySponsorName;
    private String oaDisplayLicense;
    /**
     * The date is kept as the server's text and is not parsed.
     */
    private String oaSinceDate;

    public OAInfo() {
    }

    public int getOaIdentifier() {
        return oaIdentifier;
    }

    public String getOaInfoHtml() {
        return oaInfoHtml;
    }

    public String getOaStatusDisplay() {
        return oaStatusDisplay;
    }

    public String getOaStatusArchive() {
        return oaStatusArchive;
    }

    public String getOaDisplaySponsorName() {
        return oaDisplaySponsorName;
    }

    public String getOaDisplayLicense() {
        return oaDisplayLicense;
    }

    public String getOaSinceDate() {
        return oaSinceDate;
    }

    public void setOaIdentifier(int oaIdentifier) {
        this.oaIdentifier = oaIdentifier;
    }

    public void setOaInfoHtml(String oaInfoHtml) {
        this.oaInfoHtml = oaInfoHtml;
    }

    public void setOaStatusDisplay(String oaStatusDisplay) {
        this.oaStatusDisplay = oaStatusDisplay;
    }

    public void setOaStatusArchive(String oaStatusArchive) {
        this.oaStatusArchive = oaStatusArchive;
    }

    public void setOaDisplaySponsorName(String oaDisplaySponsorName) {
        this.oaDisplaySponsorName = oaDisplaySponsorName;
    }

    public void setOaDisplayLicense(String oaDisplayLicense) {
        this.oaDisplayLicense = oaDisplayLicense;
    }

    public void setOaSinceDate(String oaSinceDate) {
        this.oaSinceDate = oaSinceDate;
    }
}
