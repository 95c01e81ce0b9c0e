package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.presenter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.model.PushNotificationJournalsPreferencesModel;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.model.PushNotificationSectionModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import io.reactivex.Single;

import java.util.List;

/**
 * Presenter of the push notification settings screens: loads and stores the section preferences,
 * themes and drives the switches, the save button and the save overlay, and sends the screen
 * analytics.
 */
public class MultiJournalPushNotificationPresenter {

    private Context mContext;

    public MultiJournalPushNotificationPresenter(Context context) {
        mContext = context;
    }

    public ThemeModel getThemeModel() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Loads the push sections of every journal with their stored enabled state.
     */
    public Single<List<PushNotificationSectionModel>> getJournalsWithPushNotificationsPreferencesData() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Merges the section rows into one switch row per journal.
     */
    public List<PushNotificationJournalsPreferencesModel> processPushSectionModels(
            List<PushNotificationSectionModel> pushSectionModels, boolean isAppPushAlertEnabled) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void storeUpdatedSectionsInDatabase(List<PushNotificationSectionModel> pushSectionModels) {
        throw new UnsupportedOperationException("not written yet");
    }

    public boolean isSaveButtonEnabled() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void enableOrDisableSaveButton(Button saveButton, boolean enable) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void handleSaveButtonVisibility(boolean isVisible, Button saveButton) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void showProgress(boolean show, ProgressBar progressBar) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void showSaveOverlay(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void hideSaveOverlay() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setThemeForSwitchComponent(SwitchCompat switchCompat) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void handleAppAlertSwitchState(SwitchCompat appAlertSwitch) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void handleDownloadWifiOnlySwitchState(SwitchCompat downloadWifiOnlySwitch, TextView infoLabel) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void handleStateOfAppPushNotificationSwitchOnUserInteraction(boolean isChecked,
                                                                        SwitchCompat downloadWifiOnlySwitch,
                                                                        TextView downloadWifiOnlyLabel) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void handleStateOfDownloadWifiOnlySwitchOnUserInteraction(boolean isChecked, TextView infoLabel) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void sendAnalyticsForPushNotification(boolean isOnResume) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void sendAnalyticsForMultiJournalPushNotification() {
        throw new UnsupportedOperationException("not written yet");
    }
}
