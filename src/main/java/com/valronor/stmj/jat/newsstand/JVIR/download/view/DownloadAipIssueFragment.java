/*
 * Shows downloads grouped per issue in a one-column list, loaded through DownloadAipIssuePresenter
 * when the view is created and again whenever the fragment is shown after being hidden. While the
 * fragment is resumed, download broadcasts reach mDownloadObserver. handleDataOnDownloadUpdate
 * asks the presenter for the updated row, the adapter applies it, and checkDownloadListEmpty then
 * switches to the empty view if no rows remain. Every Rx subscription goes into one
 * CompositeDisposable, created in onCreate and disposed in onDestroy. Tapping an issue that is not
 * an AIP download asks the hosting listener to open its article list; cancelling goes through the
 * presenter's dialog.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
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

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.download.adapter.DownloadAipIssueRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.download.callback.IContentDownloadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.AipIssueDownloadsModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ContentDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.presenter.DownloadAipIssuePresenter;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class DownloadAipIssueFragment extends ContentDownloadsBaseFragment {
    /**
     * Bundle key under which newInstance stores the navigation model and onCreate reads it back.
     */
    private final static String ARG_PARAM_CONTENT_DOWNLOAD_NAVIGATION_MODEL = "arg_param_content_download_navigation_model";
    @BindView(R.id.llContentView)
    LinearLayout mLlContentView;
    @BindView(R.id.rvDownloads)
    RecyclerView mRvDownloads;
    @BindView(R.id.rlEmptyView)
    RelativeLayout mRlEmptyView;
    @BindView(R.id.ivEmptyView)
    ImageView mIvEmptyView;
    @BindView(R.id.tvEmptyView)
    TextView mTvEmptyView;
    @BindView(R.id.pbDownload)
    ProgressBar mPbDownloadView;
    @BindView(R.id.tvTitle)
    TextView mTvDownloadTitle;
    private DownloadAipIssuePresenter mDownloadAipIssuePresenter;
    private DownloadAipIssueRecyclerAdapter mDownloadAipIssueRecyclerAdapter;
    /**
     * Collects load and update subscriptions for the fragment's whole life. It is created in
     * onCreate, before any view work adds to it.
     */
    private CompositeDisposable mCompositeDisposable;

    private void initAdapter() {
        // A span count of 1 stacks rows in a single column.
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvDownloads.setLayoutManager(mGridLayoutManager);
        // Not fixed-size, because rows come and go as downloads change.
        mRvDownloads.setHasFixedSize(false);
        UIUtils.removeItemAnimatorOfRecyclerView(mRvDownloads);
        // Starts empty; loadData swaps in the real rows later. The adapter needs the presenter's
        // theme, and onCreate creates the presenter before onCreateView calls this.
        mDownloadAipIssueRecyclerAdapter = new DownloadAipIssueRecyclerAdapter(new ArrayList<>(),
                iContentDownloadItemInteractionListener, mDownloadAipIssuePresenter.getThemeModel());
        mRvDownloads.setAdapter(mDownloadAipIssueRecyclerAdapter);
    }

    public DownloadAipIssueFragment() {
        // Required empty public constructor
    }

    public static DownloadAipIssueFragment newInstance(ContentDownloadNavigationModel contentDownloadNavigationModel) {

        DownloadAipIssueFragment fragment = new DownloadAipIssueFragment();
        Bundle args = new Bundle();
        // The model travels in the arguments, which the framework restores when it recreates the
        // fragment.
        args.putParcelable(ARG_PARAM_CONTENT_DOWNLOAD_NAVIGATION_MODEL, contentDownloadNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Taps on an AIP download do nothing; other issues open their article list through the hosting
     * activity. The row hands its title and its issue PII.
     */
    IContentDownloadItemInteractionListener iContentDownloadItemInteractionListener = new IContentDownloadItemInteractionListener() {
        @Override
        public void onDownloadItemSelected(int adapterPosition, View view, String issueTitle, String issuePii) {

            // With no attached listener the tap is ignored; AIP issues never navigate.
            if (mListener != null) {
                if (!mDownloadAipIssuePresenter.isAipDownload(issuePii)){
                    // The presenter builds the article navigation model from the row's title and
                    // PII.
                    mListener.onOpenDownloadArticlesFragment(view, mDownloadAipIssuePresenter.getArticlesDownloadNavigationModel(issueTitle, issuePii));
                }
            }
        }

        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo,  int adapterPosition) {
            // adapterPosition is not used; the presenter asks the user before cancelling.
            mDownloadAipIssuePresenter.handleCancelDownloadOperation(downloadInfo);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView runs loadData, which adds to it.
        mCompositeDisposable = new CompositeDisposable();
        mDownloadAipIssuePresenter = new DownloadAipIssuePresenter(getActivity());
        if (getArguments() != null) {
            ContentDownloadNavigationModel contentDownloadNavigationModel = getArguments().getParcelable(ARG_PARAM_CONTENT_DOWNLOAD_NAVIGATION_MODEL);
            if (contentDownloadNavigationModel != null) {
                // Without arguments or a parcelled model, the presenter keeps its default model
                // and theme.
                mDownloadAipIssuePresenter.setContentDownloadNavigationModel(contentDownloadNavigationModel);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_content_download, container, false);
        // Views are bound first. Theme setup, adapter setup and loading then touch them, in that
        // order.
        ButterKnife.bind(this, view);
        setupViewsBasedOnJournalTheme();
        initAdapter();
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending loads and updates, so none of their callbacks reach this
        // fragment after it is destroyed.
        mDownloadAipIssuePresenter = null;
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause; broadcasts sent while the
        // fragment is paused are not seen here.
        mDownloadAipIssuePresenter.registerDownloadActionChangeListener(mDownloadObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        mDownloadAipIssuePresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mDownloadObserver drops updates while the fragment is hidden, so the list is reloaded
        // when it is shown again.
        if (!hidden) {
            loadData();
        }
    }

    private void loadData() {
        // Progress shows first. onDataAvailable hides it again, or onDataError replaces it with
        // the empty view.
        UIUtils.showProgress(true, getActivity().getApplicationContext(),
                mLlContentView, mRlEmptyView, mPbDownloadView);
        mCompositeDisposable.add(
                mDownloadAipIssuePresenter.getDownloadsList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                issueModelList -> onDataAvailable(issueModelList),
                                e -> {
                                    // Any load failure is logged and ends in the same "no
                                    // downloads" empty view.
                                    Log.e(getClass().getName(), "RxError on loadData in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
                                    onDataError(getString(R.string.text_no_downloads_available));
                                }
                        )
        );
    }

    private void onDataAvailable(List<AipIssueDownloadsModel> aipIssueDownloadsModels) {
        // An empty result shows the empty view rather than an empty list.
        if (aipIssueDownloadsModels.isEmpty()) {
            onDataError(getString(R.string.text_no_downloads_available));
        } else {
            mDownloadAipIssueRecyclerAdapter.swapAdapter(aipIssueDownloadsModels);
            UIUtils.showProgress(false, getActivity().getApplicationContext(),
                    mLlContentView, mRlEmptyView, mPbDownloadView);
            UIUtils.setRecyclerViewItemAnimation(mRvDownloads, R.anim.layout_animation_from_bottom);
        }
    }

    private void onDataError(String errorText) {
        mRlEmptyView.setVisibility(View.VISIBLE);
        // Offline state overrides the given text: with no network, the connection message and
        // offline icon are shown instead.
        if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mTvEmptyView.setText(getString(R.string.error_check_your_connection));
            mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
        } else {
            mTvEmptyView.setText(errorText);
            mIvEmptyView.setImageResource(R.drawable.ic_download_24dp);
        }

        // The tint is set again after setImageResource, because the new drawable does not carry
        // the earlier tint. mutate keeps this tint off other users of the same drawable resource.
        DrawableCompat.setTint(
                mIvEmptyView.getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbDownloadView);
    }

    private void setupViewsBasedOnJournalTheme() {

        ThemeModel currentThemeModel = mDownloadAipIssuePresenter.getThemeModel();

        // MULTIPLY blends the theme's accent color into the spinner's indeterminate drawable.
        mPbDownloadView.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(currentThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);

        mTvEmptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGenericText));
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));

    }

    private SingleObserver<DownloadInfo> mDownloadObserver = new SingleObserver<DownloadInfo>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            // Each broadcast's disposable is collected here, so onDestroy disposes it with the
            // rest.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(@NonNull DownloadInfo downloadInfo) {
            // Updates that arrive while the fragment is hidden or detached are dropped;
            // onHiddenChanged reloads the list to catch up.
            if (!isVisible()) {
                return;
            }
            handleDataOnDownloadUpdate(downloadInfo);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // Errors are only logged, and the list stays as it is.
            Log.e(TocFragment.class.getSimpleName(), "Rx error on mDownloadObserver.", e);
        }
    };

    private void handleDataOnDownloadUpdate(DownloadInfo downloadInfo) {
        // There is nothing to update without an adapter list or when it has no rows, for example
        // before the first load has swapped data in.
        if (mDownloadAipIssueRecyclerAdapter == null ||
                mDownloadAipIssueRecyclerAdapter.getAipIssueDownloadsList() == null) {
            return;
        }
        if (mDownloadAipIssueRecyclerAdapter.getAipIssueDownloadsList().size() < 1) {
            return;
        }

        mCompositeDisposable.add(
                mDownloadAipIssuePresenter.getUpdatedAipIssueDownloadModel(downloadInfo, mDownloadAipIssueRecyclerAdapter.getAipIssueDownloadsList())
                        // An end broadcast more than once finds its row gone: the model holds only its key.
                        .filter(aipIssueDownloadsModel -> aipIssueDownloadsModel.getDownloadInfo() != null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aipIssueDownloadsModel -> {
                            mDownloadAipIssueRecyclerAdapter.updateDownloadContent(aipIssueDownloadsModel);
                            // The check runs after the row is applied, so it sees any row the
                            // adapter removed.
                            checkDownloadListEmpty();
                        }, e -> Log.e(getClass().getName(), "RxError on handleDataOnDownloadUpdate in " + getClass().getSimpleName() + " : " + e.getMessage(), e))
        );

    }

    /**
     * Reads the adapter list's size through the presenter, off the main thread, and acts on the
     * result on the main thread.
     */
    private void checkDownloadListEmpty() {
        mCompositeDisposable.add(
                mDownloadAipIssuePresenter.getDownloadsListSize(mDownloadAipIssueRecyclerAdapter.getAipIssueDownloadsList())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listSize -> {
                            // Zero rows switches to the "no downloads" empty view; any other count
                            // leaves the list as it is.
                            if (listSize < 1) onDataError(getString(R.string.text_no_downloads_available));
                        }, e -> Log.e(getClass().getName(), "RxError on checkDownloadListEmpty in " + getClass().getSimpleName() + " : " + e.getMessage(), e))
        );
    }
}
