/*
 * Lists every journal with the size of its downloaded content, with UsagePresenter as the only
 * data source. onCreateView builds the recycler around an adapter that starts empty, sends the two
 * analytics calls and starts the first fetch; the fetched list then replaces the adapter's rows.
 * Each time the fragment is shown again after being hidden, onHiddenChanged fetches again. Row
 * taps go to the hosting activity, which must implement OnJournalUsageScreenOpenedListener or the
 * cast in the click handler throws ClassCastException.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.usage.adapter.UsageRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.usage.presenter.UsagePresenter;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage used by each journal of the app.
 */
public class MultiJournalUsageFragment extends Fragment {

    /**
     * Key under which newInstance stores the ISSN and onCreateView reads it back.
     */
    private static final String ARG_JOURNAL_ISSN = "journalIssn";

    /**
     * One presenter for each fragment instance; it serves the theme, the analytics and the fetch.
     */
    private final UsagePresenter mPresenter = new UsagePresenter();
    /**
     * Null until onCreateView runs, so onHiddenChanged checks it before reloading.
     */
    private UsageRecyclerAdapter mAdapter;

    public MultiJournalUsageFragment() {
        // Required empty public constructor
    }

    /**
     * The ISSN travels in the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment through the empty constructor.
     */
    public static MultiJournalUsageFragment newInstance(String journalIssn) {
        MultiJournalUsageFragment fragment = new MultiJournalUsageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every journal with the size of its downloaded content, in the theme of the journal it was
        // opened from (the app's without one); a row opens that journal's usage.
        View view = inflater.inflate(R.layout.fragment_usage_list, container, false);
        // Arguments exist only when the fragment came from newInstance; with the bare constructor
        // getArguments() is null and this line throws.
        String journalIssn = getArguments().getString(ARG_JOURNAL_ISSN);
        ((TextView) view.findViewById(R.id.fragment_usage_list_tv_title)).setText(R.string.explore_button_usage);
        // The activity is cast when a row is clicked, not here, so the adapter can be built before
        // the fragment is attached to its listener.
        mAdapter = new UsageRecyclerAdapter(getContext(), new ArrayList<>(), journalIssn, (v, journalSizeBean) ->
                ((OnJournalUsageScreenOpenedListener) getActivity()).onJournalUsageScreenOpened(v, journalSizeBean),
                mPresenter.getThemeModel(getContext(), journalIssn));
        RecyclerView journals = view.findViewById(R.id.fragment_usage_list_rv);
        journals.setLayoutManager(new LinearLayoutManager(getContext()));
        journals.setAdapter(mAdapter);
        mPresenter.sendAnalytics(true);
        mPresenter.sendAnalytics(getContext(), null, null, false);
        // The fetch is asynchronous: the view is returned with an empty list and the rows fill in
        // when onSuccess arrives.
        loadJournals();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Back from a journal's usage, where its content may have been deleted.
        if (!hidden && mAdapter != null) {
            loadJournals();
        }
    }

    /**
     * Each call subscribes a new observer, because a DisposableSingleObserver serves one
     * subscription only.
     */
    private void loadJournals() {
        mPresenter.fetchJournalFilesizeInfo(getContext(), new DisposableSingleObserver<List<JournalSizeBean>>() {
            @Override
            public void onSuccess(List<JournalSizeBean> journalSizes) {
                // The whole list is swapped, so journals deleted elsewhere drop out rather than
                // piling up.
                mAdapter.swapAdapter(journalSizes);
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch is only logged; the list keeps the rows it had, which is none on
                // the first load.
                Log.e(getClass().getName(), "RxError on journals in MultiJournalUsageFragment : " + e.getMessage(), e);
            }
        });
    }

    /**
     * Opens the usage screen of one journal.
     */
    public interface OnJournalUsageScreenOpenedListener {

        void onJournalUsageScreenOpened(View view, JournalSizeBean journalSizeBean);
    }
}
