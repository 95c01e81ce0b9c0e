package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;

/**
 * Data-access helper for sign-in data (a new instance per use): whether a journal is entitled through a
 * stored login, and clearing the users and journal-user tables on logout.
 */
public class LoginHelper {

    /**
     * Tells whether a stored login entitles the user to the content of the journal.
     */
    public boolean isJournalEntitledToAccessTheContent(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Deletes the users and journal-user table rows.
     */
    public void deleteUsersAndJournalUserTableEntries(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }
}
