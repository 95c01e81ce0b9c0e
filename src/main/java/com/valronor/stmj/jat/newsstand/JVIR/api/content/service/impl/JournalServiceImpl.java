/*
 * Refreshes one journal's stored metadata for a deep link. It fetches the journal by ISSN, blocks
 * until the journal arrives, then writes it with AppMetadataServiceImpl.storeJournal inside a
 * transaction on the DBHelper database. getDisplayOrder supplies the position to store it at. Any
 * runtime failure, from the fetch or the write, is logged and swallowed, so callers never see an
 * error.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.JournalService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.AppDataResponseBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;

/**
 * Implementation of {@link JournalService} on the content server.
 */
public class JournalServiceImpl implements JournalService {

    @Override
    public void processForDeepLink(Context context, String journalIssn) {
        // Runs on the caller's thread: the journal is stored as the app metadata stores it, in its
        // place among the journals (a journal not stored yet goes last). A failed fetch leaves the
        // stored journal as it is.
        final Context appContext = context.getApplicationContext();
        try {
            AppDataResponseBean.Journal journal = ContentServiceUtils.getClient(appContext)
                    .getJournal(journalIssn, ContentServiceUtils.getHeaders(appContext)).blockingGet();
            SQLiteDatabase db = DBHelper.getInstance(appContext).getWritableDatabase();
            // endTransaction in the finally commits only when setTransactionSuccessful was
            // reached. An exception from getDisplayOrder or storeJournal rolls the transaction
            // back before it reaches the catch.
            db.beginTransaction();
            try {
                AppMetadataServiceImpl.storeJournal(appContext.getContentResolver(), journal, getDisplayOrder(appContext, journalIssn));
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            // blockingGet rethrows a failed request as a runtime exception, so network errors also
            // end up here.
            Log.e(getClass().getName(), "Error on processForDeepLink of journal " + journalIssn + ": " + e.getMessage(), e);
        }
    }

    /**
     * Returns the journal's stored display_order, or the number of stored journals when the ISSN
     * is absent. With three journals stored and the ISSN not among them, the walk ends with count
     * 3. A null cursor or an empty table gives 0.
     */
    private static int getDisplayOrder(Context context, String journalIssn) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"journal_issn", "display_order"}, null, null, null)) {
            int count = 0;
            while (cursor != null && cursor.moveToNext()) {
                if (journalIssn.equals(cursor.getString(0))) {
                    return cursor.getInt(1);
                }
                count++;
            }
            return count;
        }
    }
}
