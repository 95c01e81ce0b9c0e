/*
 * Shows and edits push notification preferences for several journals: an app-wide alert switch, a
 * Wi-Fi-only download switch and one switch per journal, backed by a list of section models.
 * loadData asks the presenter for the section list, and onDataAvailable turns it into journal rows
 * for the adapter. Toggling a row flips the enabled flag of that journal's sections and turns on
 * the save button. Saving sends the ids of the enabled sections as tags to the server and stores
 * the sections once the server accepts them. While the save button is enabled, back presses and
 * journal taps first raise a save-or-leave dialog whose trigger code decides where to go after
 * "leave".
 */
package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.view;

import android.support.design.widget.Snackbar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.adapter.PushNotificationJournalsRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.model.PushNotificationJournalsPreferencesModel;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.model.PushNotificationSectionModel;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.presenter.MultiJournalPushNotificationPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.PushNotificationUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MultiJournalPushNotificationsFragment extends JournalBaseFragment implements MultiJournalHomeScreenActivity.OnBackPressedListener {

    /**
     * Trigger codes handed to CustomDialog and read back in dismissDialog. The bottom navigation
     * codes 3 to 7 map to item indices 0 to 4 (code minus three), so BOTTOM_NAV_BUTTON_EXPLORE (5)
     * selects item 2.
     */
    public static final int BACK_PRESS = 1;
    public static final int JOURNAL_TAP = 2;
    public static final int BOTTOM_NAV_BUTTON_JOURNAL = 3;
    public static final int BOTTOM_NAV_BUTTON_SEARCH = 4;
    public static final int BOTTOM_NAV_BUTTON_EXPLORE = 5;
    public static final int BOTTOM_NAV_BUTTON_NOTES = 6;
    public static final int BOTTOM_NAV_BUTTON_BOOKMARKS = 7;
    @BindView(R.id.mRlMainView)
    RelativeLayout mRlMainView;
    @BindView(R.id.mRvJournalPushPreferences)
    RecyclerView mRvJournalPushPreferences;
    @BindView(R.id.mAppPushAlertsSwitch)
    SwitchCompat mAppPushAlertsSwitch;
    @BindView(R.id.mAutoDownloadsWifiSwitch)
    SwitchCompat mAutoDownloadsWifiSwitch;
    @BindView(R.id.mAutoDownloadsWifiLabel)
    TextView mAutoDownloadsWifiLabel;
    @BindView(R.id.mAutoDownloadSwitchInfoLabel)
    TextView mAutoDownloadSwitchInfoLabel;
    @BindView(R.id.mBtnSaveJournalPreferences)
    Button mBtnSaveJournalPreferences;
    @BindView(R.id.mPbJournalPreferences)
    ProgressBar mPbJournalPreferences;
    @BindView(R.id.mLlJournalPushPreferences)
    LinearLayout mLlJournalPushPreferences;
    @BindView(R.id.mLlJournalContent)
    LinearLayout mLlJournalContent;
    /**
     * Created in onAttach, so onAttach has to run before onCreate, which already calls the
     * presenter for analytics.
     */
    public MultiJournalPushNotificationPresenter mPresenter;
    private Context mContext;
    /**
     * Holds the load and save subscriptions and is disposed after each save completes and in
     * onDestroy. A disposed CompositeDisposable disposes anything added to it at once, which is
     * why loadData and onSaveButtonClicked build a fresh one when it is disposed.
     */
    private CompositeDisposable mCompositeDisposable;
    private PushNotificationJournalsRecyclerAdapter mPushNotificationJournalsRecyclerAdapter;
    /**
     * Section list from the last non-empty load. The row listener changes its enabled flags in
     * place, and onSaveButtonClicked and the tags observer read it, so it is the only record of
     * unsaved edits.
     */
    private List<PushNotificationSectionModel> mSegmentAndSectionData;
    /**
     * Set once the user picks "leave" in the save dialog; after that onBackPressed lets the back
     * press through even though the save button is still reported as enabled, until the screen
     * loads its data again.
     */
    private boolean isDialogDismissed;
    /**
     * Bridges the adapter rows to the section list and to navigation into a single journal's
     * settings screen.
     */
    PushNotificationJournalsRecyclerAdapter.IMultiJournalPushNotificationItemInteractionListener
            iMultiJournalPushNotificationItemInteractionListener =
            new PushNotificationJournalsRecyclerAdapter
                    .IMultiJournalPushNotificationItemInteractionListener() {
                @Override
                public void onCheckedChanged(PushNotificationJournalsPreferencesModel pushNotificationJournalsPreferencesModel, boolean isCheck) {
                    // Any toggle counts as an unsaved change, even when it is toggled back to its
                    // first state.
                    mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, true);
                    // Each section whose ISSN matches the toggled row takes the new state. For
                    // example, turning off a journal with three sections disables all three, so
                    // none of their ids go into the next save's tags.
                    Stream.of(mSegmentAndSectionData)
                            .filter(pushNotificationSectionModel -> pushNotificationSectionModel
                                    .getJournalIssn().equals(pushNotificationJournalsPreferencesModel.getJournalIssn()))
                            .forEach(pushNotificationSectionModel -> pushNotificationSectionModel.setEnabled(isCheck));
                }

                @Override
                public void onJournalSelected(View view, int position) {
                    if (mMultiJournalInteractionListener != null) {
                        // With app-wide alerts off, the journal rows do nothing on tap.
                        if (!mAppPushAlertsSwitch.isChecked()) {
                            //do nothing
                            return;
                        }
                        if (mPresenter.isSaveButtonEnabled()) {
                            // The row is looked up by position only when "leave" is pressed, so it
                            // reads the adapter's list as it is at that moment.
                            displaySaveDialog(JOURNAL_TAP, (customDialog, buttonCode) -> {
                                switch (buttonCode) {
                                    case R.id.d_save_push_settings_leave:
                                        customDialog.dismissDialog();
                                        dismissDialog(customDialog.getScreenTrigger(), view, mPushNotificationJournalsRecyclerAdapter.getJournalSwitchModels().get(position));
                                        break;
                                    case R.id.d_save_push_settings_stay:
                                        customDialog.dismissDialog();
                                        break;
                                }
                            });
                        } else {
                            mMultiJournalInteractionListener.onOpenSingleJournalPushNotificationsFragment(view,
                                    mPushNotificationJournalsRecyclerAdapter.getJournalSwitchModels().get(position).getJournalName(),
                                    mPushNotificationJournalsRecyclerAdapter.getJournalSwitchModels().get(position).getJournalIssn());
                        }
                    }
                }
            };
    /**
     * Dialog handler for back presses, and for any other trigger that doesn't pass a row. It gives
     * dismissDialog no view or journal, so a JOURNAL_TAP trigger would navigate nowhere through
     * this handler.
     */
    public CustomDialog.OnDialogButtonClickListener mDialogButtonListener = (customDialog, buttonCode) -> {
        switch (buttonCode) {
            case R.id.d_save_push_settings_leave:
                customDialog.dismissDialog();
                dismissDialog(customDialog.getScreenTrigger(), null, null);
                break;
            case R.id.d_save_push_settings_stay:
                customDialog.dismissDialog();
                break;
        }
    };

    /**
     * Receives the result of pushing tags in onSaveButtonClicked. Both outcomes hide the progress
     * bar, and a failure re-enables the save button so the user can try again.
     */
    SingleObserver<Response<ResponseBody>> mTagsApiObserver = new SingleObserver<Response<ResponseBody>>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mTagsApiObserver in " +
                    getClass().getSimpleName() + " : " + e.getMessage(), e);
            mPresenter.showProgress(false, mPbJournalPreferences);
            mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, true);
            UIUtils.showSnackBar(getContext(), mRlMainView, getString(R.string.error_exception_Segmentation), Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorAccent());
            // The container is single-use once disposed; the next load or save replaces it.
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(Response<ResponseBody> response) {
            try {
                // Sections are stored only when the server accepted the tags and the fragment is
                // still attached; a non-2xx response hides the progress and the overlay and shows
                // an error.
                if (response.isSuccessful() && getContext() != null) {
                    // Storing comes before the save button is disabled, so the database holds the
                    // saved sections by the time the screen reports no unsaved changes.
                    mPresenter.storeUpdatedSectionsInDatabase(mSegmentAndSectionData);
                    mPresenter.hideSaveOverlay();
                    mPresenter.showProgress(false, mPbJournalPreferences);
                    // Disabling the save button means later back presses pass straight through
                    // onBackPressed.
                    mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, false);
                    UIUtils.showSnackBar(getContext(), mBtnSaveJournalPreferences, R.string.save_push_settings_saved_confirmation, Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorAccent());
                } else if (getContext() != null) {
                    mPresenter.showProgress(false, mPbJournalPreferences);
                    mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, true);
                    UIUtils.showSnackBar(getContext(), mRlMainView, getString(R.string.error_exception_Segmentation), Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorAccent());
                }
            } finally {
                // Runs whether or not the fragment is still attached, so the subscription is
                // released even when neither branch shows anything.
                if (!mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.dispose();
                }
            }
        }
    };

    /**
     * Handles "leave" in the save dialog and sends the user on to the place the trigger names.
     * Unsaved edits stay only in memory and are dropped.
     */
    private void dismissDialog(int triggerID, View view, PushNotificationJournalsPreferencesModel pushNotificationJournalsPreferencesModel) {
        // The flag and the disabled save button are set before navigating, so a back press sent to
        // the activity here finds no unsaved changes in onBackPressed and does not reopen the
        // dialog.
        isDialogDismissed = true;
        mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, false);
        switch (triggerID) {
            case JOURNAL_TAP:
                if (view != null && pushNotificationJournalsPreferencesModel != null &&
                        mMultiJournalInteractionListener != null) {
                    mMultiJournalInteractionListener.onOpenSingleJournalPushNotificationsFragment(view,
                            pushNotificationJournalsPreferencesModel.getJournalName(),
                            pushNotificationJournalsPreferencesModel.getJournalIssn());
                }
                break;
            case BOTTOM_NAV_BUTTON_JOURNAL:
                // The bottom navigation callbacks are reached only when the host is
                // MultiJournalHomeScreenActivity; any other host makes these cases do nothing.
                if (getActivity() != null && getActivity() instanceof MultiJournalHomeScreenActivity) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(0);
                }
                break;
            case BOTTOM_NAV_BUTTON_SEARCH:
                if (getActivity() != null && getActivity() instanceof MultiJournalHomeScreenActivity) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(1);
                }
                break;
            case BOTTOM_NAV_BUTTON_EXPLORE:
                if (getActivity() != null && getActivity() instanceof MultiJournalHomeScreenActivity) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(2);
                }
                break;
            case BOTTOM_NAV_BUTTON_NOTES:
                if (getActivity() != null && getActivity() instanceof MultiJournalHomeScreenActivity) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(3);
                }
                break;
            case BOTTOM_NAV_BUTTON_BOOKMARKS:
                if (getActivity() != null && getActivity() instanceof MultiJournalHomeScreenActivity) {
                    ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(4);
                }
                break;
            case BACK_PRESS:
                if (getActivity() != null) {
                    // Passes the back press on to the activity now that the user has chosen to
                    // leave.
                    getActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    private void enableOrDisableAllJournalSwitches(boolean toBeEnabled) {
        mPushNotificationJournalsRecyclerAdapter.enableOrDisableAllSwitches(toBeEnabled);
    }

    private void initAdapter() {
        // A one-column grid lays the rows out as a plain vertical list.
        GridLayoutManager mJournalRecyclerLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvJournalPushPreferences.setLayoutManager(mJournalRecyclerLayoutManager);
        mRvJournalPushPreferences.setHasFixedSize(false);
        DividerItemDecoration itemDecor = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.list_divider_line));
        mRvJournalPushPreferences.addItemDecoration(itemDecor);
        // The adapter starts empty and gets its rows from onDataAvailable. The app-wide switch is
        // read here in onCreateView, before loadData runs from onViewCreated.
        mPushNotificationJournalsRecyclerAdapter = new PushNotificationJournalsRecyclerAdapter
                (new ArrayList<>(), mPresenter.getThemeModel(), iMultiJournalPushNotificationItemInteractionListener, mAppPushAlertsSwitch.isChecked());
        mRvJournalPushPreferences.setAdapter(mPushNotificationJournalsRecyclerAdapter);
    }

    /**
     * Called from onViewCreated and from reloadPushNotificationScreen; each call resets the dialog
     * flag and hides the save button until data arrives.
     */
    private void loadData() {
        if (mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        isDialogDismissed = false;
        mPresenter.handleAppAlertSwitchState(mAppPushAlertsSwitch);
        mPresenter.handleDownloadWifiOnlySwitchState(mAutoDownloadsWifiSwitch, mAutoDownloadSwitchInfoLabel);
        mPresenter.handleSaveButtonVisibility(false, mBtnSaveJournalPreferences);
        UIUtils.showProgress(true, mContext, mLlJournalPushPreferences, mPbJournalPreferences);
        // The subscription is added to the container so onDestroy can cancel a load still running.
        mCompositeDisposable.add(mPresenter.getJournalsWithPushNotificationsPreferencesData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pushNotificationModels -> this.onDataAvailable(pushNotificationModels), throwable -> {
                    Log.e(getClass().getName(), "RxError on loadData in " +
                            getClass().getSimpleName() + " : " + throwable.getMessage(), throwable);
                    onError();
                }));
    }

    public MultiJournalPushNotificationsFragment() {
    }

    public static MultiJournalPushNotificationsFragment newInstance() {
        return new MultiJournalPushNotificationsFragment();
    }

    /**
     * A null or empty result hides the content and the save button, and the previous section list
     * is kept. Otherwise the new list replaces it and the save button starts disabled, so any
     * earlier unsaved toggles are gone.
     */
    private void onDataAvailable(List<PushNotificationSectionModel> pushNotificationModels) {
        UIUtils.showProgress(false, mContext, mLlJournalPushPreferences, mPbJournalPreferences);
        if (pushNotificationModels != null && !pushNotificationModels.isEmpty()) {
            mPresenter.handleSaveButtonVisibility(true, mBtnSaveJournalPreferences);
            mLlJournalContent.setVisibility(View.VISIBLE);
            mPresenter.enableOrDisableSaveButton(mBtnSaveJournalPreferences, false);
            mSegmentAndSectionData = pushNotificationModels;
            // Builds the adapter's journal rows from the sections, given the app-wide switch
            // state; the row listener later finds a row's sections again by ISSN.
            List<PushNotificationJournalsPreferencesModel> mergedPushNotificationModels = mPresenter.processPushSectionModels(mSegmentAndSectionData, mAppPushAlertsSwitch.isChecked());
            mPushNotificationJournalsRecyclerAdapter.swapAdapter(mergedPushNotificationModels);
        } else {
            mPresenter.handleSaveButtonVisibility(false, mBtnSaveJournalPreferences);
            mLlJournalContent.setVisibility(View.GONE);
        }
    }

    /**
     * On a failed load only the progress bar is hidden; the content and save button keep whatever
     * state they had.
     */
    private void onError() {
        // The views are passed in the same order as the call in onDataAvailable.
        UIUtils.showProgress(false, mContext, mLlJournalPushPreferences, mPbJournalPreferences);
    }

    private void setupViewsBasedOnTheme() {
        ThemeModel themeModel = mPresenter.getThemeModel();
        // The accent is a color string passed to Color.parseColor, which throws
        // IllegalArgumentException if it can't be parsed.
        mPbJournalPreferences.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mPresenter.setThemeForSwitchComponent(mAppPushAlertsSwitch);
        mPresenter.setThemeForSwitchComponent(mAutoDownloadsWifiSwitch);
        mBtnSaveJournalPreferences.setBackgroundColor(Color.parseColor(themeModel.getColorAccent()));
    }

    /**
     * The trigger code stays in the dialog and comes back through getScreenTrigger in the button
     * handler, which passes it to dismissDialog.
     */
    public void displaySaveDialog(int triggerScreen, CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        CustomDialog mSaveDiscardDialog = new CustomDialog(getContext(), triggerScreen);
        mSaveDiscardDialog.setThemeModel(mPresenter.getThemeModel());
        mSaveDiscardDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
        mSaveDiscardDialog.showDialog(CustomDialog.DIALOG_SAVE_PUSH_SETTINGS, null, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mPresenter = new MultiJournalPushNotificationPresenter(mContext);
    }

    /**
     * Returns true to let the back press go ahead and false to hold it. With no unsaved changes,
     * or after "leave" was already chosen, it returns true. Otherwise it shows the dialog with
     * BACK_PRESS and returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (mPresenter.isSaveButtonEnabled()) {
            if (isDialogDismissed) {
                return true;
            }
            displaySaveDialog(BACK_PRESS, mDialogButtonListener);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Also runs when the switch is changed with setChecked, since CompoundButton reports that too.
     * It enables or disables every journal row switch to match.
     */
    @OnCheckedChanged(R.id.mAppPushAlertsSwitch)
    void onCheckedChangeOfAppPushNotificationSwitch(SwitchCompat buttonView, boolean isChecked) {
        mPresenter.handleStateOfAppPushNotificationSwitchOnUserInteraction(isChecked, mAutoDownloadsWifiSwitch, mAutoDownloadsWifiLabel);
        enableOrDisableAllJournalSwitches(isChecked);
    }

    /**
     * Updates the info label for the Wi-Fi-only download switch through the presenter.
     */
    @OnCheckedChanged(R.id.mAutoDownloadsWifiSwitch)
    void onCheckedChangeOfAutoDownloadWifiOnlySwitch(SwitchCompat buttonView, boolean isChecked) {
        mPresenter.handleStateOfDownloadWifiOnlySwitchOnUserInteraction(isChecked, mAutoDownloadSwitchInfoLabel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here rather than in a field initializer. loadData and onSaveButtonClicked assume it
        // is not null.
        mCompositeDisposable = new CompositeDisposable();
        // Paired with the false call in onDestroy to mark the screen being opened and closed.
        mPresenter.sendAnalyticsForPushNotification(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_journal_push_notifications, container, false);
        ButterKnife.bind(this, view);
        setupViewsBasedOnTheme();
        initAdapter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.sendAnalyticsForPushNotification(false);
        // Cancels a load or save still running, so its callbacks don't reach the views after the
        // fragment is destroyed.
        if (mCompositeDisposable != null) {
            if (mCompositeDisposable.isDisposed()) {
                return;
            }
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // initAdapter, loadData and onDataAvailable use mContext, so they must not run after
        // detach.
        mContext = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it reloads, which replaces the section list and
        // drops unsaved toggles.
        if (!hidden) {
            reloadPushNotificationScreen();
        }
    }

    /**
     * Runs only when there are unsaved changes, the fragment is attached and there is a network
     * connection.
     */
    @OnClick(R.id.mBtnSaveJournalPreferences)
    void onSaveButtonClicked() {
        if (mPresenter.isSaveButtonEnabled() && getContext() != null) {
            if (getActivity() == null) {
                return;
            }
            if (!AppUtils.checkNetwork(getActivity())) {
                UIUtils.showSnackBar(getActivity(), mBtnSaveJournalPreferences, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorAccent());
                return;
            }
            if (mCompositeDisposable.isDisposed()) {
                mCompositeDisposable = new CompositeDisposable();
            }
            // Tags are the section ids of the enabled sections. For sections A enabled, B disabled
            // and C enabled, the tags are A and C. If all sections are disabled, an empty list is
            // sent.
            List<String> tags = Stream.of(mSegmentAndSectionData)
                    .filter((Predicate<PushNotificationSectionModel>) PushNotificationSectionModel::isEnabled)
                    .map((Function<PushNotificationSectionModel, String>) PushNotificationSectionModel::getSectionId)
                    .collect(Collectors.toList());
            mPresenter.showProgress(true, mPbJournalPreferences);
            mPresenter.showSaveOverlay(getContext());
            // Keeps the progress bar above its siblings after the save overlay is shown.
            mPbJournalPreferences.bringToFront();
            // The result goes to mTagsApiObserver, which adds its subscription to
            // mCompositeDisposable in onSubscribe.
            PushNotificationUtils.getInstance().callApiToPushTagsOnUAServer(getContext(), tags, mTagsApiObserver,true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is bound to the fragment by now, so loadData can safely set switches and show
        // progress.
        loadData();
        mPresenter.sendAnalyticsForMultiJournalPushNotification();
    }

    /**
     * Public entry for reloading; it does nothing unless the fragment is added and visible, so
     * views and context are ready.
     */
    public void reloadPushNotificationScreen() {
        if (isAdded() && isVisible()) {
            loadData();
        }
    }
}
