package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

/**
 * Content service for the data of one journal.
 */
public interface JournalService {

    /**
     * Fetches the journal with this ISSN and stores it in the local database; runs on the caller's (background) thread, for deep links.
     */
    void processForDeepLink(Context context, String journalIssn);
}
