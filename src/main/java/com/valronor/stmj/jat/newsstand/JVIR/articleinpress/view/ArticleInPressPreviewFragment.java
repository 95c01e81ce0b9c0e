/*
 * Shows a short preview of a journal's article-in-press items in a one-column RecyclerView, with a
 * header showing counts and a "view all" entry that hands over to the listener for the full list.
 * onCreate builds an AipPresenter from the navigation model passed through newInstance, and
 * onCreateView binds the views, themes them, creates the adapter and requests the articles. The
 * presenter's Single results reach the SingleObserver fields. Each observer registers its
 * Disposable in one CompositeDisposable that onDestroy disposes, then updates the adapter, the
 * header or the empty view. Item taps come back through iAipItemInteractionListener: a download
 * passes through an access check that may open a login dialog, and a successful login returns
 * through onActivityResult to repeat that check for the same article.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articleinpress.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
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
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.adapter.AipRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.callback.IAipItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model.AipArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.presenter.AipPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalFragment;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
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

/**
 * A simple {@link android.support.v4.app.Fragment} preview of ArticleInPress articles inside a RecyclerView.
 * Use the {@link ArticleInPressPreviewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class ArticleInPressPreviewFragment extends JournalBaseFragment {

    /**
     * Bundle key under which newInstance stores the AipNavigationModel parcelable and onCreate
     * reads it back.
     */
    private static final String ARG_PARAM_AIP_MODEL = "arg_param_aip_model";

    @BindView(R.id.cv_aip_header_preview) CardView mCvPreviewScreenHeader;
    @BindView(R.id.iv_aip_item_view_all) ImageView mIvViewAll;
    @BindView(R.id.iv_aip_preview_header_icon) ImageView mIvEmptyView;
    @BindView(R.id.pb_aip) ProgressBar mPbAipView;
    @BindView(R.id.rv_aip_preview) RecyclerView mRvAip;
    @BindView(R.id.tv_aip_item_articles_count) TextView mTvArticlesCount;
    @BindView(R.id.tv_aip_preview_header_title) TextView mTvEmptyView;
    /**
     * Two bindings share this line: mTvViewAll shows the "view all" text with the stored total,
     * and mLlContentView is the container that snackbars and the progress and error toggles are
     * given.
     */
    @BindView(R.id.tv_aip_item_view_all) TextView mTvViewAll; @BindView(R.id.ll_aip_content_view) LinearLayout mLlContentView;
    @BindView(R.id.rl_aip_empty_view_container) RelativeLayout mRlEmptyView;
    /**
     * Created in onCreate and set to null in onDestroy; the observers, the item listener and the
     * view setup all reach it.
     */
    private AipPresenter mAipPresenter;
    /**
     * Assigned only in initAdapter during onCreateView, so it is null before then, which the
     * public update methods check.
     */
    private AipRecyclerAdapter mAipRecyclerAdapter;
    /**
     * Created in onCreate before any subscription; every onSubscribe and direct subscribe adds to
     * it, so one dispose in onDestroy ends all pending work.
     */
    private CompositeDisposable mCompositeDisposable;
    private GridLayoutManager mGridLayoutManager;

    /**
     * Receives the list requested in loadData; a successful but empty list leads to the same empty
     * view as an error.
     */
    private SingleObserver<List<ArticleInfo>> mArticlesListObserver = new SingleObserver<List<ArticleInfo>>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticlesListObserver in " +
                    getClass().getSimpleName() + " : " + e.getMessage(), e);
            // ErrorHelper turns the throwable into display text, but onDataError replaces it with
            // the connection message when the device is offline.
            onDataError(ErrorHelper.getApiErrorMessage(getActivity(), e));
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<ArticleInfo> articleInfos) {
            if (articleInfos.isEmpty()) {
                // The message names the AIP title from the navigation model, so the empty view
                // says which section has no articles.
                String errorMsg = getString(R.string.text_no_articles_available,
                        mAipPresenter.getAipNavigationModel().getAipTitle());
                onDataError(errorMsg);
            } else {
                onDataAvailable(articleInfos);
            }
        }


    };
    /**
     * Receives download-status changes while the listener registered in onResume is active, and
     * updates only the row with the matching article id.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver = new SingleObserver<ArticleInfo>() {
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
            // A result with a blank id cannot be matched to any row, so it is dropped.
            if (StringUtils.isBlank(articleInfo.getArticleInfoId()))
                return;
            mAipRecyclerAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(),
                    articleInfo.getDownloadStatus());
        }
    };

    /**
     * Given to the login dialog; only the existing-member button acts, starting LoginActivity for
     * a result, and any other button id does nothing.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (dialog, id) -> {
        if (id == R.id.d_iao_button_existing_member) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                    new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
            // The request code read here is the one onActivityResult compares against before
            // retrying the download.
            startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
        }
    };
    /**
     * Receives the outcome of an access check started from an item tap or after a successful
     * login.
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control " +
                    "observer", e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters parameters) {

            // The three listed status codes only update the row and start no download; any other
            // code goes through a connection check, then a login check, and only then a download.
            switch (parameters.articleDownloadStatus) {
                case 42:
                case 43:
                case 44:
                    mAipRecyclerAdapter.updateArticleDownloadStatus(parameters.articleInfoId,
                            parameters.articleDownloadStatus);
                    break;
                default:
                    // Offline: a snackbar is shown and the row's status is left unchanged.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvAip, R.string.error_check_your_connection,
                                Snackbar.LENGTH_SHORT, mAipPresenter.getThemeModel().getColorPrimary());
                    } else if(parameters.isLoginNeeded){
                        // After a successful login, onActivityResult repeats the access check for
                        // the presenter's selected article id.
                        mAipPresenter.displayLoginDialog(getActivity(), mRvAip, parameters,
                                onDialogButtonClickListener);
                    } else {
                        // Mark the article as downloading before starting the download
                        parameters.articleDownloadStatus = 42;
                        // The row is updated before downloadArticle is called so it changes at
                        // once; later status changes come through mDownloadObserver.
                        mAipRecyclerAdapter.updateArticleDownloadStatus(parameters.articleInfoId,
                                parameters.articleDownloadStatus);
                        mAipPresenter.downloadArticle(parameters.articleInfoId);
                    }
                    break;
            }

        }
    };
    /**
     * Declared before mArticleDeleteObserver, yet its methods read that field only when called,
     * after construction has assigned every field.
     */
    private IAipItemInteractionListener iAipItemInteractionListener = new
            IAipItemInteractionListener() {
                @Override
                public void onArticleDeleteRequested(ArticleInfo articleInfo, int position) {

                    // Articles with notes or a bookmark are never deleted here; an article with
                    // two notes and no bookmark gets only the snackbar.
                    if (articleInfo.getNotesCount() > 0 || articleInfo.isArticleBookmarked()) {
                        UIUtils.showSnackBar(getActivity(), mLlContentView,
                                getString(R.string.issue_delete_on_bookmarked_noted_articles_pending),
                                Snackbar.LENGTH_SHORT,
                                mAipPresenter.getThemeModel().getColorPrimary());
                    } else {
                        // The position travels with the request so the delete observer can update
                        // that row directly.
                        mAipPresenter.handleArticleDeleteOperation(articleInfo,
                                mArticleDeleteObserver, position);
                    }
                }

                @Override
                public void onArticleDownloadRequested(ArticleInfo articleInfo) {
                    // A tap only starts the access check; whether anything downloads is decided in
                    // mArticleAccessControlObserver.
                    mAipPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, articleInfo
                            .getArticleInfoId(), mArticleAccessControlObserver);
                }

                @Override
                public void onArticleSelected(int position, View v, ArticleInfo articleInfo) {

                    if (mListener != null) {
                        // Along with the title and article, the presenter builds a PII list from
                        // every article the adapter currently holds.
                        mListener.onOpenArticleDetail(v, 6, mAipPresenter
                                .getAipNavigationModel().getAipTitle(), articleInfo,
                                mAipPresenter.getAllArticlesPiiList(mAipRecyclerAdapter
                                        .getArticlesList()));
                    }
                }

                @Override
                public void onViewAllFooterItemClick(View v) {
                    // The footer reuses the header's behaviour by clicking the view-all container,
                    // which reaches onViewAllClick through its @OnClick binding.
                    getView().findViewById(R.id.rl_aip_view_container).performClick();
                }
            };
    /**
     * Handles the result of handleArticleDeleteOperation for the row whose position was passed
     * with the request.
     */
    private SingleObserver<AipArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<AipArticleDeleteModel>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in " +
                    getClass().getSimpleName() + " : " + e.getMessage(), e);
            // On error the row is left as it was and only a snackbar is shown.
            UIUtils.showSnackBar(getActivity(), mLlContentView,
                    getString(R.string.text_error_article_deletion),
                    Snackbar.LENGTH_SHORT,
                    mAipPresenter.getThemeModel().getColorPrimary());
        }

        @Override
        public void onSubscribe(Disposable d) {

            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AipArticleDeleteModel articleDeleteModel) {
            // Only the two result constants are handled; any other value falls through without
            // feedback.
            switch (articleDeleteModel.getResult()) {
                case AipArticleDeleteModel.ARTICLE_CONTENT_DELETION_SUCCESS:
                    // On success the row's status becomes 0 at the stored position, then the
                    // parent screens are refreshed, a snackbar is shown and analytics are sent.
                    mAipRecyclerAdapter.updateArticleDownloadStatus(articleDeleteModel
                                    .getArticleInfo(), 0,
                            articleDeleteModel.getArticlePosition());
                    updateChildFragments();
                    UIUtils.showSnackBar(getActivity(), mLlContentView,
                            getString(R.string.message_article_delete_success),
                            Snackbar.LENGTH_SHORT,
                            mAipPresenter.getThemeModel().getColorPrimary());
                    mAipPresenter.sendAnalyticsForArticleDelete(getContext(),
                            articleDeleteModel.getArticleInfo());
                    break;
                case AipArticleDeleteModel.ARTICLE_CONTENT_DELETION_FAIL:
                    UIUtils.showSnackBar(getActivity(), mLlContentView,
                            getString(R.string.message_wrong_on_content_deletion),
                            Snackbar.LENGTH_SHORT,
                            mAipPresenter.getThemeModel().getColorPrimary());
                    break;
            }
        }
    };


    /**
     * The framework recreates fragments through this public no-argument constructor, so data must
     * go through newInstance's arguments.
     */
    public ArticleInPressPreviewFragment() {
        // Required empty public constructor
    }

    /**
     * Called only with a non-empty list. It fetches the stored AIP total, keeps it in the
     * presenter for removeAipArticlesFromList, and fills the header and adapter on the main
     * thread; with 8 rows shown and 37 stored, the header reads 8 and "view all" reads 37.
     */
    private void getAndSetAipArticlesCountFromDb(List<ArticleInfo> articleInfos) {
        mCompositeDisposable.add(mAipPresenter.getTotalAipArticlesCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(totalRecords -> {
                    mAipPresenter.setStoredTotalCount(totalRecords);
                    mTvArticlesCount.setText(getString(R.string.text_header_total_articles_count,
                            articleInfos.size()));
                    mTvViewAll.setText(getString(R.string
                            .text_header_total_article_count_with_section_name,
                            getString(R.string.text_view_all), totalRecords));

                    mAipRecyclerAdapter.setTotalArticles(totalRecords);
                    mAipRecyclerAdapter.swapAdapter(articleInfos);
                    // Progress is hidden only after the adapter holds the new list, so the content
                    // appears already filled.
                    UIUtils.showProgress(false, getActivity(), mLlContentView,
                            mRlEmptyView, mPbAipView);

                    UIUtils.setRecyclerViewItemAnimation(mRvAip, R.anim
                            .layout_animation_from_bottom);
                }));
    }

    private void initAdapter() {
        // One column, the same as the manager that onConfigurationChanged builds.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvAip.setLayoutManager(mGridLayoutManager);
        // The RecyclerView's size is not treated as fixed, so changes to its content can alter its
        // layout.
        mRvAip.setHasFixedSize(false);
        UIUtils.setRecyclerViewItemAnimation(mRvAip, R.anim
                .layout_animation_from_bottom);

        // The adapter starts with an empty list; rows arrive later through swapAdapter.
        mAipRecyclerAdapter = new AipRecyclerAdapter(new ArrayList<>(), iAipItemInteractionListener,
                mAipPresenter.getThemeModel(), mAipPresenter.getAipNavigationModel().getJournalName(),
                true);
        mRvAip.setAdapter(mAipRecyclerAdapter);

    }

    private void loadData() {
        // Progress shows before the request, and the result lands in mArticlesListObserver.
        UIUtils.showProgress(true, getContext(), mLlContentView,
                mRlEmptyView, mPbAipView);
        mAipPresenter.getAllAipArticlesForJournal(mArticlesListObserver, "10");
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     *
     * @return A new instance of fragment ArticleInPressPreviewFragment.
     */
    public static ArticleInPressPreviewFragment newInstance(AipNavigationModel aipNavigationModel
    ) {
        ArticleInPressPreviewFragment fragment = new ArticleInPressPreviewFragment();
        Bundle args = new Bundle();
        // The model lives in the arguments Bundle, not a field, so it survives the framework
        // recreating the fragment.
        args.putParcelable(ARG_PARAM_AIP_MODEL, aipNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    private void onDataAvailable(List<ArticleInfo> articleInfos) {

        // Abstract downloads start first; the list itself is shown only once the stored count
        // arrives.
        mAipPresenter.startDownloadArticlesAbstract();
        getAndSetAipArticlesCountFromDb(articleInfos);
    }

    private void onDataError(String errorMsg) {
        // Both counts are hidden so the empty container shows no stale totals.
        mTvArticlesCount.setVisibility(View.GONE);
        mTvViewAll.setVisibility(View.GONE);
        mRlEmptyView.setVisibility(View.VISIBLE);

        // Being offline overrides any errorMsg passed in, so the connection message and offline
        // icon always win.
        if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mTvEmptyView.setText(getString(R.string.error_check_your_connection));
            mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
        } else {
            mTvEmptyView.setText(errorMsg);
            mIvEmptyView.setImageResource(R.drawable.ic_aip_72dp);
        }

        // mutate keeps the tint off other users of the same drawable, and the tint is reapplied
        // because a new image was just set.
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        UIUtils.showError(true, getActivity(), mLlContentView,
                mRlEmptyView, mPbAipView);
    }

    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = mAipPresenter.getThemeModel();
        // Theme colours are strings, and Color.parseColor throws IllegalArgumentException for text
        // it cannot parse.
        mPbAipView.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel
                .getColorAccent()), PorterDuff.Mode.MULTIPLY);

        mTvEmptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        mCvPreviewScreenHeader.setBackgroundColor(Color.parseColor(themeModel.getColorPrimary()));

        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        DrawableCompat.setTint(mIvViewAll.getDrawable().mutate(), Color.WHITE);
    }

    private void updateChildFragments() {
        // Refreshes sibling screens only when hosted inside a JournalFragment; under any other
        // parent a deletion is not passed on.
        if (getParentFragment() != null && getParentFragment() instanceof JournalFragment) {
            ((JournalFragment) getParentFragment()).updateJournalScreenFragments();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the login request leads to a retry; any other request or
        // result code is ignored.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) && resultCode
                == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)){

            // Skips the retry when the fragment is no longer attached.
            if (!isAdded())
                return;

            // The retry goes back through the access check rather than downloading directly, using
            // the article id the presenter kept as selected.
            mAipPresenter.requestArticleDownloadWithAccessCheck(mLlContentView, mAipPresenter
                    .getSelectedArticleInfoId(), mArticleAccessControlObserver);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout manager is replaced with a fresh one-column grid, then updateAipScreen
        // refreshes the shown articles.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvAip.setLayoutManager(mGridLayoutManager);
        updateAipScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the presenter or any view starts work, since every observer adds to
        // it.
        mCompositeDisposable = new CompositeDisposable();
        mAipPresenter = new AipPresenter(getActivity());
        if (getArguments() != null) {
            AipNavigationModel aipNavigationModel = getArguments().
                    getParcelable
                            (ARG_PARAM_AIP_MODEL);
            if (aipNavigationModel != null) {
                // Only a non-null model is handed to the presenter.
                mAipPresenter.setAipNavigationModel(aipNavigationModel);
            }

        }
        // Paired with the false call in onDestroy.
        mAipPresenter.sendAnalytics(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_article_in_press, container, false);
        // Binding comes first because theming, the adapter and loadData all use bound views, and
        // the adapter must exist before loadData's results arrive.
        ButterKnife.bind(this, rootView);
        setupViewsBasedOnJournalTheme();
        initAdapter();
        loadData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops every pending observer before it can touch views of a destroyed
        // fragment.
        if (!mCompositeDisposable.isDisposed())
            mCompositeDisposable.dispose();
        mAipPresenter.sendAnalytics(false);
        mAipPresenter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so mDownloadObserver gets updates only between
        // onResume and onPause.
        mAipPresenter.unregisterDownloadActionChangeListener(getActivity()
                .getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        mAipPresenter.registerDownloadActionChangeListener(mDownloadObserver);
    }


    /**
     * Reached from the header container and also from the adapter footer; the transition name is
     * set on the clicked view before it is passed to the listener.
     */
    @OnClick(R.id.rl_aip_view_container)
    public void onViewAllClick(View view) {
        if (mListener != null) {
            ViewCompat.setTransitionName(view, getString(R.string.transition_string_aip));
            mListener.onOpenAipDetailFragment(view, mAipPresenter.getAipNavigationModel());
        }
    }

    /**
     * Removes deleted articles from the preview; returns early when there is no adapter, the shown
     * list is empty, or no ids were deleted.
     */
    public void removeAipArticlesFromList(List<String> deletedArticleInfoList) {

        if (mAipRecyclerAdapter == null || mAipRecyclerAdapter.getArticlesList().isEmpty())
            return;

        if(deletedArticleInfoList.isEmpty())
            return;

        // The presenter filters the adapter's current list against the deleted ids, and the result
        // is applied on the main thread.
        mCompositeDisposable.add( mAipPresenter.getFilteredArticleInfoList(mAipRecyclerAdapter
                .getArticlesList(), deletedArticleInfoList).observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleInfoList -> {

                    // If every shown row was deleted, the same empty view as "no articles" is
                    // shown.
                    if (articleInfoList.isEmpty()){
                        String errorMsg = getString(R.string.text_no_articles_available,
                                mAipPresenter.getAipNavigationModel().getAipTitle());
                        onDataError(errorMsg);
                    } else {

                        // "View all" and the adapter's footer use the stored total minus the
                        // deleted count. The header uses the remaining count.
                        int totalArticles = mAipPresenter.getStoredTotalCount() -
                                deletedArticleInfoList.size();
                        // With a stored total of 37 and 3 deleted ids, "view all" and the adapter
                        // total show 34, while the header shows the filtered list's size.
                        mTvViewAll.setText(getString(R.string
                                .text_header_total_article_count_with_section_name,
                                getString(R.string.text_view_all), totalArticles));

                        mTvArticlesCount.setText(getString(R.string.text_header_total_articles_count,
                                articleInfoList.size()));
                        mAipRecyclerAdapter.setTotalArticles(totalArticles);

                        mAipRecyclerAdapter.swapAdapter(articleInfoList);
                    }
                }, e -> Log.e(ArticleInPressPreviewFragment.class.getSimpleName(), "Rx error on " +
                        "removeAipArticlesFromList " + "from list. " + e.getMessage(), e)));

    }

    /**
     * Asks the presenter for changes to the articles now shown; does nothing when there is no
     * adapter or no rows.
     */
    public void updateAipScreen() {
        if (mAipRecyclerAdapter == null || mAipRecyclerAdapter.getArticlesList().isEmpty())
            return;

        mCompositeDisposable.add(mAipPresenter.updateAipScreen(mAipRecyclerAdapter.getArticlesList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentProvidersUpdatedArticlesMap -> {
                    // Checked again inside the callback because it runs later on the main thread.
                    if (mAipRecyclerAdapter != null) {
                        // An empty map means nothing changed, so the rows are left alone.
                        if (contentProvidersUpdatedArticlesMap.isEmpty()) {
                            return;
                        }
                        mAipRecyclerAdapter.updateArticleInfo
                                (contentProvidersUpdatedArticlesMap);
                    }
                }, e -> Log.e(getClass().getName(), "RxError on updateAipScreen in " +
                        getClass().getSimpleName() + " : " + e
                        .getMessage(), e)));

    }

}
