package com.valronor.stmj.jat.newsstand.JVIR.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owner of the local SQLite database behind {@link JBSMContentProvider} and the helpers: creates and
 * upgrades the tables of {@link JBSMContract}. One instance per process.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name of the database.
     */
    private static final String DATABASE_NAME = "jbsm.db";

    /**
     * Version of the database schema.
     */
    private static final int DATABASE_VERSION = 1;

    private static DBHelper sInstance;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Gets the single instance, created on first use with the application context.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Creates the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Upgrades the tables from an older schema version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new UnsupportedOperationException("not written yet");
    }
}
