/*
 * Builds a JSON request body that lists the ISSNs of all stored journals and returns "" when there
 * are none, then filters a partner list in memory to the partners of one ISSN, keeping their
 * order.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.partnerlist.model.PartnerModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Helper of the partner (society, institution) list: builds the request body of the partner list call and
 * filters a partner list.
 */
public class PartnerListHelper {

    /**
     * Builds the request body of the partner list call from the journals in the database; blank when there is nothing to ask for.
     * The body names the journals as the answer does: {@code {"journal":[{"issn":"..."}, ...]}}.
     */
    public String getBodyForPartnerListCall(Context context) {
        JSONArray journals = new JSONArray();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"journal_issn"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // JSONObject.put declares JSONException, which is why the whole body is built
                // inside the try.
                journals.put(new JSONObject().put("issn", cursor.getString(0)));
            }
            // Example: stored ISSNs "X" and "Y" give {"journal":[{"issn":"X"},{"issn":"Y"}]}. With
            // no rows, or a null cursor, the result is blank.
            return journals.length() == 0 ? StringUtils.EMPTY : new JSONObject().put("journal", journals).toString();
        } catch (JSONException e) {
            // A JSON failure also returns blank, so callers cannot tell it apart from having no
            // journals.
            return StringUtils.EMPTY;
        }
    }

    /**
     * Keeps the partners of the journal with this ISSN.
     */
    public List<PartnerModel> getFilteredPartnerList(List<PartnerModel> partnerModelList, String journalIssn) {
        List<PartnerModel> filteredPartnerModelList = new ArrayList<>();
        for (PartnerModel partnerModel : partnerModelList) {
            // StringUtils.equals treats two nulls as equal, so a partner with no ISSN matches only
            // a null journalIssn.
            if (StringUtils.equals(partnerModel.getJournalIssn(), journalIssn)) {
                filteredPartnerModelList.add(partnerModel);
            }
        }
        return filteredPartnerModelList;
    }
}
