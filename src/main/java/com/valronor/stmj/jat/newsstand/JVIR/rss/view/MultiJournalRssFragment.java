/*
 * Loads app-level feeds through MedicalAlertPresenter, which calls back into this fragment. The
 * first request is a server fetch with the refresh flag true. When that yields nothing, a stored
 * fetch follows with the flag false. Data from either request replaces the adapter's rows after
 * the presenter groups them. A stored fetch that also yields nothing switches to the offline view
 * or the no-feeds view, depending on network state. Taps are routed by type to the presenter's web
 * view or to mMultiJournalInteractionListener, which is inherited from the base fragment.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.view;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.adapter.MedicalAlertCentralRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.callback.OnMedicalAlertHeadingInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.presenter.MedicalAlertPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Feed central of the multi-journal app: lists the app-level medical alert feeds. Online the
 * server's feeds are shown (and stored); when it fails or sends none, the stored ones. An RSS feed
 * opens its entries, a URL feed its web view, an audio or video header its media list.
 */
public class MultiJournalRssFragment extends GenericBaseFragment implements OnMedicalAlertHeadingInteractionListener {

    /**
     * Feed type of the app-level feed central in MedicalAlertPresenter.
     */
    private static final int FEED_TYPE_APP = 0;

    /**
     * After each data callback exactly one of the list, the check-network view and the no-feeds
     * view is visible.
     */
    private RecyclerView mRvFeeds;
    private View mCheckNetwork;
    private View mNoFeeds;
    private MedicalAlertPresenter mPresenter;
    private MedicalAlertCentralRecyclerAdapter mAdapter;

    public MultiJournalRssFragment() {
        // Required empty public constructor
    }

    public static MultiJournalRssFragment newInstance() {
        return new MultiJournalRssFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_single_journal_rss, container, false);
        mRvFeeds = root.findViewById(R.id.single_journal_rss_recycler_view);
        mCheckNetwork = root.findViewById(R.id.check_network_container);
        mNoFeeds = root.findViewById(R.id.no_feeds_configured);
        String title = JBSMSharedPreference.INSTANCE.getAppFeedCentralTitle(getContext());
        ((TextView) root.findViewById(R.id.rss_feed_header))
                .setText(StringUtils.isBlank(title) ? getString(R.string.explore_button_rss) : title);

        mPresenter = new MedicalAlertPresenter(getContext(), this);
        // The adapter starts empty; rows arrive only through swapAdapter in
        // onMedicalAlertDataAvailable.
        mAdapter = new MedicalAlertCentralRecyclerAdapter(getContext(), new ArrayList<>(), this);
        mRvFeeds.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvFeeds.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRvFeeds.setAdapter(mAdapter);

        // Starts the chain with the refresh flag true; the answer arrives in one of the two data
        // callbacks below.
        mPresenter.fetchCentralMedicalAlerts(FEED_TYPE_APP, 0, null, true);
        onSendAnalyticsForScreen();
        return root;
    }

    @Override
    public void onSendAnalyticsForScreen() {
        mPresenter.sendPageAnalytics(getContext(), true);
    }

    @Override
    public void onMedicalAlertHeadingSelected(int position, MedicalAlertType medicalAlertType, MedicalAlertCentralModel model) {
        // Media headers need the listener; without it the tap is ignored. The list title is the
        // sub-category, or the feed title when the sub-category is blank.
        if (mMultiJournalInteractionListener == null) {
            return;
        }
        // A header stands for the media of its sub-category.
        mMultiJournalInteractionListener.onMediaFeedSelected(medicalAlertType == MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO
                        ? mPresenter.getAppMedicalAlertListForAudioType(model.getSubCategory())
                        : mPresenter.getAppMedicalAlertListForVideoType(model.getSubCategory()),
                StringUtils.defaultIfBlank(model.getSubCategory(), model.getTitle()), medicalAlertType);
    }

    @Override
    public void onMedicalAlertItemSelected(int position, MedicalAlertCentralModel model) {
        // Every tapped feed is marked read before routing, whatever its type. Long.parseLong
        // throws NumberFormatException if the id is not a decimal number.
        mPresenter.updateFeedRead(getContext(), Long.parseLong(model.getRssFeedId()));
        // URL feeds open in the web view even without a listener; every other type goes to
        // onRssFeedSelected and is dropped when there is no listener.
        if (model.getType() == MedicalAlertType.MEDICAL_ALERT_TYPE_URL) {
            mPresenter.showMedicalAlertRssInWebView(getContext(), model.getTitle(), model.getUri(), model.getDescription());
        } else if (mMultiJournalInteractionListener != null) {
            // Only the id and title are passed on; the receiver gets no URL or description.
            RssFeedInfo rssFeedInfo = new RssFeedInfo();
            rssFeedInfo.setFeedId(model.getRssFeedId());
            rssFeedInfo.setRssFeedTitle(model.getTitle());
            mMultiJournalInteractionListener.onRssFeedSelected(mRvFeeds, rssFeedInfo);
        }
    }

    @Override
    public void onMedicalAlertDataUnavailable(boolean isRefreshed) {
        // Callbacks can arrive after the fragment is detached; without this check the view and
        // context calls below would run on a fragment with no host.
        if (!isAdded()) {
            return;
        }
        // Nothing from the server: the stored feeds, which answer again with isRefreshed false.
        if (isRefreshed) {
            // Asks for the stored feeds, which arrive again through this callback or
            // onMedicalAlertDataAvailable.
            mPresenter.fetchCentralMedicalAlerts(FEED_TYPE_APP, 0, null, false);
            return;
        }
        // Network state is read only at the end of the chain, to tell "offline" apart from "online
        // but no feeds configured".
        boolean offline = !AppUtils.checkNetwork(getContext());
        mRvFeeds.setVisibility(View.GONE);
        mCheckNetwork.setVisibility(offline ? View.VISIBLE : View.GONE);
        mNoFeeds.setVisibility(offline ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMedicalAlertDataAvailable(List<MedicalAlertCentralModel> medicalAlertCentralModels, boolean isRefreshed) {
        if (!isAdded()) {
            return;
        }
        mRvFeeds.setVisibility(View.VISIBLE);
        mCheckNetwork.setVisibility(View.GONE);
        mNoFeeds.setVisibility(View.GONE);
        // The presenter groups the raw models first, so the adapter gets header rows as well as
        // feeds. isRefreshed is not read, so server and stored data show the same way.
        mAdapter.swapAdapter(mPresenter.parseMedicalAlertListForTypes(medicalAlertCentralModels));
    }
}
