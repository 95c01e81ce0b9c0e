package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;

import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;

/**
 * Data-access helper for sign-in data (a new instance per use): whether a journal is entitled through a
 * stored login, and clearing the users and journal-user tables on logout.
 */
public class LoginHelper {

    /**
     * Tells whether a stored login entitles the user to the content of the journal.
     */
    public boolean isJournalEntitledToAccessTheContent(Context context, String journalIssn) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalUserTable.CONTENT_URI,
                new String[]{"journal_issn"}, "journal_issn = ? AND is_entitled = 1", new String[]{journalIssn}, null)) {
            return cursor != null && cursor.moveToFirst();
        }
    }

    /**
     * Deletes the users and journal-user table rows.
     */
    public void deleteUsersAndJournalUserTableEntries(Context context) {
        context.getContentResolver().delete(JBSMContract.UsersTable.CONTENT_URI, null, null);
        context.getContentResolver().delete(JBSMContract.JournalUserTable.CONTENT_URI, null, null);
    }
}
