package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.partnerlist.model.PartnerModel;

import java.util.List;

/**
 * Helper of the partner (society, institution) list: builds the request body of the partner list call and
 * filters a partner list.
 */
public class PartnerListHelper {

    /**
     * Builds the request body of the partner list call from the journals in the database; blank when there is nothing to ask for.
     */
    public String getBodyForPartnerListCall(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Keeps the partners of the journal with this ISSN.
     */
    public List<PartnerModel> getFilteredPartnerList(List<PartnerModel> partnerModelList, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }
}
