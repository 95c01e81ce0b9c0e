package com.valronor.stmj.jat.newsstand.JVIR.rss.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import java.util.ArrayList;

/**
 * Lists the audio or video items of one feed, at app level or for one journal.
 */
public class MedicalAlertMediaListFragment extends GenericBaseFragment {

    private static final String ARG_MEDICAL_ALERT_TYPE = "medicalAlertType";
    private static final String ARG_MEDICAL_ALERT_MEDIA_MODELS = "medicalAlertMediaModels";
    private static final String ARG_TOOLBAR_TITLE = "toolbarTitle";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";
    private static final String ARG_JOURNAL_TITLE = "journalTitle";

    public MedicalAlertMediaListFragment() {
        // Required empty public constructor
    }

    public static MedicalAlertMediaListFragment newInstance(
            MedicalAlertType medicalAlertType, ArrayList<MedicalAlertMediaModel> medicalAlertMediaModels,
            String toolbarTitle, String journalIssn, String journalTitle) {
        MedicalAlertMediaListFragment fragment = new MedicalAlertMediaListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEDICAL_ALERT_TYPE, medicalAlertType);
        args.putSerializable(ARG_MEDICAL_ALERT_MEDIA_MODELS, medicalAlertMediaModels);
        args.putString(ARG_TOOLBAR_TITLE, toolbarTitle);
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        args.putString(ARG_JOURNAL_TITLE, journalTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onSendAnalyticsForScreen() {
        throw new UnsupportedOperationException("not written yet");
    }
}
