/*
 * Jackson-bound entry for one journal in the partner list response, holding its ISSN, title,
 * acronym and the partners attached to it. Identity rests on the ISSN alone: equals and hashCode
 * ignore title, acronym and partners, so two entries with the same ISSN count as one in sets and
 * as keys in maps. Unknown JSON keys are skipped, so extra backend fields do not break parsing.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.ae.partnerlist.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "issn", "title", "acronym", "partner" })
public class PartnerListResponseBean {
    @JsonProperty("issn")
    private String journalIssn;
    @JsonProperty("title")
    private String journalName;
    @JsonProperty("acronym")
    private String journalAcronym;
    @JsonProperty("partner")
    private List<PartnerResponseBean> partnerList = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PartnerListResponseBean)) {
            return false;
        }

        PartnerListResponseBean that = (PartnerListResponseBean) o;

        if (getJournalIssn() != null) {
            return getJournalIssn().equals(that.getJournalIssn());
        }
        return that.getJournalIssn() == null;
    }

    public String getJournalAcronym() {
        return journalAcronym;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public List<PartnerResponseBean> getPartnerList() {
        return partnerList;
    }

    @Override
    public int hashCode() {
        if (getJournalIssn() != null) {
            return getJournalIssn().hashCode();
        }
        return 0;
    }

    public void setJournalAcronym(String journalAcronym) {
        this.journalAcronym = journalAcronym;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setPartnerList(List<PartnerResponseBean> partnerList) {
        this.partnerList = partnerList;
    }

    @Override
    public String toString() {
        return "PartnerListResponseBean{"
               +
               "issn='"
               + journalIssn
               + '\''
               +
               ", title='"
               + journalName
               + '\''
               +
               ", acronym='"
               + journalAcronym
               + '\''
               +
               ", partner='"
               + partnerList
               + '\''
               +
               '}';
    }
}
