/*
 * Checks entitlement by reading journal_user directly through DBHelper, and on logout clears the
 * users and journal_user tables through the content provider, after which no journal counts as
 * entitled.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;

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
        // A sign-in that entitled the journal leaves its row in journal_user; none without one.
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().query("journal_user", new String[]{"is_entitled"},
                "journal_issn = ? AND is_entitled = 1", new String[]{journalIssn}, null, null, null)) {
            // Any number of matching rows, even duplicates, gives true; the cursor is never moved.
            return cursor.getCount() > 0;
        }
    }

    /**
     * Deletes the users and journal-user table rows.
     */
    public void deleteUsersAndJournalUserTableEntries(Context context) {
        // A null selection deletes every row, first of users and then of journal_user.
        context.getContentResolver().delete(JBSMContract.UsersTable.CONTENT_URI, null, null);
        context.getContentResolver().delete(JBSMContract.JournalUserTable.CONTENT_URI, null, null);
    }
}
