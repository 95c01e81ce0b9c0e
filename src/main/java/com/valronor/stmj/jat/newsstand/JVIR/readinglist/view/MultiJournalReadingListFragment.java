/*
 * Shows every journal's bookmarks in a one-column RecyclerView and lets the user open or remove
 * them. onCreateView builds the adapter around an empty list, shows the progress state and asks
 * the presenter to load with a null ISSN. The result reaches mBookmarkListener, whose disposable
 * joins mCompositeDisposable, and showReadingList then fills the adapter or shows the empty state.
 * A remove tap goes from the adapter's listener to the presenter's deleteBookmark, whose callback
 * removes the row and switches to the empty state when the last row goes. mCompositeDisposable is
 * created in onCreate, before any load subscribes, and disposed in onDestroy.
 */
package com.valronor.stmj.jat.newsstand.JVIR.readinglist.view;

import android.support.design.widget.Snackbar;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the saved articles of all journals and removes single bookmarks from the list.
 */
public class MultiJournalReadingListFragment extends GenericBaseFragment {

    private RecyclerView rvMultiJournalReadingList;
    private View rlEmptyReadingListContainer;
    private ProgressBar progressBarReadingList;

    private ReadingListPresenter mPresenter;
    private ReadingListRecyclerAdapter mReadingListRecyclerAdapter;
    /**
     * Collects the disposables of list loads so onDestroy can cancel them together.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Read in onCreateView and used again for the snackbar colour when a bookmark is removed.
     */
    private ThemeModel mThemeModel;

    public MultiJournalReadingListFragment() {
        // Required empty public constructor
    }

    public static MultiJournalReadingListFragment newInstance() {
        return new MultiJournalReadingListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new ReadingListPresenter();
        // Paired with sendAnalyticsForReadingList(false) in onDestroy.
        mPresenter.sendAnalyticsForReadingList(true);
    }

    /**
     * The reading list layout of a journal, without its title, on the app's theme.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_journal_reading_list, container, false);
        view.findViewById(R.id.readingListJournalName).setVisibility(View.GONE);
        rvMultiJournalReadingList = view.findViewById(R.id.rvMultiJournalReadingList);
        rlEmptyReadingListContainer = view.findViewById(R.id.rlEmptyReadingListContainer);
        progressBarReadingList = view.findViewById(R.id.progressBarReadingList);

        mThemeModel = ThemeHelper.getInstance().getAppThemeModel();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        progressBarReadingList.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()),
                PorterDuff.Mode.MULTIPLY);
        ((TextView) view.findViewById(R.id.tvEmptyReadingList)).setTextColor(ContextCompat.getColor(getActivity(),
                R.color.colorGenericText));
        // mutate() gives this drawable its own state, so the tint does not change other views that
        // use the same drawable resource.
        DrawableCompat.setTint(((ImageView) view.findViewById(R.id.ivInspireReadingList)).getDrawable().mutate(),
                ContextCompat.getColor(getActivity(), R.color.colorGenericText));

        // A span count of 1 lays the rows out as a single vertical column.
        rvMultiJournalReadingList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        rvMultiJournalReadingList.setHasFixedSize(false);
        // false marks the multi-journal screen, so rows show their journal title. The empty list
        // keeps the count at zero until the first load arrives.
        mReadingListRecyclerAdapter = new ReadingListRecyclerAdapter(new ArrayList<>(), mIReadingListItemListener, false);
        rvMultiJournalReadingList.setAdapter(mReadingListRecyclerAdapter);
        UIUtils.removeItemAnimatorOfRecyclerView(rvMultiJournalReadingList);

        // The progress state stays until showReadingList switches to the list or to the empty
        // container.
        UIUtils.showProgress(true, getActivity().getApplicationContext(), rvMultiJournalReadingList,
                rlEmptyReadingListContainer, progressBarReadingList);
        // A null ISSN is blank, so the presenter loads the bookmarks of all journals.
        mPresenter.fetchReadingListForSingleJournal(getContext(), mBookmarkListener, null);
        onSendAnalyticsForScreen();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.sendAnalyticsForReadingList(false);
        // Once disposed, pending loads deliver nothing more. A CompositeDisposable that is already
        // disposed also disposes anything added to it later.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onSendAnalyticsForScreen() {
        // getContext() is null while the fragment is not attached.
        if (getContext() == null) return;
        mPresenter.sendAnalyticsForMultiJournalReadingList(getContext());
    }

    /**
     * Refreshes the content of the reading list.
     */
    public void updateReadingListFragment() {
        // As on a journal's reading list, a list not loaded yet or empty is left as it is.
        if (mReadingListRecyclerAdapter == null || mReadingListRecyclerAdapter.getReadingListModelList().isEmpty()) {
            return;
        }
        // The fragment keeps this disposable itself instead of going through mBookmarkListener.
        // Errors are only logged, and the rows already shown stay.
        mCompositeDisposable.add(mPresenter.updateSingleJournalReadingListScreen(getContext(), null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showReadingList,
                        e -> Log.e(MultiJournalReadingListFragment.class.getSimpleName(),
                                "Rx Error on multi journal reading list observer", e)));
        onSendAnalyticsForScreen();
    }

    /**
     * Shows the bookmarks, or the empty state when there are none.
     */
    private void showReadingList(List<BookmarkBean> bookmarkBeanList) {
        // On an empty result the adapter is not swapped and keeps its previous rows under the
        // empty container.
        if (bookmarkBeanList.isEmpty()) {
            UIUtils.showError(true, getActivity().getApplicationContext(), rvMultiJournalReadingList,
                    rlEmptyReadingListContainer, progressBarReadingList);
            return;
        }
        // The adapter now holds this list by reference, and later removals change it in place.
        mReadingListRecyclerAdapter.swapAdapter(bookmarkBeanList);
        UIUtils.showProgress(false, getActivity().getApplicationContext(), rvMultiJournalReadingList,
                rlEmptyReadingListContainer, progressBarReadingList);
    }

    private final SingleObserver<List<BookmarkBean>> mBookmarkListener = new SingleObserver<List<BookmarkBean>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            // Added so that onDestroy cancels a load still running.
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(List<BookmarkBean> bookmarkBeanList) {
            showReadingList(bookmarkBeanList);
        }

        @Override
        public void onError(Throwable e) {
            // Only logged; no view state is changed here.
            Log.e(MultiJournalReadingListFragment.class.getSimpleName(), "Rx Error on multi journal reading list observer", e);
        }
    };

    private final ReadingListPresenter.IReadingListInteractionListener mIReadingListInteractionListener =
            new ReadingListPresenter.IReadingListInteractionListener() {
                @Override
                public void onBookmarkDeleted(int position) {
                    UIUtils.showSnackBar(getActivity(), rvMultiJournalReadingList,
                            getString(R.string.text_message_removed_from_reading_list), Snackbar.LENGTH_SHORT, mThemeModel.getColorPrimary());
                    // position is the adapter position taken at tap time. deleteBookmarkFromList
                    // ignores it if it falls outside the current list.
                    mReadingListRecyclerAdapter.deleteBookmarkFromList(position);
                    // With one row left, the removal brings the count to 0 and the empty container
                    // is shown.
                    if (mReadingListRecyclerAdapter.getItemCount() == 0) {
                        UIUtils.showError(true, getActivity().getApplicationContext(), rvMultiJournalReadingList,
                                rlEmptyReadingListContainer, progressBarReadingList);
                    }
                }

                @Override
                public void onBookmarkDeletionFailed() {
                }
            };

    private final ReadingListRecyclerAdapter.IBookmarkItemListener mIReadingListItemListener =
            new ReadingListRecyclerAdapter.IBookmarkItemListener() {
                @Override
                public void onBookmarkDeleted(BookmarkBean bookmarkBean, int position) {
                    // Only is_bookmarked is written, set to 0, so the article row is kept and
                    // merely drops out of the bookmark query.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("is_bookmarked", 0);
                    // deleteBookmark returns at once and its outcome arrives later on the main
                    // thread. The analytics call and the dialog below run at tap time, without
                    // waiting for that outcome.
                    mPresenter.deleteBookmark(getContext(), position, contentValues, bookmarkBean.getArticlePii(),
                            mIReadingListInteractionListener);
                    mPresenter.sendAnalyticsForRemoveArticleBookmark(getContext(), toArticleInfo(bookmarkBean));
                    new CustomDialog(getActivity(), getResources().getInteger(R.integer.READING_LIST_REMOVE), false,
                            rlEmptyReadingListContainer).showDialog(CustomDialog.DIALOG_ADDED_READING_LIST, null, null);
                }

                @Override
                public void onBookmarkSelected(View view, BookmarkBean bookmarkBean) {
                    // With no interaction listener set, the tap does nothing.
                    if (mMultiJournalInteractionListener == null) return;
                    // Passes the PIIs of all rows currently in the adapter, in display order,
                    // along with the tapped article.
                    mMultiJournalInteractionListener.onOpenArticleDetail(view, 4, getString(R.string.reading_list_title),
                            toArticleInfo(bookmarkBean),
                            mPresenter.getArticlesPiiList(mReadingListRecyclerAdapter.getReadingListModelList()));
                }
            };

    /**
     * Copies only the article PII, issue PII and journal ISSN; no other ArticleInfo field is set
     * here.
     */
    private static ArticleInfo toArticleInfo(BookmarkBean bookmarkBean) {
        ArticleInfo articleInfo = new ArticleInfo(bookmarkBean.getArticlePii());
        articleInfo.setIssuePII(bookmarkBean.getIssuePii());
        articleInfo.setJournalISSN(bookmarkBean.getJournalIssn());
        return articleInfo;
    }
}
