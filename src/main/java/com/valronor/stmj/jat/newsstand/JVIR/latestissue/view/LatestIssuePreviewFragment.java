/*
 * Shows a preview of a journal's latest issue: a themed header card, a one-column list of the
 * issue's articles, and progress, empty and error states. When the view is created, it themes the
 * views, builds an empty adapter, then loads the latest issue info from the database and the
 * article list through the presenter. When articles arrive, it reads the total and AIP counts and
 * swaps the list into the adapter. Row actions go through an interaction listener to the
 * presenter, and download, delete and access-check results come back through SingleObserver
 * fields. All subscriptions share one CompositeDisposable, created in onCreate before any view
 * work and disposed in onDestroy.
 */
package com.valronor.stmj.jat.newsstand.JVIR.latestissue.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleAipIssueCountBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalFragment;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.adapter.LatestIssuePreviewRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.callback.ILatestIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.model.LatestIssueArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.model.LatestIssuePreviewModel;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.presenter.LatestIssuePreviewPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * mListener is inherited from JournalBaseFragment, not declared here, and every use of it in this
 * class sits behind a null check.
 */
public class LatestIssuePreviewFragment extends JournalBaseFragment {

    /**
     * Bundle key under which newInstance stores the parcelable model; onCreate reads it back under
     * the same key.
     */
    private static final String ARG_PARAM_LATEST_ISSUE_PREVIEW_MODEL = "arg_param_latest_issue_preview_model";

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and stay null until then,
     * so any method that touches them must run after that bind call.
     */
    @BindView(R.id.id_cv_header)
    CardView mCvHeader;
    @BindView(R.id.id_tv_view_all)
    TextView mTvViewAll;

    @BindView(R.id.id_rv_latest_issue)
    RecyclerView mRvLatestIssue;
    @BindView(R.id.id_cl_content_view)
    CoordinatorLayout mClContentView;
    /**
     * mLlContentView, mRlEmptyView and mPbLatestIssueView are always passed together to
     * UIUtils.showProgress and UIUtils.showError to switch between loading, content and error
     * states.
     */
    @BindView(R.id.id_ll_content_view)
    LinearLayout mLlContentView;
    @BindView(R.id.id_rl_empty_view)
    RelativeLayout mRlEmptyView;
    @BindView(R.id.id_tv_empty_view)
    TextView mTvEmptyView;
    @BindView(R.id.id_iv_empty_view)
    ImageView mIvEmptyView;
    @BindView(R.id.id_pb_latest_issue_view)
    ProgressBar mPbLatestIssueView;
    @BindView(R.id.id_tv_header_total_articles_count)
    TextView mTvHeaderTotalArticlesCount;
    /**
     * Created in onCreate and set to null in onDestroy; getIssueNo and getIssueVol check for that
     * null and return an empty string.
     */
    private LatestIssuePreviewPresenter mLatestIssuePreviewPresenter;
    /**
     * Holds the article rows and the issue's IssueInfo; it starts with an empty list in
     * initAdapter and is filled later by swapAdapter.
     */
    private LatestIssuePreviewRecyclerAdapter mLatestIssuePreviewRecyclerAdapter;
    /**
     * Rebuilt with a span count of one both in initAdapter and on every configuration change.
     */
    private GridLayoutManager mGridLayoutManager;
    /**
     * Collects the Disposable of every subscription, including those handed to the SingleObserver
     * fields' onSubscribe, so that onDestroy can cancel all in-flight work at once.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Final step of the article load. It reads the issue's total article count and AIP article
     * set, fills both header texts, and then swaps the fetched rows into the adapter. For example,
     * with 10 articles fetched out of 25 in the issue, the header gets 10 and the "View all" text
     * gets 25. The swap and the hiding of the progress bar happen only inside the mListener check.
     */
    private void getAndSetIssueArticlesCountFromDb(final List<ArticleInfo> articlesList) {
        mCompositeDisposable.add(mLatestIssuePreviewPresenter.getTotalIssueArticleWithAipListCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArticleAipIssueCountBean>() {
                    @Override
                    public void accept(ArticleAipIssueCountBean articleAipIssueCountBean) throws Exception {
                        // The header shows how many articles were fetched, the size of articlesList.
                        // That can be less than the issue total shown on "View all" just below.
                        mTvHeaderTotalArticlesCount.setText(getString(R.string
                                .text_header_total_articles_count, articlesList
                                .size()));

                        // Formats the "View all" label together with the issue total from the
                        // database, not the fetched list size.
                        mTvViewAll.setText(getString(R.string
                                .text_header_total_article_count_with_section_name, getString(R.string.text_view_all), articleAipIssueCountBean.getTotalArticleCount()));

                        // The total is stored in the adapter before swapAdapter runs in either
                        // branch below.
                        mLatestIssuePreviewRecyclerAdapter.setTotalIssueArticles(articleAipIssueCountBean.getTotalArticleCount());
                        if (mListener != null) {
                            // Both branches swap the rows, hide progress and replay the animation.
                            // This first branch additionally needs a non-empty AIP set and an
                            // IssueInfo already loaded by loadIssueData, and starts a reload of
                            // notes and bookmark counts.
                            if (articleAipIssueCountBean.getAipArticleSet() != null && !articleAipIssueCountBean.getAipArticleSet().isEmpty()
                                    && getActivity() != null && mLatestIssuePreviewRecyclerAdapter != null && mLatestIssuePreviewRecyclerAdapter.getIssueInfo() != null) {
                                // No observeOn is applied on this inner chain, so its consumers
                                // run on whatever thread the presenter's stream emits on.
                                mCompositeDisposable.add(mLatestIssuePreviewPresenter.getIssueInfoForNotesAndBookmark(getActivity(), mLatestIssuePreviewRecyclerAdapter.getIssueInfo())
                                        .subscribe(new Consumer<IssueInfo>() {
                                            @Override
                                            public void accept(IssueInfo issueInfo) {
                                                // The adapter's issue info is replaced with the copy
                                                // that carries the notes and bookmark counts, and
                                                // then the AIP list is refreshed again.
                                                mLatestIssuePreviewRecyclerAdapter.updateIssueInfo(issueInfo);
                                                mListener.refreshAipList(articleAipIssueCountBean.getAipArticleSet());
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                Log.e(LatestIssuePreviewFragment.class.getSimpleName(), "Rx error on retrieving bookmark and notes count, " + throwable.getMessage(), throwable);
                                            }
                                        }));
                                // Refreshes the AIP list right away without waiting for the counts
                                // subscription above to finish.
                                mListener.refreshAipList(articleAipIssueCountBean.getAipArticleSet());
                                mLatestIssuePreviewRecyclerAdapter.swapAdapter(articlesList);
                                UIUtils.showProgress(false, getActivity(), mLlContentView, mRlEmptyView, mPbLatestIssueView);
                                // Replays the bottom-up layout animation so the newly swapped rows
                                // animate in.
                                UIUtils.setRecyclerViewItemAnimation(mRvLatestIssue, R.anim.layout_animation_from_bottom);
                            } else {
                                mLatestIssuePreviewRecyclerAdapter.swapAdapter(articlesList);
                                UIUtils.showProgress(false, getActivity(), mLlContentView, mRlEmptyView, mPbLatestIssueView);
                                UIUtils.setRecyclerViewItemAnimation(mRvLatestIssue, R.anim.layout_animation_from_bottom);
                            }
                        }
                    }
                }));
    }

    /**
     * Asks the presenter for fresh issue data and pushes download details into the adapter. It
     * returns early when loadIssueData has not yet put an IssueInfo in the adapter. It is called
     * after article downloads and deletions, after access checks and on screen refresh.
     */
    private void handleIssueDownloadView() {
        final IssueInfo issueInfo = mLatestIssuePreviewRecyclerAdapter.getIssueInfo();
        if (issueInfo == null) {
            return;
        }
        mCompositeDisposable.add(mLatestIssuePreviewPresenter.getUpdatedIssueInfo(issueInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IssueInfo>() {
                    @Override
                    public void accept(IssueInfo updatedIssueInfo) throws Exception {
                        // Checked again inside the callback because the result arrives
                        // asynchronously after the call was made.
                        if (mLatestIssuePreviewRecyclerAdapter == null) {
                            return;
                        }

                        // The second argument is the flag that mIssueAccessControlObserver sets to
                        // true when it starts an issue download.
                        mLatestIssuePreviewRecyclerAdapter.updateIssueInfoWithDownloadDetails(issueInfo, mLatestIssuePreviewPresenter.isIssueDownloadClick());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(LatestIssuePreviewFragment.class.getSimpleName(), "Rx error on handleIssueDownloadView, " + throwable.getMessage(), throwable);
                    }
                }));
    }

    /**
     * Sets up a single-column grid and installs an empty adapter wired to the item interaction
     * listener and the journal theme. setHasFixedSize is false because swapAdapter later replaces
     * the rows.
     */
    private void initAdapter() {
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvLatestIssue.setLayoutManager(mGridLayoutManager);
        mRvLatestIssue.setHasFixedSize(false);
        UIUtils.setRecyclerViewItemAnimation(mRvLatestIssue, R.anim.layout_animation_from_bottom);

        // Needs the presenter's theme model, so onCreate must have created the presenter before
        // this runs.
        mLatestIssuePreviewRecyclerAdapter = new LatestIssuePreviewRecyclerAdapter(new ArrayList<ArticleInfo>(),
                iLatestIssueItemInteractionListener, mLatestIssuePreviewPresenter.getThemeModel());

        mRvLatestIssue.setAdapter(mLatestIssuePreviewRecyclerAdapter);
    }

    /**
     * Shows the progress state and starts two independent loads: issue info from the database and
     * the article list. Their results reach loadIssueData's consumer and mArticlesListObserver in
     * either order.
     */
    private void loadData() {
        UIUtils.showProgress(true, getContext(), mLlContentView, mRlEmptyView, mPbLatestIssueView);
        loadIssueData();
        // The string argument is passed through to the presenter unchanged.
        mLatestIssuePreviewPresenter.getIssueArticlesForJournal(mArticlesListObserver, "10");
    }

    /**
     * Loads the latest issue from the database. The issue number and volume are copied into the
     * presenter, which getIssueNo and getIssueVol read, and the issue goes into the adapter. Any
     * error replaces the screen with the no-issue empty state.
     */
    private void loadIssueData() {
        mCompositeDisposable.add(mLatestIssuePreviewPresenter.getLatestIssueInfoFromDb()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IssueInfo>() {
                    @Override
                    public void accept(IssueInfo issueInfo) {
                        mLatestIssuePreviewPresenter.setIssueNo(issueInfo.getIssueNo());
                        mLatestIssuePreviewPresenter.setIssueVol(issueInfo.getVol());
                        mLatestIssuePreviewRecyclerAdapter.setIssueInfo(issueInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(LatestIssuePreviewFragment.this.getClass().getName(), "RxError on loadIssueData in " + LatestIssuePreviewFragment.this.getClass().getSimpleName() + " : " + throwable.getMessage(), throwable);
                        onDataError(getString(R.string.text_no_issue_data_available));
                    }
                }));
    }

    /**
     * Factory that carries the model in the fragment arguments, which Android keeps across
     * fragment recreation, rather than in a field.
     */
    public static LatestIssuePreviewFragment newInstance(final LatestIssuePreviewModel latestIssuePreviewModel) {
        LatestIssuePreviewFragment latestIssuePreviewFragment = new LatestIssuePreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_LATEST_ISSUE_PREVIEW_MODEL, latestIssuePreviewModel);
        latestIssuePreviewFragment.setArguments(args);
        return latestIssuePreviewFragment;
    }

    /**
     * Starts the abstract download in the presenter, then runs the count lookup, which finally
     * swaps the rows into the adapter.
     */
    private void onDataAvailable(final List<ArticleInfo> articlesList) {
        mLatestIssuePreviewPresenter.startDownloadArticlesAbstract();
        getAndSetIssueArticlesCountFromDb(articlesList);
    }

    /**
     * Switches to the empty state and hides the header and "View all". With no network, it shows
     * the connection message and offline icon in place of errorMessage; otherwise it shows
     * errorMessage with the latest-issue icon. getActivity() must be non-null here.
     */
    private void onDataError(final String errorMessage) {
        mCvHeader.setVisibility(View.GONE);
        mTvViewAll.setVisibility(View.GONE);
        mRlEmptyView.setVisibility(View.VISIBLE);
        if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mTvEmptyView.setText(getString(R.string.error_check_your_connection));
            mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
        } else {
            mTvEmptyView.setText(errorMessage);
            mIvEmptyView.setImageResource(R.drawable.ic_latest_issue_72dp);
        }
        // mutate() gives this ImageView its own drawable state, so the tint does not spread to
        // other uses of the same drawable resource.
        Drawable iconDrawable = mIvEmptyView.getDrawable().mutate();
        DrawableCompat.setTint(iconDrawable, ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbLatestIssueView);
    }

    /**
     * Applies the journal theme: the accent colour tints the progress spinner through a MULTIPLY
     * filter and the primary colour fills the header card. Color.parseColor throws
     * IllegalArgumentException if a theme colour string cannot be parsed.
     */
    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = mLatestIssuePreviewPresenter.getThemeModel();
        mPbLatestIssueView.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mCvHeader.setBackgroundColor(Color.parseColor(themeModel.getColorPrimary()));

        Drawable iconDrawable = mIvEmptyView.getDrawable().mutate();
        DrawableCompat.setTint(iconDrawable, ContextCompat.getColor(getActivity(), R.color.colorGenericText));
    }

    /**
     * Asks the parent JournalFragment to refresh its screens after an article or issue deletion;
     * it does nothing under any other parent.
     */
    private void updateChildFragments() {
        if (getParentFragment() != null && getParentFragment() instanceof JournalFragment) {
            //noinspection ConstantConditions
            ((JournalFragment) getParentFragment()).updateJournalScreenFragments();
        }
    }

    /**
     * Reads the value set by loadIssueData; it returns empty before the issue loads and after
     * onDestroy.
     */
    public String getIssueNo() {
        return mLatestIssuePreviewPresenter == null ? StringUtils.EMPTY : mLatestIssuePreviewPresenter.getIssueNo();
    }

    public String getIssueVol() {
        return mLatestIssuePreviewPresenter == null ? StringUtils.EMPTY : mLatestIssuePreviewPresenter.getIssueVol();
    }

    /**
     * Handles the return from LoginActivity, which is launched by the login dialog. On a
     * successful login, it repeats the pending request: an issue download when no article PII was
     * stored for download, otherwise a download of that stored article in the model's issue.
     * Results go back to the matching access-control observers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            // Returns when the fragment is not added, since the retry needs mLlContentView and the
            // presenter.
            if (!isAdded()) {
                return;
            } else {
                if (StringUtils.isBlank(mLatestIssuePreviewPresenter.getSelectedArticlePiiForDownload())) {
                    mLatestIssuePreviewPresenter.requestIssueDownloadWithAccessCheck(mLlContentView, mIssueAccessControlObserver);
                } else {
                    mLatestIssuePreviewPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, mLatestIssuePreviewPresenter.getLatestIssuePreviewModel().getIssuePii(), mLatestIssuePreviewPresenter.getSelectedArticlePiiForDownload(), mArticleAccessControlObserver);
                }
            }
        }
    }

    /**
     * Installs a fresh one-column layout manager after rotation or a similar change and refreshes
     * rows and download state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvLatestIssue.setLayoutManager(mGridLayoutManager);
        updateLatestIssueScreen();
    }

    /**
     * Order matters: the disposable and the presenter must exist before onCreateView, which uses
     * both. A model missing from the arguments leaves the presenter without one. Analytics is sent
     * with true here and with false in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        mLatestIssuePreviewPresenter = new LatestIssuePreviewPresenter(getActivity());
        if (null != getArguments()) {
            LatestIssuePreviewModel model = getArguments().getParcelable(ARG_PARAM_LATEST_ISSUE_PREVIEW_MODEL);
            if (model != null) {
                mLatestIssuePreviewPresenter.setLatestIssuePreviewModel(model);
            }
        }
        mLatestIssuePreviewPresenter.sendAnalyticsForLatestIssuePreview(true);
    }

    /**
     * ButterKnife.bind must come first because theming, adapter setup and loading all touch the
     * bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest_issue_preview, container, false);
        ButterKnife.bind(this, view);
        setupViewsBasedOnJournalTheme();
        initAdapter();
        loadData();
        return view;
    }

    /**
     * Disposes every tracked subscription so no callback reaches the views or the adapter
     * afterwards, and then drops the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLatestIssuePreviewPresenter.sendAnalyticsForLatestIssuePreview(false);
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mLatestIssuePreviewPresenter = null;
    }

    /**
     * Paired with onResume, so download-status changes reach mArticleDownloadObserver only while
     * the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        mLatestIssuePreviewPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        mLatestIssuePreviewPresenter.registerDownloadActionChangeListener(mArticleDownloadObserver);
    }

    /**
     * Opens the issue table of contents for the adapter's issue using a shared-element transition
     * name. Both flags are false here; the bookmark button sets the first and the notes button
     * sets the second.
     */
    @OnClick(R.id.id_tv_view_all)
    public void onViewAllClick(View view) {
        if (mListener == null) {
            return;
        }

        ViewCompat.setTransitionName(view, getString(R.string.transition_string_issue_toc));
        mListener.onOpenTocFragment(view, mLatestIssuePreviewRecyclerAdapter.getIssueInfo(), false, false);
    }

    /**
     * Public refresh used on configuration change. It does nothing before the adapter exists or
     * while it has no rows. Otherwise it updates issue download details and asks the presenter for
     * changed articles, applying them only when the returned map is non-empty.
     */
    public void updateLatestIssueScreen() {
        if (mLatestIssuePreviewRecyclerAdapter != null) {

            if (mLatestIssuePreviewRecyclerAdapter.getArticlesList().isEmpty()) {
                return;
            }

            handleIssueDownloadView();

            mCompositeDisposable.add(mLatestIssuePreviewPresenter.updateLatestIssueScreen(mLatestIssuePreviewRecyclerAdapter.getArticlesList())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Map<String, ArticleInfo>>() {
                        @Override
                        public void accept(Map<String, ArticleInfo> updatedArticlesMap) throws Exception {
                            if (mLatestIssuePreviewRecyclerAdapter != null) {
                                if (updatedArticlesMap.isEmpty()) {
                                    return;
                                }
                                mLatestIssuePreviewRecyclerAdapter.updateArticleInfo(updatedArticlesMap);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.e(LatestIssuePreviewFragment.this.getClass().getName(), "RxError on updateLatestIssueScreen in " + LatestIssuePreviewFragment.this.getClass().getSimpleName() + " : " + throwable.getMessage(), throwable);
                        }
                    }));
        }
    }

    /**
     * Callbacks from the adapter's rows and issue card. Each one either forwards to the presenter
     * with the matching observer or opens another screen through mListener.
     */
    private ILatestIssueItemInteractionListener iLatestIssueItemInteractionListener = new ILatestIssueItemInteractionListener() {
        @Override
        public void onArticleDeleteRequested(ArticleInfo articleInfo, int itemPosition) {

            // An article with any notes or a bookmark cannot be deleted; a snackbar explains this
            // and the presenter is never called.
            if(articleInfo.getNotesCount() > 0 || articleInfo.isArticleBookmarked()) {
                UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.issue_delete_on_bookmarked_noted_articles_pending), Snackbar.LENGTH_SHORT, mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());
                return;
            }

            mLatestIssuePreviewPresenter.handleArticleDeleteOperation(articleInfo, mArticleDeleteObserver, itemPosition);
        }

        @Override
        public void onArticleDownloadRequested(ArticleInfo articleInfo) {
            // Starts an access check; its outcome, including a possible login dialog or the
            // download itself, is handled in mArticleAccessControlObserver.
            mLatestIssuePreviewPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, articleInfo.getIssuePII(), articleInfo.getArticleInfoId(), mArticleAccessControlObserver);
        }

        @Override
        public void onArticleSelected(int position, View view, ArticleInfo articleInfo) {
            if (mListener != null) {
                // Loads the PII list for all of the issue's articles and passes it with the
                // selected article to the detail screen. An empty list means nothing opens.
                mCompositeDisposable.add(mLatestIssuePreviewPresenter.getIssueAllArticlesPiiList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<String>>() {
                            @Override
                            public void accept(List<String> listArticlePii) throws Exception {

                                if (listArticlePii.isEmpty()) {
                                    return;
                                }

                                mListener.onOpenArticleDetail(view, 1, mLatestIssuePreviewPresenter.getLatestIssuePreviewModel().getIssueDisplayDate(), articleInfo, listArticlePii);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.e(TocFragment.class.getSimpleName(), "Rx Error on onArticleSelected", throwable);
                            }
                        }));
            }
        }

        @Override
        public void onIssueBookmarkButtonClick(View view, IssueInfo issueInfo) {
            if (mListener != null) {
                ViewCompat.setTransitionName(view, getString(R.string.transition_string_issue_toc));
                // The third argument true opens the TOC in its bookmark variant;
                // onIssueNotesButtonClick sets the fourth argument instead.
                mListener.onOpenTocFragment(view, issueInfo, true, false);
            }
        }

        @Override
        public void onIssueCancelButtonClick(View view) {
            // Cancels through the presenter only; the adapter is updated later by download-status
            // callbacks.
            mLatestIssuePreviewPresenter.cancelIssueDownload();
        }

        @Override
        public void onIssueCoverImageClick(View view, IssueInfo issueInfo) {
            if (mListener == null) {
                return;
            }

            ViewCompat.setTransitionName(view, getString(R.string.transition_string_zoomable_image));
            // The zoomable-image transition name must be set on the view before the presenter
            // starts the image transition.
            mLatestIssuePreviewPresenter.onIssueCoverImageClick(view, mListener, issueInfo);
        }

        @Override
        public void onIssueDeleteButtonClick(View view) {

            // Blocks the issue delete when every downloaded article is accounted for by bookmarks
            // plus notes. For example, 5 downloaded with 3 bookmarks and 2 notes gives 5 == 5, so
            // it is blocked; with 6 downloaded, the delete goes ahead. It needs an IssueInfo in
            // the adapter.
            if (mLatestIssuePreviewRecyclerAdapter.getIssueInfo().getTotalDownloadArticle() == mLatestIssuePreviewRecyclerAdapter.getIssueInfo().getBookmarkCount() + mLatestIssuePreviewRecyclerAdapter.getIssueInfo().getTotalNotes()) {
                UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.issue_delete_on_bookmarked_noted_articles_pending), Snackbar.LENGTH_SHORT, mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());
                return;
            }
            mLatestIssuePreviewPresenter.handleIssueDeleteOperation(mIssueDeleteObserver);
        }

        @Override
        public void onIssueDownloadButtonClick(View view) {
            // The result arrives in mIssueAccessControlObserver, which may show the login dialog
            // or start the download.
            mLatestIssuePreviewPresenter.handleIssueDownloadOperation(mLlContentView, mIssueAccessControlObserver);
        }

        @Override
        public void onIssueNotesButtonClick(View view, IssueInfo issueInfo) {
            if (mListener != null) {
                ViewCompat.setTransitionName(view, getString(R.string.transition_string_issue_toc));
                mListener.onOpenTocFragment(view, issueInfo, false, true);
            }
        }

        @Override
        public void onViewAllFooterItemClick(View view) {
            // The footer row behaves the same as the "View all" header link.
            onViewAllClick(view);
        }
    };

    /**
     * Handles the login-required dialog. Only the existing-member button acts: it starts
     * LoginActivity for a result with the journal ISSN from the dialog's access parameters, and
     * onActivityResult then repeats the download. Any other button id is ignored.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = new CustomDialog.OnDialogButtonClickListener() {
        @Override
        public void onDialogButtonClicked(CustomDialog customDialog, int itemViewId) {
            switch (itemViewId) {
                case R.id.d_iao_button_existing_member:
                    Intent loginActivityIntent = new Intent(getActivity(), LoginActivity.class);
                    loginActivityIntent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), new LoginNavigationModel(customDialog.getAccessParameters().journalISSN));
                    startActivityForResult(loginActivityIntent, getResources().getInteger(R.integer.REQUEST_LOGIN));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the article list from loadData. An empty list shows the "no articles" state for the
     * latest-issue tab, and an error shows the API error message from ErrorHelper. Any other
     * result continues through onDataAvailable.
     */
    private SingleObserver<List<ArticleInfo>> mArticlesListObserver = new SingleObserver<List<ArticleInfo>>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticlesListObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            onDataError(ErrorHelper.getApiErrorMessage(getActivity(), e));
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Adding the Disposable here lets onDestroy cancel a load that is still running.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<ArticleInfo> articlesList) {
            if (articlesList.isEmpty()) {
                onDataError(getString(R.string.text_no_articles_available, getString(R.string.text_tab_latest_issue)));
                return;
            }
            onDataAvailable(articlesList);
        }
    };

    /**
     * Registered in onResume for download-status changes. A blank article id is ignored; otherwise
     * the row gets the new status and the issue's download details are refreshed.
     */
    private SingleObserver<ArticleInfo> mArticleDownloadObserver = new SingleObserver<ArticleInfo>() {
        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleInfo articleInfo) {
            if (StringUtils.isBlank(articleInfo.getArticleInfoId())) {
                return;
            }
            mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(), articleInfo.getDownloadStatus());
            handleIssueDownloadView();
        }
    };

    /**
     * Outcome of a single-article delete. Result 1 resets that row's status to 0 at its position,
     * refreshes the issue view and parent screens, confirms with a snackbar and sends analytics.
     * Result 2 shows a failure snackbar, and any other value does nothing.
     */
    private SingleObserver<LatestIssueArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<LatestIssueArticleDeleteModel>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(LatestIssueArticleDeleteModel articleDeleteModel) {
            switch (articleDeleteModel.getResult()) {
                case 1:
                    mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatus(articleDeleteModel.getArticleInfo(), 0, articleDeleteModel.getArticlePosition());
                    handleIssueDownloadView();
                    updateChildFragments();
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_article_delete_success), Snackbar.LENGTH_SHORT, mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());
                    mLatestIssuePreviewPresenter.sendAnalyticsForArticleDelete(getContext(), articleDeleteModel.getArticleInfo());
                    break;

                case 2:
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion), Snackbar.LENGTH_SHORT, mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());
                    break;
            }
        }
    };

    /**
     * Outcome of deleting the whole issue. Result 1 resets every row's status to 0, refreshes the
     * issue view and parent screens, confirms by snackbar and by speech, and sends analytics.
     * Result 2 shows a failure snackbar, and other values do nothing.
     */
    private SingleObserver<IssueDeleteModel> mIssueDeleteObserver = new SingleObserver<IssueDeleteModel>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueDeleteModel issueDeleteModel) {
            switch (issueDeleteModel.getResult()) {
                case 1:
                    mLatestIssuePreviewRecyclerAdapter.updateAllArticleDownloadStatus(0);
                    handleIssueDownloadView();
                    updateChildFragments();
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_message_all_article_delete_success), Snackbar.LENGTH_SHORT, mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());
                    AppUtils.textToSpeech(getContext(), getContext().getString(R.string.accessibility_issue_deleted));
                    mLatestIssuePreviewPresenter.sendAnalyticsForIssueDelete(getContext());
                    break;

                case 2:
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion), Snackbar.LENGTH_SHORT, mLatestIssuePreviewPresenter.getThemeModel().getColorPrimary());
                    break;
            }
        }
    };


    /**
     * Outcome of an article access check, switching on articleDownloadStatus. For 42 to 44 the
     * status is applied as is to the issue card and the row. Otherwise it stops with a snackbar
     * when offline, shows the login dialog when login is needed, or marks the row and starts the
     * download.
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            switch (accessParameters.articleDownloadStatus) {
                case 42:
                case 43:
                case 44:
                    mLatestIssuePreviewRecyclerAdapter.updateIssueInfoWithDownloadDetails(accessParameters.articleDownloadStatus);
                    mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                    break;
                default:
                    // The network is checked before the login flag, so an offline user sees the
                    // connection message even when login would also be needed.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvLatestIssue, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
                        return;
                    }
                    if (accessParameters.isLoginNeeded) {
                        // The final false marks this as an article request; the issue observer
                        // passes true.
                        mLatestIssuePreviewPresenter.displayLoginDialog(getActivity(), mRvLatestIssue, accessParameters, onDialogButtonClickListener, false);
                    } else {
                        // Overwriting the status with 42 puts the row and the issue card into the
                        // same state that the first branch shows for 42 before the download
                        // starts.
                        accessParameters.articleDownloadStatus = 42;
                        mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                        mLatestIssuePreviewRecyclerAdapter.updateIssueInfoWithDownloadDetails(accessParameters.articleDownloadStatus);
                        mLatestIssuePreviewPresenter.downloadArticle(accessParameters.issuePii, accessParameters.articleInfoId);
                    }
                    break;
            }
        }
    };

    /**
     * The issue-level counterpart of the observer above, switching on issueDownloadStatus. The 42
     * to 44 branch updates the rows using accessParameters.issueDownloadStatus.
     */
    private SingleObserver<AccessParameters> mIssueAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            switch (accessParameters.issueDownloadStatus) {
                case 42:
                case 43:
                case 44:
                    handleIssueDownloadView();
                    mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatusBasedOnList(mLatestIssuePreviewPresenter.getDownloadArticlesList(mLatestIssuePreviewRecyclerAdapter.getArticlesList()), accessParameters.issueDownloadStatus);
                    break;
                default:
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvLatestIssue, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
                        return;
                    }

                    if (accessParameters.isLoginNeeded) {
                        mLatestIssuePreviewPresenter.displayLoginDialog(getActivity(), mRvLatestIssue, accessParameters, onDialogButtonClickListener, true);
                    } else {
                        accessParameters.issueDownloadStatus = 42;

                        mLatestIssuePreviewPresenter.downloadIssue(mLlContentView);
                        mLatestIssuePreviewPresenter.setIssueDownloadClick(true);
                        // The status goes on the adapter's IssueInfo before it is redrawn; the
                        // true passed next matches the click flag set just above, which
                        // handleIssueDownloadView reads later.
                        mLatestIssuePreviewRecyclerAdapter.getIssueInfo().setDownloadStatus(accessParameters.issueDownloadStatus);
                        mLatestIssuePreviewRecyclerAdapter.updateIssueInfoWithDownloadDetails(mLatestIssuePreviewRecyclerAdapter.getIssueInfo(), true);
                        // Only the articles the presenter selects from the current rows for
                        // download are marked with 42; the other rows keep their status.
                        mLatestIssuePreviewRecyclerAdapter.updateArticleDownloadStatusBasedOnList(mLatestIssuePreviewPresenter.getDownloadArticlesList(mLatestIssuePreviewRecyclerAdapter.getArticlesList()), 42);
                        mLatestIssuePreviewPresenter.sendAnalyticsForIssueDownload(getContext(), accessParameters.issuePii);
                    }
                    break;
            }
        }
    };
}
