/*
 * Hands a row of last-service-call dates straight to DatabaseQueries, which decides between insert
 * and update. The helper keeps no state and adds no checks of its own.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.ContentValues;
import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;

/**
 * Data-access helper for the dates of the last service calls (a new instance per use).
 */
public class DatesHelper {

    /**
     * Inserts or updates a row of the dates table.
     */
    public void insertOrUpdateLastServiceCallDateData(Context context, ContentValues contentValues) {
        DatabaseQueries.insertOrUpdateLastServiceCallDateData(context, contentValues);
    }
}
