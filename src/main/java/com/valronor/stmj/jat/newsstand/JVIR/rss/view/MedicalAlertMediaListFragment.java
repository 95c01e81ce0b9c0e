/*
 * Shows a fixed list of audio or video items passed in through fragment arguments; nothing is
 * fetched. newInstance packs the type, list, titles and ISSN into a Bundle. onCreateView unpacks
 * them, creates a MedicalAlertPresenter used only for analytics, and binds the list to a
 * MedicalAlertVideoRecyclerAdapter in the journal or app theme. Taps come back through
 * onPlayVideo, which marks the row, reports it and starts a player for result. Returning from that
 * player reports the screen again.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.adapter.MedicalAlertVideoRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.callback.OnMedicalAlertVideoInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.presenter.MedicalAlertPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import java.util.ArrayList;

/**
 * Lists the audio or video items of one feed, at app level or for one journal. A tapped item is
 * marked in the list and handed to the device's player for its type.
 */
public class MedicalAlertMediaListFragment extends GenericBaseFragment implements OnMedicalAlertVideoInteractionListener {

    /**
     * Identifies the player launch when its result comes back in onActivityResult.
     */
    private static final int REQUEST_CODE_PLAY_MEDIA = 2;

    private static final String ARG_MEDICAL_ALERT_TYPE = "medicalAlertType";
    private static final String ARG_MEDICAL_ALERT_MEDIA_MODELS = "medicalAlertMediaModels";
    private static final String ARG_TOOLBAR_TITLE = "toolbarTitle";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";
    private static final String ARG_JOURNAL_TITLE = "journalTitle";

    private MedicalAlertPresenter mPresenter;
    private MedicalAlertVideoRecyclerAdapter mAdapter;

    public MedicalAlertMediaListFragment() {
        // Required empty public constructor
    }

    /**
     * The list goes into the Bundle as Serializable, so its items must be serializable for the
     * arguments to be saved. A null journalIssn makes the screen use the app theme.
     */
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
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rss_feed, container, false);
        ((TextView) view.findViewById(R.id.rss_feed_header)).setText(getArguments().getString(ARG_TOOLBAR_TITLE));
        String journalIssn = getArguments().getString(ARG_JOURNAL_ISSN);
        // The cast relies on newInstance having stored an ArrayList of MedicalAlertMediaModel
        // under this key; the warning for it is suppressed on the method.
        ArrayList<MedicalAlertMediaModel> media =
                (ArrayList<MedicalAlertMediaModel>) getArguments().getSerializable(ARG_MEDICAL_ALERT_MEDIA_MODELS);
        mPresenter = new MedicalAlertPresenter(getContext());
        mPresenter.setJournalIssn(journalIssn);

        RecyclerView rvMedia = view.findViewById(R.id.rss_feeds);
        rvMedia.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MedicalAlertVideoRecyclerAdapter(getContext(), media, this, journalIssn == null
                ? ThemeHelper.getInstance().getAppThemeModel() : ThemeHelper.getInstance().getThemeModel(journalIssn));
        rvMedia.setAdapter(mAdapter);
        // The empty view is decided once, from the argument list, which this fragment never
        // changes afterwards.
        view.findViewById(R.id.rlRssFeedEmpty).setVisibility(media.isEmpty() ? View.VISIBLE : View.GONE);
        onSendAnalyticsForScreen();
        return view;
    }

    @Override
    public void onPlayVideo(int position, MedicalAlertMediaModel model) {
        // The row is marked before the player starts, so it is still highlighted when the user
        // comes back.
        mAdapter.setItemSelected(position);
        mPresenter.sendMediaAnalytics(getContext(), model);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(model.getVideoUrl()),
                getArguments().getSerializable(ARG_MEDICAL_ALERT_TYPE) == MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO ? "audio/*" : "video/*");
        // resolveActivity returns null when no installed app handles this URI and type; then
        // nothing starts, and the tap only marks and reports the row.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_PLAY_MEDIA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the player the list is reported again.
        if (requestCode == REQUEST_CODE_PLAY_MEDIA) {
            onSendAnalyticsForScreen();
        }
    }

    @Override
    public void onSendAnalyticsForScreen() {
        // Reports the screen under the argument's type, so audio and video lists are told apart in
        // analytics.
        mPresenter.sendPageAnalytics(getContext(), (MedicalAlertType) getArguments().getSerializable(ARG_MEDICAL_ALERT_TYPE));
    }
}
