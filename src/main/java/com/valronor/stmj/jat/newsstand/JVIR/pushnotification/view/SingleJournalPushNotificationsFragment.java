package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.presenter.MultiJournalPushNotificationPresenter;

/**
 * Push notification settings of one journal: its sections with their switches, and a save button.
 * The home activities read mPresenter.isSaveButtonEnabled() and call
 * displaySaveDialog(trigger, mDialogButtonListener) before leaving a screen with unsaved changes.
 */
public class SingleJournalPushNotificationsFragment extends JournalBaseFragment
        implements MultiJournalHomeScreenActivity.OnBackPressedListener {

    private static final String ARG_IS_MULTI_JOURNAL = "isMultiJournal";
    private static final String ARG_JOURNAL_TITLE = "journalTitle";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";

    public MultiJournalPushNotificationPresenter mPresenter;
    /**
     * Handles the buttons of the save dialog opened by a back press or a bottom navigation tap.
     */
    public CustomDialog.OnDialogButtonClickListener mDialogButtonListener = (customDialog, buttonCode) -> {
        throw new UnsupportedOperationException("not written yet");
    };

    public SingleJournalPushNotificationsFragment() {
        // Required empty public constructor
    }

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
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPresenter = new MultiJournalPushNotificationPresenter(context);
    }

    /**
     * Shows the save dialog when there are unsaved changes; true lets the activity go back.
     */
    @Override
    public boolean onBackPressed() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Asks whether to leave without saving; triggerScreen tells the listener what opened the
     * dialog.
     */
    public void displaySaveDialog(int triggerScreen,
                                  CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Reloads the stored preferences while the screen is shown.
     */
    public void reloadPushNotificationScreen() {
        throw new UnsupportedOperationException("not written yet");
    }
}
