/*
 * Shows a preview list of a journal's most-read articles. onCreate reads the navigation model from
 * the arguments and hands it to MostReadPresenter. onCreateView then binds the views, themes them,
 * installs an empty adapter and asks the presenter for the articles. Results arrive through
 * SingleObserver fields, and each one adds its Disposable to one CompositeDisposable that
 * onDestroy disposes. Row events go through iMostReadItemInteractionListener to the presenter for
 * access-checked downloads and deletions, and the matching observers push status changes back into
 * the adapter.
 */
package com.valronor.stmj.jat.newsstand.JVIR.mostread.view;

import android.support.design.widget.Snackbar;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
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
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalFragment;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.adapter.MostReadRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.callback.IMostReadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.model.MostReadArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.presenter.MostReadPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MostReadPreviewFragment extends JournalBaseFragment {
    /**
     * Bundle key under which newInstance stores the navigation model and onCreate reads it back.
     */
    private static final String ARG_PARAM_MOST_READ_MODEL = "arg_param_most_read_model";

    /**
     * Collects every subscription made by the observers and Rx chains so onDestroy can cancel them
     * together. It is created in onCreate, before any observer can subscribe.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Created in onCreate and set to null in onDestroy. The other methods get the navigation
     * model, the theme and the selected-article values from it.
     */
    private MostReadPresenter mMostReadPresenter;
    /**
     * Replaced by a new single-column grid both in initAdapter and on every configuration change.
     */
    private GridLayoutManager mGridLayoutManager;
    /**
     * Holds an empty list from initAdapter until swapAdapter fills it once the total count is
     * loaded. Download and delete results update its rows.
     */
    private MostReadRecyclerAdapter mMostReadRecyclerAdapter;

    /**
     * Container toggled by UIUtils.showProgress and showError, and the anchor for most snackbars.
     */
    @BindView(R.id.fragment_most_read_ll_content)
    LinearLayout mLlContentView;

    /**
     * Made visible when data arrives, while the detail header below is hidden in the same step.
     */
    @BindView(R.id.fragment_most_read_cv_preview_header)
    CardView mCvPreviewScreenHeader;

    @BindView(R.id.fragment_most_read_cv_detail_view_header)
    CardView mCvDetailScreenHeader;

    /**
     * Empty/error panel that onDataError makes visible.
     */
    @BindView(R.id.fragment_most_read_rl_empty_view)
    RelativeLayout mRlEmptyView;

    @BindView(R.id.fragment_most_read_iv_empty_view)
    ImageView mIvEmptyView;

    @BindView(R.id.fragment_most_read_iv_view_all)
    ImageView mIvViewAll;

    @BindView(R.id.fragment_most_read_tv_empty_view)
    TextView mTvEmptyView;

    @BindView(R.id.fragment_most_read_progressbar)
    ProgressBar mPbMostReadView;

    @BindView(R.id.fragment_most_read_tv_articles_count)
    TextView mTvArticlesCount;

    /**
     * Clicking this or mIvViewAll opens the detail screen. The list footer reaches the same
     * handler through performClick.
     */
    @BindView(R.id.fragment_most_read_tv_view_all)
    TextView mTvViewAll;

    @BindView(R.id.fragment_most_read_recycler_view)
    RecyclerView mRvMostRead;

    /**
     * Arguments must go through newInstance, because this no-argument constructor is used whenever
     * the fragment is recreated.
     */
    public MostReadPreviewFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of {@link MostReadPreviewFragment} based on the {@link MostReadNavigationModel}
     *
     * @param mostReadNavigationModel model reference for which most read articles are to be fetched
     * @return A new instance of fragment {@link MostReadPreviewFragment}.
     */
    @SuppressWarnings("WeakerAccess")
    public static MostReadPreviewFragment newInstance(MostReadNavigationModel mostReadNavigationModel) {
        MostReadPreviewFragment fragment = new MostReadPreviewFragment();
        Bundle args = new Bundle();
        // Stored as a Parcelable in the fragment arguments, where onCreate reads it back,
        // including after recreation.
        args.putParcelable(ARG_PARAM_MOST_READ_MODEL, mostReadNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_most_read, container, false);
        // Binding must come first, because the next three calls use the bound views.
        ButterKnife.bind(this, view);
        // Reads the presenter's theme, so onCreate must already have created the presenter.
        setupViewsBasedOnJournalTheme();
        initAdapter();
        // Shows the progress state and starts the fetch. The result reaches mArticlesListObserver.
        loadData();
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the presenter and before any view exists, since every observer adds its
        // Disposable here in onSubscribe.
        mCompositeDisposable = new CompositeDisposable();
        mMostReadPresenter = new MostReadPresenter(getActivity());
        // With no arguments or a null model, the presenter's navigation model is left unset and no
        // opening analytics event is sent.
        if (getArguments() != null) {
            MostReadNavigationModel mostReadNavigationModel = getArguments()
                    .getParcelable(ARG_PARAM_MOST_READ_MODEL);
            if (mostReadNavigationModel != null) {
                mMostReadPresenter.setMostReadNavigationModel(mostReadNavigationModel);
                // Called with true here and with false in onDestroy.
                mMostReadPresenter.sendAnalyticsForMostRead(true);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Installs a fresh single-column layout manager, then refreshes the articles already held
        // by the adapter.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvMostRead.setLayoutManager(mGridLayoutManager);
        updateMostReadScreen();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the download listener is registered only while
        // the fragment is resumed.
        mMostReadPresenter.registerDownloadActionChangeListener(mDownloadObserver);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        mMostReadPresenter.unregisterDownloadActionChangeListener(
                getActivity().getApplicationContext());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login request that returns the successful-login result retries the download. The
        // issue PII and article id are read back from the presenter's selected-article getters.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN)
                && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            // Skips the retry if the fragment is no longer added to its activity.
            if (!isAdded()) {
                return;
            }
            mMostReadPresenter.requestArticleDownloadWithAccessCheck(mLlContentView,
                    mMostReadPresenter.getSelectedArticleIssuePii(),
                    mMostReadPresenter.getSelectedArticleInfoId(),
                    mArticleAccessControlObserver);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the closing analytics event, then disposes every pending subscription so no
        // observer callback runs after this point.
        mMostReadPresenter.sendAnalyticsForMostRead(false);
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mMostReadPresenter = null;
    }

    /**
     * Bound to both the icon and the text, each through a debounced listener set in
     * MostReadPreviewFragment_ViewBinding.
     */
    @OnClick({R.id.fragment_most_read_iv_view_all, R.id.fragment_most_read_tv_view_all})
    public void onViewAllClick(View view) {
        // Does nothing when no host listener is attached.
        if (mListener == null) {
            return;
        }
        // Tags the clicked view with the shared transition name before passing it and the
        // navigation model to the host.
        ViewCompat.setTransitionName(view, getString(R.string.transition_string_most_read));
        mListener.onOpenMostReadDetailFragment(view,
                mMostReadPresenter.getMostReadNavigationModel());

    }

    /**
     * Updates most read screen off current recycler view
     */
    public void updateMostReadScreen() {
        // Returns early before the adapter exists or while it holds no articles. Otherwise the
        // presenter builds a map of refreshed article info from the current list, and the map is
        // applied on the main thread.
        if (mMostReadRecyclerAdapter == null) {
            return;
        }
        List<ArticleInfo> articleInfoList = mMostReadRecyclerAdapter.getArticlesList();
        if (articleInfoList.isEmpty()) {
            return;
        }
        mCompositeDisposable
                .add(mMostReadPresenter.updateMostReadScreen(articleInfoList)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((articleInfoMap) -> {
                            // The adapter is checked again because the map arrives asynchronously.
                            // An empty map leaves the rows untouched, and errors are only logged.
                            if (mMostReadRecyclerAdapter == null) return;
                            if (articleInfoMap.isEmpty()) return;
                            mMostReadRecyclerAdapter.updateArticleInfo(articleInfoMap);
                        }, (error) -> Log.e(getClass().getName(), "RxError on updateMostReadScreen in "
                                + getClass().getSimpleName() + " : " + error.getMessage(), error)));
    }

    /**
     * The Observer object which subscribes to the result of the {@link MostReadPresenter#getAllMostReadArticlesForJournal(SingleObserver, String)}
     */
    private SingleObserver<List<ArticleInfo>> mArticlesListObserver = new SingleObserver<List<ArticleInfo>>() {

        // Each subscription joins mCompositeDisposable so that onDestroy cancels it.
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<ArticleInfo> articleInfoList) {
            // An empty list is handled like an error, showing the no-articles message formatted
            // with the most-read tab name.
            if (articleInfoList.isEmpty()) {
                onDataError(getString(R.string.text_no_articles_available, getString(R.string.text_tab_most_read)));
                return;
            }
            onDataAvailable(articleInfoList);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticlesListObserver in "
                    + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // ErrorHelper turns the throwable into a readable message. onDataError replaces it
            // with the offline text when there is no network.
            onDataError(ErrorHelper.getApiErrorMessage(getActivity(), e));
        }
    };

    /**
     * The Observer object for article download status changes.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver = new SingleObserver<ArticleInfo>() {

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleInfo articleInfo) {
            // Events without an article id are ignored. Other events update that row's download
            // status in the adapter.
            if (StringUtils.isBlank(articleInfo.getArticleInfoId())) {
                return;
            }
            mMostReadRecyclerAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(),
                    articleInfo.getDownloadStatus());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
        }
    };

    /**
     * The Observer object which subscribes to the result of the article delete operation
     * {@link MostReadPresenter#handleArticleDeleteOperation(ArticleInfo, SingleObserver, int)}
     */
    private SingleObserver<MostReadArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<MostReadArticleDeleteModel>() {

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(MostReadArticleDeleteModel mostReadArticleDeleteModel) {
            // Only the success and fail results are handled, and any other result code is ignored.
            switch (mostReadArticleDeleteModel.getResult()) {
                case MostReadArticleDeleteModel.ARTICLE_CONTENT_DELETION_SUCCESS:
                    // On success the row at the reported position is set to download status 0. The
                    // parent journal screen is refreshed, then a themed snackbar is shown and an
                    // analytics event is sent.
                    mMostReadRecyclerAdapter.updateArticleDownloadStatus(mostReadArticleDeleteModel.getArticleInfo(),
                            0, mostReadArticleDeleteModel.getArticlePosition());
                    updateChildFragments();
                    UIUtils.showSnackBar(getActivity(), mLlContentView,
                            getString(R.string.message_article_delete_success), Snackbar.LENGTH_SHORT,
                            mMostReadPresenter.getThemeModel().getColorPrimary());
                    mMostReadPresenter.sendAnalyticsForArticleDelete(getContext(),
                            mostReadArticleDeleteModel.getArticleInfo());
                    break;
                case MostReadArticleDeleteModel.ARTICLE_CONTENT_DELETION_FAIL:
                    UIUtils.showSnackBar(getActivity(), mLlContentView,
                            getString(R.string.message_wrong_on_content_deletion), Snackbar.LENGTH_SHORT,
                            mMostReadPresenter.getThemeModel().getColorPrimary());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in "
                    + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // Any error is logged and shown as a generic deletion-failure snackbar.
            UIUtils.showSnackBar(getActivity(), mLlContentView,
                    getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT,
                    mMostReadPresenter.getThemeModel().getColorPrimary());
        }
    };

    /**
     * Callback listener for dialog UI event click callbacks.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener =
            (dialog, clickedButtonId) -> {
                // Only the existing-member button reacts. It opens LoginActivity with the journal
                // ISSN from the dialog's access parameters and expects a result, which
                // onActivityResult handles.
                switch (clickedButtonId) {
                    case R.id.d_iao_button_existing_member:
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                                new LoginNavigationModel(
                                        dialog.getAccessParameters().journalISSN));
                        startActivityForResult(intent,
                                getResources().getInteger(R.integer.REQUEST_LOGIN));
                        break;
                    default:
                        break;
                }
            };

    /**
     * The Observer object for the {@link MostReadPresenter#requestArticleDownloadWithAccessCheck}.
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            // Statuses 42, 43 and 44 are copied into the adapter as they stand. Any other status
            // means a new download may start, once the network and login checks pass.
            switch (accessParameters.articleDownloadStatus) {
                case 42:
                case 43:
                case 44:
                    mMostReadRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId,
                            accessParameters.articleDownloadStatus);
                    break;
                default:
                    // With no network, a snackbar is shown and the row keeps its current status.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvMostRead,
                                R.string.error_check_your_connection, Snackbar.LENGTH_SHORT,
                                mMostReadPresenter.getThemeModel().getColorPrimary());
                        return;
                    }
                    // When login is needed, a dialog is shown whose button listener starts the
                    // login flow. A successful login later repeats this access check from
                    // onActivityResult.
                    if (accessParameters.isLoginNeeded) {
                        mMostReadPresenter.displayLoginDialog(getActivity(), mRvMostRead,
                                accessParameters, onDialogButtonClickListener);
                        return;
                    }
                    // The row is set to status 42 before the presenter starts the download, so the
                    // adapter shows the change at once.
                    accessParameters.articleDownloadStatus = 42;
                    mMostReadRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId,
                            accessParameters.articleDownloadStatus);
                    mMostReadPresenter.downloadArticle(accessParameters.issuePii,
                            accessParameters.articleInfoId);
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer",
                    e);
        }
    };

    /**
     * {@link IMostReadItemInteractionListener} for the UI event callbacks from list items.
     */
    private IMostReadItemInteractionListener iMostReadItemInteractionListener =
            new IMostReadItemInteractionListener() {
                @Override
                public void onViewAllFooterItemClick(View view) {
                    // Routes the footer click through mTvViewAll so it takes the same debounced
                    // path as the header link.
                    mTvViewAll.performClick();
                }

                @Override
                public void onArticleDownloadRequested(ArticleInfo articleInfo) {
                    mMostReadPresenter.requestArticleDownloadWithAccessCheck(mLlContentView,
                            articleInfo.getIssuePII(), articleInfo.getArticleInfoId(),
                            mArticleAccessControlObserver);
                }

                @Override
                public void onArticleDeleteRequested(ArticleInfo articleInfo, int position) {
                    // Articles with notes or a bookmark are not deleted. A snackbar explains why,
                    // and the presenter is not called.
                    if (articleInfo.getNotesCount() > 0 || articleInfo.isArticleBookmarked()) {
                        UIUtils.showSnackBar(getActivity(), mLlContentView,
                                getString(R.string.issue_delete_on_bookmarked_noted_articles_pending),
                                Snackbar.LENGTH_SHORT,
                                mMostReadPresenter.getThemeModel().getColorPrimary());
                        return;
                    }
                    // The position travels with the request and comes back in
                    // MostReadArticleDeleteModel, so the success handler updates the right row.
                    mMostReadPresenter.handleArticleDeleteOperation(articleInfo,
                            mArticleDeleteObserver, position);
                }

                @Override
                public void onArticleSelected(int position, View view,
                                              ArticleInfo articleInfo) {
                    // Nothing happens without a host listener. Otherwise the host gets the view,
                    // the article and the PII list of all articles currently in the adapter.
                    if (mListener != null) {
                        mListener.onOpenArticleDetail(view, 5,
                                getString(R.string.most_read), articleInfo,
                                mMostReadPresenter.getAllArticlesPiiList(mMostReadRecyclerAdapter.getArticlesList()));
                    }
                }
            };

    private void loadData() {
        // Shows the progress indicator, then asks the presenter for the list with the string "10"
        // as given. The result goes to mArticlesListObserver.
        UIUtils.showProgress(true, getContext(), mLlContentView, mRlEmptyView, mPbMostReadView);
        mMostReadPresenter.getAllMostReadArticlesForJournal(mArticlesListObserver, "10");
    }

    private void setupViewsBasedOnJournalTheme() {
        // Color.parseColor throws IllegalArgumentException if a theme color string cannot be
        // parsed, so both theme values must be valid color strings.
        ThemeModel themeModel = mMostReadPresenter.getThemeModel();

        mPbMostReadView.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()),
                PorterDuff.Mode.MULTIPLY);

        mTvEmptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        mCvPreviewScreenHeader.setBackgroundColor(Color.parseColor(themeModel.getColorPrimary()));

        // mutate() gives each drawable its own state, so tinting here does not change other users
        // of the same image resource.
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        DrawableCompat.setTint(mIvViewAll.getDrawable().mutate(), Color.WHITE);
    }

    private void initAdapter() {
        // The same single-column grid that onConfigurationChanged installs.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvMostRead.setLayoutManager(mGridLayoutManager);
        // Lets the RecyclerView re-measure itself when the item count changes after swapAdapter.
        mRvMostRead.setHasFixedSize(false);
        UIUtils.setRecyclerViewItemAnimation(mRvMostRead, R.anim.layout_animation_from_bottom);
        // The adapter starts with an empty list. The journal name comes from the presenter's
        // navigation model.
        mMostReadRecyclerAdapter = new MostReadRecyclerAdapter(new ArrayList<>(),
                iMostReadItemInteractionListener, mMostReadPresenter.getThemeModel(),
                mMostReadPresenter.getMostReadNavigationModel().getJournalName(),
                true);
        mRvMostRead.setAdapter(mMostReadRecyclerAdapter);
    }

    private void onDataAvailable(List<ArticleInfo> articleInfoList) {
        // Starts the abstract downloads first. The list itself is shown only after the total count
        // arrives.
        mMostReadPresenter.startDownloadArticlesAbstract();
        getAndSetMostReadArticlesCountFromDb(articleInfoList);
    }

    private void getAndSetMostReadArticlesCountFromDb(List<ArticleInfo> articleInfoList) {
        mCompositeDisposable.add(
                mMostReadPresenter.getTotalMostReadArticlesCount()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((mostReadArticlesCount) -> {
                            // The total is set before the list is swapped in. Then the progress is
                            // hidden, the entrance animation replayed and the preview header
                            // shown. For example, 10 listed articles out of 57 stored gives a
                            // count text built from 10 and a View All text built from 57.
                            mMostReadRecyclerAdapter.setTotalArticles(mostReadArticlesCount);
                            mMostReadRecyclerAdapter.swapAdapter(articleInfoList);
                            // getActivity() is checked because the count arrives asynchronously
                            // and the fragment may have been detached by then.
                            if (getActivity() != null) {
                                UIUtils.showProgress(false, getActivity(), mLlContentView,
                                        mRlEmptyView, mPbMostReadView);
                            }
                            UIUtils.setRecyclerViewItemAnimation(mRvMostRead,
                                    R.anim.layout_animation_from_bottom);
                            mCvPreviewScreenHeader.setVisibility(View.VISIBLE);
                            mCvDetailScreenHeader.setVisibility(View.GONE);
                            mTvArticlesCount.setText(getString(R.string.text_header_total_articles_count,
                                    articleInfoList.size()));
                            mTvViewAll.setText(getString(R.string.text_header_total_article_count_with_section_name,
                                    getString(R.string.text_view_all), mostReadArticlesCount));
                        }));
    }

    private void onDataError(String errorMessage) {
        // Hides both header texts and shows the empty panel. The network check chooses between the
        // offline text and icon, and the passed message with the most-read icon.
        mTvArticlesCount.setVisibility(View.GONE);
        mTvViewAll.setVisibility(View.GONE);
        mRlEmptyView.setVisibility(View.VISIBLE);
        if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mTvEmptyView.setText(getString(R.string.error_check_your_connection));
            mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
        } else {
            mTvEmptyView.setText(errorMessage);
            mIvEmptyView.setImageResource(R.drawable.ic_most_read_72dp);
        }
        // setImageResource installed a new drawable, so the tint has to be applied again.
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbMostReadView);
    }

    private void updateChildFragments() {
        // Refreshes sibling screens only when this fragment is nested inside a JournalFragment,
        // and does nothing otherwise.
        if (getParentFragment() == null) {
            return;
        }
        if (!(getParentFragment() instanceof JournalFragment)) {
            return;
        }
        ((JournalFragment) getParentFragment()).updateJournalScreenFragments();
    }
}
