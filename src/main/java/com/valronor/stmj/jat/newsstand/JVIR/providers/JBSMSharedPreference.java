/*
 * Wraps one private SharedPreferences file so the rest of the app reads and writes named settings
 * through typed methods instead of raw keys. Each call fetches the file by name from the given
 * context. Each setter opens an editor, puts one or more values and applies them, so a read right
 * after a write sees the new value while the disk write finishes in the background. Getters return
 * a default when a key was never written: false, 0 or an empty string, except the two reading-list
 * dialog flags and the download network-dialog flag, which default to true.
 */
package com.valronor.stmj.jat.newsstand.JVIR.providers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences: ad interval, zoom level, selected journal, Wi-Fi-only downloads,
 * reading-list dialog flags, downloaded sizes, push data, feed central, login status, search tab
 * issue, banner ad ids and the data dialogs. Used through {@link #INSTANCE}; every method takes a
 * context.
 */
public final class JBSMSharedPreference {

    /**
     * The single instance.
     */
    public static final JBSMSharedPreference INSTANCE = new JBSMSharedPreference();

    /**
     * Changing this name opens a different, empty file, and every setting falls back to its
     * default.
     */
    private static final String PREFERENCE_FILE_NAME = "JBSMSharedPreference";

    /**
     * These strings are the keys stored on the device. Renaming one leaves its earlier value
     * unreachable, and two constants with the same string would share a single value.
     */
    private static final String KEY_REQUIRED_TO_DO_FOREGROUND_API_CALL_APP_LAUNCH = "RequiredToDoForegroundApiCallAppLaunch";
    private static final String KEY_INTRO_SCREEN_SHOWN = "IntroScreenShown";
    private static final String KEY_AD_INTERVAL = "AdInterval";
    private static final String KEY_ZOOM_LEVEL = "ZoomLevel";
    private static final String KEY_SELECTED_JOURNAL_NAME = "SelectedJournalName";
    private static final String KEY_AUTO_DOWNLOAD_WIFI_ONLY = "AutoDownloadWifiOnly";
    private static final String KEY_ADD_TO_READING_LIST_STATUS = "AddToReadingListStatus";
    private static final String KEY_REMOVED_FROM_READING_LIST_STATUS = "RemovedFromReadingListStatus";
    private static final String KEY_LAST_UPDATE_APP_LEVEL_IMAGES_DATE = "LastUpdateAppLevelImagesDate";
    private static final String KEY_CSS_SIZE = "CSSSize";
    private static final String KEY_ABSTRACT_SIZE = "AbstractSize";
    private static final String KEY_FULLTEXT_SIZE = "FulltextSize";
    private static final String KEY_PUSH_MSG = "PushMsg";
    private static final String KEY_PUSHED_ISSUE_PII = "PushedIssuePII";
    private static final String KEY_ALERT_STATUS = "AlertStatus";
    private static final String KEY_APP_FEED_CENTRAL_SHOW = "AppFeedCentralShow";
    private static final String KEY_APP_FEED_CENTRAL_TITLE = "AppFeedCentralTitle";
    private static final String KEY_LOGIN_STATUS = "LoginStatus";
    private static final String KEY_JOURNAL_COUNT = "JournalCount";
    private static final String KEY_SEARCH_TAB_ISSUE_PII = "SearchTabIssuePii";
    private static final String KEY_SEARCH_TAB_ISSUE_DATE = "SearchTabIssueDate";
    private static final String KEY_BANNER_AD_PHONE_PORTRAIT = "BannerAdPhonePortrait";
    private static final String KEY_BANNER_AD_TABLET_PORTRAIT = "BannerAdTabletPortrait";
    private static final String KEY_REQUIRED_TO_DISPLAY_NETWORK_DIALOG_ON_DOWNLOAD = "RequiredToDisplayNetworkDialogOnDownload";
    private static final String KEY_FIVE_GB_DIALOG_STATUS = "FiveGBDialogStatus";
    private static final String KEY_TEN_GB_DIALOG_STATUS = "TenGBDialogStatus";
    private static final String KEY_NETWORK_DIALOG_VISIBLE_ON_DOWNLOAD = "NetworkDialogVisibleOnDownload";

    private JBSMSharedPreference() {
    }

    /**
     * Android returns the same SharedPreferences object for a given name within a process, so
     * fetching it in every method does not re-read the file each time.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Written with apply(), which returns nothing, so callers cannot learn whether the disk write
     * succeeded; every setter here works the same way.
     */
    public void setRequiredToDoForegroundApiCallAppLaunch(Context context, boolean required) {
        getPreferences(context).edit().putBoolean(KEY_REQUIRED_TO_DO_FOREGROUND_API_CALL_APP_LAUNCH, required).apply();
    }

    /**
     * Whether the foreground calls were skipped for want of the storage permission and are still
     * to be made.
     */
    public boolean isRequiredToDoForegroundApiCallAppLaunch(Context context) {
        return getPreferences(context).getBoolean(KEY_REQUIRED_TO_DO_FOREGROUND_API_CALL_APP_LAUNCH, false);
    }

    /**
     * Whether the getting-started screens were shown on a first launch; false until then.
     */
    public boolean isIntroScreenShown(Context context) {
        return getPreferences(context).getBoolean(KEY_INTRO_SCREEN_SHOWN, false);
    }

    public void setIntroScreenShown(Context context, boolean shown) {
        getPreferences(context).edit().putBoolean(KEY_INTRO_SCREEN_SHOWN, shown).apply();
    }

    public String getBannerAdPhonePortrait(Context context) {
        // An empty string when no ad unit id has been saved.
        return getPreferences(context).getString(KEY_BANNER_AD_PHONE_PORTRAIT, "");
    }

    public String getBannerAdTabletPortrait(Context context) {
        return getPreferences(context).getString(KEY_BANNER_AD_TABLET_PORTRAIT, "");
    }

    public int getAdInterval(Context context) {
        // Returns 0 when never set, which under the setter's rule means no full-page ads.
        return getPreferences(context).getInt(KEY_AD_INTERVAL, 0);
    }

    /**
     * Stores the number of articles between two full-page ads of the article pager (0: none).
     */
    public void setAdInterval(Context context, int adInterval) {
        getPreferences(context).edit().putInt(KEY_AD_INTERVAL, adInterval).apply();
    }

    public int getZoomLevel(Context context) {
        // Returns 0, the smallest text size, when never set.
        return getPreferences(context).getInt(KEY_ZOOM_LEVEL, 0);
    }

    /**
     * Stores the article text size (0 tiny to 4 huge).
     */
    public void saveZoomLevel(Context context, int zoomLevel) {
        getPreferences(context).edit().putInt(KEY_ZOOM_LEVEL, zoomLevel).apply();
    }

    public String getSelectedJournalName(Context context) {
        // An empty string when no journal name has been stored.
        return getPreferences(context).getString(KEY_SELECTED_JOURNAL_NAME, "");
    }

    public boolean getAutoDownloadWifiOnly(Context context) {
        // False until set, so automatic downloads are not limited to Wi-Fi by default.
        return getPreferences(context).getBoolean(KEY_AUTO_DOWNLOAD_WIFI_ONLY, false);
    }

    public void setAutoDownloadWifiOnly(Context context, boolean wifiOnly) {
        getPreferences(context).edit().putBoolean(KEY_AUTO_DOWNLOAD_WIFI_ONLY, wifiOnly).apply();
    }

    /**
     * Whether the "added to reading list" dialog is shown; true until the reader turns it off.
     */
    public boolean getAddtoReadingListStatus(Context context) {
        return getPreferences(context).getBoolean(KEY_ADD_TO_READING_LIST_STATUS, true);
    }

    /**
     * Whether the "removed from reading list" dialog is shown; true until the reader turns it off.
     */
    public boolean getRemovedFromReadingListStatus(Context context) {
        return getPreferences(context).getBoolean(KEY_REMOVED_FROM_READING_LIST_STATUS, true);
    }

    /**
     * Saving false turns the dialog off, and the getter then returns false until true is saved
     * again.
     */
    public void saveAddToReadingListStatus(Context context, boolean status) {
        getPreferences(context).edit().putBoolean(KEY_ADD_TO_READING_LIST_STATUS, status).apply();
    }

    public void saveRemovedFromReadingListStatus(Context context, boolean status) {
        getPreferences(context).edit().putBoolean(KEY_REMOVED_FROM_READING_LIST_STATUS, status).apply();
    }

    /**
     * Stored as given, without checking the date's format.
     */
    public void saveLastUpdateAppLevelImagesDate(Context context, String date) {
        getPreferences(context).edit().putString(KEY_LAST_UPDATE_APP_LEVEL_IMAGES_DATE, date).apply();
    }

    /**
     * Stored as a long, so values above the int range are kept intact.
     */
    public void saveCSSSize(Context context, long size) {
        getPreferences(context).edit().putLong(KEY_CSS_SIZE, size).apply();
    }

    public void saveAbstractSize(Context context, long size) {
        getPreferences(context).edit().putLong(KEY_ABSTRACT_SIZE, size).apply();
    }

    public void saveFulltextSize(Context context, long size) {
        getPreferences(context).edit().putLong(KEY_FULLTEXT_SIZE, size).apply();
    }

    public String getPushMsg(Context context) {
        // An empty string when no message is stored, including after clearPushData.
        return getPreferences(context).getString(KEY_PUSH_MSG, "");
    }

    public String getPushedIssuePII(Context context) {
        return getPreferences(context).getString(KEY_PUSHED_ISSUE_PII, "");
    }

    public boolean getAlertStatus(Context context) {
        // False until true is stored, so alerts read as off on a fresh install.
        return getPreferences(context).getBoolean(KEY_ALERT_STATUS, false);
    }

    public void setAlertStatus(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(KEY_ALERT_STATUS, enabled).apply();
    }

    /**
     * Removes the stored push message and pushed issue PII.
     */
    public void clearPushData(Context context) {
        // Both removals go in one edit and are applied together, after which both getters return
        // their empty-string default.
        getPreferences(context).edit().remove(KEY_PUSH_MSG).remove(KEY_PUSHED_ISSUE_PII).apply();
    }

    public boolean isAppFeedCentralShow(Context context) {
        return getPreferences(context).getBoolean(KEY_APP_FEED_CENTRAL_SHOW, false);
    }

    public String getAppFeedCentralTitle(Context context) {
        return getPreferences(context).getString(KEY_APP_FEED_CENTRAL_TITLE, "");
    }

    /**
     * Stores whether the app-level feed central is shown, and its title (from the app metadata).
     */
    public void setAppFeedCentral(Context context, boolean show, String title) {
        // Both values go in one edit, so the flag and the title change together.
        getPreferences(context).edit().putBoolean(KEY_APP_FEED_CENTRAL_SHOW, show)
                .putString(KEY_APP_FEED_CENTRAL_TITLE, title).apply();
    }

    public void saveLoginStatus(Context context, boolean isLoggedIn) {
        getPreferences(context).edit().putBoolean(KEY_LOGIN_STATUS, isLoggedIn).apply();
    }

    public int getJournalCount(Context context) {
        // 0 until set. IntroActivity's default model reads this value to choose its first page.
        return getPreferences(context).getInt(KEY_JOURNAL_COUNT, 0);
    }

    /**
     * Stores the number of journals of the app (written with the app metadata; 0 until then).
     */
    public void setJournalCount(Context context, int journalCount) {
        getPreferences(context).edit().putInt(KEY_JOURNAL_COUNT, journalCount).apply();
    }

    /**
     * Stored under its own key; the issue PII and the issue date are written by separate calls,
     * each applied on its own.
     */
    public void setSearchTabIssuePii(Context context, String issuePii) {
        getPreferences(context).edit().putString(KEY_SEARCH_TAB_ISSUE_PII, issuePii).apply();
    }

    public void setSearchTabIssueDate(Context context, String issueDate) {
        getPreferences(context).edit().putString(KEY_SEARCH_TAB_ISSUE_DATE, issueDate).apply();
    }

    public void saveBannerAdPhonePortrait(Context context, String adUnitId) {
        getPreferences(context).edit().putString(KEY_BANNER_AD_PHONE_PORTRAIT, adUnitId).apply();
    }

    public void saveBannerAdTabletPortrait(Context context, String adUnitId) {
        getPreferences(context).edit().putString(KEY_BANNER_AD_TABLET_PORTRAIT, adUnitId).apply();
    }

    public String getSearchTabIssuePii(Context context) {
        // An empty string when no search-tab issue is stored.
        return getPreferences(context).getString(KEY_SEARCH_TAB_ISSUE_PII, "");
    }

    public String getSearchTabIssueDate(Context context) {
        return getPreferences(context).getString(KEY_SEARCH_TAB_ISSUE_DATE, "");
    }

    public void setRequiredToDisplayNetworkDialogOnDownload(Context context, boolean required) {
        getPreferences(context).edit().putBoolean(KEY_REQUIRED_TO_DISPLAY_NETWORK_DIALOG_ON_DOWNLOAD, required).apply();
    }

    /**
     * Tells whether a network loss during downloads shows the no-network dialog (until its OK).
     */
    public boolean isRequiredToDisplayNetworkDialogOnDownload(Context context) {
        // Defaults to true, so the dialog is shown until false is saved.
        return getPreferences(context).getBoolean(KEY_REQUIRED_TO_DISPLAY_NETWORK_DIALOG_ON_DOWNLOAD, true);
    }

    /**
     * Records that the 5 GB storage dialog was shown.
     */
    public void saveFiveGBDialogStatus(Context context) {
        // Only ever writes true, so once saved the getter returns true from then on.
        getPreferences(context).edit().putBoolean(KEY_FIVE_GB_DIALOG_STATUS, true).apply();
    }

    public boolean isFiveGBDialogShown(Context context) {
        // False until saveFiveGBDialogStatus is called.
        return getPreferences(context).getBoolean(KEY_FIVE_GB_DIALOG_STATUS, false);
    }

    public boolean isTenGBDialogShown(Context context) {
        // False until saveTenGBDialogStatus is called; as with the 5 GB flag, nothing here sets it
        // back to false.
        return getPreferences(context).getBoolean(KEY_TEN_GB_DIALOG_STATUS, false);
    }

    /**
     * Records that the 10 GB storage dialog was shown.
     */
    public void saveTenGBDialogStatus(Context context) {
        getPreferences(context).edit().putBoolean(KEY_TEN_GB_DIALOG_STATUS, true).apply();
    }

    public void setNetworkDialogVisibleOnDownload(Context context, boolean visible) {
        // Kept under its own key, independent of the required-to-display flag, and read back as
        // false until set.
        getPreferences(context).edit().putBoolean(KEY_NETWORK_DIALOG_VISIBLE_ON_DOWNLOAD, visible).apply();
    }

    public boolean isNetworkDialogVisibleOnDownload(Context context) {
        return getPreferences(context).getBoolean(KEY_NETWORK_DIALOG_VISIBLE_ON_DOWNLOAD, false);
    }
}
