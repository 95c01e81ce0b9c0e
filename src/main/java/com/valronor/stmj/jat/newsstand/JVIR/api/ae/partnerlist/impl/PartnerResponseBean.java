/*
 * Jackson-bound description of one partner under a journal: a numeric id, a display name, whether
 * a forgot-password service exists, its URL and help text. Identity rests on the id alone, because
 * equals and hashCode read only partnerId and ignore name, URL and text. PartnerListServiceImpl
 * copies every one of these values into a PartnerModel together with the parent journal's ISSN,
 * title and acronym. Unknown JSON keys are ignored, and a missing key leaves that field at its
 * Java default.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.ae.partnerlist.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "id", "name", "forgotpwdservice", "forgotpwdurl", "helptext" })
public class PartnerResponseBean {
    @JsonProperty("id")
    private int partnerId;
    @JsonProperty("name")
    private String partnerName;
    @JsonProperty("forgotpwdservice")
    private boolean forgotPasswordServiceAvailable;
    @JsonProperty("forgotpwdurl")
    private String forgotPasswordUrl;
    @JsonProperty("helptext")
    private String helpText;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PartnerResponseBean)) {
            return false;
        }

        PartnerResponseBean that = (PartnerResponseBean) o;

        return this.getPartnerId() == that.getPartnerId();
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public String getHelpText() {
        return helpText;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    @Override
    public int hashCode() {
        // The id serves as its own hash, which matches equals because equal ids give equal hashes.
        return getPartnerId();
    }

    public boolean isForgotPasswordServiceAvailable() {
        return forgotPasswordServiceAvailable;
    }

    public void setForgotPasswordServiceAvailable(boolean forgotPasswordServiceAvailable) {
        this.forgotPasswordServiceAvailable = forgotPasswordServiceAvailable;
    }

    public void setForgotPasswordUrl(String forgotPasswordUrl) {
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    @Override
    public String toString() {
        // Numeric and boolean values are wrapped in quotes too, like the string fields.
        return "PartnerResponseBean{"
               +
               "id='"
               + partnerId
               + '\''
               +
               ", name='"
               + partnerName
               + '\''
               +
               ", forgotpwdservice='"
               + forgotPasswordServiceAvailable
               + '\''
               +
               ", forgotpwdurl='"
               + forgotPasswordUrl
               + '\''
               +
               ", helptext='"
               + helpText
               + '\''
               +
               '}';
    }
}
