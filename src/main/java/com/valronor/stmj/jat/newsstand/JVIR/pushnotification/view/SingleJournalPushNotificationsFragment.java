/*
 * Shows one journal's push sections as switches, tracks unsaved edits through the presenter's
 * save-button flag, and saves by sending a tag list to the push server before storing locally. The
 * presenter is created in onAttach and must exist before onCreateView runs. The adapter is created
 * empty first, so callbacks always find it, and loadData fills it. Section toggles enable the save
 * button; a fresh load, a successful save or a "leave" choice disable it again. Every RxJava
 * subscription goes into one CompositeDisposable, which onDestroy disposes.
 */
package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.view;

import android.support.design.widget.Snackbar;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSectionBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.adapter.PushNotificationSegmentsRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.adapter.PushNotificationsSectionsRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.presenter.MultiJournalPushNotificationPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.PushNotificationUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Push notification settings of one journal: its sections with their switches, and a save button.
 * The home activities read mPresenter.isSaveButtonEnabled() and call
 * displaySaveDialog(trigger, mDialogButtonListener) before leaving a screen with unsaved changes.
 * Opened from the journal's own Explore (not from the app's push settings), it shows the app's
 * alerts and Wi-Fi-only switches too. A save sends the enabled tags of every journal, this one's as
 * the screen shows them.
 */
public class SingleJournalPushNotificationsFragment extends JournalBaseFragment
        implements MultiJournalHomeScreenActivity.OnBackPressedListener {

    /**
     * Argument keys read back in onCreateView; newInstance is the only place that sets them.
     */
    private static final String ARG_IS_MULTI_JOURNAL = "isMultiJournal";
    private static final String ARG_JOURNAL_TITLE = "journalTitle";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";

    /**
     * Created in onAttach, so it is null until the fragment is attached.
     */
    public MultiJournalPushNotificationPresenter mPresenter;
    /**
     * Handles the buttons of the save dialog opened by a back press or a bottom navigation tap.
     */
    public CustomDialog.OnDialogButtonClickListener mDialogButtonListener = (customDialog, buttonCode) -> {
        // Every button closes the dialog; any button other than leave keeps the user on the screen
        // with the edits intact.
        customDialog.dismissDialog();
        if (buttonCode == R.id.d_save_push_settings_leave) {
            leave(customDialog.getScreenTrigger());
        }
    };

    /**
     * Disposed once in onDestroy; anything added to a disposed CompositeDisposable is disposed at
     * once.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Taken from the arguments in onCreateView; it selects the sections to load and is compared
     * with each journal's ISSN when the save tags are built.
     */
    private String mJournalIssn;
    private RecyclerView mRvSegments;
    /**
     * Replaced each time the app alert switch changes, so code must read this field at the moment
     * of use instead of keeping an earlier reference.
     */
    private PushNotificationSegmentsRecyclerAdapter mSegmentsAdapter;
    private Button mBtnSave;
    private ProgressBar mProgressBar;
    private View mContent;
    /**
     * Any section toggle, on or off, marks the screen as changed; toggling back does not clear
     * that.
     */
    private final PushNotificationsSectionsRecyclerAdapter.IPushNotificationsSectionsItemInteractionListener mSectionListener =
            (pushSection, isEnabled) -> mPresenter.enableOrDisableSaveButton(mBtnSave, true);

    public SingleJournalPushNotificationsFragment() {
        // Required empty public constructor
    }

    /**
     * The ISSN selects which journal's sections load; the title is used only for analytics.
     */
    public static SingleJournalPushNotificationsFragment newInstance(boolean isMultiJournal, String journalTitle,
                                                                    String journalIssn) {
        SingleJournalPushNotificationsFragment fragment = new SingleJournalPushNotificationsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_MULTI_JOURNAL, isMultiJournal);
        args.putString(ARG_JOURNAL_TITLE, journalTitle);
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_journal_push_notifications, container, false);
        // getArguments() must not be null, which holds when the fragment is created by
        // newInstance.
        mJournalIssn = getArguments().getString(ARG_JOURNAL_ISSN);
        mRvSegments = view.findViewById(R.id.mRvJournalPushPreferences);
        mRvSegments.setLayoutManager(new LinearLayoutManager(getContext()));
        mBtnSave = view.findViewById(R.id.mBtnSaveJournalPreferences);
        // parseColor throws if the theme colour string is not valid.
        mBtnSave.setBackgroundColor(Color.parseColor(mPresenter.getThemeModel().getColorAccent()));
        // onSaveButtonClicked itself ignores clicks while the presenter's flag is false.
        mBtnSave.setOnClickListener(button -> onSaveButtonClicked());
        mProgressBar = view.findViewById(R.id.mPbJournalPreferences);
        mContent = view.findViewById(R.id.mLlJournalContent);
        SwitchCompat appAlertsSwitch = view.findViewById(R.id.mAppPushAlertsSwitch);
        SwitchCompat wifiOnlySwitch = view.findViewById(R.id.mAutoDownloadsWifiSwitch);
        TextView wifiOnlyLabel = view.findViewById(R.id.mAutoDownloadsWifiLabel);
        TextView wifiOnlyInfoLabel = view.findViewById(R.id.mAutoDownloadSwitchInfoLabel);
        // When the flag is set, the rows holding the app-wide switches are hidden by hiding each
        // switch's parent view.
        if (getArguments().getBoolean(ARG_IS_MULTI_JOURNAL)) {
            // The app's push settings, which opened this screen, hold the app-wide switches.
            ((View) appAlertsSwitch.getParent()).setVisibility(View.GONE);
            ((View) wifiOnlySwitch.getParent()).setVisibility(View.GONE);
            wifiOnlyInfoLabel.setVisibility(View.GONE);
        } else {
            mPresenter.setThemeForSwitchComponent(appAlertsSwitch);
            mPresenter.setThemeForSwitchComponent(wifiOnlySwitch);
            // The state is restored before the listeners below are attached, so restoring it
            // neither writes preferences nor rebuilds the adapter.
            mPresenter.handleAppAlertSwitchState(appAlertsSwitch);
            mPresenter.handleDownloadWifiOnlySwitchState(wifiOnlySwitch, wifiOnlyInfoLabel);
            appAlertsSwitch.setOnCheckedChangeListener((button, isChecked) -> {
                mPresenter.handleStateOfAppPushNotificationSwitchOnUserInteraction(isChecked, wifiOnlySwitch, wifiOnlyLabel);
                // Rebuilds the adapter with the same segments so each section switch picks up the
                // newly stored alert status; this depends on the presenter writing the preference
                // first.
                setSegmentsAdapter(mSegmentsAdapter.getSegmentData());
            });
            wifiOnlySwitch.setOnCheckedChangeListener((button, isChecked) ->
                    mPresenter.handleStateOfDownloadWifiOnlySwitchOnUserInteraction(isChecked, wifiOnlyInfoLabel));
        }
        // Creating the adapter before loadData means mSegmentsAdapter is never null when the load
        // callback or the alert switch listener runs.
        setSegmentsAdapter(Collections.emptyList());
        loadData();
        AnalyticsManager.getInstance().tagSingleJournalPushNotificationScreen(getContext(),
                getArguments().getString(ARG_JOURNAL_TITLE), mJournalIssn);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPresenter = new MultiJournalPushNotificationPresenter(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the load and save subscriptions, so their callbacks no longer run.
        mCompositeDisposable.dispose();
    }

    /**
     * Shows the save dialog when there are unsaved changes; true lets the activity go back.
     */
    @Override
    public boolean onBackPressed() {
        // Returning false tells the activity the press was consumed.
        if (mPresenter.isSaveButtonEnabled()) {
            displaySaveDialog(MultiJournalPushNotificationsFragment.BACK_PRESS, mDialogButtonListener);
            return false;
        }
        return true;
    }

    /**
     * Asks whether to leave without saving; triggerScreen tells the listener what opened the
     * dialog.
     */
    public void displaySaveDialog(int triggerScreen,
                                  CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        // The trigger travels with the dialog and comes back through getScreenTrigger in the
        // listener.
        CustomDialog saveDiscardDialog = new CustomDialog(getContext(), triggerScreen);
        saveDiscardDialog.setThemeModel(mPresenter.getThemeModel());
        saveDiscardDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
        saveDiscardDialog.showDialog(CustomDialog.DIALOG_SAVE_PUSH_SETTINGS, null, null);
    }

    /**
     * Reloads the stored preferences while the screen is shown.
     */
    public void reloadPushNotificationScreen() {
        // isAdded alone is not enough, because a hidden fragment is still added.
        if (isAdded() && isVisible()) {
            loadData();
        }
    }

    /**
     * The section switches can be used only while the app's alerts are on.
     */
    private void setSegmentsAdapter(List<PushSegmentBean> segments) {
        // The alert status read here stays fixed for this adapter instance, so a change of status
        // needs a new adapter.
        mSegmentsAdapter = new PushNotificationSegmentsRecyclerAdapter(mPresenter.getThemeModel(), mSectionListener,
                JBSMSharedPreference.INSTANCE.getAlertStatus(getContext()));
        mSegmentsAdapter.swapAdapter(segments);
        mRvSegments.setAdapter(mSegmentsAdapter);
    }

    private void loadData() {
        // The button is hidden during the load and shown again only when the result has at least
        // one segment.
        mPresenter.handleSaveButtonVisibility(false, mBtnSave);
        UIUtils.showProgress(true, getContext(), mContent, mProgressBar);
        mCompositeDisposable.add(PushNotificationUtils.getInstance()
                .fetchEnabledSectionData(getContext(), Collections.singletonList(mJournalIssn))
                .subscribe(segments -> {
                    UIUtils.showProgress(false, getContext(), mContent, mProgressBar);
                    // An empty result keeps the save button hidden, since there is nothing to
                    // save.
                    mPresenter.handleSaveButtonVisibility(!segments.isEmpty(), mBtnSave);
                    // A fresh load counts as having no unsaved changes.
                    mPresenter.enableOrDisableSaveButton(mBtnSave, false);
                    // Fills the current adapter; on the error path the adapter is left as it was
                    // and the button stays hidden.
                    mSegmentsAdapter.swapAdapter(segments);
                }, throwable -> {
                    Log.e(getClass().getName(), "RxError on loadData: " + throwable.getMessage(), throwable);
                    UIUtils.showProgress(false, getContext(), mContent, mProgressBar);
                }));
    }

    /**
     * Sends the tags of the other journals as stored and this journal's as shown; only when the
     * server takes them are this journal's sections stored.
     */
    private void onSaveButtonClicked() {
        // Clicks do nothing while the flag is false or once the fragment has left its activity.
        if (!mPresenter.isSaveButtonEnabled() || getActivity() == null) {
            return;
        }
        // Without a network the edits stay on screen and the save button stays enabled.
        if (!AppUtils.checkNetwork(getActivity())) {
            UIUtils.showSnackBar(getActivity(), mBtnSave, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT,
                    mPresenter.getThemeModel().getColorAccent());
            return;
        }
        List<PushSegmentBean> segments = mSegmentsAdapter.getSegmentData();
        // Collects the tags of this journal's enabled sections as shown; the list is copied into
        // an ArrayList so the other journals' tags can be appended later.
        List<String> tags = new ArrayList<>(Stream.of(segments).flatMap(segment -> Stream.of(segment.getSections()))
                .filter(PushSectionBean::isEnabled).map(PushSectionBean::getTag).collect(Collectors.toList()));
        // The progress bar and the overlay block further interaction until onSaveDone calls
        // showProgress(false), which also removes the overlay.
        mPresenter.showProgress(true, mProgressBar);
        mPresenter.showSaveOverlay(getContext());
        // Brought to the front so the progress bar draws above the overlay's surroundings in this
        // layout.
        mProgressBar.bringToFront();
        // The stored preferences of all journals load on the IO thread, and the result is handled
        // on the main thread.
        mCompositeDisposable.add(mPresenter.getJournalsWithPushNotificationsPreferencesData()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(sectionModels -> {
            // This journal's stored rows are skipped because its state comes from the screen. For
            // example, if this journal shows a1 on and a2 off, and another journal has b1 stored
            // on, the tags sent are a1 and b1.
            Stream.of(sectionModels).filter(sectionModel -> sectionModel.isEnabled() && !mJournalIssn.equals(sectionModel.getJournalIssn()))
                    .forEach(sectionModel -> tags.add(sectionModel.getSectionId()));
            DisposableSingleObserver<Response<ResponseBody>> observer = new DisposableSingleObserver<Response<ResponseBody>>() {
                @Override
                public void onSuccess(Response<ResponseBody> response) {
                    onSaveDone(response.isSuccessful(), segments);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(getClass().getName(), "RxError on setTags: " + e.getMessage(), e);
                    onSaveDone(false, segments);
                }
            };
            // Added so the API call is disposed along with the fragment.
            mCompositeDisposable.add(observer);
            // All enabled tags of all journals go in this one call, and its outcome arrives in the
            // observer above.
            PushNotificationUtils.getInstance().callApiToPushTagsOnUAServer(getContext(), tags, observer, true);
        }, throwable -> onSaveDone(false, segments)));
    }

    private void onSaveDone(boolean saved, List<PushSegmentBean> segments) {
        // Returns without touching views once the fragment has no context.
        if (getContext() == null) {
            return;
        }
        // Ends the progress bar and the overlay on success and failure alike.
        mPresenter.showProgress(false, mProgressBar);
        if (saved) {
            // Local storage happens only after the server accepts the tags. On failure the stored
            // preferences stay unchanged and the save button stays enabled, so the user can retry.
            PushNotificationUtils.getInstance().storeUpdatedTagsInDatabase(getContext(), segments);
            mPresenter.enableOrDisableSaveButton(mBtnSave, false);
        }
        UIUtils.showSnackBar(getContext(), mBtnSave, saved ? getString(R.string.save_push_settings_saved_confirmation)
                : getString(R.string.error_exception_Segmentation), Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorAccent());
    }

    /**
     * Runs after the user picks "leave": the edits are dropped, and what opened the dialog goes
     * ahead (a back press, or a bottom navigation tab: triggers 3 to 7 are tabs 0 to 4).
     */
    private void leave(int trigger) {
        // The flag is cleared first so isSaveButtonEnabled reads false, and this fragment's
        // onBackPressed lets the back press through instead of opening the dialog again.
        mPresenter.enableOrDisableSaveButton(mBtnSave, false);
        // BACK_PRESS replays the back press. Other triggers become a tab index by subtracting
        // BOTTOM_NAV_BUTTON_JOURNAL. An activity of neither home type gets no navigation, though
        // the flag is still cleared.
        if (trigger == MultiJournalPushNotificationsFragment.BACK_PRESS) {
            getActivity().onBackPressed();
        } else if (getActivity() instanceof MultiJournalHomeScreenActivity) {
            ((MultiJournalHomeScreenActivity) getActivity()).mOnMultiJournalBottomNavItemSelectedListener.onItemSelected(trigger - MultiJournalPushNotificationsFragment.BOTTOM_NAV_BUTTON_JOURNAL);
        } else if (getActivity() instanceof JournalHomeScreenActivity) {
            ((JournalHomeScreenActivity) getActivity()).mOnJournalBottomNavItemSelectedListener.onItemSelected(trigger - MultiJournalPushNotificationsFragment.BOTTOM_NAV_BUTTON_JOURNAL);
        }
    }
}
