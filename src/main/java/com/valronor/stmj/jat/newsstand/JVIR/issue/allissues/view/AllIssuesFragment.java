/*
 * Shows a journal's issues grouped by year in a vertical RecyclerView, with a spinner that filters
 * the list, and hands data loading, access checks, downloads and deletions to AllIssuesPresenter.
 * onCreate builds the presenter from the parceled transfer model. onCreateView then binds the
 * views, creates the adapter, follows a push deep link, tints the views, and starts both the
 * filter-option and issue-list loads. Results come back on the main thread through SingleObserver
 * fields. Each observer adds its Disposable to mCompositeDisposable, which onDestroy disposes. Row
 * actions go through the item listener to table-of-contents navigation, deletion or download. A
 * download can detour through LoginActivity and resume in onActivityResult.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.view;

import android.support.design.widget.Snackbar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.adapter.AllIssuesFilterAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.adapter.AllIssuesVerticalListAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.callback.OnIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.AllIssuesTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.AllIssuesVerticalItem;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.presenter.AllIssuesPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AllIssuesFragment extends GenericBaseFragment {

    /**
     * newInstance stores the transfer model under this key, and onCreate reads it back to
     * configure the presenter.
     */
    public static final String ARG_PARAM_ALL_ISSUES_TRANSFER_MODEL = "arg_param_all_issues_transfer_model";
    /**
     * initAdapter creates this in onCreateView, before any load starts. Most observers then use it
     * without a null check; only the two lambda subscriptions check for null.
     */
    private AllIssuesVerticalListAdapter mAdapter;

    /**
     * onCreate creates this. It collects the subscription of every observer and lambda here, and
     * onDestroy disposes it so their callbacks stop. A disposed CompositeDisposable disposes
     * anything added to it later.
     */
    private CompositeDisposable mCompositeDisposable;

    private AllIssuesPresenter mPresenter;
    @BindView(R.id.ivNoIssues)
    ImageView mIvEmptyView;
    @BindView(R.id.fragment_all_issues_rv_year_issues_list)
    RecyclerView mRvAllIssues;
    @BindView(R.id.rlAllIssuesHeaderContainer)
    RelativeLayout rlAllIssuesHeaderContainer;
    @BindView(R.id.spinnerAllIssuesFilter)
    Spinner spinnerAllIssuesFilter;
    @BindView(R.id.tvAllIssuesCount)
    TextView tvAllIssuesCount;
    @BindView(R.id.rlNoIssues)
    View rlNoIssues;
    @BindView(R.id.pbAllIssuesProgress)
    ProgressBar pbIssueProgress;

    @BindView(R.id.tvNoIssues)
    TextView mTvEmptyView;

    /**
     * Routes row actions from the adapter. Issue, bookmark and notes taps all open the table of
     * contents, differing only in the two flags passed to openIssueToc. Cancel, delete and
     * download go to the presenter.
     */
    private OnIssueItemInteractionListener onAdapterItemInteractionListener = new OnIssueItemInteractionListener() {
        @Override
        public void onBookmarkClicked(int position, int childPosition, View view, IssueInfo issueInfo) {
            openIssueToc(view, issueInfo, true, false);
        }

        @Override
        public void onCancelIssueDownload(int position, int childPosition, View view, IssueInfo issueInfo) {
            mPresenter.cancelIssueDownload(getActivity(), issueInfo, mAdapter);
        }

        @Override
        public void onDeleteArticlesInIssue(int position, int childPosition, IssueInfo issueInfo) {
            // Deletion is refused when the downloaded-article count equals bookmarks plus notes.
            // For example, 5 downloaded with 3 bookmarks and 2 notes gives 5 == 5, so only the
            // snackbar is shown.
            if (issueInfo.getTotalDownloadArticle() == (issueInfo.getBookmarkCount() + issueInfo.getTotalNotes())) {
                UIUtils.showSnackBar(getActivity(), mRvAllIssues, R.string.issue_delete_on_bookmarked_noted_articles_pending, Snackbar.LENGTH_LONG, mPresenter.getTheme().getColorPrimary());
                return;
            }

            // The model carries the row and child positions with the issue, so
            // mIssueDeleteObserver gets the issue back in its result.
            IssueDeleteModel issueDeleteModel = new IssueDeleteModel(position, childPosition, -1, issueInfo);
            mPresenter.handleIssueDeleteOperation(getActivity(), issueDeleteModel, mIssueDeleteObserver);
        }

        @Override
        public void onDownloadIssueClicked(int position, int childPosition, View view, IssueInfo issueInfo) {
            mPresenter.handleIssueDownloadOperation(getActivity(), view, issueInfo, mIssueAccessParametersObserver);
        }

        @Override
        public void onIssueClicked(int position, int childPosition, View view, IssueInfo issueInfo) {
            openIssueToc(view, issueInfo, false, false);
        }

        @Override
        public void onOpenAllIssues(String issueYear, View view) {
        }

        @Override
        public void onNotesClicked(int position, int childPosition, View view, IssueInfo issueInfo) {
            openIssueToc(view, issueInfo, false, true);
        }
    };

    /**
     * Receives the outcome of handleIssueDeleteOperation. A failed Single shows a generic
     * snackbar, and the result code is read only on success.
     */
    private SingleObserver<IssueDeleteModel> mIssueDeleteObserver = new SingleObserver<IssueDeleteModel>() {
        @Override
        public void onError(Throwable e) {
            UIUtils.showSnackBar(getActivity(), mRvAllIssues, "Error on issue deletion.", Snackbar.LENGTH_SHORT);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueDeleteModel issueDeleteModel) {
            // Result 1 reports success, redraws the row, may re-filter and sends analytics. Result
            // 2 shows a content-deletion error. Any other value is ignored without feedback.
            switch (issueDeleteModel.getResult()) {
                case 1:
                    UIUtils.showSnackBar(getActivity(), mRvAllIssues, R.string.issue_deleted_successfully, Snackbar.LENGTH_SHORT);
                    mAdapter.updateItemAtPosition(issueDeleteModel.getIssueInfo());
                    // The filter is re-run only when the last spinner entry is selected, the same
                    // entry for which the list observer shows the no-downloaded-issue message.
                    // This rebuilds that list after the deletion.
                    if (spinnerAllIssuesFilter.getSelectedItemPosition() == spinnerAllIssuesFilter.getAdapter().getCount() - 1) {
                        mPresenter.filterIssuesBasedOnSelection(spinnerAllIssuesFilter.getSelectedItemPosition(), mIssueInteractionObserver);
                    }
                    mPresenter.sendAnalyticsForIssueDelete(getContext(), issueDeleteModel.getIssueInfo().getIssuePII());
                    break;
                case 2:
                    UIUtils.showSnackBar(getActivity(), mRvAllIssues, R.string.message_wrong_on_content_deletion, Snackbar.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Shared by loadData and by every spinner selection through filterIssuesBasedOnSelection. The
     * presenter turns the String-keyed map of issue lists into the vertical items given to the
     * adapter.
     */
    private SingleObserver<Map<String, List<IssueInfo>>> mIssueInteractionObserver = new SingleObserver<Map<String, List<IssueInfo>>>() {
        @Override
        public void onError(Throwable e) {
            // Progress is hidden first, then the error state is shown and the count label goes
            // back to its default text.
            UIUtils.showProgress(false, getContext(), mRvAllIssues, rlNoIssues, pbIssueProgress);
            UIUtils.showError(true, getContext(), mRvAllIssues, rlNoIssues, pbIssueProgress);
            tvAllIssuesCount.setText(R.string.text_all_issues_count);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Map<String, List<IssueInfo>> issueInfoListMap) {
            // The spinner becomes visible on any successful load, even an empty one, so the user
            // can still switch filters.
            spinnerAllIssuesFilter.setVisibility(View.VISIBLE);

            if (issueInfoListMap.isEmpty()) {
                // Picks the empty-state text. The last entry gets the no-downloaded-issue text.
                // Other entries get the open-archive text only when the spinner has more than two
                // entries. With count 2 and position 0, the text is left unchanged.
                if (spinnerAllIssuesFilter.getSelectedItemPosition() == spinnerAllIssuesFilter.getCount() - 1) {
                    mTvEmptyView.setText(getString(R.string.text_no_downloaded_issue));
                } else if (spinnerAllIssuesFilter.getCount() > 2 && spinnerAllIssuesFilter.getSelectedItemPosition() != spinnerAllIssuesFilter.getCount() - 1) {
                    mTvEmptyView.setText(getString(R.string.text_no_open_archive_issues));
                }
                UIUtils.showError(true, getContext(), mRvAllIssues, rlNoIssues, pbIssueProgress);
                return;
            }

            // The adapter is filled before the count label, and the label takes its value from the
            // presenter's getIssueCount.
            setupAllIssuesAdapter(mPresenter.getAllIssuesVerticalItemList(issueInfoListMap));
            tvAllIssuesCount.setText(getString(R.string.text_all_issues_count_value, mPresenter.getIssueCount()));
        }
    };

    /**
     * Fed by the download-action listener, which onResume registers and onPause removes. It
     * therefore redraws rows and sends download analytics only while the fragment is resumed.
     */
    private SingleObserver<IssueInfo> mIssueArticleDownloadObserver = new SingleObserver<IssueInfo>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mIssueArticleDownloadObserver Call: " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueInfo issueInfo) {
            mAdapter.updateItemAtPosition(issueInfo);
            mPresenter.sendAnalyticsForIssueDownload(getContext(), issueInfo.getIssuePII());
        }
    };

    /**
     * Both the success and the error path build the filter adapter, so the spinner always gets
     * entries. On error the presenter's open-archive flag is simply left unset.
     */
    private SingleObserver<Boolean> mFilterOptionObserver = new SingleObserver<Boolean>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on isJournalContainsOpenArchiveIssues Call: " + e.getMessage(), e);
            setupFilterAdapter();
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean isJournalOpenArchive) {
            // The flag is stored before setupFilterAdapter asks the presenter for the spinner
            // entries.
            mPresenter.setJournalOpenArchive(isJournalOpenArchive);
            setupFilterAdapter();
        }
    };

    /**
     * Receives access checks from handleIssueDownloadOperation, both for a tapped download button
     * and for the retry after login in onActivityResult.
     */
    private SingleObserver<AccessParameters> mIssueAccessParametersObserver = new SingleObserver<AccessParameters>() {

        @Override
        public void onError(Throwable e) {
            Log.e(AllIssuesPreviewFragment.class.getSimpleName(), "Rx error on Issue Access Observer, " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            // Access parameters refer to the issue only by PII. An issue the presenter no longer
            // knows is ignored.
            IssueInfo issueInfo = mPresenter.getIssueInfo(accessParameters.issuePii);

            if (issueInfo == null) {
                return;
            }

            switch (accessParameters.issueDownloadStatus) {
                // Statuses 42, 43 and 44 start no new download. The row is refreshed from stored
                // data and redrawn with the reported status.
                case 42:
                case 43:
                case 44:
                    handleIssueDownloadView(accessParameters.issuePii);
                    issueInfo.setDownloadStatus(accessParameters.issueDownloadStatus);
                    mAdapter.updateItemAtPosition(issueInfo);
                    break;

                default:
                    // Any other status checks the network, then login, before starting a download.
                    // Each failed check returns early, leaving the row as it was.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvAllIssues, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
                        return;
                    }

                    if (accessParameters.isLoginNeeded) {
                        // The issue is kept in the presenter so onActivityResult can repeat the
                        // access check once login succeeds.
                        mPresenter.setIssueInfoForDownload(issueInfo);
                        mPresenter.displayLoginDialog(getActivity(), mRvAllIssues, accessParameters, onDialogButtonClickListener);
                        return;
                    }

                    // Status 42 is written to both the access parameters and the issue before the
                    // redraw. The row changes at once, and a repeat tap now falls into the branch
                    // above instead of starting a second download.
                    accessParameters.issueDownloadStatus = 42;
                    mPresenter.downloadIssue(getActivity(), mRvAllIssues, accessParameters.issuePii);
                    issueInfo.setDownloadStatus(42);
                    Log.v("Issue", "mIssueAccessParametersObserver IssuePii: " + issueInfo.getIssuePII() + " -- Download Status:" + issueInfo.getDownloadStatus());
                    mAdapter.updateItemAtPosition(issueInfo);
                    break;
            }
        }
    };

    /**
     * Only the existing-member button is handled. It starts LoginActivity for a result with the
     * dialog's journal ISSN. Any other button id does nothing here.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (dialog, viewId) -> {
        switch (viewId) {
            case R.id.d_iao_button_existing_member:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
                startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
                return;
        }
    };

    /**
     * Wraps the transfer model in the arguments Bundle, so the model is restored with the fragment
     * and read in onCreate.
     */
    public static AllIssuesFragment newInstance(AllIssuesTransferModel allIssuesTransferModel) {

        AllIssuesFragment allIssuesFragment = new AllIssuesFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_ALL_ISSUES_TRANSFER_MODEL, allIssuesTransferModel);
        allIssuesFragment.setArguments(args);

        return allIssuesFragment;
    }

    /**
     * Opens the table of contents straight away only for a push-notification deep link, and only
     * when a listener is attached. Otherwise the issue list is the only screen shown.
     */
    private void handleDeepLink() {
        if (!mPresenter.isFromPushNotificationDeepLink()) {
            return;
        }

        if (mListener == null) {
            return;
        }

        mListener.onOpenTocFragment(mRvAllIssues, mPresenter.getDeepLinkInfoModel().getTocTransferModel());
    }

    /**
     * Reloads one issue's stored state off the main thread and redraws its row. The subscription
     * is added to mCompositeDisposable and re-checks the adapter before use.
     */
    private void handleIssueDownloadView(String issuePii) {
        IssueInfo issueInfo = mPresenter.getIssueInfo(issuePii);

        if (issueInfo == null) {
            return;
        }

        mCompositeDisposable.add(
                mPresenter.getUpdatedIssueInfo(getContext().getApplicationContext(), issueInfo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(downloadIssueInfo -> {
                            if (mAdapter == null) {
                                return;
                            }

                            mAdapter.updateItemAtPosition(downloadIssueInfo);
                        }, e -> Log.e(getClass().getName(), "RxError on getUpdatedIssueInfo Call: " + e.getMessage(), e)));
    }

    /**
     * A vertical, non-reversed linear layout. setHasFixedSize(false) lets RecyclerView re-measure
     * as year groups change the content size.
     */
    private void initAdapter() {
        LinearLayoutManager articleLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvAllIssues.setLayoutManager(articleLinearLayoutManager);
        mRvAllIssues.setItemAnimator(new DefaultItemAnimator());
        mRvAllIssues.setHasFixedSize(false);
        mAdapter = new AllIssuesVerticalListAdapter(mPresenter.getTheme(), onAdapterItemInteractionListener, false);
        mRvAllIssues.setAdapter(mAdapter);
    }

    /**
     * Progress is shown before the source is chosen. Either source ends in
     * mIssueInteractionObserver, which hides progress or shows the error state.
     */
    private void loadData() {
        UIUtils.showProgress(true, getContext(), mRvAllIssues, rlNoIssues, pbIssueProgress);

        // Online: fetch from the metadata API; offline: read from the local database
        (AppUtils.checkNetwork(getContext())
                ? mPresenter.callAllIssuesMetadataApi(getActivity().getApplicationContext())
                : mPresenter.fetchAllIssuesFromDb(getActivity().getApplicationContext(), mPresenter.getJournalId(), mPresenter.getIssn(), mPresenter.getAccessType()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mIssueInteractionObserver);
    }

    /**
     * A null listener means the tap is dropped. The transition name is set on the tapped view
     * before the listener receives it, for the shared-element transition.
     */
    private void openIssueToc(View view, IssueInfo issueInfo, boolean openBookmarks, boolean openNotes) {
        if (mListener == null) {
            return;
        }
        ViewCompat.setTransitionName(view, getString(R.string.transition_string_issue_toc));
        mListener.onOpenTocFragment(view, issueInfo, openBookmarks, openNotes);
    }

    /**
     * setData runs before progress is hidden, so the list is filled when it appears. It then
     * scrolls to the presenter's selected year, if one is set.
     */
    private void setupAllIssuesAdapter(List<AllIssuesVerticalItem> itemList) {
        mAdapter.setData(itemList);
        UIUtils.showProgress(false, getContext(), mRvAllIssues, rlNoIssues, pbIssueProgress);

        if (StringUtils.isBlank(mPresenter.getSelectedYear())) {
            return;
        }

        // indexOf compares with equals, so the probe item holding only a year matches only if
        // AllIssuesVerticalItem equality goes by year. No match gives -1 and no scroll.
        AllIssuesVerticalItem itemToFind = new AllIssuesVerticalItem();
        itemToFind.setIssueYear(mPresenter.getSelectedYear());
        int indexOfSelectedYear = itemList.indexOf(itemToFind);

        if (indexOfSelectedYear < 0) {
            return;
        }

        if (indexOfSelectedYear > itemList.size()) {
            return;
        }

        mRvAllIssues.scrollToPosition(indexOfSelectedYear);
    }

    private void setupFilterAdapter() {
        // The secondary colour goes through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        AllIssuesFilterAdapter filterAdapter = new AllIssuesFilterAdapter(mPresenter.getSpinnerItemFilters(getActivity().getApplicationContext()), Color.parseColor(mPresenter.getTheme().getColorSecondary()));
        spinnerAllIssuesFilter.setAdapter(filterAdapter);
    }

    /**
     * The open-archive lookup runs alongside loadData, and its observer builds the spinner entries
     * when it finishes.
     */
    private void setupFilterOption() {
        mPresenter.setupFilterOption(getContext(), mPresenter.getIssn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mFilterOptionObserver);
    }

    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = ThemeHelper.getInstance().getThemeModel(mPresenter.getIssn());

        // mutate() gives this ImageView its own drawable state, so the tint does not spread to
        // other users of the same resource.
        DrawableCompat.setTint(mIvEmptyView.getDrawable().mutate(), ContextCompat.getColor(getActivity(), R.color.colorGenericText));

        DrawableCompat.setTint(spinnerAllIssuesFilter.getBackground(), Color.parseColor(themeModel.getColorAccent()));
        spinnerAllIssuesFilter.getBackground().mutate();
    }

    /**
     * Analytics are sent for every returning activity result. A download is retried only for a
     * successful login while the fragment is added and an issue was saved for download.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        onSendAnalyticsForScreen();

        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            if (!isAdded())
                return;

            if (mPresenter.getIssueInfoForDownload() == null) {
                return;
            }
            mPresenter.handleIssueDownloadOperation(getActivity(), mRvAllIssues, mPresenter.getIssueInfoForDownload(), mIssueAccessParametersObserver);
        }
    }

    /**
     * The disposable container and presenter must exist before onCreateView, which subscribes and
     * reads presenter state. setFirstOpen(true) lets the first spinner selection skip filter
     * analytics.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new AllIssuesPresenter();

        if (getArguments() != null) {
            mPresenter.setAllIssuesTransferModel(getArguments().getParcelable(ARG_PARAM_ALL_ISSUES_TRANSFER_MODEL));
        }

        mPresenter.sendAnalytics(true);
        mPresenter.sendAnalytics(getContext());
        mPresenter.setFirstOpen(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allissues, container, false);
        ButterKnife.bind(this, rootView);

        // The adapter must exist before the deep link and the loads, because observers from
        // loadData and the filter may call into it.
        initAdapter();
        handleDeepLink();
        setupViewsBasedOnJournalTheme();
        setupFilterOption();
        loadData();

        return rootView;
    }

    /**
     * The analytics flag is turned off, then every subscription is disposed. The isDisposed check
     * avoids disposing twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.sendAnalytics(false);
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Becoming visible again refreshes the adapter's existing items, because the issue states may
     * have changed while the fragment was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (isHidden()) {
            return;
        }

        updateAllIssuesScreen();
    }

    /**
     * Each selection re-filters the list and refreshes the items. The first selection, which is
     * made when the adapter is set, only clears the flag from onCreate, so filter analytics go out
     * for user choices only.
     */
    @OnItemSelected(R.id.spinnerAllIssuesFilter)
    public void onIssueFilterItemSelected(Spinner spinner, int position) {
        mPresenter.filterIssuesBasedOnSelection(position, mIssueInteractionObserver);
        updateAllIssuesScreen();

        if (mPresenter.isFirstOpen()) {
            mPresenter.setFirstOpen(false);
            return;
        }

        mPresenter.sendAnalyticsAllIssuesFilter(getContext());
    }

    /**
     * Pairs with onResume, so the download listener is registered only while the fragment is in
     * the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.registerDownloadActionChangeListener(getActivity().getApplicationContext(), mIssueArticleDownloadObserver);
    }

    /**
     * This guard covers a call before onCreate has created the presenter.
     */
    @Override
    public void onSendAnalyticsForScreen() {
        if (mPresenter != null) {
            mPresenter.sendAnalytics(getActivity());
        }
    }

    /**
     * Returns early when the fragment is detached, so getActivity and getArguments below are not
     * used without a host. The presenter first gets the arguments to clear deep-link data, then
     * recomputes items from the adapter's current list.
     */
    public void updateAllIssuesScreen() {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        mPresenter.clearDeepLinkData(getArguments());
        mCompositeDisposable.add(mPresenter.updateAllIssuesScreen(getActivity(), mAdapter.getAllIssuesVerticalItemList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The adapter is replaced only when a non-empty list comes back. A null or
                    // empty result leaves the rows already shown.
                    if (mAdapter == null) {
                        return;
                    }

                    if (list == null) return;

                    if (list.isEmpty()) return;

                    mAdapter.updateAllIssueItems(list);

                }, e -> Log.e(getClass().getName(), "RxError on updateAllIssuesScreen in " + getClass().getSimpleName() + " : " +
                        e.getMessage(), e)));
    }

}
