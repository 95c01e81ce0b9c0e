/*
 * Lists one journal's medical alert feeds (RSS, URL, video and audio entries) in a RecyclerView
 * and routes taps either to the host listener or to a web view screen. onCreate stores the journal
 * arguments in an RssFeedPresenter, and onCreateView builds the adapter and starts the fetch. When
 * the device is offline the fragment calls fetchJournalLevelMedicalAlertFeeds directly. When it is
 * online it first calls the feed service and falls back to that same fetch if the service errors,
 * completes empty or returns an empty list. Every Rx subscription is added to one
 * CompositeDisposable that onDestroy disposes, and the observers write straight into the bound
 * views.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.rss.adapter.CentralMedicalAlertRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.MediaHeaderItem;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.MedicalAlertMediaFeedModel;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.JVIR.rss.presenter.RssFeedPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.MaybeObserver;
import io.reactivex.observers.DisposableMaybeObserver;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SingleJournalRssFragment extends GenericBaseFragment {

    private static final String ARG_JOURNAL_ID = "journalId";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";
    private static final String ARG_JOURNAL_NAME = "journalName";
    private static final String ARG_FEED_TITLE = "feedTitle";
    /**
     * Tags the web view launch so that onActivityResult resends screen analytics only when
     * returning from it.
     */
    private static final int REQUEST_CODE_VIEW_URL = 1;
    @BindView(R.id.single_journal_rss_recycler_view)
    RecyclerView rvRssFeeds;
    @BindView(R.id.check_network_container)
    RelativeLayout rlCheckNetwork;
    @BindView(R.id.no_feeds_configured)
    TextView tvNoFeedsConfigured;
    @BindView(R.id.rss_feed_header)
    TextView tvFeedHeader;
    /**
     * Holds the journal id, ISSN, name and feed title and performs every fetch; it is created in
     * onCreate and nulled in onDestroy.
     */
    private RssFeedPresenter mPresenter;
    /**
     * Created in setUpAdapter with an empty list; every later result replaces its content through
     * swapAdapter.
     */
    private CentralMedicalAlertRecyclerAdapter mAdapter;
    /**
     * Collects the subscription of every observer below; it is created in onCreate, so it exists
     * before onCreateView starts any fetch.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Forwards a journal video list to the host listener tagged as a video feed; errors are only
     * logged.
     */
    private SingleObserver<MedicalAlertMediaFeedModel> mVideoListObserver = new SingleObserver<MedicalAlertMediaFeedModel>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mVideoListObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(MedicalAlertMediaFeedModel feedModel) {
            // mListener comes from the base fragment and may be null, in which case the result is
            // dropped.
            if (mListener == null) return;

            mListener.onMediaFeedSelected(feedModel.getView(),
                    feedModel.getMedicalAlertMediaModelList(), feedModel.getSectionTitle(),
                    MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO);
        }
    };

    /**
     * Audio counterpart of mVideoListObserver; it differs only in passing MEDICAL_ALERT_TYPE_AUDIO
     * on to the listener.
     */
    private SingleObserver<MedicalAlertMediaFeedModel> mAudioListObserver = new SingleObserver<MedicalAlertMediaFeedModel>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mAudioListObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(MedicalAlertMediaFeedModel feedModel) {
            if (mListener == null) return;

            mListener.onMediaFeedSelected(feedModel.getView(),
                    feedModel.getMedicalAlertMediaModelList(), feedModel.getSectionTitle(),
                    MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO);
        }
    };
    /**
     * Adapter callbacks: media headers start a presenter fetch whose result reaches
     * mVideoListObserver or mAudioListObserver, and feed rows open either the host's RSS view or a
     * web view activity.
     */
    private CentralMedicalAlertRecyclerAdapter.RssFeedListener mRssFeedListener = new CentralMedicalAlertRecyclerAdapter.RssFeedListener() {
        @Override
        public void onMediaFeedSelected(View view, MediaHeaderItem mediaHeaderItem) {

            switch (mediaHeaderItem.getFeedModel().getRssFeedType()) {
                case MEDICAL_ALERT_TYPE_VIDEO:
                    // The tapped view is given its transition name here and then passed along with
                    // the request.
                    ViewCompat.setTransitionName(view, getString(R.string.transition_string_journal_media_feed));
                    mPresenter.getJournalLevelVideoList(getContext(), mPresenter.getJournalIssn(), mediaHeaderItem.getFeedModel().getSubCategory(),
                            mVideoListObserver, view);
                    break;
                case MEDICAL_ALERT_TYPE_AUDIO:
                    ViewCompat.setTransitionName(view, getString(R.string.transition_string_journal_media_feed));
                    mPresenter.getJournalLevelAudioList(getContext(), mPresenter.getJournalIssn(), mediaHeaderItem.getFeedModel().getSubCategory(),
                            mAudioListObserver, view);
                    break;
                default:
                    // Any type other than video or audio does nothing.
                    break;
            }
        }

        @Override
        public void onRssFeedSelected(View view, RssFeedInfo rssFeedInfo) {
            Intent intent;

            switch (rssFeedInfo.getRssFeedType()) {
                case MEDICAL_ALERT_TYPE_RSS: {

                    // Without a host listener the RSS tap is ignored.
                    if (mListener == null) return;

                    ViewCompat.setTransitionName(view, getString(R.string.transition_string_journal_rss));
                    mListener.onRssFeedSelected(view, rssFeedInfo);
                    break;
                }
                case MEDICAL_ALERT_TYPE_URL: {

                    // The presenter builds the Intent; a null result means nothing is launched.
                    intent = mPresenter.showMedicalAlertRssInWebView(getContext(), rvRssFeeds,
                            rssFeedInfo.getRssFeedTitle(), rssFeedInfo.getRssFeedUrl(), rssFeedInfo.getRssFeedDescription());
                    if (intent == null) return;

                    // Launched for a result so that onActivityResult can resend screen analytics
                    // when the user comes back.
                    startActivityForResult(intent, REQUEST_CODE_VIEW_URL);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Receives the list from fetchJournalLevelMedicalAlertFeeds, which is both the offline path
     * and the fallback from the service observer.
     */
    private SingleObserver<List<RssFeedInfo>> mRssFeedObserver = new SingleObserver<List<RssFeedInfo>>() {
        @Override
        public void onError(Throwable e) {
            // The list is hidden on error. When a context exists and the network check fails, the
            // offline panel replaces the "no feeds" message; when the context is null or the
            // network is up, the message shows instead.
            rvRssFeeds.setVisibility(View.GONE);
            if (getContext() != null && !AppUtils.checkNetwork(getContext())) {
                tvNoFeedsConfigured.setVisibility(View.GONE);
                rlCheckNetwork.setVisibility(View.VISIBLE);
            } else {
                tvNoFeedsConfigured.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(List<RssFeedInfo> rssFeedInfoList) {
            rvRssFeeds.setVisibility(View.VISIBLE);
            tvNoFeedsConfigured.setVisibility(View.GONE);
            rlCheckNetwork.setVisibility(View.GONE);
            // The presenter turns the flat RssFeedInfo list into the adapter's items before the
            // adapter replaces its content.
            mAdapter.swapAdapter(mPresenter.parseMedicalAlertListForTypes(rssFeedInfoList));
        }
    };

    /**
     * Initialised with the fragment and rebuilt on each online fetch, because a
     * DisposableMaybeObserver may be subscribed only once and this one disposes itself after any
     * terminal event.
     */
    private MaybeObserver<List<MedicalAlertCentralModel>> mRssFeedServiceObserver = createRssFeedServiceObserver();

    /**
     * Builds the observer for the journal feed service. A non-empty result is converted into
     * RssFeedInfo rows and shown, while an error, an empty completion or an empty list falls back
     * to fetchJournalLevelMedicalAlertFeeds with mRssFeedObserver.
     */
    private MaybeObserver<List<MedicalAlertCentralModel>> createRssFeedServiceObserver() {
        return new DisposableMaybeObserver<List<MedicalAlertCentralModel>>() {
        @Override
        protected void onStart() {
            // onStart runs on subscription, so the observer registers itself with the composite
            // and is disposed together with the fragment's other subscriptions.
            mCompositeDisposable.add(this);
        }

        @Override
        public void onError(Throwable e) {
            // Even after a service error the fallback fetch runs, and the finally block disposes
            // this observer whether or not the fallback throws.
            try {
                mPresenter.fetchJournalLevelMedicalAlertFeeds(getContext(), mPresenter.getJournalIssn(), mRssFeedObserver);
            } finally {
                dispose();
            }
        }

        @Override
        public void onComplete() {
            try {
                mPresenter.fetchJournalLevelMedicalAlertFeeds(getContext(), mPresenter.getJournalIssn(), mRssFeedObserver);
            } finally {
                dispose();
            }
        }

        @Override
        public void onSuccess(List<MedicalAlertCentralModel> feedModelList) {
            try {
                // The list is made visible and the offline panel hidden before the result is
                // inspected, so this also happens when the empty-list fallback follows.
                rvRssFeeds.setVisibility(View.VISIBLE);
                rlCheckNetwork.setVisibility(View.GONE);
                if (feedModelList.isEmpty()) {
                    mPresenter.fetchJournalLevelMedicalAlertFeeds(getContext(), mPresenter.getJournalIssn(), mRssFeedObserver);
                } else {
                    List<RssFeedInfo> rssFeedInfoList = new ArrayList<>();
                    // Each MedicalAlertCentralModel is copied field by field into a new
                    // RssFeedInfo, keeping the service's order; for example, a three-item response
                    // yields three rows in the same order.
                    for (int index = 0; index < feedModelList.size(); index++) {
                        MedicalAlertCentralModel feedModel = feedModelList.get(index);

                        RssFeedInfo rssFeedInfo = new RssFeedInfo();
                        rssFeedInfo.setRssFeedTitle(feedModel.getTitle());

                        MedicalAlertType medicalAlertType = feedModel.getType();
                        rssFeedInfo.setRssFeedType(medicalAlertType);
                        rssFeedInfo.setSubCategory(feedModel.getSubCategory());
                        rssFeedInfo.setRssFeedUrl(feedModel.getUri());
                        rssFeedInfo.setFeedId(feedModel.getRssFeedId());
                        rssFeedInfo.setRssFeedDescription(feedModel.getDescription());

                        // Every branch tints its icon with colorGenericIcon using SRC_ATOP, and
                        // only the drawable differs; types without their own case reuse the RSS
                        // icon. getContext() must be non-null here for ContextCompat.
                        Drawable drawable;
                        switch (medicalAlertType) {
                            case MEDICAL_ALERT_TYPE_RSS:
                                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_medical_alert_rss_24dp);
                                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGenericIcon),
                                        PorterDuff.Mode.SRC_ATOP);
                                break;
                            case MEDICAL_ALERT_TYPE_URL:
                                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_medical_alert_url_24dp);
                                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGenericIcon),
                                        PorterDuff.Mode.SRC_ATOP);
                                break;
                            case MEDICAL_ALERT_TYPE_VIDEO:
                                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_medical_alert_video_24dp);
                                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGenericIcon),
                                        PorterDuff.Mode.SRC_ATOP);
                                break;
                            case MEDICAL_ALERT_TYPE_AUDIO:
                                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_medical_alert_audio_24dp);
                                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGenericIcon),
                                        PorterDuff.Mode.SRC_ATOP);
                                break;
                            default:
                                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_medical_alert_rss_24dp);
                                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGenericIcon),
                                        PorterDuff.Mode.SRC_ATOP);
                                break;
                        }
                        rssFeedInfo.setRssFeedIcon(drawable);

                        rssFeedInfoList.add(rssFeedInfo);
                    }
                    mAdapter.swapAdapter(mPresenter.parseMedicalAlertListForTypes(rssFeedInfoList));
                }
            } finally {
                // Disposing in finally ends the observer even when building the rows throws.
                dispose();
            }
        }
    };
    }

    /**
     * The empty public constructor lets the framework re-create the fragment; callers supply
     * journal data through newInstance.
     */
    public SingleJournalRssFragment() {
    }

    /**
     * Offline, this goes straight to fetchJournalLevelMedicalAlertFeeds. Online, it calls the
     * service with a fresh observer whose fallback reaches the same fetch.
     */
    private void fetchData() {
        if (!AppUtils.checkNetwork(getContext())) {
            mPresenter.fetchJournalLevelMedicalAlertFeeds(getContext(), mPresenter.getJournalIssn(), mRssFeedObserver);
        } else {
            mRssFeedServiceObserver = createRssFeedServiceObserver();
            mPresenter.callJournalLevelRssFeedService(getContext(), mPresenter.getJournalId(),
                    mPresenter.getJournalIssn(), mRssFeedServiceObserver);
        }
    }

    /**
     * Stores the four journal values in the argument Bundle, where they survive re-creation;
     * onCreate copies them into the presenter.
     */
    public static SingleJournalRssFragment newInstance(int journalId, String journalIssn, String journalName, String feedTitle) {
        SingleJournalRssFragment fragment = new SingleJournalRssFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_JOURNAL_ID, journalId);
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        args.putString(ARG_JOURNAL_NAME, journalName);
        args.putString(ARG_FEED_TITLE, feedTitle);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before fetchData because every result observer writes into mAdapter. The theme
     * model is looked up by the journal ISSN that onCreate set on the presenter.
     */
    private void setUpAdapter() {
        rvRssFeeds.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        rvRssFeeds.addItemDecoration(mDividerItemDecoration);
        UIUtils.setRecyclerViewItemAnimation(rvRssFeeds, R.anim.layout_animation_from_bottom);

        mAdapter = new CentralMedicalAlertRecyclerAdapter(new ArrayList<>(), mRssFeedListener,
                ThemeHelper.getInstance().getThemeModel(mPresenter.getJournalIssn()));

        rvRssFeeds.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_VIEW_URL triggers analytics; the result code and data are not used.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_VIEW_URL:
                onSendAnalyticsForScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its presenter and composite across configuration changes.
        // onCreate and onDestroy then run once, while onCreateView runs again for each new view
        // and refetches.
        setRetainInstance(true);
        mPresenter = new RssFeedPresenter();

        // Without arguments, the presenter's journal fields are left unset.
        if (getArguments() != null) {
            mPresenter.setJournalId(getArguments().getInt(ARG_JOURNAL_ID));
            mPresenter.setJournalIssn(getArguments().getString(ARG_JOURNAL_ISSN));
            mPresenter.setJournalName(getArguments().getString(ARG_JOURNAL_NAME));
            mPresenter.setmFeedTitle(getArguments().getString(ARG_FEED_TITLE));
        }

        mCompositeDisposable = new CompositeDisposable();

        // Paired with sendAnalyticsForRss(false) in onDestroy.
        mPresenter.sendAnalyticsForRss(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mRoot = inflater.inflate(R.layout.fragment_single_journal_rss, container, false);
        // Binding must come before tvFeedHeader and rvRssFeeds are used just below.
        ButterKnife.bind(this, mRoot);

        tvFeedHeader.setText(mPresenter.getmFeedTitle());

        setUpAdapter();
        // Because the fetch starts here, each new view, including one created after a
        // retained-instance rotation, reloads the feeds.
        fetchData();
        mPresenter.sendAnalyticsForRss(getActivity());

        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the analytics pair opened in onCreate, before the presenter reference is dropped.
        mPresenter.sendAnalyticsForRss(false);
        mPresenter = null;

        // Disposing the composite cancels every subscription the observers added, and the
        // composite also disposes any that are added later.
        if (!mCompositeDisposable.isDisposed()) mCompositeDisposable.dispose();
    }

    @Override
    public void onSendAnalyticsForScreen() {
        mPresenter.sendAnalyticsForRss(getActivity());
    }

}
