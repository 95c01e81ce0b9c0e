/*
 * Shows the article downloads of one issue in a list and keeps the rows in step with download
 * progress. A DownloadArticlesPresenter, built in onCreate and given the navigation model from the
 * arguments, supplies the theme, the title, the first list and a stream of DownloadInfo updates.
 * The fragment renders these through DownloadArticlesRecyclerAdapter and sends cancel taps back to
 * the presenter. Every Rx subscription goes into one CompositeDisposable that lives from onCreate
 * to onDestroy. When an update leaves the list empty, the fragment asks the presenter to pop it
 * off the back stack.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.valronor.stmj.jat.newsstand.JVIR.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.adapter.DownloadArticlesRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.download.callback.IContentDownloadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ArticlesDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.presenter.DownloadArticlesPresenter;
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

public class DownloadArticlesFragment extends Fragment {

  /**
   * Bundle key under which newInstance stores the navigation model and onCreate reads it back.
   */
  private static final String ARG_PARAM_ARTICLES_DOWNLOAD_NAVIGATION_MODEL = "arg_param_articles_download_navigation_model";

  @BindView (R.id.fragment_downloads_ll_content) LinearLayout mLlContentView;
  @BindView (R.id.fragment_downloads_tv_title) TextView mTvDownloadTitle;
  @BindView (R.id.fragment_downloads_rl_empty_view) RelativeLayout mRlEmptyView;
  @BindView (R.id.fragment_downloads_iv_empty_view) ImageView mIvEmptyView;
  @BindView (R.id.fragment_downloads_tv_empty_view) TextView mTvEmptyView;
  @BindView (R.id.fragment_downloads_progressbar) ProgressBar mPbDownloadView;
  @BindView (R.id.fragment_downloads_recycler_view) RecyclerView mRvDownloads;

  /**
   * The adapter reports row events here: selection is ignored, and cancel is passed to the
   * presenter field as it stands at call time, which onDestroy sets to null.
   */
  IContentDownloadItemInteractionListener iContentDownloadItemInteractionListener =
      new IContentDownloadItemInteractionListener() {
        @Override
        public void onDownloadItemSelected(int adapterPosition, View view, String issueTitle, String issuePii) {
        }

        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo, int adapterPosition) {
          mDownloadArticlesPresenter.handleCancelDownloadOperation(downloadInfo);
        }
      };

  private DownloadArticlesPresenter mDownloadArticlesPresenter;
  private DownloadArticlesRecyclerAdapter mDownloadArticlesRecyclerAdapter;
  private CompositeDisposable mCompositeDisposable;

  public DownloadArticlesFragment() {
    // Required empty public constructor
  }

  public static DownloadArticlesFragment newInstance(ArticlesDownloadNavigationModel articlesDownloadNavigationModel) {
    DownloadArticlesFragment fragment = new DownloadArticlesFragment();
    Bundle args = new Bundle();
    // Passing the model through arguments rather than a field lets the framework restore it when
    // the fragment is recreated.
    args.putParcelable(ARG_PARAM_ARTICLES_DOWNLOAD_NAVIGATION_MODEL, articlesDownloadNavigationModel);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The composite and the presenter are both created here, before onCreateView, because
    // initAdapter, setTitle, loadData and the observer all use them.
    super.onCreate(savedInstanceState);

    // Initialize the CompositeDisposable
    mCompositeDisposable = new CompositeDisposable();

    mDownloadArticlesPresenter = new DownloadArticlesPresenter(getActivity());

    // Retrieve ArticlesDownloadNavigationModel, if present
    if (getArguments() != null) {
      // The model reaches the presenter only when both the arguments and the parcelable are
      // present; setTitle later reads it back from the presenter.
      final ArticlesDownloadNavigationModel articlesDownloadNavigationModel = getArguments().getParcelable(ARG_PARAM_ARTICLES_DOWNLOAD_NAVIGATION_MODEL);
      if (articlesDownloadNavigationModel != null) {
        mDownloadArticlesPresenter.setArticlesDownloadNavigationModel(articlesDownloadNavigationModel);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_content_download, container, false);

    ButterKnife.bind(this, view);

    // Order matters: the adapter must exist before loadData, because onDataAvailable swaps the
    // fetched list into it.
    setupViewsBasedOnJournalTheme();
    initAdapter();

    setTitle();
    loadData();

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    mDownloadArticlesPresenter = null;

    // Disposing here cancels the list load, the size check and the update subscription, so none of
    // their callbacks touches views after the fragment is gone.
    if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
      mCompositeDisposable.dispose();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with onResume, so download updates reach the observer only between resume and pause.
    mDownloadArticlesPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
  }

  @Override
  public void onResume() {
    super.onResume();
    mDownloadArticlesPresenter.registerDownloadActionChangeListener(mDownloadObserver);
  }

  /**
   * Handed to the presenter on each resume; its onSubscribe stores the Disposable in the shared
   * composite so onDestroy can cancel it.
   */
  private SingleObserver<DownloadInfo> mDownloadObserver = new SingleObserver<DownloadInfo>() {

    @Override
    public void onSubscribe(Disposable d) {
      mCompositeDisposable.add(d);
    }

    @Override
    public void onSuccess(DownloadInfo downloadInfo) {

      // Only update while the fragment is visible
      if (!isVisible()) {
        return;
      }

      handleDataOnDownloadUpdate(downloadInfo);
    }

    @Override
    public void onError(Throwable e) {
      Log.e(TocFragment.class.getSimpleName(), "Rx error on mDownloadObserver.", e);
    }
  };

  private void initAdapter() {
    // A span count of 1 makes the grid lay rows out as a single column.
    final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
    mRvDownloads.setLayoutManager(gridLayoutManager);
    mRvDownloads.setHasFixedSize(false);
    UIUtils.removeItemAnimatorOfRecyclerView(mRvDownloads);
    // Initialize RecyclerView and setup the Adapter
    mDownloadArticlesRecyclerAdapter = new DownloadArticlesRecyclerAdapter(new ArrayList<>(),
        iContentDownloadItemInteractionListener,
        mDownloadArticlesPresenter.getThemeModel());
    mRvDownloads.setAdapter(mDownloadArticlesRecyclerAdapter);
  }

  private void loadData() {
    // Show progressbar before loading data
    UIUtils.showProgress(true, getActivity().getApplicationContext(), mLlContentView, mRlEmptyView, mPbDownloadView);

    // Results are observed on the main thread because both handlers change views; failures become
    // a user message through ErrorHelper and go to onDataError.
    mCompositeDisposable.add(mDownloadArticlesPresenter.getDownloadsList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(downloadInfos -> {
                 onDataAvailable(downloadInfos);
             },
            error -> {
              Log.e(getClass().getName(),
                  "RxError on loadData in " + getClass().getSimpleName() + " : " + error.getMessage(), error);
              onDataError(ErrorHelper.getApiErrorMessage(getActivity(), error));
            }));
  }

  /**
   * An empty list goes down the error path with the no-downloads text, so the empty view is shown
   * instead of an empty list.
   */
  private void onDataAvailable(List<DownloadInfo> downloadInfoList) {
    // Verify if downloads are present
    if (downloadInfoList.isEmpty()) {
      // No downloads available
      onDataError(getString(R.string.text_no_downloads_available));
    } else {
      // Downloads are available. Now populate in the adapter
      mDownloadArticlesRecyclerAdapter.swapAdapter(downloadInfoList);
      // The progress bar is hidden only once the adapter holds data; the error path hides it
      // through showError instead.
      UIUtils.showProgress(false, getActivity().getApplicationContext(), mLlContentView, mRlEmptyView, mPbDownloadView);
      UIUtils.setRecyclerViewItemAnimation(mRvDownloads, R.anim.layout_animation_from_bottom);
    }
  }

  private void onDataError(String message) {
    // When the network check fails, the offline text and icon replace the passed message;
    // otherwise the message is shown with the download icon.
    mRlEmptyView.setVisibility(View.VISIBLE);

    if (!AppUtils.checkNetwork(getActivity().getApplicationContext())) {
      mTvEmptyView.setText(getString(R.string.error_check_your_connection));
      mIvEmptyView.setImageResource(R.drawable.ic_offline_72dp);
    } else {
      mTvEmptyView.setText(message);
      mIvEmptyView.setImageResource(R.drawable.ic_download_24dp);
    }
    // setImageResource replaces the drawable and drops the tint set in
    // setupViewsBasedOnJournalTheme, so the tint is applied again here.
    DrawableCompat.setTint(mIvEmptyView.getDrawable(), ContextCompat.getColor(getActivity(), R.color.colorGenericText));
    UIUtils.showError(true, getActivity(), mLlContentView, mRlEmptyView, mPbDownloadView);
  }

  /**
   * Set the title based on the issue title
   */
  private void setTitle() {
    // Reads the model passed to the presenter in onCreate.
    mTvDownloadTitle.setText(mDownloadArticlesPresenter.getArticlesDownloadNavigationModel().getIssueTitle());
  }

  private void handleDataOnDownloadUpdate(DownloadInfo downloadInfo) {
    // Updates are dropped while the adapter list is null or empty, for example before loadData has
    // delivered any rows.
    if (mDownloadArticlesRecyclerAdapter != null && mDownloadArticlesRecyclerAdapter.getArticlesDownloadsList() != null) {
      // If there are no downloads, do not update the display
      if (mDownloadArticlesRecyclerAdapter.getArticlesDownloadsList().size() < 1) {
        return;
      }

      mDownloadArticlesRecyclerAdapter.updateDownloadContent(downloadInfo);

      // Leave the screen once no downloads are left
      checkDownloadListEmpty();
    }
  }

  private void checkDownloadListEmpty() {
    // The presenter sizes the adapter's current list. A size of 0 is below 1, so the fragment pops
    // itself; a size of 1 keeps it on screen.
    mCompositeDisposable.add(mDownloadArticlesPresenter.getDownloadsListSize(mDownloadArticlesRecyclerAdapter.getArticlesDownloadsList())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            downloadsListSize -> {
              if (downloadsListSize < 1) {
                mDownloadArticlesPresenter.popBackStackFragment(getActivity().getSupportFragmentManager());
              }
            },
            error -> {
              Log.e(getClass().getName(),
                  "RxError on checkDownloadListEmpty in " + getClass().getSimpleName() + " : " + error.getMessage(), error);
            }
        ));
  }

  private void setupViewsBasedOnJournalTheme() {
    ThemeModel themeModel = mDownloadArticlesPresenter.getThemeModel();

    // The accent colour arrives as a string and is parsed with Color.parseColor, which throws
    // IllegalArgumentException on unparseable input; MULTIPLY blends it with the spinner's own
    // colour.
    mPbDownloadView.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);

    // Setup the empty view for no downloads
    mTvEmptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGenericText));
    DrawableCompat.setTint(mIvEmptyView.getDrawable(), ContextCompat.getColor(getActivity(), R.color.colorGenericText));
  }
}
