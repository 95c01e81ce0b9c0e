/*
 * Shows the bookmarked articles of one journal in a single-column RecyclerView, switching between
 * a progress bar, the list and an empty-state container through UIUtils. The journal ISSN and name
 * travel in the arguments built by newInstance and are read back in onCreate. onCreateView binds
 * the views, applies the journal theme, attaches an empty adapter and asks the presenter to fetch
 * bookmarks, which arrive in mBookmarkListener. Row taps and removals from the adapter reach
 * mIReadingListItemListener, which opens the article via mListener or asks the presenter to
 * delete, with deletion results coming back through mIReadingListInteractionListener. Every
 * subscription goes into mCompositeDisposable, which onDestroy disposes.
 */
package com.valronor.stmj.jat.newsstand.JVIR.readinglist.view;

import android.support.design.widget.Snackbar;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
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

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.BookmarkBean;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.readinglist.adapter.ReadingListRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.readinglist.presenter.ReadingListPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SingleJournalReadingListFragment extends GenericBaseFragment {

    @BindView(R.id.progressBarReadingList)
    ProgressBar progressBarReadingList;

    /**
     * Looked up by the id rvMultiJournalReadingList inside fragment_single_journal_reading_list.
     */
    @BindView(R.id.rvMultiJournalReadingList)
    RecyclerView rvSingleJournalReadingList;

    @BindView(R.id.rlEmptyReadingListContainer)
    View rlEmptyReadingListContainer;

    @BindView(R.id.readingListJournalName)
    TextView tvJournalName;
    @BindView(R.id.ivInspireReadingList)
    ImageView ivEmptyReadingListIcon;
    @BindView(R.id.tvEmptyReadingList)
    TextView tvEmptyReadingList;
    @BindView(R.id.emptyReadingListDesc)
    TextView tvEmptyReadingListDesc;
    @BindView(R.id.emptyReadingListDescArticles)
    TextView tvEmptyReadingListDescArticles;

    private ReadingListPresenter mPresenter;
    private ReadingListRecyclerAdapter mReadingListRecyclerAdapter;
    private GridLayoutManager mGridLayoutManager;

    /**
     * Holds the fetch and refresh subscriptions so onDestroy can cancel them together.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set in onAttach and cleared in onDetach, so code that runs outside that window sees null.
     */
    private Context mContext;
    /**
     * Filled in setupViewsBasedOnTheme and later read for the snackbar colour, so it is null until
     * onCreateView has run.
     */
    private ThemeModel mThemeModel;
    private String mJournalIssn;
    private String mJournalName;

    public SingleJournalReadingListFragment() {
        // Required empty public constructor
    }

    @SuppressWarnings("SameParameterValue")
    public static SingleJournalReadingListFragment newInstance(String journalIssn, String journalName) {
        SingleJournalReadingListFragment fragment = new SingleJournalReadingListFragment();
        Bundle args = new Bundle();
        args.putString("journalIssn", journalIssn);
        args.putString("journalName", journalName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before any fetch so the observers can add their disposables to it.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new ReadingListPresenter();

        // getArguments() is null unless the fragment was built through newInstance, and these
        // calls would then throw.
        mJournalIssn = getArguments().getString("journalIssn");
        mJournalName = getArguments().getString("journalName");

        // Paired with sendAnalyticsForReadingList(false) in onDestroy.
        mPresenter.sendAnalyticsForReadingList(true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_single_journal_reading_list, container, false);

        // Must run before the setup calls below, because they use the bound view fields.
        ButterKnife.bind(this, view);

        // The theme step comes first because it fills mThemeModel; the adapter is set before
        // loadData so results have somewhere to go.
        setupViewsBasedOnTheme();
        setupAdapter();
        loadData();

        mPresenter.sendAnalyticsForSingleJournalReadingList(mContext,mJournalName,mJournalIssn);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPresenter.sendAnalyticsForReadingList(false);
        mPresenter = null;

        // Disposing cancels a pending fetch or refresh, so its callbacks cannot touch the views
        // after destruction.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the one-column layout manager for the new configuration, then refreshes the
        // data.
        mGridLayoutManager = new GridLayoutManager(mContext, 1);
        rvSingleJournalReadingList.setLayoutManager(mGridLayoutManager);
        updateReadingListFragment();
    }

    /**
     * Sends the screen analytics event for the reading list
     */
    @Override
    public void onSendAnalyticsForScreen() {
        // Skips analytics while detached, for example when called after onDetach.
        if (mContext == null) return;
        mPresenter.sendAnalyticsForMultiJournalReadingList(mContext);
    }

    private void loadData() {
        // The progress state stays until onSuccess calls showProgress(false) or showError.
        UIUtils.showProgress(true, mContext.getApplicationContext(), rvSingleJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
        // The result is delivered to mBookmarkListener.
        mPresenter.fetchReadingListForSingleJournal(mContext, mBookmarkListener, mJournalIssn);
    }

    private void setupAdapter() {
        mGridLayoutManager = new GridLayoutManager(mContext, 1);

        rvSingleJournalReadingList.setLayoutManager(mGridLayoutManager);
        rvSingleJournalReadingList.setHasFixedSize(false);
        mReadingListRecyclerAdapter = new ReadingListRecyclerAdapter(new ArrayList<>(), mIReadingListItemListener, true);
        rvSingleJournalReadingList.setAdapter(mReadingListRecyclerAdapter);

        UIUtils.removeItemAnimatorOfRecyclerView(rvSingleJournalReadingList);
    }

    /**
     * Receives the single fetch result: an empty list shows the empty state, otherwise the rows
     * are swapped in, animated and the progress is hidden.
     */
    private SingleObserver<List<BookmarkBean>> mBookmarkListener = new SingleObserver<List<BookmarkBean>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            // Registered so onDestroy can cancel the fetch.
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(List<BookmarkBean> bookmarkBeanList) {
            if (bookmarkBeanList.isEmpty()) {
                UIUtils.showError(true, mContext.getApplicationContext(), rvSingleJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
                return;
            }
            mReadingListRecyclerAdapter.swapAdapter(bookmarkBeanList);
            UIUtils.setRecyclerViewItemAnimation(rvSingleJournalReadingList, R.anim.layout_animation_from_bottom);
            UIUtils.showProgress(false, mContext.getApplicationContext(), rvSingleJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
        }

        @Override
        public void onError(Throwable e) {
            // Only logs, so the loading state set by loadData stays on screen.
            Log.e(SingleJournalReadingListFragment.class.getSimpleName(), "Rx Error on single journal reading list observer", e);
        }
    };

    /**
     * Called by the presenter once a deleteBookmark request finishes.
     */
    private ReadingListPresenter.IReadingListInteractionListener mIReadingListInteractionListener = new ReadingListPresenter.IReadingListInteractionListener() {
        @Override
        public void onBookmarkDeleted(int position) {
            // Shows a confirmation in the journal's primary colour, then drops the row at the
            // position passed to deleteBookmark.
            UIUtils.showSnackBar(mContext, rvSingleJournalReadingList, getString(R.string.text_message_removed_from_reading_list), Snackbar.LENGTH_SHORT, mThemeModel.getColorPrimary());
            mReadingListRecyclerAdapter.deleteBookmarkFromList(position);
            // Removing the last row switches the screen to the empty state.
            if (mReadingListRecyclerAdapter.getItemCount() == 0) {
                UIUtils.showError(true, mContext.getApplicationContext(), rvSingleJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
            }
        }

        @Override
        public void onBookmarkDeletionFailed() {

        }
    };

    /**
     * Receives row actions from the adapter.
     */
    private ReadingListRecyclerAdapter.IBookmarkItemListener mIReadingListItemListener = new ReadingListRecyclerAdapter.IBookmarkItemListener() {
        @Override
        public void onBookmarkDeleted(BookmarkBean bookmarkBean, int position) {

            // Marks the bookmark as removed by writing is_bookmarked = 0. The position travels
            // with the request so the deletion callback can remove the matching row.
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_bookmarked", 0);

            // Delete bookmark
            mPresenter.deleteBookmark(mContext, position, contentValues, bookmarkBean.getArticlePii(), mIReadingListInteractionListener);
            // Builds the article identity from the bookmark's article PII, issue PII and ISSN for
            // the removal analytics.
            ArticleInfo articleInfo = new ArticleInfo(bookmarkBean.getArticlePii());
            articleInfo.setIssuePII(bookmarkBean.getIssuePii());
            articleInfo.setJournalISSN(bookmarkBean.getJournalIssn());
            mPresenter.sendAnalyticsForRemoveArticleBookmark(mContext, articleInfo);

            // The dialog opens as soon as deleteBookmark returns, not from the deletion callback.
            new CustomDialog(mContext, mContext.getResources().getInteger(R.integer.READING_LIST_REMOVE), false, rlEmptyReadingListContainer).showDialog(CustomDialog.DIALOG_ADDED_READING_LIST, null, null);
        }

        @Override
        public void onBookmarkSelected(View view, BookmarkBean bookmarkBean) {
            // Taps are ignored when nobody is listening.
            if (mListener == null) return;

            ArticleInfo articleInfo = new ArticleInfo(bookmarkBean.getArticlePii());
            articleInfo.setIssuePII(bookmarkBean.getIssuePii());
            articleInfo.setJournalISSN(bookmarkBean.getJournalIssn());
            // Passes the PII list of all current rows so the detail screen receives the whole
            // reading list along with the tapped article.
            mListener.onOpenArticleDetail(view, 4, getString(R.string.reading_list_title), articleInfo, mPresenter.getArticlesPiiList(mReadingListRecyclerAdapter.getReadingListModelList()));

        }
    };

    /**
     * Refreshes the content of the reading list if it already has items. If it is empty then leave it as it is
     */
    public void updateReadingListFragment() {

        // The adapter is null until onCreateView has run, so an earlier call does nothing.
        if (mReadingListRecyclerAdapter != null) {

            // With no rows, nothing is refetched, so the empty state stays until loadData runs
            // again in a new view.
            if (mReadingListRecyclerAdapter.getReadingListModelList().isEmpty()) {
                return;
            }

            // The result is observed on the main thread because it updates the adapter and views,
            // and the subscription is kept for disposal.
            mCompositeDisposable.add(mPresenter.updateSingleJournalReadingListScreen(mContext, mJournalIssn)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            list -> {
                                // An empty refresh shows the empty state but leaves the old rows
                                // in the adapter.
                                if (list.isEmpty()) {
                                    UIUtils.showError(true, mContext.getApplicationContext(), rvSingleJournalReadingList, rlEmptyReadingListContainer, progressBarReadingList);
                                } else {
                                    mReadingListRecyclerAdapter.swapAdapter(list);
                                }
                            },
                            ex -> Log.e(SingleJournalReadingListFragment.class.getSimpleName(), "Rx Error on single journal reading list observer", ex)
                    ));

            // Sent right after subscribing, before the refresh result arrives.
            onSendAnalyticsForScreen();
        }
    }

    private void setupViewsBasedOnTheme() {
        // The theme is looked up by the journal ISSN.
        mThemeModel = ThemeHelper.getInstance().getThemeModel(mJournalIssn);

        // Tints the spinner with the theme accent colour.
        progressBarReadingList.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        tvEmptyReadingList.setTextColor(ContextCompat.getColor(mContext, R.color.colorGenericText));
        Drawable drawable = ivEmptyReadingListIcon.getDrawable();
        // mutate() gives this view its own drawable state, so the tint does not change other users
        // of the same drawable.
        DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(mContext, R.color.colorGenericText));

        // With a blank or null name, the title keeps whatever text the layout gives it.
        if (StringUtils.isNotBlank(mJournalName)) {
            tvJournalName.setText(getResources().getString(R.string.text_single_journal_reading_list_title, mJournalName));
        }
    }
}
