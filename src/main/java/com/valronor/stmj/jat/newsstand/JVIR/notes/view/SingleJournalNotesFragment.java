/*
 * Shows the notes saved for one journal as a single-column list with a title, a progress bar and
 * an empty-state view; the journal is named by the ISSN and name given to newInstance. onCreate
 * reads both arguments, creates the presenter and CompositeDisposable, and sends the opening
 * analytics event. onCreateView then binds the views, applies that journal's theme, builds the
 * adapter and fetches the journal's notes into mNotesListener. A tapped note becomes an
 * ArticleDetailTransferModel for the inherited listener, updateNotesFragment refreshes the list,
 * and onDestroy sends the closing event and disposes pending subscriptions.
 */
package com.valronor.stmj.jat.newsstand.JVIR.notes.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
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

public class SingleJournalNotesFragment extends GenericBaseFragment {

    /**
     * These bound views stay package-visible so SingleJournalNotesFragment_ViewBinding can assign
     * and clear them.
     */
    @BindView(R.id.progressBarNotes)
    ProgressBar progressBarNotes;

    @BindView(R.id.rvSingleJournalNotes)
    RecyclerView rvSingleJournalNotes;

    @BindView(R.id.rlEmptyNotesContainer)
    View rlEmptyNotesContainer;

    @BindView(R.id.single_journal_notes_title)
    TextView tvTitle;

    @BindView(R.id.ivInspireNotes)
    ImageView ivInspireNotes;

    @BindView(R.id.tvEmptyNotes)
    TextView tvEmptyNotes;


    private NotesPresenter mPresenter;
    private NotesRecyclerAdapter mNotesRecyclerAdapter;


    GridLayoutManager mGridLayoutManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * The ISSN and name are read from the arguments in onCreate; the ISSN selects the theme and
     * limits the fetch and refresh, and both values go into every analytics call.
     */
    private String mJournalIssn;
    private String mJournalName;

    // triggered for notes observable
    private SingleObserver<List<NotesBean>> mNotesListener = new SingleObserver<List<NotesBean>>() {
        @Override
        public void onError(Throwable e) {
            // Errors are logged and then shown through the same empty-state call that handles an
            // empty result.
            Log.e(SingleJournalNotesFragment.class.getSimpleName(),
                    "Rx Error on single journal notes observer", e);
            UIUtils.showError(true, getActivity().getApplicationContext(), rvSingleJournalNotes,
                    rlEmptyNotesContainer, progressBarNotes);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The subscription joins the CompositeDisposable, so onDestroy can stop delivery to
            // this observer after the fragment is gone.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<NotesBean> list) {
            // Only a non-empty list replaces the adapter's content; the bottom-up animation is
            // then set, and showProgress(false) ends the loading state.
            if (list.isEmpty()) {
                UIUtils.showError(true, getActivity().getApplicationContext(), rvSingleJournalNotes,
                        rlEmptyNotesContainer, progressBarNotes);
            } else {
                mNotesRecyclerAdapter.swapAdapter(list);
                UIUtils.setRecyclerViewItemAnimation(rvSingleJournalNotes, R.anim.layout_animation_from_bottom);
                UIUtils.showProgress(false, getActivity().getApplicationContext(), rvSingleJournalNotes,
                        rlEmptyNotesContainer, progressBarNotes);
            }
        }
    };

    // notes recycler view item listener
    private NotesRecyclerAdapter.INotesItemListener mINotesItemListener = (view, notesBean)
            -> {
        // A tap with no listener attached is dropped.
        if (mListener == null) {
            return;
        }
        // The ISSN, issue PII and article PII come from the tapped note rather than from
        // mJournalIssn, while the presenter turns every note now in the adapter into the article
        // PII list sent with it.
        ArticleDetailTransferModel articleDetail = new ArticleDetailTransferModel(
                2,
                3, getString(R.string.notes_title),
                notesBean.getJournalIssn(),
                notesBean.getIssuePii(), notesBean.getArticlePii(), mPresenter
                .getArticlesPiiList(mNotesRecyclerAdapter.getNotesModelList()));
        // The note ID is set after construction and travels with the model to the listener.
        articleDetail.setNoteSectionId(notesBean.getNotesId());
        mListener.onOpenArticleDetail(view, articleDetail);
    };


    // load notes data
    private void loadData() {
        // Loading begins by switching on the progress state, and the fetch is then limited to
        // mJournalIssn.
        UIUtils.showProgress(true, getActivity().getApplicationContext(), rvSingleJournalNotes,
                rlEmptyNotesContainer, progressBarNotes);
        mPresenter.fetchNotesForSingleJournal(getContext(), mNotesListener, mJournalIssn);
    }

    public static SingleJournalNotesFragment newInstance(String issn, String journalName) {
        // The values go into the arguments Bundle, which Android keeps when it recreates the
        // fragment; these keys must match the ones read in onCreate.
        SingleJournalNotesFragment fragment = new SingleJournalNotesFragment();
        Bundle args = new Bundle();
        args.putString("journalIssn", issn);
        args.putString("journalName", journalName);
        fragment.setArguments(args);
        return fragment;
    }

    // setup adapters
    private void setupAdapter() {
        // One span makes the grid a vertical list, so the divider decoration separates rows.
        mGridLayoutManager =
                new GridLayoutManager(getActivity(),
                        1);
        rvSingleJournalNotes.setLayoutManager(mGridLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                rvSingleJournalNotes.getContext(), mGridLayoutManager.getOrientation());
        rvSingleJournalNotes.addItemDecoration(dividerItemDecoration);
        rvSingleJournalNotes.setHasFixedSize(false);
        // The adapter starts empty, and data arrives only through swapAdapter once a fetch
        // succeeds.
        mNotesRecyclerAdapter
                = new NotesRecyclerAdapter(getActivity(),
                new ArrayList<>(), mINotesItemListener, true);
        rvSingleJournalNotes.setAdapter(mNotesRecyclerAdapter);
        UIUtils.removeItemAnimatorOfRecyclerView(rvSingleJournalNotes);
    }

    // set theme on loading
    private void setupViewsBasedOnTheme() {
        // The theme is looked up by this journal's ISSN rather than taken from the app-wide model,
        // so the spinner takes the journal's accent; Color.parseColor throws
        // IllegalArgumentException for an accent string it cannot parse.
        ThemeModel themeModelNow = ThemeHelper.getInstance().getThemeModel(mJournalIssn);

        progressBarNotes.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModelNow
                .getColorAccent()), PorterDuff.Mode.MULTIPLY);

        tvEmptyNotes.setTextColor(ContextCompat.getColor
                (getActivity(), R.color.colorGenericText));

        // mutate() makes the tint apply only to this ImageView's drawable and not to others loaded
        // from the same resource.
        DrawableCompat.setTint(ivInspireNotes.getDrawable().mutate(), ContextCompat.getColor
                (getActivity(), R.color.colorGenericText));

        // The journal name fills the format argument of text_single_journal_notes, so mJournalName
        // must already be set in onCreate.
        tvTitle.setText(getString(R.string.text_single_journal_notes, mJournalName));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After a configuration change, a new one-column manager replaces the old one and the list
        // is reloaded.
        mGridLayoutManager =
                new GridLayoutManager(getActivity(),
                        1);
        rvSingleJournalNotes.setLayoutManager(mGridLayoutManager);

        updateNotesFragment();
    }

    // intialize view variables
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are created before onCreateView, because loadData and both listeners depend on
        // them.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new NotesPresenter();

        // getArguments() is null if the fragment was built without newInstance, and this line then
        // throws; a missing key leaves the field null.
        mJournalIssn = getArguments().getString("journalIssn");
        mJournalName = getArguments().getString("journalName");

        // The two trailing empty strings are passed as they stand; the flag is true here and in
        // onSendAnalyticsForScreen, and false in onDestroy.
        mPresenter.sendAnalyticsForSingleJournalNotes(getContext(), true, mJournalName, mJournalIssn,
                "", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_journal_notes, container, false);
        // Views must be bound before the theme and title setup uses them, and the adapter must
        // exist before loadData, whose success path swaps data into it.
        ButterKnife.bind(this, view);
        setupViewsBasedOnTheme();
        setupAdapter();
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The closing analytics call uses the same journal details before the presenter is
        // released; disposing afterwards stops any fetch or refresh that is still pending.
        mPresenter.sendAnalyticsForSingleJournalNotes(getContext(), false, mJournalName, mJournalIssn,
                "", "");
        mPresenter = null;
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onSendAnalyticsForScreen() {
        // updateNotesFragment calls this right after it subscribes a refresh.
        mPresenter.sendAnalyticsForSingleJournalNotes(getContext(), true, mJournalName, mJournalIssn,
                "", "");
    }

    // reload the shown notes list on the main thread and resend screen analytics
    public void updateNotesFragment() {
        // Returns without doing anything until onCreateView has built the adapter, and also while
        // the adapter holds no notes, so an empty screen is not reloaded from here.
        if (mNotesRecyclerAdapter != null) {
            if (mNotesRecyclerAdapter.getNotesModelList().isEmpty()) {
                return;
            }

            // The refresh is limited to mJournalIssn and observed on the main thread; an empty
            // result shows the empty state, and an error is only logged, leaving the current list
            // in place.
            mCompositeDisposable.add(mPresenter.updateSingleJournalNotesScreen(getContext(), mJournalIssn)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                        if (list.isEmpty()) {
                            UIUtils.showError(true,
                                    getActivity().getApplicationContext(), rvSingleJournalNotes,
                                    rlEmptyNotesContainer, progressBarNotes);
                        } else {
                            mNotesRecyclerAdapter.swapAdapter(list);
                        }
                    }, e -> Log.e(SingleJournalNotesFragment.class.getSimpleName(),
                            "Rx Error on single journal notes observer", e)));

            // Analytics are sent once the refresh is subscribed, not when it finishes.
            onSendAnalyticsForScreen();
        }
    }
}
