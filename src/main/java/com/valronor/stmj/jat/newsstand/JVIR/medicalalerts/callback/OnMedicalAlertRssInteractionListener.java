/*
 * Reports which RSS entry was opened, with its list position, and whether a load produced entries
 * or none.
 */
package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.callback;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertRssEntriesModel;

import java.util.List;

/**
 * Callbacks of the RSS entries list: an entry was opened, and the entries arrived or are not there.
 */
public interface OnMedicalAlertRssInteractionListener {

    void onViewRssDetails(int position, MedicalAlertRssEntriesModel rssEntry);

    /**
     * Unlike the heading listener's version, takes no flag saying whether the data came from the
     * server.
     */
    void onMedicalAlertDataUnavailable();

    void onMedicalAlertRssDataAvailable(List<MedicalAlertRssEntriesModel> rssEntries);
}
