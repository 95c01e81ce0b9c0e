/*
 * Jackson-bound wrapper for the partner list response, whose top-level "journal" array is read
 * into a list of per-journal entries that PartnerListServiceImpl unpacks into models. Fields are
 * bound directly because field visibility is ANY, and any JSON key other than "journal" is
 * ignored.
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
@JsonPropertyOrder({ "journal" })
public class PartnerListObjectResponseBean {
    @JsonProperty("journal")
    private List<PartnerListResponseBean> partnerListResponseBeanList = new ArrayList<>();

    public List<PartnerListResponseBean> getPartnerListResponseBeanList() {
        return partnerListResponseBeanList;
    }

    public void setPartnerListResponseBeanList(List<PartnerListResponseBean> partnerListResponseBeanList) {
        this.partnerListResponseBeanList = partnerListResponseBeanList;
    }

    @Override
    public String toString() {
        return "journal[" + partnerListResponseBeanList + "]";
    }
}
