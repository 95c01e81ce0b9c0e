/*
 * Shows a preview list of a journal's issues inside JournalFragment and handles downloading,
 * deleting, cancelling and opening issues from it. onCreate builds the presenter from the
 * arguments written by newInstance. onCreateView binds views, creates the adapter, applies theme
 * colours and loads issues, from the API when online or from the database otherwise. Adapter
 * callbacks either navigate through mListener or go to the presenter, which reports back through
 * the SingleObserver fields. Every subscription is collected in a CompositeDisposable that lives
 * from onAttach to onDetach. The download-change listener is only registered between onResume and
 * onPause.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.adapter.AllIssuesVerticalListAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.callback.OnIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.AllIssuesVerticalItem;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.presenter.AllIssuesPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalFragment;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;

/**
 * The type All issues preview fragment is displayed on {@link JournalFragment} A preview of
 * {@link AllIssuesFragment}
 */
public class AllIssuesPreviewFragment extends JournalBaseFragment {

  /**
   * Argument keys written by newInstance and read back in onCreate.
   */
  private static final String ARG_PARAM_JOURNAL_ID = "arg_param_journal_id";
  private static final String ARG_PARAM_JOURNAL_ISSN = "arg_param_journal_issn";
  private static final String ARG_PARAM_JOURNAL_ACCESS_TYPE = "arg_param_journal_access_type";
    /**
     * Created in onAttach and disposed in onDetach, so each observer's onSubscribe requires the
     * fragment to be attached.
     */
    private CompositeDisposable mCompositeDisposable;

  @BindView(R.id.tvAllIssuesCount)
  TextView tvAllIssuesCount;

  @BindView(R.id.tvAllIssuesViewAll)
  TextView tvAllIssuesViewAll;

  @BindView(R.id.tvAllIssuesFooter)
  TextView tvAllIssuesFooter;

  @BindView(R.id.rlAllIssuesPreviewInfoContainer)
  View rlAllIssuesPreviewInfoContainer;

  @BindView(R.id.fragment_all_issues_preview_rv_list)
  RecyclerView mRvAllIssues;

  @BindView(R.id.rlNoIssues)
  View rlNoIssues;

  @BindView(R.id.issue_progress_bar)
  ProgressBar pbIssueProgress;

  @BindView(R.id.content_container)
  View mContentContainer;

  @BindView(R.id.ivNoIssues)
  ImageView mIvEmptyView;

  private AllIssuesVerticalListAdapter mAdapter;
  /**
   * Created in onCreate, so it must exist before onCreateView and the lifecycle callbacks use it.
   */
  private AllIssuesPresenter mPresenter;

  /**
   * Receives the result of loadData, a map of issue lists that the presenter turns into preview
   * rows.
   */
  private SingleObserver<Map<String, List<IssueInfo>>> mIssueInteractionObserver =
      new SingleObserver<Map<String, List<IssueInfo>>>() {

        @Override
        public void onSubscribe(Disposable d) {

            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(
            Map<String, List<IssueInfo>> listMap) {
          // setupAllIssuesAdapter also hides the progress animation once the data is set.
          setupAllIssuesAdapter(mPresenter.getAllIssuesVerticalItemListForPreviewScreen(listMap));
          // The count shows the size of the first row's issue list, so it relies on the adapter
          // holding at least one row, while the view-all link and footer show the presenter's
          // total issue count.
          tvAllIssuesCount.setText(
              getString(R.string.text_all_issues_count_value,
                  mAdapter
                      .getAllIssuesVerticalItemList().get(0).getIssueInfoList().size()));
          tvAllIssuesViewAll.setText(getString(R.string.text_all_issues_view_all_count,
              mPresenter.getIssueCount()));
          tvAllIssuesFooter.setText(getString(R.string.text_all_issues_view_all_count,
              mPresenter.getIssueCount()));
        }

        @Override
        public void onError(Throwable e) {
          // On failure the same container, empty view and progress bar switch to the error state.
          UIUtils.showError(true, getContext(), mContentContainer, rlNoIssues,
              pbIssueProgress);
        }
      };

  private OnIssueItemInteractionListener onAdapterItemInteractionListener =
      new OnIssueItemInteractionListener() {


        @Override
        public void onIssueClicked(int adapterPosition,
            int childAdapterPosition, View view, IssueInfo issue) {

          // A plain click opens the table of contents with neither bookmarks nor notes selected,
          // whereas the bookmark and notes callbacks below set exactly one of the two flags.
          openIssueToc(view, issue, false, false);
        }

        @Override
        public void onDownloadIssueClicked(int adapterPosition,
            int childAdapterPosition, View view, IssueInfo issue) {

          // The presenter checks access and reports back to mIssueAccessParametersObserver, which
          // decides whether to download, ask for login or only refresh the row.
          mPresenter.handleIssueDownloadOperation(getActivity(), view, issue,
              mIssueAccessParametersObserver);
        }

        @Override
        public void onBookmarkClicked(int adapterPosition,
            int childAdapterPosition, View view, IssueInfo issue) {
          openIssueToc(view, issue, true, false);
        }

        @Override
        public void onNotesClicked(int adapterPosition, int childAdapterPosition, View view,
            IssueInfo issue) {

          openIssueToc(view, issue, false, true);
        }

        @Override
        public void onOpenAllIssues(String issueYear, View view) {

          // Navigation is skipped when no listener is set.
          if (mListener == null) {
            return;
          }
          // The transition name is set on the clicked view before it is handed over as the shared
          // element.
          ViewCompat.setTransitionName(view, getString(R.string.transition_string_all_issues));
          mListener.onOpenAllIssuesFragment(issueYear, view);
        }

        @Override
        public void onDeleteArticlesInIssue(int adapterPosition, int childAdapterPosition,
            IssueInfo issueInfo) {


          // Deletion is refused when every downloaded article is bookmarked or noted: for example
          // 5 downloaded with 3 bookmarks and 2 notes gives 5 == 5 and only shows a snackbar,
          // while 4 bookmarks plus notes would proceed.
          if (issueInfo.getTotalDownloadArticle()
              == issueInfo.getBookmarkCount() + issueInfo.getTotalNotes()) {
            UIUtils.showSnackBar(getActivity(), mContentContainer,
                getString(R.string.issue_delete_on_bookmarked_noted_articles_pending),
                Snackbar.LENGTH_SHORT, mPresenter.getTheme().getColorPrimary());
            return;
          }
          // The model travels through the presenter and comes back to mIssueDeleteObserver
          // carrying its result.
          IssueDeleteModel model =
              new IssueDeleteModel(adapterPosition, childAdapterPosition, -1, issueInfo);
          mPresenter.handleIssueDeleteOperation(getActivity(), model,
              mIssueDeleteObserver);
        }


        @Override
        public void onCancelIssueDownload(int adapterPosition, int childAdapterPosition,
            View view, IssueInfo issueInfo) {

          // The adapter is passed in so the presenter can update the cancelled row itself.
          mPresenter.cancelIssueDownload(getActivity(), issueInfo, mAdapter);
        }
      };

  /**
   * Shared by the click, bookmark and notes callbacks, and does nothing without a listener.
   */
  private void openIssueToc(View view, IssueInfo issue, boolean openBookmarks,
      boolean openNotes) {
    if (mListener == null) {
      return;
    }
    ViewCompat.setTransitionName(view, getString(R.string.transition_string_issue_toc));
    mListener.onOpenTocFragment(view, issue, openBookmarks, openNotes);
  }

  /**
   * Used after a successful delete so that the parent JournalFragment refreshes its other screens,
   * and only when nested in one.
   */
  private void updateChildFragments() {
    if (getParentFragment() != null && getParentFragment() instanceof JournalFragment) {
      JournalFragment fragment = (JournalFragment) getParentFragment();
      fragment.updateJournalScreenFragments();
    }
  }

  /**
   * Theme colours are strings parsed with Color.parseColor, which throws on an unparseable value.
   * mutate() keeps the tint from changing other users of the same drawable.
   */
  private void setupThemeBasedOnJournal() {
    rlAllIssuesPreviewInfoContainer.setBackgroundColor(
        Color.parseColor(mPresenter.getTheme().getColorPrimary()));
    DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(),
        ContextCompat.getColor(getActivity(), R.color.colorGenericText));
    tvAllIssuesFooter.setTextColor(Color.parseColor(mPresenter.getTheme().getColorAccent()));
  }

  /**
   * Public refresh hook that recomputes rows from the adapter's current list. It returns early
   * when the fragment is not added or has no activity.
   */
  public void updateAllIssuesPreviewScreen() {
    if (!isAdded()) {
      return;
    }

    if (getActivity() == null) {
      return;
    }
      mCompositeDisposable.add(mPresenter.updateAllIssuesScreen(getActivity(),
            mAdapter.getAllIssuesVerticalItemList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(allIssuesVerticalItemList -> {
                  // The result arrives on the main thread, possibly after the view is gone, and a
                  // null or empty list leaves the adapter unchanged.
                  if (mAdapter == null) {
                    return;
                  }
                  if(allIssuesVerticalItemList == null)
                    return;
                  if (allIssuesVerticalItemList.isEmpty()) {
                    return;
                  }
                  mAdapter.updateAllIssueItems(allIssuesVerticalItemList);
              }
              , throwable -> {
                // Refresh failures are only logged, so the list keeps its previous state.
                Log.e(getClass().getName(),
                    "RxError on updateAllIssuesPreviewScreen in " + getClass().getSimpleName()
                        + " : " + throwable.getMessage(), throwable);
              }));
  }

  /**
   * Must run after binding, because it uses mRvAllIssues, and before loadData, whose observer
   * writes into mAdapter.
   */
  private void initAdapter() {

    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    mRvAllIssues.setLayoutManager(linearLayoutManager);
    mRvAllIssues.setItemAnimator(new DefaultItemAnimator());
    // The list's size is allowed to change with its content.
    mRvAllIssues.setHasFixedSize(false);
    mAdapter = new AllIssuesVerticalListAdapter(mPresenter.getTheme(),
        onAdapterItemInteractionListener,
        true);
    mRvAllIssues.setAdapter(mAdapter);
  }

  /**
   * Replaces all adapter data, then stops the progress animation started by loadData.
   */
  private void setupAllIssuesAdapter(List<AllIssuesVerticalItem> allIssuesVerticalItemList) {

    mAdapter.setData(allIssuesVerticalItemList);

    //Progress Animation
    UIUtils.showProgress(false, getContext(), mContentContainer, rlNoIssues,
        pbIssueProgress);
  }

  /**
   * Shows progress first, then picks the data source from the network state when called. Both
   * sources emit the same map type to mIssueInteractionObserver, whose onSubscribe adds the
   * subscription to the disposables.
   */
  private void loadData() {
    //Progress Animation
    UIUtils.showProgress(true, getContext(), mContentContainer, rlNoIssues,
        pbIssueProgress);

    // Fetch from the API when online, otherwise from the local database
    (AppUtils.checkNetwork(getContext())
        ? mPresenter.callAllIssuesMetadataApi(getActivity().getApplicationContext())
        : mPresenter
            .fetchAllIssuesFromDb(getActivity().getApplicationContext(),
                mPresenter.getJournalId(), mPresenter.getIssn(), mPresenter.getAccessType()))
        .observeOn(AndroidSchedulers.mainThread()).subscribe(mIssueInteractionObserver);
  }

  /**
   * Registered with the presenter in onResume. Each success refreshes the issue's row and sends
   * download analytics, and errors are ignored.
   */
  private SingleObserver<IssueInfo> mIssueArticleDownloadObserver =
      new SingleObserver<IssueInfo>() {

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onSubscribe(Disposable d) {

            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueInfo issueInfo) {

          mAdapter.updateItemAtPosition(issueInfo);
          //Analytics
          mPresenter.sendAnalyticsForIssueDownload(getContext(),
              issueInfo.getIssuePII());
        }
      };

  /**
   * Packs journal id, ISSN and access type into arguments, which survive fragment re-creation.
   */
  public static AllIssuesPreviewFragment newInstance(int journalId, String issn,
      String accessType) {

    AllIssuesPreviewFragment fragment = new AllIssuesPreviewFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM_JOURNAL_ISSN, issn);
    args.putInt(ARG_PARAM_JOURNAL_ID, journalId);
    args.putString(ARG_PARAM_JOURNAL_ACCESS_TYPE, accessType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Binding must come before initAdapter and setupThemeBasedOnJournal, which use the bound
    // views.
    View root = inflater.inflate(R.layout.fragment_allissues_preview, container, false);
    ButterKnife.bind(this, root);
    initAdapter();
    setupThemeBasedOnJournal();
    loadData();
    return root;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
      // A new composite is made on each attach because a disposed one disposes anything added to
      // it.
      mCompositeDisposable = new CompositeDisposable();
  }

  @Override
  public void onDetach() {

    super.onDetach();
      if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
          mCompositeDisposable.dispose();
      }
  }

  @Override
  public void onPause() {

    super.onPause();
    // Pairs with the registration in onResume, so download updates only reach this fragment while
    // it is resumed.
    mPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
  }

  @Override
  public void onResume() {

    super.onResume();
    mPresenter.registerDownloadActionChangeListener(getActivity().getApplicationContext(),
        mIssueArticleDownloadObserver);
  }

  /**
   * Opens the full issue list from the view-all header.
   */
  @OnClick(R.id.tvAllIssuesViewAll)
  public void onIssueClicked(View view) {

    if (mListener == null) {
      return;
    }
    // The view-all header opens all issues with an empty release year.
    String releaseYear = "";
    ViewCompat.setTransitionName(view, getString(R.string.transition_string_all_issues));
    mListener.onOpenAllIssuesFragment(releaseYear, view);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Without arguments the presenter's journal id, ISSN and access type stay unset.
    mPresenter = new AllIssuesPresenter();
    if (getArguments() != null) {
      mPresenter.setIssn(getArguments().getString(ARG_PARAM_JOURNAL_ISSN));
      mPresenter.setJournalId(getArguments().getInt(ARG_PARAM_JOURNAL_ID));
      mPresenter.setAccessType(getArguments().getString(ARG_PARAM_JOURNAL_ACCESS_TYPE));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful login from the request started by onDialogButtonClickListener retries the
    // download, using the issue stored before the login dialog was shown.
    if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) && resultCode == getResources()
        .getInteger(R.integer.LOGIN_SUCCESSFUL)) {
      // Skips the retry when the fragment is no longer added.
      if (!isAdded()) {
        return;
      }

      mPresenter.requestIssueDownloadWithAccessCheck(getActivity(), mRvAllIssues,
          mPresenter.getIssueInfoForDownload(), mIssueAccessParametersObserver);
    }
  }

  /**
   * Decides what happens after the presenter's access check for a download.
   */
  private SingleObserver<AccessParameters> mIssueAccessParametersObserver =
      new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters parameters) {

          // Results for an issue the presenter no longer knows are dropped.
          IssueInfo issueInfo = mPresenter.getIssueInfo(parameters.issuePii);
          if (issueInfo == null) {
            return;
          }
          switch (parameters.issueDownloadStatus) {
            // Status codes 42, 43 and 44 only refresh the issue from the presenter and copy the
            // status onto the row.
            case 42:
            case 43:
            case 44:
              handleIssueDownloadView(parameters.issuePii);
              issueInfo.setDownloadStatus(parameters.issueDownloadStatus);
              mAdapter.updateItemAtPosition(issueInfo);
              break;

            default:
              //handle other accesses for issue download
              if (!AppUtils.checkNetwork(getActivity())) {
                UIUtils.showSnackBar(getActivity(), mContentContainer,
                    R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
              } else if (parameters.isLoginNeeded) {
                mPresenter.setIssueInfoForDownload(issueInfo);
                mPresenter.displayLoginDialog(getActivity(), mRvAllIssues, parameters,
                    onDialogButtonClickListener);
              } else {
                //issue queued for download, update status on UI
                parameters.issueDownloadStatus = 42;
                mPresenter.downloadIssue(getActivity(), mRvAllIssues, parameters.issuePii);
                issueInfo.setDownloadStatus(parameters.issueDownloadStatus);
                mAdapter.updateItemAtPosition(issueInfo);
              }
              break;
          }
        }

        @Override
        public void onError(Throwable e) {

          Log.e(AllIssuesPreviewFragment.class.getSimpleName(),
              "Rx error on Issue Access Observer, " + e.getMessage(), e);
        }
      };

  /**
   * Reloads the issue's details on a background source, then refreshes its row on the main thread,
   * skipping the refresh if the adapter is gone.
   */
  private void handleIssueDownloadView(String issuePii) {
    IssueInfo issueInfo = mPresenter.getIssueInfo(issuePii);
    if (issueInfo == null) {
      return;
    }
      mCompositeDisposable.add(mPresenter.getUpdatedIssueInfo(getContext().getApplicationContext(),
        issueInfo)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(updatedIssueInfo -> {
          if(mAdapter==null)
            return;
          mAdapter.updateItemAtPosition(issueInfo);
        }, throwable -> Log.e(AllIssuesPreviewFragment.class.getSimpleName(),
            "Rx error on handleIssueDownloadView, " + throwable.getMessage(), throwable)));
  }

  /**
   * Only the existing-member button acts: it starts LoginActivity with the journal ISSN and the
   * REQUEST_LOGIN code that onActivityResult checks.
   */
  private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener =
      (dialog, buttonId) -> {
        switch (buttonId) {
          case R.id.d_iao_button_existing_member:
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            LoginNavigationModel loginNavigationModel = new LoginNavigationModel(dialog.getAccessParameters().journalISSN);
            loginIntent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), loginNavigationModel);
            startActivityForResult(loginIntent, getResources().getInteger(R.integer.REQUEST_LOGIN));
            break;
          default:
            break;
        }
      };

  /**
   * Handles the presenter's delete result: 1 shows success, refreshes the row and sibling screens
   * and sends analytics; 2 shows a failure message; other values do nothing.
   */
  private SingleObserver<IssueDeleteModel> mIssueDeleteObserver =
      new SingleObserver<IssueDeleteModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueDeleteModel deleteModel) {
          switch (deleteModel.getResult()) {
            case 1:
              UIUtils.showSnackBar(getActivity(), mContentContainer,
                  R.string.issue_deleted_successfully, Snackbar.LENGTH_SHORT);
              mAdapter.updateItemAtPosition(deleteModel.getIssueInfo());
              updateChildFragments();
              mPresenter
                  .sendAnalyticsForIssueDelete(getContext(),
                      deleteModel.getIssueInfo().getIssuePII()); //Delete analytics
              break;
            case 2:
              UIUtils.showSnackBar(getActivity(), mContentContainer,
                  R.string.message_wrong_on_content_deletion, Snackbar.LENGTH_SHORT);
              break;
          }
        }

        @Override
        public void onError(Throwable e) {
          // Errors show a fixed English message rather than a string resource.
          UIUtils.showSnackBar(getActivity(), mContentContainer,
              "Error on issue deletion.",
              Snackbar.LENGTH_SHORT);
        }
      };
}
