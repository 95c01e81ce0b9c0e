/*
 * Binds views from the inflated layout onto fields of MultiJournalPushNotificationsFragment and
 * routes the two switches and the save button to its handler methods. Every lookup runs eagerly in
 * the constructor and fails with a message naming the field and method if an id is missing or of
 * the wrong type. The views that get listeners are kept so unbind can detach them. unbind may run
 * only once, and after it the fragment's view fields are null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.view;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

/**
 * Binds the multi-journal push settings' views onto MultiJournalPushNotificationsFragment's
 * fields, wires the two switches to their checked-change handlers and the save button to
 * onSaveButtonClicked; unbind clears all of them.
 */
public class MultiJournalPushNotificationsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private MultiJournalPushNotificationsFragment target;

  /**
   * The views with listeners, kept so unbind can remove them.
   */
  private View mAppPushAlertsSwitchView;

  private View mAutoDownloadsWifiSwitchView;

  private View mBtnSaveJournalPreferencesView;

  /**
   * The layout must contain every id looked up here, and the fragment's fields must be visible to
   * this class for the direct assignments to compile.
   */
  public MultiJournalPushNotificationsFragment_ViewBinding(final MultiJournalPushNotificationsFragment target, View source) {
    this.target = target;

    // Reused for each view that also needs a listener, before it is cast to its field type.
    View view;
    target.mRlMainView = Utils.findRequiredViewAsType(source, R.id.mRlMainView, "field 'mRlMainView'", RelativeLayout.class);
    target.mRvJournalPushPreferences = Utils.findRequiredViewAsType(source, R.id.mRvJournalPushPreferences, "field 'mRvJournalPushPreferences'", RecyclerView.class);
    // findRequiredView throws IllegalStateException when the id is missing; the description string
    // names the field and method so the message points to this binding.
    view = Utils.findRequiredView(source, R.id.mAppPushAlertsSwitch, "field 'mAppPushAlertsSwitch' and method 'onCheckedChangeOfAppPushNotificationSwitch'");
    // castView throws if the view found is not a SwitchCompat.
    target.mAppPushAlertsSwitch = Utils.castView(view, R.id.mAppPushAlertsSwitch, "field 'mAppPushAlertsSwitch'", SwitchCompat.class);
    mAppPushAlertsSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // castParam casts the listener's CompoundButton to SwitchCompat for the handler's first
        // parameter and reports the parameter positions if that cast fails.
        target.onCheckedChangeOfAppPushNotificationSwitch(Utils.castParam(buttonView, "onCheckedChanged", 0, "onCheckedChangeOfAppPushNotificationSwitch", 0, SwitchCompat.class), isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mAutoDownloadsWifiSwitch, "field 'mAutoDownloadsWifiSwitch' and method 'onCheckedChangeOfAutoDownloadWifiOnlySwitch'");
    target.mAutoDownloadsWifiSwitch = Utils.castView(view, R.id.mAutoDownloadsWifiSwitch, "field 'mAutoDownloadsWifiSwitch'", SwitchCompat.class);
    mAutoDownloadsWifiSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked value passes through unchanged.
        target.onCheckedChangeOfAutoDownloadWifiOnlySwitch(Utils.castParam(buttonView, "onCheckedChanged", 0, "onCheckedChangeOfAutoDownloadWifiOnlySwitch", 0, SwitchCompat.class), isChecked);
      }
    });
    target.mAutoDownloadsWifiLabel = Utils.findRequiredViewAsType(source, R.id.mAutoDownloadsWifiLabel, "field 'mAutoDownloadsWifiLabel'", TextView.class);
    target.mAutoDownloadSwitchInfoLabel = Utils.findRequiredViewAsType(source, R.id.mAutoDownloadSwitchInfoLabel, "field 'mAutoDownloadSwitchInfoLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mBtnSaveJournalPreferences, "field 'mBtnSaveJournalPreferences' and method 'onSaveButtonClicked'");
    target.mBtnSaveJournalPreferences = Utils.castView(view, R.id.mBtnSaveJournalPreferences, "field 'mBtnSaveJournalPreferences'", Button.class);
    mBtnSaveJournalPreferencesView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // calls onSaveButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveButtonClicked();
      }
    });
    target.mPbJournalPreferences = Utils.findRequiredViewAsType(source, R.id.mPbJournalPreferences, "field 'mPbJournalPreferences'", ProgressBar.class);
    target.mLlJournalPushPreferences = Utils.findRequiredViewAsType(source, R.id.mLlJournalPushPreferences, "field 'mLlJournalPushPreferences'", LinearLayout.class);
    target.mLlJournalContent = Utils.findRequiredViewAsType(source, R.id.mLlJournalContent, "field 'mLlJournalContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be nulled before the fragment's fields are cleared.
    MultiJournalPushNotificationsFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any views are cleared, so the guard above trips on every later call.
    this.target = null;

    // After unbind, fragment code must not use these fields.
    target.mRlMainView = null;
    target.mRvJournalPushPreferences = null;
    target.mAppPushAlertsSwitch = null;
    target.mAutoDownloadsWifiSwitch = null;
    target.mAutoDownloadsWifiLabel = null;
    target.mAutoDownloadSwitchInfoLabel = null;
    target.mBtnSaveJournalPreferences = null;
    target.mPbJournalPreferences = null;
    target.mLlJournalPushPreferences = null;
    target.mLlJournalContent = null;

    // Removing the listeners drops the views' references back to the fragment.
    ((CompoundButton) mAppPushAlertsSwitchView).setOnCheckedChangeListener(null);
    mAppPushAlertsSwitchView = null;
    ((CompoundButton) mAutoDownloadsWifiSwitchView).setOnCheckedChangeListener(null);
    mAutoDownloadsWifiSwitchView = null;
    // The save button's click listener is removed the same way as the switch listeners.
    mBtnSaveJournalPreferencesView.setOnClickListener(null);
    mBtnSaveJournalPreferencesView = null;
  }
}
