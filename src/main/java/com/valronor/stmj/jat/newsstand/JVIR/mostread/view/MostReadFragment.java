/*
 * Shows one journal's most-read articles in a single-column list and lets the user download,
 * delete or cancel downloads for one article or all of them. A presenter does the data work and
 * hands back RxJava Singles. Each result goes either to one of the SingleObserver fields below or
 * to an inline subscriber. Every subscription is added to one shared CompositeDisposable, which is
 * disposed in onDestroy. After any change to the list or to a download,
 * handleDownloadStatusForAllArticles and getAndSetDownloadedArticlesFileSize recompute the bulk
 * header from the adapter's current list. Downloads always go through an access check first. If
 * login is needed, a dialog opens LoginActivity, and onActivityResult uses the presenter's saved
 * selection to resume the pending download.
 */
package com.valronor.stmj.jat.newsstand.JVIR.mostread.view;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.adapter.MostReadRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.callback.IMostReadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.model.MostReadArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.model.MostReadDownloadStatusModel;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.presenter.MostReadPresenter;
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

/**
 * Inherits mListener and the onSendAnalyticsForScreen contract from GenericBaseFragment. onCreate
 * must run before onCreateView, because it creates the presenter and the CompositeDisposable that
 * every later step uses.
 */
public class MostReadFragment extends GenericBaseFragment {

    /**
     * Bundle key that newInstance writes the navigation model under and onCreate reads it back
     * from. Both places must use this same constant.
     */
    private static final String ARG_PARAM_MOST_READ_MODEL = "arg_param_most_read_model";

    /**
     * The views in this block are bound by ButterKnife in onCreateView. They cannot be touched
     * before that bind call, so none of the observers should deliver before the view exists.
     */
    @BindView(R.id.ll_content_view)
    LinearLayout mLlContentView;
    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmptyView;
    @BindView(R.id.rv_most_read_list)
    RecyclerView mRvMostRead;
    @BindView(R.id.pb_most_read)
    ProgressBar mPbMostReadView;
    @BindView(R.id.tv_empty_view)
    TextView mTvEmptyView;
    @BindView(R.id.iv_empty_view)
    ImageView mIvEmptyView;
    @BindView(R.id.tv_articles_count)
    TextView mTvArticlesCount;
    @BindView(R.id.tv_view_all)
    TextView mTvViewAll;
    @BindView(R.id.cv_detail_screen_header)
    CardView mCvDetailScreenHeader;
    @BindView(R.id.cv_preview_screen_header)
    CardView mCvPreviewScreenHeader;

    //Views for Articles Download capabilities
    @BindView(R.id.cv_download_view)
    CardView mCvDownloadView;
    @BindView(R.id.cv_delete_view)
    CardView mCvDeleteView;
    /**
     * Ring for the bulk download. displayViewOnDownloadStatus sets it as a whole percentage from 0
     * to 100.
     */
    @BindView(R.id.pb_download_articles)
    CircleProgressBar mPbDownloadArticles;
    /**
     * Shows "downloaded of total" text. Which string resource is used depends on the bulk status
     * chosen in displayViewOnDownloadStatus.
     */
    @BindView(R.id.tv_articles_downloading_details)
    TextView mTvArticlesDownloadingDetails;
    @BindView(R.id.tv_total_articles_count_with_title)
    TextView mTvTotalArticlesCountWithTitle;
    @BindView(R.id.iv_download_all_articles)
    ImageView mIvDownloadAllArticles;
    @BindView(R.id.iv_delete_all_articles)
    ImageView mIvDeleteAllArticles;
    @BindView(R.id.iv_cancel_articles_download)
    ImageView mIvCancelArticlesDownload;
    /**
     * Holds the formatted total size of the downloaded articles.
     * getAndSetDownloadedArticlesFileSize rewrites it after every load, download event, delete and
     * screen refresh.
     */
    @BindView(R.id.tv_articles_downloaded_size)
    TextView mTvArticlesDownloadedSize;

    /**
     * Created in onCreate and set to null in onDestroy. The observers and click handlers call it
     * without a null check; only onSendAnalyticsForScreen checks for null first.
     */
    private MostReadPresenter mMostReadPresenter;
    /**
     * Created in initAdapter with an empty list. Its getArticlesList() is the single source for
     * bulk status, downloaded size, bulk download and delete requests, and the PII list passed on
     * article selection.
     */
    private MostReadRecyclerAdapter mMostReadRecyclerAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Shared by every observer and inline subscription. Disposing it in onDestroy cancels all
     * pending presenter results at once, and RxJava disposes immediately anything added to it
     * after that.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Articles list observer
     */
    private SingleObserver<List<ArticleInfo>> mArticlesListObserver = new SingleObserver<List<ArticleInfo>>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            // Registering the disposable here is what lets onDestroy cancel an article load that
            // is still running.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(@NonNull List<ArticleInfo> articlesList) {
            // An empty result is treated as an error. The empty view then shows the "no articles"
            // text with the tab name filled in, and the list stays hidden.
            if (!articlesList.isEmpty()) {
                onDataAvailable(articlesList);
            } else {
                onDataError(getString(R.string.text_no_articles_available, getString(R.string.text_tab_most_read)));
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(getClass().getName(), "RxError on " + "mArticlesListObserver" + " in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // ErrorHelper turns the throwable into a user message. If the device is offline,
            // onDataError still replaces it with the connection message.
            onDataError(ErrorHelper.getApiErrorMessage(getActivity(), e));
        }
    };

    /**
     * Updated download status observer
     */
    private SingleObserver<ArticleInfo> mDownloadObserver = new SingleObserver<ArticleInfo>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(@NonNull ArticleInfo articleInfo) {
            // Results with a blank article id are dropped, so neither the adapter nor the bulk
            // header changes for them.
            if (StringUtils.isBlank(articleInfo.getArticleInfoId()))
                return;

            // The adapter is updated first because the next two calls read the adapter's list to
            // recompute the bulk status and the downloaded size.
            mMostReadRecyclerAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(), articleInfo.getDownloadStatus());
            handleDownloadStatusForAllArticles();
            getAndSetDownloadedArticlesFileSize();
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
        }
    };

    /**
     * An observer for deleting an article
     */
    private SingleObserver<MostReadArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<MostReadArticleDeleteModel>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(@NonNull MostReadArticleDeleteModel mostReadArticleDeleteModel) {
            // Only the two deletion result codes are handled. Any other code changes nothing and
            // shows no message.
            switch (mostReadArticleDeleteModel.getResult()) {
                case MostReadArticleDeleteModel.ARTICLE_CONTENT_DELETION_SUCCESS:
                    // Writes status 0 for the deleted article at the reported position. Then the
                    // header and size are recomputed from the updated list, so the delete-all icon
                    // can disappear when nothing downloaded is left.
                    mMostReadRecyclerAdapter.updateArticleDownloadStatus(mostReadArticleDeleteModel.getArticleInfo(),
                            0, mostReadArticleDeleteModel.getArticlePosition());
                    handleDownloadStatusForAllArticles();
                    getAndSetDownloadedArticlesFileSize();
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_article_delete_success),
                            Snackbar.LENGTH_SHORT, mMostReadPresenter.getThemeModel().getColorPrimary());
                    // Analytics for the deletion are sent only on success, after the UI has been
                    // updated.
                    mMostReadPresenter.sendAnalyticsForArticleDelete(getContext(), mostReadArticleDeleteModel.getArticleInfo());
                    break;
                case MostReadArticleDeleteModel.ARTICLE_CONTENT_DELETION_FAIL:
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion),
                            Snackbar.LENGTH_SHORT, mMostReadPresenter.getThemeModel().getColorPrimary());
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(getClass().getName(), "RxError on " + "mArticleDeleteObserver" + " in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // An error from the delete stream shows a snackbar without the theme colour argument,
            // unlike the result-code branches above.
            UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT);
        }
    };

    /**
     * An observer for deleting all articles
     */
    private SingleObserver<MostReadArticleDeleteModel> mAllArticleDeleteObserver = new SingleObserver<MostReadArticleDeleteModel>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(@NonNull MostReadArticleDeleteModel mostReadArticleDeleteModel) {
            switch (mostReadArticleDeleteModel.getResult()) {
                case MostReadArticleDeleteModel.ARTICLE_CONTENT_DELETION_SUCCESS:
                    // Resets every article in the adapter to status 0 before recomputing the
                    // header. For example, 8 articles all at 44 become 8 at 0, so the header falls
                    // to the default branch with the delete icon hidden.
                    mMostReadRecyclerAdapter.updateAllArticleDownloadStatus(0);
                    handleDownloadStatusForAllArticles();
                    getAndSetDownloadedArticlesFileSize();
                    UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_message_all_article_delete_success),
                            Snackbar.LENGTH_SHORT, mMostReadPresenter.getThemeModel().getColorPrimary());
                    break;
                case MostReadArticleDeleteModel.ARTICLE_CONTENT_DELETION_FAIL:
                    // On failure, the presenter counts bookmarked or noted articles in the list.
                    // If there is at least one, the bookmarked/noted message is shown instead of
                    // the generic failure text.
                    if (mMostReadPresenter.getBookmarkedOrNotedArticlesFromList(mMostReadRecyclerAdapter.getArticlesList()) > 0) {
                        UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.issue_delete_on_bookmarked_noted_articles_pending), Snackbar.LENGTH_SHORT,
                                mMostReadPresenter.getThemeModel().getColorPrimary());
                    } else {
                        UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.message_wrong_on_content_deletion),
                                Snackbar.LENGTH_SHORT, mMostReadPresenter.getThemeModel().getColorPrimary());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(getClass().getName(), "RxError on " + "mArticleDeleteObserver" + " in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT);
        }
    };

    /**
     * Only the existing-member button does anything. It starts LoginActivity with the journal ISSN
     * from the dialog's access parameters, using REQUEST_LOGIN so onActivityResult can resume the
     * pending download. Any other button id is ignored.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (dialog, buttonType) -> {
        switch (buttonType) {
            case R.id.d_iao_button_existing_member:
                //Navigate to Login Activity
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                LoginNavigationModel loginNavigationModel = new LoginNavigationModel(dialog.getAccessParameters().journalISSN);
                intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), loginNavigationModel);
                startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
                break;
            default:
                break;
        }
    };

    /**
     * An observer for internal and log in access check for an article download Operation
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(@NonNull AccessParameters accessParameters) {
            // Statuses 42, 43 and 44 are only copied to the adapter row and do not start a
            // download. Every other status goes through the network and login checks below.
            switch (accessParameters.articleDownloadStatus) {

                case 42:
                case 43:
                case 44:
                    //Notify the recycler adapter
                    mMostReadRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                    break;

                default:
                    // When offline, a snackbar is shown and the method returns, so the row keeps
                    // its current status and no download starts.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        //Show Snack bar
                        UIUtils.showSnackBar(getActivity(), mRvMostRead, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
                        return;
                    }
                    // The login branch leaves the presenter's selected article id and PII
                    // untouched. onActivityResult reads them after a successful login to retry
                    // this same article.
                    if (accessParameters.isLoginNeeded) {
                        mMostReadPresenter.displayLoginDialog(getActivity(), mRvMostRead, accessParameters, onDialogButtonClickListener);
                    } else {
                        //Update the status on recycler adapter to show the spinner
                        accessParameters.articleDownloadStatus = 42;
                        mMostReadRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                        mMostReadPresenter.downloadArticle(accessParameters.issuePii, accessParameters.articleInfoId);
                        handleDownloadStatusForAllArticles();

                        //Reset the saved values in Presenter
                        mMostReadPresenter.setSelectedArticleInfoId("");
                        mMostReadPresenter.setSelectedArticleIssuePii("");
                    }
                    break;
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }
    };

    /**
     * An observer for internal and log in access check for all articles download Operation
     */
    private SingleObserver<AccessParameters> mAllArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(@NonNull AccessParameters accessParameters) {
            switch (accessParameters.articleDownloadStatus) {

                // For statuses 42 to 44, the header is recomputed and then that status is applied
                // only to the subset the presenter selects with getDownloadArticlesList, not to
                // every row.
                case 42:
                case 43:
                case 44:
                    //handle download status for articles
                    handleDownloadStatusForAllArticles();
                    //Notify the recycler adapter
                    mMostReadRecyclerAdapter.updateArticleDownloadStatusBasedOnList(mMostReadPresenter.getDownloadArticlesList(mMostReadRecyclerAdapter.getArticlesList()),
                            accessParameters.articleDownloadStatus);
                    break;

                default:
                    // Same offline and login handling as the single-article observer, but this
                    // path never changes the saved selection.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        //Show Snack bar
                        UIUtils.showSnackBar(getActivity(), mRvMostRead, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
                        return;
                    }
                    if (accessParameters.isLoginNeeded) {
                        mMostReadPresenter.displayLoginDialog(getActivity(), mRvMostRead, accessParameters, onDialogButtonClickListener);
                    } else {
                        //Update the status on recycler adapter to show the spinner
                        accessParameters.articleDownloadStatus = 42;
                        // Starts the bulk download for the whole adapter list and recomputes the
                        // header. Then it marks the presenter-selected subset with the forced
                        // status 42.
                        mMostReadPresenter.downloadAllArticles(mMostReadRecyclerAdapter.getArticlesList());
                        handleDownloadStatusForAllArticles();
                        mMostReadRecyclerAdapter.updateArticleDownloadStatusBasedOnList(mMostReadPresenter.getDownloadArticlesList(mMostReadRecyclerAdapter.getArticlesList()),
                                accessParameters.articleDownloadStatus);
                    }
                    break;
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }
    };

    /**
     * Most Read RecyclerView item on click listener
     */
    private IMostReadItemInteractionListener iMostReadItemInteractionListener = new IMostReadItemInteractionListener() {
        @Override
        public void onArticleSelected(int position, View view, ArticleInfo articleInfo) {
            // Does nothing when no listener is attached. Otherwise it passes the clicked view, the
            // constant 5, the tab title, the article, and the PII list of every article currently
            // in the adapter.
            if (mListener != null) {
                mListener.onOpenArticleDetail(view, 5, getString(R.string.text_tab_most_read),
                        articleInfo, mMostReadPresenter.getAllArticlesPiiList(mMostReadRecyclerAdapter.getArticlesList()));
            }
        }

        @Override
        public void onViewAllFooterItemClick(View view) {

        }

        @Override
        public void onArticleDownloadRequested(ArticleInfo articleInfo) {
            // Does not start a download itself. The access check result arrives in
            // mArticleAccessControlObserver, which decides between updating the row, asking for
            // login or downloading.
            mMostReadPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, articleInfo.getIssuePII(), articleInfo.getArticleInfoId(),
                    mArticleAccessControlObserver);
        }

        @Override
        public void onArticleDeleteRequested(ArticleInfo articleInfo, int position) {
            // An article with at least one note, or with a bookmark, is never sent for deletion.
            // Only a snackbar is shown, and the row stays unchanged.
            if (articleInfo.getNotesCount() > 0 || articleInfo.isArticleBookmarked()) {
                UIUtils.showSnackBar(getActivity(), mLlContentView, getString(R.string.issue_delete_on_bookmarked_noted_articles_pending), Snackbar.LENGTH_SHORT,
                        mMostReadPresenter.getThemeModel().getColorPrimary());
            } else {
                mMostReadPresenter.handleArticleDeleteOperation(articleInfo, mArticleDeleteObserver, position);
            }
        }
    };

    /**
     * The system needs a public no-argument constructor to recreate the fragment, so the
     * navigation model is passed through the arguments bundle that newInstance builds.
     */
    public MostReadFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance
     * of this fragment using the provided parameters.
     *
     * @return A new instance of fragment MostReadFragment.
     */
    public static MostReadFragment newInstance(MostReadNavigationModel mostReadNavigationModel) {
        // The model is stored as a Parcelable in the arguments, so it is still there when the
        // system recreates the fragment and onCreate runs again.
        MostReadFragment fragment = new MostReadFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_MOST_READ_MODEL, mostReadNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are created here, before onCreateView, which themes views from the presenter and
        // adds subscriptions to the composite.
        mCompositeDisposable = new CompositeDisposable();
        mMostReadPresenter = new MostReadPresenter(getActivity());
        if (getArguments() != null) {
            //Get most read navigation model from arguments bundle
            MostReadNavigationModel mostReadNavigationModel = getArguments().getParcelable(ARG_PARAM_MOST_READ_MODEL);
            // Only a non-null model from the arguments is given to the presenter. initAdapter
            // later reads the journal name from the presenter's navigation model.
            if (mostReadNavigationModel != null) {
                mMostReadPresenter.setMostReadNavigationModel(mostReadNavigationModel);
            }
        }
        // The boolean overload is called with true here and with false in onDestroy. The Context
        // overload in onCreateView and onSendAnalyticsForScreen is a separate call.
        mMostReadPresenter.sendAnalyticsForMostRead(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters. Views are bound before theming, and the adapter is built before
        // loadData, because mArticlesListObserver writes its result into that adapter.
        View view = inflater.inflate(R.layout.fragment_most_read, container, false);
        ButterKnife.bind(this, view);
        setupViewsBasedOnJournalTheme();
        //Initialize the recycler adapter
        initAdapter();
        loadData();
        //Send the analytics for most read
        mMostReadPresenter.sendAnalyticsForMostRead(getContext());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screen analytics are sent for every returning result, before the request and result
        // codes are checked.
        onSendAnalyticsForScreen();
        // A download resumes only for REQUEST_LOGIN with LOGIN_SUCCESSFUL. isAdded() skips the
        // work when the fragment is no longer attached to its activity.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN)) {
            if (resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
                if (isAdded()) {
                    //Download the article or All articles, based on the saved value
                    if (StringUtils.isBlank(mMostReadPresenter.getSelectedArticleInfoId())) {
                        //All articles
                        mMostReadPresenter.requestAllArticlesDownloadWithAccessCheck(mLlContentView,
                                mMostReadPresenter.getDownloadArticlesList(mMostReadRecyclerAdapter.getArticlesList()),
                                mAllArticleAccessControlObserver);
                    } else {
                        //Single article
                        mMostReadPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, mMostReadPresenter.getSelectedArticleIssuePii(),
                                mMostReadPresenter.getSelectedArticleInfoId(), mArticleAccessControlObserver);
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Builds a new single-column layout manager on every configuration change, then refreshes
        // the articles already shown.
        mGridLayoutManager = new GridLayoutManager(getActivity(),
                1);
        mRvMostRead.setLayoutManager(mGridLayoutManager);
        updateMostReadScreen();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible again; hiding it does nothing.
        if (!isHidden()) {
            updateMostReadScreen();
        }
    }

    @Override
    public void onResume() {
        // Download events reach mDownloadObserver only between onResume and onPause, because
        // registration here is paired with unregistration in onPause.
        super.onResume();
        //Register the download action change listener
        mMostReadPresenter.registerDownloadActionChangeListener(mDownloadObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        //Unregister the download action change listener
        mMostReadPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels every pending load, status, size and delete subscription, so their
        // callbacks cannot touch views after this point.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        // The closing analytics call has to come before the presenter reference is cleared on the
        // next line.
        mMostReadPresenter.sendAnalyticsForMostRead(false);
        mMostReadPresenter = null;
    }

    /**
     * Passes the adapter's current list. The access check result arrives in
     * mAllArticleAccessControlObserver.
     */
    @OnClick(R.id.iv_download_all_articles)
    public void onAllArticlesDownloadButtonClick() {
        //Handle all articles download operation
        mMostReadPresenter.handleAllArticlesDownloadOperation(mLlContentView, mMostReadRecyclerAdapter.getArticlesList(), mAllArticleAccessControlObserver);
    }

    /**
     * The presenter handles the delete for the whole list, and the outcome comes back through
     * mAllArticleDeleteObserver.
     */
    @OnClick(R.id.iv_delete_all_articles)
    public void onAllArticlesDeleteButtonClick() {
        //Handle all articles delete operation
        mMostReadPresenter.handleAllArticleDeleteOperation(mMostReadRecyclerAdapter.getArticlesList(), mAllArticleDeleteObserver);
    }

    /**
     * No observer is passed, so this handler does not refresh the bulk header itself.
     */
    @OnClick(R.id.iv_cancel_articles_download)
    public void onCancelArticlesDownloadButtonClick() {
        //Handle cancel articles download operation
        mMostReadPresenter.handleCancelArticlesDownloadOperation(mMostReadRecyclerAdapter.getArticlesList());
    }

    @Override
    public void onSendAnalyticsForScreen() {
        // Skips the call once onDestroy has cleared the presenter.
        if (mMostReadPresenter != null) {
            mMostReadPresenter.sendAnalyticsForMostRead(getActivity());
        }
    }

    /**
     * Method to update the most read articles screen
     */
    public void updateMostReadScreen() {
        // Does nothing before any articles are loaded. An empty result map from the presenter is
        // ignored as well.
        if (mMostReadRecyclerAdapter == null || mMostReadRecyclerAdapter.getArticlesList().isEmpty())
            return;
        //Get the updated articles
        mCompositeDisposable.add(mMostReadPresenter.updateMostReadScreen(mMostReadRecyclerAdapter.getArticlesList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updatedArticlesMap -> {
                            // The adapter is updated before the header and size are recomputed,
                            // because both read the adapter's list.
                            if (mMostReadRecyclerAdapter == null || updatedArticlesMap.isEmpty())
                                return;
                            //Update the recycler list
                            mMostReadRecyclerAdapter.updateArticleInfo(updatedArticlesMap);
                            //Update the download status
                            handleDownloadStatusForAllArticles();
                            getAndSetDownloadedArticlesFileSize();
                        },
                        throwable -> Log.e(getClass().getName(), "RxError on " + "updateMostReadScreen" + " in " + getClass().getSimpleName() + " : " + throwable.getMessage(), throwable)
                ));
    }

    /**
     * Method to initialize and setup most read articles recycler adapter
     */
    private void initAdapter() {
        // Always one column. onConfigurationChanged rebuilds the same single-column manager.
        mGridLayoutManager = new GridLayoutManager(getActivity(),
                1);
        //Setting layout
        mRvMostRead.setLayoutManager(mGridLayoutManager);
        // Tells RecyclerView that item changes may change its size.
        mRvMostRead.setHasFixedSize(false);
        //Set recycler view animation
        UIUtils.setRecyclerViewItemAnimation(mRvMostRead, R.anim.layout_animation_from_bottom);
        //Setting Adapter
        mMostReadRecyclerAdapter = new MostReadRecyclerAdapter(new ArrayList<>(),
                iMostReadItemInteractionListener, mMostReadPresenter.getThemeModel(), mMostReadPresenter.getMostReadNavigationModel().getJournalName(),
                false);
        //Set RecyclerAdapter
        mRvMostRead.setAdapter(mMostReadRecyclerAdapter);
    }

    /**
     * Method to load data in most read screen
     */
    private void loadData() {
        //Show loader
        UIUtils.showProgress(true, getContext(), mLlContentView, mRlEmptyView, mPbMostReadView);
        //Load the articles list from presenter
        mMostReadPresenter.getAllMostReadArticlesForJournal(mArticlesListObserver, null);
    }

    /**
     * Utility method to show the loaded articles list in the recycler adapter
     *
     * @param articlesList An article list to show in the recycler adapter.
     */
    private void onDataAvailable(@NonNull List<ArticleInfo> articlesList) {
        /*
         * Start downloading the abstract of all articles
         */
        mMostReadPresenter.startDownloadArticlesAbstract();
        // The header title is the most-read tab name, not a count.
        mTvTotalArticlesCountWithTitle.setText(getString(R.string.text_tab_most_read));
        //Update the adapter
        mMostReadRecyclerAdapter.swapAdapter(articlesList);
        // The status and size are recomputed after swapAdapter because both read the adapter's new
        // list.
        handleDownloadStatusForAllArticles();
        getAndSetDownloadedArticlesFileSize();
        //Remove loader
        UIUtils.showProgress(false, getActivity(), mLlContentView, mRlEmptyView, mPbMostReadView);
        //Set RecyclerView item animation
        UIUtils.setRecyclerViewItemAnimation(mRvMostRead, R.anim.layout_animation_from_bottom);
        // The preview header is replaced by the detail header once data is shown.
        mCvPreviewScreenHeader.setVisibility(View.GONE);
        mCvDetailScreenHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Utility method to show any error
     *
     * @param errorMessage An error message to display
     */
    private void onDataError(String errorMessage) {
        // Hides the count and view-all links. When offline, the connection message and offline
        // icon replace the passed message.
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
        // The image resource was just replaced, so it is tinted again. mutate() keeps the tint
        // from spreading to other users of the same drawable.
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbMostReadView);
    }


    /**
     * Helper method which setup views as per journal theme
     */
    private void setupViewsBasedOnJournalTheme() {
        //Get theme model
        ThemeModel themeModel = mMostReadPresenter.getThemeModel();
        //Set progress bar view color
        mPbMostReadView.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        //Progress Bar Downloads colors
        mPbDownloadArticles.setColor(Color.parseColor(themeModel.getColorAccent()));
        // Color.parseColor throws IllegalArgumentException for an unparseable string, so the
        // theme's accent colour must be a valid colour string.
        mTvEmptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        mTvArticlesDownloadingDetails.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        //Remove card view background and elevation for download view and delete view
        mCvDownloadView.setBackgroundColor(Color.TRANSPARENT);
        // The download and delete cards get a transparent background and zero elevation, so they
        // do not stand out from the header.
        mCvDownloadView.setCardElevation(0);
        mCvDeleteView.setBackgroundColor(Color.TRANSPARENT);
        mCvDeleteView.setCardElevation(0);
        //Set images/Icons color
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        // The three bulk-action icons use the theme's accent colour. Each drawable is mutated
        // first so the tint stays on this view.
        DrawableCompat.setTintList(mIvDownloadAllArticles.getDrawable().mutate(), ColorStateList.valueOf(
                Color.parseColor(themeModel.getColorAccent())));
        DrawableCompat.setTintList(mIvDeleteAllArticles.getDrawable().mutate(), ColorStateList.valueOf(
                Color.parseColor(themeModel.getColorAccent())));
        DrawableCompat.setTintList(mIvCancelArticlesDownload.getDrawable().mutate(), ColorStateList.valueOf(
                Color.parseColor(themeModel.getColorAccent())));
    }

    /**
     * Method to display download view based on download status
     *
     * @param mostReadDownloadStatusModel An article download status model
     */
    private void displayViewOnDownloadStatus(MostReadDownloadStatusModel mostReadDownloadStatusModel) {
        // Statuses 42 and 43 show progress and the cancel icon. Status 44 shows the delete icon.
        // Any other status shows the download icon.
        switch (mostReadDownloadStatusModel.getAllArticlesDownloadStatus()) {
            case 42:
            case 43:
                // With zero downloaded, progress is reset without animation. Otherwise it uses
                // integer percent with the total clamped to at least 1, for example 3 of 8 gives
                // 300 / 8 = 37, and a total of 0 divides by 1.
                if (mostReadDownloadStatusModel.getDownloadedArticles() == 0) {
                    mPbDownloadArticles.setProgress(0);
                } else {
                    int totalArticles = Math.max(1, mostReadDownloadStatusModel.getTotalArticles());
                    int downloadPercentage = (mostReadDownloadStatusModel.getDownloadedArticles() * 100) / totalArticles;
                    mPbDownloadArticles.setProgressWithAnimation(downloadPercentage);
                }
                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_downloading_state,
                        mostReadDownloadStatusModel.getDownloadedArticles(), mostReadDownloadStatusModel.getTotalArticles()));
                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);
                mIvDownloadAllArticles.setVisibility(View.GONE);
                mIvDeleteAllArticles.setVisibility(View.GONE);
                mPbDownloadArticles.setVisibility(View.VISIBLE);
                mIvCancelArticlesDownload.setVisibility(View.VISIBLE);
                // return skips the line after the switch, so the cancel icon stays visible only
                // for statuses 42 and 43.
                return;
            case 44:
                // For status 44, progress is reset and the ring and download icon are hidden. Only
                // the delete-all icon stays, and the cancel icon is hidden after the switch.
                mPbDownloadArticles.setProgress(0);
                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_downloaded_state,
                        mostReadDownloadStatusModel.getTotalArticles()));
                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);
                mIvDownloadAllArticles.setVisibility(View.GONE);
                mIvDeleteAllArticles.setVisibility(View.VISIBLE);
                mPbDownloadArticles.setVisibility(View.GONE);
                break;
            default:
                mTvArticlesDownloadingDetails.setText(getString(R.string.text_articles_download_state,
                        mostReadDownloadStatusModel.getDownloadedArticles(), mostReadDownloadStatusModel.getTotalArticles()));
                mIvDownloadAllArticles.setVisibility(View.VISIBLE);
                mPbDownloadArticles.setVisibility(View.GONE);
                mTvArticlesDownloadingDetails.setVisibility(View.VISIBLE);
                // The delete-all icon appears only when at least one article is downloaded. For
                // example, 0 of 8 hides it and 2 of 8 shows it.
                mIvDeleteAllArticles.setVisibility(mostReadDownloadStatusModel.getDownloadedArticles() > 0 ? View.VISIBLE : View.GONE);
                break;
        }

        //Cancel articles download view visibility
        mIvCancelArticlesDownload.setVisibility(View.GONE);
    }

    /**
     * Method to handle articles download status
     */
    private void handleDownloadStatusForAllArticles() {
        // Statuses are worked out from the adapter's current list, and the result is handled on
        // the thread set in the next step. Errors are only logged, as in the size lookup.
        mCompositeDisposable.add(mMostReadPresenter.getAllMostReadArticlesDownloadStatus(mMostReadRecyclerAdapter.getArticlesList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mostReadDownloadStatusModel -> displayViewOnDownloadStatus(mostReadDownloadStatusModel),
                        e -> Log.e(getClass().getName(), "RxError on handleDownloadStatusForAllArticles in " + getClass().getSimpleName() + " : " + e.getMessage(), e)));
    }

    /**
     * Method to calculate and set downloaded articles file size
     */
    private void getAndSetDownloadedArticlesFileSize() {
        // Computes the size from the adapter's current list and writes it on the main thread.
        // Errors are only logged, so the previous size text stays.
        mCompositeDisposable.add(mMostReadPresenter.getTotalDownloadedArticlesSize(mMostReadRecyclerAdapter.getArticlesList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadedArticlesSize -> mTvArticlesDownloadedSize.setText(getString(R.string.text_articles_downloaded_file_size,
                                downloadedArticlesSize)),
                        throwable -> Log.e(getClass().getName(), "RxError on " + "getAndSetDownloadedArticlesFileSize" + " in " + getClass().getSimpleName() + " : " + throwable.getMessage(), throwable)));
    }

}
