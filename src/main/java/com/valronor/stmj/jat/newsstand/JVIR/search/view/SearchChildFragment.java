/*
 * Shows one tab of search results and handles the actions on each found article. The text comes
 * from the search screen through the inherited listener: updateSearchResults copies it into the
 * presenter's navigation model, queries the database off the main thread and fills the adapter.
 * Downloads go through an access check whose observer either refreshes the row, asks for sign-in
 * or starts the download. Sign-in returns through onActivityResult, which repeats the check for
 * the article kept in the presenter. Every subscription is added to one CompositeDisposable, which
 * onDestroy disposes.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.search.adapter.SearchChildRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.search.callback.ISearchChildItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchChildNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.presenter.SearchChildPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * One search result tab: the articles found in an issue, a journal or all journals.
 */
public class SearchChildFragment extends SearchBaseFragment {

    /**
     * Bundle key under which newInstance stores the navigation model and onCreate reads it back.
     */
    private static final String ARG_SEARCH_CHILD_NAVIGATION_MODEL = "searchChildNavigationModel";

    /**
     * Built in onCreate and used by every observer; it also keeps the journal id and article
     * chosen for a pending download.
     */
    private SearchChildPresenter mPresenter;
    private SearchChildRecyclerAdapter mSearchChildRecyclerAdapter;
    /**
     * Each observer adds its Disposable in onSubscribe, so disposing this in onDestroy drops every
     * result still pending.
     */
    private CompositeDisposable mCompositeDisposable;
    private RecyclerView mRvResults;
    private TextView mTvEmpty;
    private ProgressBar mProgressBar;

    /**
     * Receives one database search; the list swapped into the adapter decides whether the rows or
     * the empty message show.
     */
    private SingleObserver<List<ArticleInfo>> mSearchResultsObserver = new SingleObserver<List<ArticleInfo>>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(@NonNull List<ArticleInfo> articlesList) {
            // Reports the searched text with the result count, for example 0 for a search that
            // found nothing.
            mPresenter.sendAnalyticsSearchOccurred(getActivity(), mPresenter.getSearchChildNavigationModel().getSearchText(), articlesList.size());
            mSearchChildRecyclerAdapter.swapAdapter(articlesList);
            mProgressBar.setVisibility(View.GONE);
            mRvResults.setVisibility(articlesList.isEmpty() ? View.GONE : View.VISIBLE);
            mTvEmpty.setVisibility(articlesList.isEmpty() ? View.VISIBLE : View.GONE);
            if (!articlesList.isEmpty()) {
                // The abstracts of the found articles are fetched, so that they open at once.
                mPresenter.startDownloadArticlesAbstract(articlesList);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // On failure the spinner stops and the empty message shows; the adapter keeps whatever
            // rows it had.
            Log.e(getClass().getName(), "RxError on mSearchResultsObserver: " + e.getMessage(), e);
            mProgressBar.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    };

    /**
     * A download of a found article ended or was cancelled.
     */
    private SingleObserver<ArticleInfo> mDownloadObserver = new SingleObserver<ArticleInfo>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(@NonNull ArticleInfo articleInfo) {
            // Updates with a blank id are ignored, since the row is looked up by that id.
            if (StringUtils.isNotBlank(articleInfo.getArticleInfoId())) {
                mSearchChildRecyclerAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(), articleInfo.getDownloadStatus());
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(getClass().getName(), "RxError on mDownloadObserver: " + e.getMessage(), e);
        }
    };

    private SingleObserver<SearchArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<SearchArticleDeleteModel>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(@NonNull SearchArticleDeleteModel searchArticleDeleteModel) {
            // Only result 1 counts as deleted: the row at the reported position goes back to
            // status 0 and a themed confirmation shows. Any other result leaves the row as it is
            // and shows the failure message.
            if (searchArticleDeleteModel.getResult() == 1) {
                mSearchChildRecyclerAdapter.updateArticleDownloadStatus(searchArticleDeleteModel.getArticleInfo(), 0,
                        searchArticleDeleteModel.getArticlePosition());
                UIUtils.showSnackBar(getActivity(), mRvResults, getString(R.string.message_article_delete_success),
                        Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                mPresenter.sendAnalyticsArticleDelete(getActivity(), searchArticleDeleteModel.getArticleInfo());
            } else {
                UIUtils.showSnackBar(getActivity(), mRvResults, getString(R.string.message_wrong_on_content_deletion),
                        Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver: " + e.getMessage(), e);
            // Unlike the two messages above, this snackbar gets no theme color.
            UIUtils.showSnackBar(getActivity(), mRvResults, getString(R.string.text_error_article_deletion), Snackbar.LENGTH_SHORT);
        }
    };

    /**
     * Only the existing-member button acts: it opens sign-in for the article's journal ISSN with
     * the REQUEST_LOGIN code, and the answer arrives in onActivityResult.
     */
    private CustomDialog.OnDialogButtonClickListener mOnDialogButtonClickListener = (dialog, buttonType) -> {
        if (buttonType == R.id.d_iao_button_existing_member) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
            startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
        }
    };

    /**
     * The access check of a found article's download: downloading or downloaded articles only show
     * their state; the others download, or ask for a sign-in first.
     */
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(@NonNull AccessParameters accessParameters) {
            // Statuses 42, 43 and 44 only redraw the row with the status given; every other status
            // goes on to the network and sign-in checks.
            switch (accessParameters.articleDownloadStatus) {
                case 42:
                case 43:
                case 44:
                    mSearchChildRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);
                    break;
                default:
                    // Without a network, neither the sign-in dialog nor the download starts, and
                    // the selection stays in the presenter.
                    if (!AppUtils.checkNetwork(getActivity())) {
                        UIUtils.showSnackBar(getActivity(), mRvResults, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
                        return;
                    }
                    if (accessParameters.isLoginNeeded) {
                        mPresenter.displayLoginDialog(getActivity(), mRvResults, accessParameters, mOnDialogButtonClickListener);
                    } else {
                        // The row shows status 42 at once; mDownloadObserver later sets whatever
                        // status the download reports.
                        mSearchChildRecyclerAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, 42);
                        // The journal id set in onArticleDownloadRequested is parsed back to an
                        // int here.
                        mPresenter.downloadArticle(accessParameters.journalISSN, Integer.parseInt(mPresenter.getSelectedJournalId()),
                                accessParameters.issuePii, accessParameters.articleInfoId);
                        // The selection is cleared only once a download starts. On the sign-in
                        // path it stays, so onActivityResult can check the same article again.
                        mPresenter.setSelectedArticleInfoId("");
                        mPresenter.setSelectedArticleIssuePii("");
                    }
                    break;
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleAccessControlObserver: " + e.getMessage(), e);
        }
    };

    /**
     * Row callbacks from the adapter, each passing the article and, where needed, its position.
     */
    private ISearchChildItemInteractionListener mSearchChildItemInteractionListener = new ISearchChildItemInteractionListener() {
        @Override
        public void onArticleBookmarked(ArticleInfo articleInfo) {
            // The adapter has stored the bookmark and redrawn the row.
        }

        @Override
        public void onArticleSelected(int position, View view, ArticleInfo articleInfo) {
            // The click is reported even when no screen listener is set to open the article.
            mPresenter.sendAnalyticsSearchItemClicked(getActivity(), position, articleInfo);
            if (mSearchFragmentInteractionListener != null) {
                // The presenter builds the list passed on from all rows the adapter holds now, not
                // only the clicked one.
                mSearchFragmentInteractionListener.onOpenArticleDetail(view, articleInfo,
                        mPresenter.getAllArticlesPiiList(mSearchChildRecyclerAdapter.getArticlesList()));
            }
        }

        @Override
        public void onArticleDeleteRequested(ArticleInfo articleInfo, int position) {
            // The presenter deletes the article and reports to mArticleDeleteObserver, which also
            // gets back the position.
            mPresenter.handleArticleDeleteOperation(articleInfo, mArticleDeleteObserver, position);
        }

        @Override
        public void onArticleDownloadRequested(ArticleInfo articleInfo) {
            // The found articles may be of several journals: the access check is the article's own
            // journal's.
            mPresenter.setSelectedJournalId(articleInfo.getJournalId());
            // The journal id must be set before this call, because the access observer reads it
            // when it starts the download.
            mPresenter.requestArticleDownloadWithAccessCheck(mRvResults, articleInfo.getIssuePII(), articleInfo.getArticleInfoId(),
                    mArticleAccessControlObserver);
        }
    };

    public SearchChildFragment() {
        // Required empty public constructor
    }

    /**
     * Use this rather than the constructor, so the navigation model survives in the arguments when
     * Android re-creates the fragment.
     */
    public static SearchChildFragment newInstance(SearchChildNavigationModel searchChildNavigationModel) {
        SearchChildFragment fragment = new SearchChildFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SEARCH_CHILD_NAVIGATION_MODEL, searchChildNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because view setup already reads the presenter's
        // theme and navigation model.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new SearchChildPresenter(getActivity());
        if (getArguments() != null && getArguments().getParcelable(ARG_SEARCH_CHILD_NAVIGATION_MODEL) != null) {
            mPresenter.setSearchChildNavigationModel(getArguments().getParcelable(ARG_SEARCH_CHILD_NAVIGATION_MODEL));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_child, container, false);
        mRvResults = view.findViewById(R.id.fragment_search_child_rv_results);
        mTvEmpty = view.findViewById(R.id.fragment_search_child_tv_empty);
        mProgressBar = view.findViewById(R.id.fragment_search_child_progressbar);
        // The empty message names this tab's scope, as the presenter gives it.
        mTvEmpty.setText(mPresenter.getTabNameForError());
        // Tints the spinner with the theme accent; Color.parseColor throws
        // IllegalArgumentException on a color string it cannot parse.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(mPresenter.getThemeModel().getColorAccent()),
                PorterDuff.Mode.MULTIPLY);
        mRvResults.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no rows and is given this tab's id from the navigation model.
        mSearchChildRecyclerAdapter = new SearchChildRecyclerAdapter(new ArrayList<>(), mSearchChildItemInteractionListener,
                mPresenter.getThemeModel(), mPresenter.getSearchChildNavigationModel().getTabId(), false);
        mRvResults.setAdapter(mSearchChildRecyclerAdapter);
        // Runs a search made before this view existed; before any search it returns at once.
        updateSearchResults();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Download updates reach the rows only between onResume and onPause.
        mPresenter.registerDownloadActionChangeListener(mDownloadObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unregisterDownloadActionChangeListener(getActivity().getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels anything still pending, so no observer touches views after the
        // fragment is gone.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Signed in: the download that asked for it is checked again.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN)
                && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL) && isAdded()) {
            // Checks again with the issue PII and article id kept since the dialog was shown.
            mPresenter.requestArticleDownloadWithAccessCheck(mRvResults, mPresenter.getSelectedArticleIssuePii(),
                    mPresenter.getSelectedArticleInfoId(), mArticleAccessControlObserver);
        }
    }

    /**
     * Searches the search screen's text in this tab's scope (nothing before the first search, or
     * before the view is made).
     */
    public void updateSearchResults() {
        // Returns early before onCreateView has built the adapter, before the screen has set its
        // listener, and while the screen's text is blank.
        if (mSearchChildRecyclerAdapter == null || mSearchFragmentInteractionListener == null
                || StringUtils.isBlank(mSearchFragmentInteractionListener.getSearchText())) {
            return;
        }
        // mSearchResultsObserver reads the text back from the navigation model for analytics, and
        // getSearchDataFromDb takes no text argument.
        mPresenter.getSearchChildNavigationModel().setSearchText(mSearchFragmentInteractionListener.getSearchText());
        // The empty message stays hidden and the spinner shows until mSearchResultsObserver
        // decides what to show.
        mTvEmpty.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        // The query runs on the IO scheduler, and its result is handled on the main thread, where
        // views may be changed.
        mPresenter.getSearchDataFromDb().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSearchResultsObserver);
    }

    /**
     * Updates the found articles' downloads, notes and bookmarks (changed on another screen).
     */
    public void updateSearchChildScreen() {
        // Nothing to update before the view exists or while no article is listed.
        if (mSearchChildRecyclerAdapter == null || mSearchChildRecyclerAdapter.getArticlesList().isEmpty()) {
            return;
        }
        // The presenter answers with a map that the adapter applies to its rows; failures are only
        // logged.
        mCompositeDisposable.add(mPresenter.updateSearchChildScreen(mSearchChildRecyclerAdapter.getArticlesList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updatedArticlesMap -> mSearchChildRecyclerAdapter.updateArticleInfo(updatedArticlesMap),
                        throwable -> Log.e(getClass().getName(), "RxError on updateSearchChildScreen: " + throwable.getMessage(), throwable)));
    }
}
