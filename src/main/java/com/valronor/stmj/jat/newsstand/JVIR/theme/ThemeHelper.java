/*
 * Keeps the app's colour theme and the per-journal themes, keyed by ISSN, in memory. Both are
 * loaded from the app_theme and journal_themes SQLite tables through DBHelper. loadThemeData
 * starts two background queries on the RxJava io scheduler, and their results are stored on the
 * main thread; until they finish, lookups return default ThemeModel colours. The colour getters
 * find a ThemeModel by ISSN and turn its hex string into an int with Color.parseColor. Writes
 * either go straight to app_theme, replacing its rows, or are sent as one batch through the
 * content resolver.
 */
package com.valronor.stmj.jat.newsstand.JVIR.theme;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ThemeHelper {

    /**
     * Single shared instance, created on demand by getInstance.
     */
    private static ThemeHelper mThemeHelper;
    private ThemeModel mAppThemeModel;
    /**
     * Each completed journal load replaces this map as a whole and never merges into it.
     */
    private Map<String, ThemeModel> mThemeIssnModelMap;

    private ThemeHelper() {
        mThemeIssnModelMap = new HashMap<>();
        mAppThemeModel = new ThemeModel();
    }

    private void deleteThemeData(Context mContext) {
        DBHelper.getInstance(mContext).getWritableDatabase().delete("app_theme", null, null);
    }

    /**
     * Builds the theme from the first row of app_theme only; insertAppThemeData keeps that table
     * at one row. With no rows it falls back to the colours in the app's colour resources, not to
     * the hard-coded ThemeModel defaults.
     */
    private ThemeModel getAppThemeModel(Context mContext) {
        try (Cursor cursor = DBHelper
                .getInstance(mContext)
                .getReadableDatabase()
                .query("app_theme", null, null, null, null, null, null)) {

            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                return new ThemeModel(cursor.getString(cursor.getColumnIndex("color_primary")),
                        cursor.getString(cursor.getColumnIndex("color_primary_dark")),
                        cursor.getString(cursor.getColumnIndex("color_accent")),
                        cursor.getString(cursor.getColumnIndex("color_secondary")),
                        cursor.getString(cursor.getColumnIndex("color_toolbar")),
                        cursor.getString(cursor.getColumnIndex("color_toolbar_menu_item")));
            } else {
                return new ThemeModel(mContext);
            }
        }
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ThemeHelper getInstance() {
        if (mThemeHelper == null) {
            mThemeHelper = new ThemeHelper();
        }
        return mThemeHelper;
    }

    /**
     * Reads every journal_themes row into a map from journal_issn to its colours; if several rows
     * share an ISSN, the row read later overwrites the earlier one. Returns an immutable empty map
     * when the table has no rows.
     */
    private Map<String, ThemeModel> getJournalsThemesIssnMapFromDb(Context mContext) {
        try (Cursor cursor = DBHelper
                .getInstance(mContext)
                .getReadableDatabase()
                .query("journal_themes", null, null, null, null, null, null)) {


            if (cursor != null && cursor.getCount() >= 1) {
                Map<String, ThemeModel> map = new HashMap<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ThemeModel model = new ThemeModel(cursor.getString(cursor.getColumnIndex("color_primary")),
                            cursor.getString(cursor.getColumnIndex("color_primary_dark")),
                            cursor.getString(cursor.getColumnIndex("color_accent")),
                            cursor.getString(cursor.getColumnIndex("color_secondary")),
                            cursor.getString(cursor.getColumnIndex("color_toolbar")),
                            cursor.getString(cursor.getColumnIndex("color_toolbar_menu_item")));
                    map.put(cursor.getString(cursor.getColumnIndex("journal_issn")), model);
                    cursor.moveToNext();
                }
                return map;
            } else {
                return Collections.emptyMap();
            }
        }
    }

    private void loadAppThemeData(Context mContext) {
        // The query runs on the io scheduler and the result is applied on the main thread; a
        // failure is only logged and leaves the current app theme in place.
        Single.fromCallable(() -> getAppThemeModel(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<ThemeModel>() {
                    @Override
                    public void onSuccess(ThemeModel themeModels) {

                        try {
                            setAppThemeModel(themeModels);
                        } finally {
                            // Disposes the observer even if storing the result throws.
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.v(ThemeHelper.class.getSimpleName(), "Rx error on loadAppThemeData ", e);
                        dispose();
                    }
                });
    }

    private void loadJournalsThemeData(Context mContext) {
        Single.fromCallable(() -> getJournalsThemesIssnMapFromDb(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Map<String, ThemeModel>>() {
                    @Override
                    public void onSuccess(Map<String, ThemeModel> map) {
                        try {
                            // Clears the previous map only when both it and the new result have
                            // entries, then swaps in the new map regardless; an empty table
                            // therefore also replaces any loaded themes with an empty map, and
                            // later lookups return defaults.
                            if (!mThemeIssnModelMap.isEmpty() && !map.isEmpty())
                                mThemeIssnModelMap.clear();
                            mThemeIssnModelMap = map;
                        } finally {
                            dispose();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.v(ThemeHelper.class.getSimpleName(), "Rx error on loadJournalsThemeData ", e);
                        dispose();
                    }
                });
    }

    /**
     * Never returns null: a null field, which only setAppThemeModel(null) can cause, yields a new
     * default ThemeModel.
     */
    public ThemeModel getAppThemeModel() {
        return mAppThemeModel != null ? mAppThemeModel : new ThemeModel();
    }

    /**
     * Each int getter parses the stored hex string with Color.parseColor, which throws
     * IllegalArgumentException for a string it cannot parse; the Code variants return the raw
     * string. An unknown ISSN gives default colours: before any journal data is loaded,
     * getColorPrimaryCode("x") returns "#2C3E50".
     */
    public int getColorAccent(String issn) {
        return Color.parseColor(getThemeModel(issn).getColorAccent());
    }

    public String getColorAccentCode(String issn) {
        return getThemeModel(issn).getColorAccent();
    }

    public int getColorPrimary(String issn) {
        return Color.parseColor(getThemeModel(issn).getColorPrimary());
    }

    public String getColorPrimaryCode(String issn) {
        return getThemeModel(issn).getColorPrimary();
    }

    public int getColorPrimaryDark(String issn) {
        return Color.parseColor(getThemeModel(issn).getColorPrimaryDark());
    }

    public int getColorSecondary(String issn) {
        return Color.parseColor(getThemeModel(issn).getColorSecondary());
    }

    public int getColorToolBar(String issn) {
        return Color.parseColor(getThemeModel(issn).getColorToolBar());
    }

    public int getColorToolBarMenuItem(String issn) {
        return Color.parseColor(getThemeModel(issn).getColorToolBarMenuItem());
    }

    /**
     * Groups by journal_issn so each ISSN appears once, and reads column 0 because only that
     * column is projected. Unlike the loaders, this query runs on the calling thread. Returns an
     * immutable empty set when the table has no rows.
     */
    public Set<String> getIssnSetFromDb(Context mContext) {
        try (Cursor cursor = DBHelper
                .getInstance(mContext)
                .getReadableDatabase()
                .query("journal_themes",
                        new String[]{"journal_issn"},
                        null, null, "journal_issn", null, null)) {


            if (cursor != null && cursor.getCount() >= 1) {
                Set<String> set = new HashSet<>(cursor.getCount());
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    set.add(cursor.getString(0));
                    cursor.moveToNext();
                }
                return set;
            } else {
                return Collections.emptySet();
            }
        }
    }

    /**
     * An unknown ISSN, or a map not loaded yet, yields a new default ThemeModel on each call.
     */
    public ThemeModel getThemeModel(String issn) {
        return !mThemeIssnModelMap.isEmpty() && mThemeIssnModelMap.containsKey(issn) ? mThemeIssnModelMap.get(issn) : new ThemeModel();
    }

    /**
     * Runs on the calling thread, deleting every app_theme row before inserting one, which keeps
     * the single-row shape that getAppThemeModel reads. The in-memory theme is not updated here;
     * loadThemeData or setAppThemeModel does that.
     */
    public void insertAppThemeData(Context mContext, ThemeModel mThemeModel) {
        deleteThemeData(mContext);
        ContentValues cv = new ContentValues();
        cv.put("color_primary", mThemeModel.getColorPrimary());
        cv.put("color_primary_dark", mThemeModel.getColorPrimaryDark());
        cv.put("color_accent", mThemeModel.getColorAccent());
        cv.put("color_secondary", mThemeModel.getColorSecondary());
        cv.put("color_toolbar", mThemeModel.getColorToolBar());
        cv.put("color_toolbar_menu_item", mThemeModel.getColorToolBarMenuItem());
        DBHelper.getInstance(mContext).getWritableDatabase().insert("app_theme", null, cv);

    }

    /**
     * Applies all operations as one batch through the content provider with this authority.
     * Returns null when operations or the context is null, or when applyBatch throws; the
     * exception is only printed.
     */
    public ContentProviderResult[] insertOrUpdateThemesData(Context mContext, ArrayList<ContentProviderOperation> operations) {
        if (operations != null)
            if (mContext != null)
                try {
                    return mContext.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.JVIR.database.provider", operations);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            else
                return null;
        else
            return null;
    }

    /**
     * The two loads start independently and may finish in either order. The application context is
     * passed so that the pending queries do not keep the caller's context.
     */
    public void loadThemeData(Context mContext) {
        loadAppThemeData(mContext.getApplicationContext());
        loadJournalsThemeData(mContext.getApplicationContext());
    }

    /**
     * Stores the given model as is; getAppThemeModel substitutes defaults for null.
     */
    public void setAppThemeModel(ThemeModel mAppThemeModel) {
        this.mAppThemeModel = mAppThemeModel;
    }
}
