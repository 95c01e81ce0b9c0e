/*
 * Shows a journal's articles-in-press in a one-column RecyclerView and lets the user download,
 * cancel, open and delete them one at a time or all at once. Each user action goes to
 * AipPresenter, and the results come back through RxJava SingleObservers held in fields. Their
 * subscriptions are collected in mCompositeDisposable and disposed in onDestroy. After each
 * download or delete change, the fragment asks again for the overall download status and the
 * downloaded size, so the header card matches the adapter's list. onCreate must run before
 * onCreateView, because view setup, adapter creation and loading all use the presenter and
 * disposable container it creates.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articleinpress.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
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
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.adapter.AipRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.callback.IAipItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model.AipArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model.AipDownloadStatusModel;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.presenter.AipPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.CircleProgressBar;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ArticleInPressFragment extends GenericBaseFragment {

    /**
     * Bundle key under which newInstance stores the navigation model and onCreate reads it back.
     */
    private static final String ARG_PARAM_AIP_MODEL = "arg_param_aip_model";
    /**
     * Created in onCreate and set to null in onDestroy; the observers, listeners and click
     * handlers below all call through it.
     */
    private AipPresenter mAipPresenter;
    /**
     * The views below are bound by ButterKnife in onCreateView, so they are null until that call.
     */
    @BindView(R.id.rv_aip)
    RecyclerView mRvAip;
    @BindView(R.id.ll_content_view)
    LinearLayout mLlContentView;
    @BindView(R.id.pb_aip_view)
    ProgressBar mPbAipView;
    @BindView(R.id.tv_empty_view)
    TextView mTvEmptyView;
    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmptyView;
    @BindView(R.id.iv_empty_view)
    ImageView mIvEmptyView;
    @BindView(R.id.pb_download_articles)
    CircleProgressBar mPbDownloadArticles;
    @BindView(R.id.tv_total_articles_count_with_title)
    TextView mTvTotalArticlesCountWithTitle;
    @BindView(R.id.tv_articles_count)
    TextView mTvArticlesCount;
    @BindView(R.id.tv_view_all)
    TextView mTvViewAll;
    @BindView(R.id.tv_articles_downloading_details)
    TextView mTvArticlesDownloadingDetails;
    @BindView(R.id.iv_download_all_articles)
    ImageView mIvDownloadAllArticles;
    @BindView(R.id.tv_articles_downloaded_size)
    TextView mTvArticlesDownloadedSize;
    @BindView(R.id.iv_cancel_articles_download)
    ImageView mIvCancelArticlesDownload;
    @BindView(R.id.iv_delete_all_articles)
    ImageView mIvDeleteAllArticles;
    @BindView(R.id.cv_download_view)
    CardView mCvDownloadView;
    @BindView(R.id.cv_delete_view)
    CardView mCvDeleteView;
    @BindView(R.id.cv_preview_screen_header)
    CardView mCvPreviewScreenHeader;
    @BindView(R.id.cv_detail_screen_header)
    CardView mCvDetailScreenHeader;
    /**
     * Holds every subscription made by the observers and helper queries, so onDestroy can dispose
     * them together. It is created in onCreate, before any observer can subscribe.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Owns the displayed article list; getArticlesList() is the input the presenter uses for
     * status, size, download and delete queries.
     */
    private AipRecyclerAdapter mAipRecyclerAdapter;
    /**
     * Receives the journal's full article list requested by loadData.
     */
    private SingleObserver<List<ArticleInfo>> mArticlesListObserver = new SingleObserver<List<ArticleInfo>>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<ArticleInfo> articleInfoList) {
            // An empty list goes to the error view, with a message built from the AIP title,
            // instead of showing an empty recycler.
            if (articleInfoList.isEmpty()) {
                onDataError(getString(R.string.text_no_articles_available, mAipPresenter.getAipNavigationModel().getAipTitle()));
                return;
            }
            onDataAvailable(articleInfoList);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticlesListObserver in " + getClass().getSimpleName() + " : "
                    + e.getMessage(), e);
            // ErrorHelper turns the throwable into a user message, but onDataError still shows the
            // offline text instead when there is no network.
            onDataError(ErrorHelper.getApiErrorMessage(getActivity(), e));
        }
    };

    /**
     * Registered with the presenter in onResume and unregistered in onPause, so single-article
     * download updates reach the screen only while the fragment is resumed.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver = new SingleObserver<ArticleInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleInfo articleInfo) {
            // An article with a blank id cannot be matched to a row, so the update is dropped.
            if (StringUtils.isBlank(articleInfo.getArticleInfoId())) return;

            mAipRecyclerAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(), articleInfo.getDownloadStatus());
            // After one row changes, the overall status and total size are computed again from the
            // whole list, so the header stays in step with the row.
            handleDownloadStatusForAllArticles();
            getAndSetDownloadedArticlesFileSize();
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
        }
    };
    private GridLayoutManager mGridLayoutManager;

    /**
     * Receives the outcome of deleting one article; only the success and fail result codes are
     * handled, and any other result does nothing.
     */
    private SingleObserver<AipArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<AipArticleDeleteModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AipArticleDeleteModel aipArticleDeleteModel) {
            switch (aipArticleDeleteModel.getResult()) {
                case AipArticleDeleteModel.ARTICLE_CONTENT_DELETION_SUCCESS:
                    // Status 0 is written for the deleted row, using the position captured when
                    // the delete was requested.
                    mAipRecyclerAdapter.updateArticleDownloadStatus(aipArticleDeleteModel.getArticleInfo(),
                            0, aipArticleDeleteModel.getArticlePosition());
                    handleDownloadStatusForAllArticles();
                    getAndSetDownloadedArticlesFileSize();
                    UIUtils.showSnackBar(getActivity(), mLlContentView,
                            getString(R.string.message_article_delete_success), Snackbar.LENGTH_SHORT,
                            mAipPresenter.getThemeModel().getColorPrimary());
                    // Analytics are sent only for a successful delete.
                    mAipPresenter.sendAnalyticsForArticleDelete(getContext(), aipArticleDeleteModel.getArticleInfo());
                    break;
                case AipArticleDeleteModel.ARTICLE_CONTENT_DELETION_FAIL:
                    UIUtils.showSnackBar(getActivity(), mLlContentView,
                            getString(R.string.message_wrong_on_content_deletion), Snackbar.LENGTH_SHORT,
                            mAipPresenter.getThemeModel().getColorPrimary());
                    break;
            }

        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in " + getClass().getSimpleName() + " : "
                    + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), mLlContentView,
                    getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT);
        }
    };

    /**
     * Receives the outcome of deleting all articles; on success every row's status is reset to 0
     * before the header and size are refreshed.
     */
    private SingleObserver<AipArticleDeleteModel> mAllArticleDeleteObserver = new SingleObserver<AipArticleDeleteModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AipArticleDeleteModel aipArticleDeleteModel) {
            switch (aipArticleDeleteModel.getResult()) {
                case AipArticleDeleteModel.ARTICLE_CONTENT_DELETION_SUCCESS:
                    mAipRecyclerAdapter.updateAllArticleDownloadStatus(0);
                    handleDownloadStatusForAllArticles();
                    getAndSetDownloadedArticlesFileSize();
                    UIUtils.showSnackBar(getActivity(), mLlContentView,
                            getString(R.string.text_message_all_article_delete_success), Snackbar.LENGTH_SHORT,
                            mAipPresenter.getThemeModel().getColorPrimary());
                    break;
                case AipArticleDeleteModel.ARTICLE_CONTENT_DELETION_FAIL:
                    // On failure, the message depends on the list: if the presenter counts more
                    // than zero bookmarked or noted articles, the user is told those block the
                    // delete; otherwise a generic failure is shown.
                    if (mAipPresenter.getBookmarkedOrNotedArticlesFromList(mAipRecyclerAdapter.getArticlesList())
                            > 0L) {
                        UIUtils.showSnackBar(getActivity(), mLlContentView,
                                getString(R.string.issue_delete_on_bookmarked_noted_articles_pending),
                                Snackbar.LENGTH_SHORT, mAipPresenter.getThemeModel().getColorPrimary());
                    } else {
                        UIUtils.showSnackBar(getActivity(), mLlContentView,
                                getString(R.string.message_wrong_on_content_deletion), Snackbar.LENGTH_SHORT,
                                mAipPresenter.getThemeModel().getColorPrimary());
                    }
                    break;
            }

        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mAllArticleDeleteObserver in " + getClass().getSimpleName() + " : "
                    + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), mLlContentView,
                    getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT);
        }
    };

    /**
     * Only the existing-member button is handled. It opens LoginActivity for a result, carrying
     * the journal ISSN from the dialog's access parameters; onActivityResult then repeats the
     * access check after a successful login.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (dialog, buttonId) -> {
        switch (buttonId) {
            case R.id.d_iao_button_existing_member:
                Intent loginActivityIntent = new Intent(getActivity(), LoginActivity.class);
                loginActivityIntent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                        new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
                startActivityForResult(loginActivityIntent, getResources().getInteger(R.integer.REQUEST_LOGIN));
                break;
        }

    };
    /**
     * Result of the access check for one article. Statuses 42, 43 and 44 only copy the status onto
     * that row; any other status leads to a new download attempt.
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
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
                    mAipRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                    break;
                default:
                    // The network is checked before the login dialog or the download, so an
                    // offline user gets a snackbar and no row changes.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvAip, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
                        return;
                    }

                    if (accessParameters.isLoginNeeded) {
                        mAipPresenter.displayLoginDialog(getActivity(), mRvAip, accessParameters, onDialogButtonClickListener);
                    } else {
                        // The row is set to 42 before the download starts, so the adapter and the
                        // following overall-status query already see the new value.
                        accessParameters.articleDownloadStatus = 42;
                        mAipRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                        mAipPresenter.downloadArticle(accessParameters.articleInfoId);
                        handleDownloadStatusForAllArticles();
                    }

                    break;
            }

        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }
    };

    /**
     * Same flow as mArticleAccessControlObserver, but for the whole list: the status is applied to
     * the rows returned by getDownloadArticlesList instead of one article id.
     */
    private SingleObserver<AccessParameters> mAllArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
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
                    handleDownloadStatusForAllArticles();
                    mAipRecyclerAdapter.updateArticleDownloadStatusBasedOnList(mAipPresenter.getDownloadArticlesList(mAipRecyclerAdapter.getArticlesList()), accessParameters.articleDownloadStatus);
                    break;
                default:
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvAip, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
                        return;
                    }

                    if (accessParameters.isLoginNeeded) {
                        mAipPresenter.displayLoginDialog(getActivity(), mRvAip, accessParameters, onDialogButtonClickListener);
                    } else {
                        // Set locally so that the row update below writes 42 onto every article
                        // returned by getDownloadArticlesList.
                        accessParameters.articleDownloadStatus = 42;
                        mAipPresenter.downloadAllArticles(mAipRecyclerAdapter.getArticlesList());
                        handleDownloadStatusForAllArticles();
                        mAipRecyclerAdapter.updateArticleDownloadStatusBasedOnList(mAipPresenter.getDownloadArticlesList(mAipRecyclerAdapter.getArticlesList()), accessParameters.articleDownloadStatus);
                    }

                    break;
            }

        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }
    };

    /**
     * Row callbacks from the adapter; every action is passed on to the presenter or the host
     * listener.
     */
    private IAipItemInteractionListener iAipItemInteractionListener = new IAipItemInteractionListener() {
        @Override
        public void onArticleDownloadRequested(ArticleInfo articleInfo) {
            // A download always goes through the access check first; its result arrives in
            // mArticleAccessControlObserver.
            mAipPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, articleInfo.getArticleInfoId(),
                    mArticleAccessControlObserver);
        }

        @Override
        public void onArticleSelected(int position, View articleView, ArticleInfo articleInfo) {
            // With no host listener set, a tap on a row does nothing.
            if (mListener == null) return;
            // Besides the tapped article, the host receives the AIP title and the list from
            // getAllArticlesPiiList built over the whole adapter list.
            mListener.onOpenArticleDetail(articleView, 6,
                    mAipPresenter.getAipNavigationModel().getAipTitle(), articleInfo,
                    mAipPresenter.getAllArticlesPiiList(mAipRecyclerAdapter.getArticlesList()));
        }

        @Override
        public void onViewAllFooterItemClick(View view) {
        }

        @Override
        public void onArticleDeleteRequested(ArticleInfo articleInfo, int position) {
            // An article is refused before it reaches the presenter if it has any note or a
            // bookmark, for example two notes and no bookmark.
            if (articleInfo.getNotesCount() > 0 || articleInfo.isArticleBookmarked()) {
                UIUtils.showSnackBar(getActivity(), mLlContentView,
                        getString(R.string.issue_delete_on_bookmarked_noted_articles_pending),
                        Snackbar.LENGTH_SHORT, mAipPresenter.getThemeModel().getColorPrimary());
            } else {
                mAipPresenter.handleArticleDeleteOperation(articleInfo, mArticleDeleteObserver, position);
            }
        }
    };

    /**
     * Factory that stores the navigation model as a Parcelable argument, which Android keeps when
     * it re-creates the fragment.
     */
    public static ArticleInPressFragment newInstance(AipNavigationModel aipNavigationModel) {
        ArticleInPressFragment fragment = new ArticleInPressFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_AIP_MODEL, aipNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        mAipPresenter = new AipPresenter(getActivity());

        // Without arguments, no navigation model is set on the presenter.
        if (getArguments() != null) {
            mAipPresenter.setAipNavigationModel(getArguments().getParcelable
                    (ARG_PARAM_AIP_MODEL));
        }

        // The call with true is paired with sendAnalytics(false) in onDestroy; the second call
        // sends the screen analytics for the activity.
        mAipPresenter.sendAnalytics(true);
        mAipPresenter.sendAnalytics(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_in_press, container, false);
        // Binding must come before the three setup calls, because each of them touches bound
        // views.
        ButterKnife.bind(this, view);
        setupViewsBasedOnJournalTheme();
        // The adapter must exist before loadData, because the list observer swaps data into it.
        initAdapter();
        loadData();
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On every configuration change the layout manager is replaced with a new one-column grid,
        // and the rows are refreshed from the presenter.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvAip.setLayoutManager(mGridLayoutManager);
        updateAipScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops pending results from touching views or the presenter after destruction.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }

        mAipPresenter.sendAnalytics(false);
        // onSendAnalyticsForScreen checks for this null, so a late call after destruction sends
        // nothing.
        mAipPresenter = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screen analytics are sent again whenever another activity returns a result here.
        onSendAnalyticsForScreen();

        // Only a successful login started by the dialog listener continues the download flow.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) &&
                resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {

            // The fragment must still be attached before the presenter and the views are used.
            if (!isAdded()) return;

            // A blank selected article id repeats the all-articles access check on the
            // downloadable subset; otherwise the access check for the stored article id is
            // repeated.
            if (StringUtils.isBlank(mAipPresenter.getSelectedArticleInfoId())) {
                mAipPresenter.requestAllArticlesDownloadWithAccessCheck(mLlContentView,
                        mAipPresenter.getDownloadArticlesList(mAipRecyclerAdapter.getArticlesList()),
                        mAllArticleAccessControlObserver);
            } else {
                mAipPresenter.requestArticleDownloadWithAccessCheck(mLlContentView,
                        mAipPresenter.getSelectedArticleInfoId(), mArticleAccessControlObserver);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment is shown again, the rows are refreshed from the presenter.
        if (!isHidden()) {
            updateAipScreen();
        }
    }

    @Override
    public void onSendAnalyticsForScreen() {
        if (mAipPresenter != null) {
            mAipPresenter.sendAnalytics(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so mDownloadObserver receives nothing while
        // paused.
        mAipPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        mAipPresenter.registerDownloadActionChangeListener(mDownloadObserver);
    }

    /**
     * Shows the progress view and asks the presenter for all AIP articles; the result goes to
     * mArticlesListObserver.
     */
    private void loadData() {
        UIUtils.showProgress(true, getContext(), mLlContentView, mRlEmptyView, mPbAipView);
        mAipPresenter.getAllAipArticlesForJournal(mArticlesListObserver, null);
    }

    /**
     * The list is swapped into the adapter before the status and size queries, because both of
     * them read the adapter's list.
     */
    private void onDataAvailable(List<ArticleInfo> articleInfoList) {
        mAipPresenter.startDownloadArticlesAbstract();
        mTvTotalArticlesCountWithTitle.setText(mAipPresenter.getAipNavigationModel().getAipTitle());
        mAipRecyclerAdapter.swapAdapter(articleInfoList);
        handleDownloadStatusForAllArticles();
        getAndSetDownloadedArticlesFileSize();
        UIUtils.showProgress(false, getActivity(), mLlContentView, mRlEmptyView, mPbAipView);
        UIUtils.setRecyclerViewItemAnimation(mRvAip, R.anim.layout_animation_from_bottom);
        // Once data is shown, the detail header replaces the preview header.
        mCvPreviewScreenHeader.setVisibility(View.GONE);
        mCvDetailScreenHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the count and view-all texts and shows the empty view with a message and icon.
     */
    private void onDataError(String message) {
        mTvArticlesCount.setVisibility(View.GONE);
        mTvViewAll.setVisibility(View.GONE);
        mRlEmptyView.setVisibility(View.VISIBLE);

        // Having no network takes precedence over the given message, so an offline user always
        // sees the connection text and offline icon.
        if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mTvEmptyView.setText(getString(R.string.error_check_your_connection));
            mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);

        } else {
            mTvEmptyView.setText(message);
            mIvEmptyView.setImageResource(R.drawable.ic_aip_72dp);
        }

        // The tint is applied after setImageResource, because that call replaces the drawable;
        // mutate keeps the tint off other users of the same drawable.
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbAipView);
    }

    /**
     * The adapter starts with an empty list; onDataAvailable later swaps in the loaded articles.
     */
    private void initAdapter() {
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvAip.setLayoutManager(mGridLayoutManager);
        mRvAip.setHasFixedSize(false);
        UIUtils.setRecyclerViewItemAnimation(mRvAip, R.anim.layout_animation_from_bottom);
        mAipRecyclerAdapter = new AipRecyclerAdapter(new ArrayList<>(), iAipItemInteractionListener,
                mAipPresenter.getThemeModel(), mAipPresenter.getAipNavigationModel().getJournalName(), false);
        mRvAip.setAdapter(mAipRecyclerAdapter);
    }

    /**
     * Colors the progress views, texts and icons from the journal theme. Color.parseColor throws
     * IllegalArgumentException if the theme's accent string cannot be parsed.
     */
    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = mAipPresenter.getThemeModel();
        mPbAipView.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mPbDownloadArticles.setColor(Color.parseColor(themeModel.getColorAccent()));

        mTvEmptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        mTvArticlesDownloadingDetails.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        // A transparent background together with zero elevation leaves the cards with no card
        // look.
        mCvDownloadView.setBackgroundColor(Color.TRANSPARENT);
        mCvDownloadView.setCardElevation(0.0F);
        mCvDeleteView.setBackgroundColor(Color.TRANSPARENT);
        mCvDeleteView.setCardElevation(0.0F);
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        DrawableCompat.setTint(mIvDownloadAllArticles.getDrawable().mutate(),
                Color.parseColor(themeModel.getColorAccent()));
        DrawableCompat.setTint(mIvDeleteAllArticles.getDrawable().mutate(),
                Color.parseColor(themeModel.getColorAccent()));
        DrawableCompat.setTint(mIvCancelArticlesDownload.getDrawable().mutate(),
                Color.parseColor(themeModel.getColorAccent()));
    }

    /**
     * Download-all goes through the presenter, which reports the access-check result to
     * mAllArticleAccessControlObserver.
     */
    @OnClick(R.id.iv_download_all_articles)
    public void onAllArticlesDownloadButtonClick() {
        mAipPresenter.handleAllArticlesDownloadOperation(mLlContentView, mAipRecyclerAdapter.getArticlesList(),
                mAllArticleAccessControlObserver);
    }

    @OnClick(R.id.iv_cancel_articles_download)
    public void onCancelArticlesDownloadButtonClick() {
        // Cancel acts on the adapter's whole list; the header is updated by the next status query.
        mAipPresenter.handleCancelArticlesDownloadOperation(mAipRecyclerAdapter.getArticlesList());
    }

    @OnClick(R.id.iv_delete_all_articles)
    public void onAllArticlesDeleteButtonClick() {
        // Delete-all result goes to mAllArticleDeleteObserver, which resets rows or explains the
        // failure.
        mAipPresenter.handleAllArticleDeleteOperation(mAipRecyclerAdapter.getArticlesList(), mAllArticleDeleteObserver);
    }

    /**
     * Computes the overall download status from the adapter's current list and hands it to
     * displayViewOnDownloadStatus.
     */
    private void handleDownloadStatusForAllArticles() {
        // Results are observed on the Android main thread because displayViewOnDownloadStatus
        // changes views. Errors are only logged.
        mCompositeDisposable.add(mAipPresenter.getAllAipArticlesDownloadStatus(mAipRecyclerAdapter.getArticlesList())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aipDownloadStatusModel -> {
                    displayViewOnDownloadStatus(aipDownloadStatusModel);
                }, e -> {
                    Log.e(getClass().getName(), "RxError on handleDownloadStatusForAllArticles in " + getClass().getSimpleName()
                            + " : " + e.getMessage(), e);
                })
        );
    }

    /**
     * Asks the presenter for the total size of the downloaded articles in the list and writes it
     * into the size text on the main thread.
     */
    private void getAndSetDownloadedArticlesFileSize() {
        mCompositeDisposable.add(mAipPresenter.getTotalDownloadedArticlesSize(mAipRecyclerAdapter.getArticlesList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articlesFileSize -> {
                    mTvArticlesDownloadedSize.setText(getString(R.string.text_articles_downloaded_file_size, articlesFileSize));
                }, e -> {
                    Log.e(getClass().getName(), "RxError on getAndSetDownloadedArticlesFileSize in " + getClass().getSimpleName()
                            + " : " + e.getMessage(), e);
                }));
    }

    /**
     * Chooses one of three header layouts. Status 44 shows the downloaded text with only
     * delete-all. Statuses 42 and 43 show progress and cancel. Any other status shows the download
     * button.
     */
    private void displayViewOnDownloadStatus(AipDownloadStatusModel aipDownloadStatusModel) {
        switch (aipDownloadStatusModel.getAllArticlesDownloadStatus()) {
            case 44:
                mPbDownloadArticles.setProgress(0.0F);
                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_downloaded_state,
                        aipDownloadStatusModel.getTotalArticles()));
                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);
                mIvDownloadAllArticles.setVisibility(View.GONE);
                mIvDeleteAllArticles.setVisibility(View.VISIBLE);
                mPbDownloadArticles.setVisibility(View.GONE);
                mIvCancelArticlesDownload.setVisibility(View.GONE);

                break;
            case 42:
            case 43:
                // Zero downloaded articles resets the ring without animation; otherwise it
                // animates to the percentage.
                if (aipDownloadStatusModel.getDownloadedArticles() == 0) {
                    mPbDownloadArticles.setProgress(0.0F);
                } else {
                    // The percentage is downloaded times 100 over total, for example 3 of 12 gives
                    // 25. Math.max keeps the divisor at least 1 when the total is 0.
                    mPbDownloadArticles.setProgressWithAnimation((aipDownloadStatusModel.getDownloadedArticles() * 100) /
                            Math.max(1, (aipDownloadStatusModel.getTotalArticles())));
                }

                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_downloading_state, aipDownloadStatusModel.getDownloadedArticles(),
                        aipDownloadStatusModel.getTotalArticles()));
                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);
                mIvDownloadAllArticles.setVisibility(View.GONE);
                mIvDeleteAllArticles.setVisibility(View.GONE);
                mPbDownloadArticles.setVisibility(View.VISIBLE);
                mIvCancelArticlesDownload.setVisibility(View.VISIBLE);
                break;
            default:
                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_download_state, aipDownloadStatusModel.getDownloadedArticles(),
                        aipDownloadStatusModel.getTotalArticles()));
                mIvDownloadAllArticles.setVisibility(View.VISIBLE);
                mPbDownloadArticles.setVisibility(View.GONE);
                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);
                // Delete-all is offered only when at least one article is already downloaded.
                mIvDeleteAllArticles.setVisibility((aipDownloadStatusModel.getDownloadedArticles() <= 0) ?
                        View.GONE : View.VISIBLE);
                mIvCancelArticlesDownload.setVisibility(View.GONE);
                // The accent tint is set again here, so the button shown again carries the theme
                // color.
                DrawableCompat.setTint(mIvDownloadAllArticles.getDrawable().mutate(),
                        Color.parseColor(mAipPresenter.getThemeModel().getColorAccent()));
                break;
        }
    }

    /**
     * Public refresh used after configuration changes and when the fragment is shown again. It
     * does nothing before the adapter exists or while its list is empty.
     */
    public void updateAipScreen() {
        if (mAipRecyclerAdapter != null) {
            if (mAipRecyclerAdapter.getArticlesList().isEmpty()) return;

            mCompositeDisposable.add(mAipPresenter.updateAipScreen(mAipRecyclerAdapter.getArticlesList())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(articleInfoMap -> {
                        // The adapter is checked again because this callback runs later, on the
                        // main thread; an empty map means no row changed, so nothing is updated.
                        if (mAipRecyclerAdapter != null) {
                            if (articleInfoMap.isEmpty()) return;
                            mAipRecyclerAdapter.updateArticleInfo(articleInfoMap);
                            // Changed article data can change the overall status, so the header is
                            // recomputed after the rows are updated.
                            handleDownloadStatusForAllArticles();
                        }
                    }, e -> {
                        Log.e(getClass().getName(), "RxError on updateAipScreen in " + getClass().getSimpleName()
                                + " : " + e.getMessage(), e);
                    }));
        }
    }
}
