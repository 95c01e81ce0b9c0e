/*
 * Shows the notes saved across all journals as a single-column list, with a progress bar while
 * loading and an empty-state view when nothing comes back. onCreate builds the presenter and a
 * CompositeDisposable, and then onCreateView binds the views, tints them, builds the adapter and
 * asks the presenter for notes, which arrive in mNotesListener. Tapping a note packs its
 * identifiers into an ArticleDetailTransferModel and passes it to the inherited interaction
 * listener. Configuration changes and outside callers refresh the list through
 * updateNotesFragment, and onDestroy sends the closing analytics event and disposes every
 * subscription held in the CompositeDisposable.
 */
package com.valronor.stmj.jat.newsstand.JVIR.notes.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.JVIR.notes.adapter.NotesRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.notes.presenter.NotesPresenter;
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

public class MultiJournalNotesFragment extends GenericBaseFragment {

    /**
     * Bound views are package-visible rather than private because
     * MultiJournalNotesFragment_ViewBinding, in the same package, assigns and clears them
     * directly.
     */
    @BindView(R.id.progressBarNotes)
    ProgressBar progressBarNotes;

    @BindView(R.id.rvMultiJournalNotes)
    RecyclerView rvMultiJournalNotes;

    @BindView(R.id.rlEmptyNotesContainer)
    View rlEmptyNotesContainer;

    @BindView(R.id.ivInspireNotes)
    ImageView ivInspireNotes;

    @BindView(R.id.tvEmptyNotes)
    TextView tvEmptyNotes;

    private NotesPresenter mPresenter;
    private NotesRecyclerAdapter mNotesRecyclerAdapter;

    GridLayoutManager mGridLayoutManager;
    /**
     * Holds the fetch and refresh subscriptions so onDestroy can dispose them together; it must
     * exist before loadData runs, because onSubscribe adds to it.
     */
    private CompositeDisposable mCompositeDisposable;

    // triggered for notes observable
    private SingleObserver<List<NotesBean>> mNotesListener = new SingleObserver<List<NotesBean>>() {
        // A failed fetch is logged and then goes through the same showError call as an empty
        // result.
        @Override
        public void onError(Throwable e) {
            Log.e(MultiJournalNotesFragment.class.getSimpleName(),
                    "Rx Error on multi journal notes observer", e);
            UIUtils.showError(true, getActivity().getApplicationContext(), rvMultiJournalNotes,
                    rlEmptyNotesContainer, progressBarNotes);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Registering the Disposable here means disposing the container in onDestroy stops
            // delivery to this observer once the fragment is gone.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<NotesBean> list) {
            // An empty list goes to the empty state and leaves the adapter unchanged; otherwise
            // the adapter takes the list, the bottom-up layout animation is set, and
            // showProgress(false) ends the loading state.
            if (list.isEmpty()) {
                UIUtils.showError(true, getActivity().getApplicationContext(), rvMultiJournalNotes,
                        rlEmptyNotesContainer, progressBarNotes);
            } else {
                mNotesRecyclerAdapter.swapAdapter(list);
                UIUtils.setRecyclerViewItemAnimation(rvMultiJournalNotes, R.anim.layout_animation_from_bottom);
                UIUtils.showProgress(false, getActivity().getApplicationContext(), rvMultiJournalNotes,
                        rlEmptyNotesContainer, progressBarNotes);
            }
        }
    };

    // notes recycler view item listener
    private NotesRecyclerAdapter.INotesItemListener mINotesItemListener = (view, notesBean)
            -> {
        // Taps are ignored while the inherited listener is null.
        if (mMultiJournalInteractionListener == null) {
            return;
        }
        // The ISSN, issue PII and article PII come from the tapped note alone, while the presenter
        // builds the article PII list from every note currently in the adapter.
        ArticleDetailTransferModel articleDetail = new ArticleDetailTransferModel(
                2,
                3, getString(R.string.notes_title),
                notesBean.getJournalIssn(),
                notesBean.getIssuePii(), notesBean.getArticlePii(), mPresenter
                .getArticlesPiiList(mNotesRecyclerAdapter.getNotesModelList()));
        // The note ID is not a constructor argument, so it is set on the model afterwards, before
        // the model goes to the listener.
        articleDetail.setNoteSectionId(notesBean.getNotesId());
        mMultiJournalInteractionListener.onOpenArticleDetail(view, articleDetail);
    };


    // load notes data
    private void loadData() {
        // The progress state is switched on before the request so it covers the whole fetch;
        // mNotesListener later replaces it with the list or the empty state.
        UIUtils.showProgress(true, getActivity().getApplicationContext(), rvMultiJournalNotes,
                rlEmptyNotesContainer, progressBarNotes);
        mPresenter.fetchNotesForMultiJournal(getContext(), mNotesListener);
    }

    public static MultiJournalNotesFragment newInstance() {
        return new MultiJournalNotesFragment();
    }

    // setup adapters
    private void setupAdapter() {
        // A span count of 1 lays items out as a single vertical column, so getOrientation below
        // returns VERTICAL and the divider draws lines between rows.
        mGridLayoutManager =
                new GridLayoutManager(getActivity(),
                        1);
        rvMultiJournalNotes.setLayoutManager(mGridLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                rvMultiJournalNotes.getContext(), mGridLayoutManager.getOrientation());
        rvMultiJournalNotes.addItemDecoration(dividerItemDecoration);
        rvMultiJournalNotes.setHasFixedSize(false);
        // The adapter starts with an empty list and only gets data through swapAdapter;
        // mINotesItemListener handles taps on its items.
        mNotesRecyclerAdapter
                = new NotesRecyclerAdapter(getActivity(),
                new ArrayList<>(), mINotesItemListener, false);
        rvMultiJournalNotes.setAdapter(mNotesRecyclerAdapter);
        // This list keeps a DefaultItemAnimator, whereas the single-journal screen calls
        // UIUtils.removeItemAnimatorOfRecyclerView instead.
        rvMultiJournalNotes.setItemAnimator(new DefaultItemAnimator());
    }

    // set normal theme to Notes view
    private void setupViewsBasedOnTheme() {
        ThemeModel themeModel = ThemeHelper.getInstance().getAppThemeModel();

        // MULTIPLY scales the spinner's colours by the theme accent; Color.parseColor throws
        // IllegalArgumentException for an accent string it cannot parse, while a form such as
        // "#3F51B5" parses.
        progressBarNotes.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel
                .getColorAccent()), PorterDuff.Mode.MULTIPLY);

        tvEmptyNotes.setTextColor(ContextCompat.getColor
                (getActivity(), R.color.colorGenericText));

        // mutate() gives this ImageView its own drawable state, so the tint does not spread to
        // other views that load the same drawable resource.
        DrawableCompat.setTint(ivInspireNotes.getDrawable().mutate(), ContextCompat.
                getColor(getActivity(), R.color.colorGenericText));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A fresh one-span manager replaces the old one after the configuration change, and then
        // the list is refreshed.
        mGridLayoutManager =
                new GridLayoutManager(getActivity(),
                        1);
        rvMultiJournalNotes.setLayoutManager(mGridLayoutManager);

        updateNotesFragment();
    }

    // intialize view variables
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The disposable container and presenter are created here, before onCreateView, because
        // loadData and both listeners use them.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new NotesPresenter();
        mPresenter.sendAnalyticsForMultiJournalNotes(getContext(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_journal_notes, container, false);
        // Binding must come first because the theme and adapter setup below use the bound views;
        // setupAdapter must run before loadData because a successful fetch swaps data into the
        // adapter.
        ButterKnife.bind(this, view);
        setupViewsBasedOnTheme();
        setupAdapter();
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The closing analytics event goes out before the presenter reference is dropped, and
        // disposing the container also stops a refresh that is still pending.
        mPresenter.sendAnalyticsForMultiJournalNotes(getContext(), false);
        mPresenter = null;
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onSendAnalyticsForScreen() {
        // Sends the same opening event as onCreate; updateNotesFragment calls it after each
        // refresh it starts.
        mPresenter.sendAnalyticsForMultiJournalNotes(getContext(), true);
    }

    // reload the shown notes list on the main thread and resend screen analytics
    public void updateNotesFragment() {
        // Nothing happens before onCreateView has built the adapter, or while the adapter holds no
        // notes, so a screen left in the empty state is not reloaded from here.
        if (mNotesRecyclerAdapter != null) {
            if (mNotesRecyclerAdapter.getNotesModelList().isEmpty()) {
                return;
            }

            // Unlike the first load, no progress state is shown; results are delivered on the main
            // thread, and an error is only logged and leaves the views as they are.
            mCompositeDisposable.add(mPresenter.updateMultiJournalNotesScreen(getContext())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                        if (list.isEmpty()) {
                            UIUtils.showError(true,
                                    getActivity().getApplicationContext(), rvMultiJournalNotes,
                                    rlEmptyNotesContainer, progressBarNotes);
                        } else {
                            mNotesRecyclerAdapter.swapAdapter(list);
                        }
                    }, e -> Log.e(MultiJournalNotesFragment.class.getSimpleName(),
                            "Rx Error on multi journal notes observer", e)));

            // Screen analytics are sent as soon as the refresh is subscribed, without waiting for
            // its result.
            onSendAnalyticsForScreen();
        }
    }
}
