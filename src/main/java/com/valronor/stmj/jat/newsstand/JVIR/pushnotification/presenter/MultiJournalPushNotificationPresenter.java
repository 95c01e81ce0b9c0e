/*
 * Loads each push-enabled journal's section preferences off the main thread and folds them into
 * one switch row per journal. It also writes edited sections back through PushNotificationUtils.
 * The presenter owns the save screen's UI state: mIsSaveButtonEnabled mirrors the save button, and
 * fragments read it to decide whether there are unsaved edits. mSaveOverlay holds at most one
 * overlay dialog, from showSaveOverlay until hideSaveOverlay or showProgress(false). The app-wide
 * switches go straight to shared preferences and to the Urban Airship push manager, and analytics
 * calls are forwarded to AnalyticsManager.
 */
package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.presenter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.urbanairship.UAirship;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.PushNotificationHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSectionBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.model.PushNotificationJournalsPreferencesModel;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.model.PushNotificationSectionModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.PushNotificationUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the push notification settings screens: loads and stores the section preferences,
 * themes and drives the switches, the save button and the save overlay, and sends the screen
 * analytics. The app alerts and the Wi-Fi-only switches are stored as soon as they change; the
 * sections are stored only by a save.
 */
public class MultiJournalPushNotificationPresenter {

    /**
     * Given at construction and kept for the presenter's whole life; used for the content
     * resolver, preferences, colours and analytics.
     */
    private Context mContext;
    /**
     * Written only by enableOrDisableSaveButton, so it always matches the last state given to the
     * save button; it starts false.
     */
    private boolean mIsSaveButtonEnabled;
    /**
     * The overlay currently on screen, or null; only showSaveOverlay and hideSaveOverlay change
     * it.
     */
    private CustomDialog mSaveOverlay;

    public MultiJournalPushNotificationPresenter(Context context) {
        mContext = context;
    }

    public ThemeModel getThemeModel() {
        return ThemeHelper.getInstance().getAppThemeModel();
    }

    /**
     * Loads the push sections of every journal with their stored enabled state: the journals in the
     * home's order, each section with its tag as the section id.
     */
    public Single<List<PushNotificationSectionModel>> getJournalsWithPushNotificationsPreferencesData() {
        // fromCallable defers the query until subscription, and subscribeOn(io) runs it on a
        // background thread, so subscribers must move back to the main thread before touching
        // views.
        return Single.fromCallable(() -> {
            List<PushNotificationSectionModel> sectionModels = new ArrayList<>();
            // Column 0 is the ISSN and column 1 the title. Only journals whose is_push_enabled
            // equals 1 are returned, ordered by display_order, and try-with-resources closes the
            // cursor even if the helper call throws.
            try (Cursor cursor = mContext.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                    new String[]{"journal_issn", "journal_title"}, "is_push_enabled = ?", new String[]{"1"},
                    "display_order")) {
                // A null cursor gives an empty list rather than an error.
                while (cursor != null && cursor.moveToNext()) {
                    // The helper gets one ISSN at a time, so every section it returns belongs to
                    // the journal of the current cursor row.
                    for (PushSegmentBean segment : PushNotificationHelper.getEnabledJournalsSegmentAndSectionData(
                            mContext, Collections.singletonList(cursor.getString(0)))) {
                        for (PushSectionBean section : segment.getSections()) {
                            PushNotificationSectionModel sectionModel = new PushNotificationSectionModel();
                            sectionModel.setJournalIssn(cursor.getString(0));
                            sectionModel.setJournalName(cursor.getString(1));
                            sectionModel.setSectionId(section.getTag());
                            sectionModel.setEnabled(section.isEnabled());
                            sectionModels.add(sectionModel);
                        }
                    }
                }
            }
            // Journals with no segments or no sections add no rows, and an empty list is a normal
            // result.
            return sectionModels;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Merges the section rows into one switch row per journal: the journal is on while any of its
     * sections is, and active while the app's alerts are on.
     */
    public List<PushNotificationJournalsPreferencesModel> processPushSectionModels(
            List<PushNotificationSectionModel> pushSectionModels, boolean isAppPushAlertEnabled) {
        // LinkedHashMap keeps journals in the order their first section appears, which follows the
        // cursor's display_order; keying by ISSN merges rows of one journal even when they are not
        // adjacent.
        Map<String, PushNotificationJournalsPreferencesModel> journals = new LinkedHashMap<>();
        for (PushNotificationSectionModel sectionModel : pushSectionModels) {
            PushNotificationJournalsPreferencesModel journal = journals.get(sectionModel.getJournalIssn());
            if (journal == null) {
                journal = new PushNotificationJournalsPreferencesModel();
                journal.setJournalIssn(sectionModel.getJournalIssn());
                journal.setJournalName(sectionModel.getJournalName());
                // Every journal row gets the same app alert flag, so all rows are active or
                // inactive together.
                journal.setActive(isAppPushAlertEnabled);
                journals.put(sectionModel.getJournalIssn(), journal);
            }
            // Works as an OR accumulator: for sections off, on, off the journal turns true at the
            // second row and stays true.
            journal.setEnable(journal.isEnable() || sectionModel.isEnabled());
        }
        return new ArrayList<>(journals.values());
    }

    /**
     * Puts every given section, whatever its journal, into one segment holding only tag and
     * enabled state, and passes that single segment to storeUpdatedTagsInDatabase; journal ISSN
     * and name are not carried over.
     */
    public void storeUpdatedSectionsInDatabase(List<PushNotificationSectionModel> pushSectionModels) {
        PushSegmentBean segment = new PushSegmentBean();
        for (PushNotificationSectionModel sectionModel : pushSectionModels) {
            PushSectionBean section = new PushSectionBean();
            section.setTag(sectionModel.getSectionId());
            section.setEnabled(sectionModel.isEnabled());
            segment.getSections().add(section);
        }
        PushNotificationUtils.getInstance().storeUpdatedTagsInDatabase(mContext, Collections.singletonList(segment));
    }

    /**
     * Whether the screen has changes not saved yet.
     */
    public boolean isSaveButtonEnabled() {
        return mIsSaveButtonEnabled;
    }

    public void enableOrDisableSaveButton(Button saveButton, boolean enable) {
        // The flag is stored before the button changes, so isSaveButtonEnabled always agrees with
        // what the user sees.
        mIsSaveButtonEnabled = enable;
        saveButton.setEnabled(enable);
        // A disabled button is dimmed to half opacity as well as made unclickable.
        saveButton.setAlpha(enable ? 1f : 0.5f);
    }

    public void handleSaveButtonVisibility(boolean isVisible, Button saveButton) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        saveButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding the progress also ends the save overlay that a save put up.
     */
    public void showProgress(boolean show, ProgressBar progressBar) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            // Every path that ends a save calls showProgress(false), so the overlay never outlives
            // the progress bar.
            hideSaveOverlay();
        }
    }

    public void showSaveOverlay(Context context) {
        // Any earlier overlay is dismissed first, so two are never stacked and none is left on
        // screen without a reference.
        hideSaveOverlay();
        mSaveOverlay = UIUtils.createSaveOverlayDialog(context);
    }

    public void hideSaveOverlay() {
        if (mSaveOverlay != null) {
            mSaveOverlay.dismissDialog();
            mSaveOverlay = null;
        }
    }

    /**
     * Colours a switch from the app theme: disabled, off, on.
     */
    public void setThemeForSwitchComponent(SwitchCompat switchCompat) {
        ThemeModel themeModel = getThemeModel();
        // The third entry of each array comes from the theme and the first two are fixed;
        // Color.parseColor throws IllegalArgumentException if a theme string is not a valid
        // colour.
        UIUtils.setUpThemeForSwitchUiComponent(
                new int[]{Color.LTGRAY, Color.GRAY, Color.parseColor(themeModel.getColorAccent())},
                new int[]{Color.WHITE, Color.LTGRAY, Color.parseColor(themeModel.getColorSecondary())},
                switchCompat);
    }

    public void handleAppAlertSwitchState(SwitchCompat appAlertSwitch) {
        // Only sets the checked state. The fragment registers its change listener after this call,
        // so restoring the value is not treated as a user change.
        appAlertSwitch.setChecked(JBSMSharedPreference.INSTANCE.getAlertStatus(mContext));
    }

    /**
     * The Wi-Fi-only switch shows the stored choice and can be used only while the app's alerts are
     * on; the info label shows while it is on.
     */
    public void handleDownloadWifiOnlySwitchState(SwitchCompat downloadWifiOnlySwitch, TextView infoLabel) {
        downloadWifiOnlySwitch.setChecked(JBSMSharedPreference.INSTANCE.getAutoDownloadWifiOnly(mContext));
        downloadWifiOnlySwitch.setEnabled(JBSMSharedPreference.INSTANCE.getAlertStatus(mContext));
        // Reads isChecked after setChecked, so the label follows the stored value.
        infoLabel.setVisibility(downloadWifiOnlySwitch.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the app's alerts on or off, passes it to the push service, and makes the Wi-Fi-only
     * switch usable or not.
     */
    public void handleStateOfAppPushNotificationSwitchOnUserInteraction(boolean isChecked,
                                                                        SwitchCompat downloadWifiOnlySwitch,
                                                                        TextView downloadWifiOnlyLabel) {
        // The preference is written first because the fragment rebuilds its section adapter right
        // after this call, and that rebuild reads the alert status from preferences.
        JBSMSharedPreference.INSTANCE.setAlertStatus(mContext, isChecked);
        // Keeps the Urban Airship SDK's user-notification setting in step with the stored flag.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(isChecked);
        downloadWifiOnlySwitch.setEnabled(isChecked);
        // The label is greyed out while the switch it describes cannot be used.
        downloadWifiOnlyLabel.setTextColor(ContextCompat.getColor(mContext,
                isChecked ? R.color.colorGenericTextDarkGrey : R.color.settings_light_line));
    }

    public void handleStateOfDownloadWifiOnlySwitchOnUserInteraction(boolean isChecked, TextView infoLabel) {
        // Stored at once; the save button plays no part in it.
        JBSMSharedPreference.INSTANCE.setAutoDownloadWifiOnly(mContext, isChecked);
        infoLabel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * true forwards to the analytics onResume hook, false to onPause.
     */
    public void sendAnalyticsForPushNotification(boolean isOnResume) {
        if (isOnResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void sendAnalyticsForMultiJournalPushNotification() {
        // Tags the multi-journal screen; the single-journal fragment tags its own screen directly
        // instead.
        AnalyticsManager.getInstance().tagMultiJournalPushNotificationScreen(mContext);
    }
}
