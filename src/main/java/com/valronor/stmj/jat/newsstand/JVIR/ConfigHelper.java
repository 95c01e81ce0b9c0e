package com.valronor.stmj.jat.newsstand.JVIR;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valronor.stmj.jat.newsstand.JVIR.app.AppConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * This Class is used to fetch,store config data.
 */
public class ConfigHelper {

    /**
     * Reads only the first row of the config table; with no rows, or a null cursor, a default
     * AppConfigModel is returned instead. The cursor is closed by try-with-resources on every
     * path, including the early return.
     */
    public AppConfigModel getAppConfigData(final Context context) {
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();

        try (Cursor cursor = db.query("config", null, null, null, null, null, null)) {
            if (cursor == null || cursor.getCount() < 1) {
                return new AppConfigModel();
            } else {
                cursor.moveToFirst();
                // Argument order must match the AppConfigModel constructor exactly, since most
                // fields are plain Strings and a swap would still compile. The society flag is
                // stored as an integer and read as true for any value above zero.
                return new AppConfigModel(cursor.getString(cursor.getColumnIndex("update_title")),
                        cursor.getString(cursor.getColumnIndex("update_link")),
                        cursor.getString(cursor.getColumnIndex("update_description")),
                        cursor.getString(cursor.getColumnIndex("update_version")),

                        cursor.getString(cursor.getColumnIndex("facebook_url")),
                        cursor.getString(cursor.getColumnIndex("twitter_url")),

                        cursor.getString(cursor.getColumnIndex("app_banner_portrait_splash_screen_ad_iphone")),
                        cursor.getString(cursor.getColumnIndex("app_banner_portrait_splash_screen_ad_ipad")),

                        cursor.getString(cursor.getColumnIndex("mj_banner_portrait_ad_iphone")),
                        cursor.getString(cursor.getColumnIndex("mj_banner_portrait_ad_ipad")),

                        cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_iphone4")),
                        cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_iphone5")),
                        cursor.getString(cursor.getColumnIndex("mj_full_page_portrait_ad_ipad")),
                        cursor.getString(cursor.getColumnIndex("mj_full_page_landscape_ad_ipad")),

                        (cursor.getInt(cursor.getColumnIndex("is_society_info_available")) > 0),

                        cursor.getInt(cursor.getColumnIndex("local_timer_interval")),
                        cursor.getInt(cursor.getColumnIndex("ip_timeout_interval")),
                        cursor.getInt(cursor.getColumnIndex("login_timeout_interval"))
                );
            }
        }
    }

    /**
     * Method to get the ip auth session timeout Interval from database.
     *
     * @param context
     * @return - ip auth session timeout interval, 7200 if none is stored.
     */
    public long getIpTimeOutInterval(final Context context) {
        // Gives 7200 both when the table is empty and when the query yields no cursor, so callers
        // always get a number.
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();

        try (Cursor cursor = db.query("config", new String[]{"ip_timeout_interval"},
                null, null, null, null, null)) {
            if (cursor != null) {
                if (cursor.getCount() < 1) {
                    return 7200;
                } else {
                    cursor.moveToFirst();
                    // The int read widens to the long return type; a NULL column value reads as 0
                    // rather than the 7200 default.
                    return cursor.getInt(cursor.getColumnIndex("ip_timeout_interval"));
                }
            }
        }
        return 7200;
    }

    /**
     * Method to get the local timer interval from database.
     *
     * @param context
     * @return - timer interval in seconds.
     */
    public long getLocalTimerInterval(final Context context) {
        // Falls back to 30 on an empty table or a null cursor. The timer in
        // LoginIpAccessController uses this value in seconds as both its delay and its period.
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();

        try (Cursor cursor = db.query("config", new String[]{"local_timer_interval"},
                null, null, null, null, null)) {
            if (cursor != null) {
                if (cursor.getCount() < 1) {
                    return 30;
                } else {
                    cursor.moveToFirst();
                    return cursor.getInt(cursor.getColumnIndex("local_timer_interval"));
                }
            }
        }
        return 30;
    }

    /**
     * Method to get the login timerInterval from db.
     * @param context
     * @return - login timeout value, 7200 if none is stored.
     */
    public long getLoginTimeOutInterval(final Context context) {
        // Falls back to 7200 on an empty table or a null cursor, the same default as the IP
        // timeout.
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();

        try (Cursor cursor = db.query("config", new String[]{"login_timeout_interval"},
                null, null, null, null, null)) {
            if (cursor != null) {
                if (cursor.getCount() < 1) {
                    return 7200;
                } else {
                    cursor.moveToFirst();
                    return cursor.getInt(cursor.getColumnIndex("login_timeout_interval"));
                }
            }
        }
        return 7200;
    }

    /**
     * Reads from the config table whether RSS entries are available.
     *
     * @param context
     * @return
     */
    public boolean isRssEntriesAvailable(final Context context) {
        // Any stored value above zero counts as true; an empty table or a null cursor gives false.
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
        try (Cursor cursor = db.query("config", new String[]{"is_rss_entries_available"},
                null, null, null, null, null)) {
            if (cursor != null) {
                if (cursor.getCount() < 1) {
                    return false;
                } else {
                    cursor.moveToFirst();
                    return (cursor.getInt(cursor.getColumnIndex("is_rss_entries_available")) > 0);
                }
            }
        }
        return false;
    }

    /**
     * Update boolean in db.
     * @param context
     * @param rssEntriesAvailable
     */
    public void updateRssEntriesInDb(final Context context, final boolean rssEntriesAvailable) {
        // The write runs on the scheduler from Schedulers.io() and is handed to an empty observer, so it
        // does not block the caller and reports nothing back. The update has no where clause, so
        // it changes every row of the config table, and a table with no rows stays empty.
        Completable.fromAction(() -> {
            ContentValues values = new ContentValues();
            values.put("is_rss_entries_available", rssEntriesAvailable);
            DBHelper.getInstance(context).getWritableDatabase().update(
                    "config", values, null, null);
        })
                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }


}
