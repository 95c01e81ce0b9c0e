/*
 * Loads the size list of a journal's issues from UsagePresenter into a recycler adapter and loads
 * it again after each confirmed delete. The arguments supply three values: the ISSN picks the
 * theme and the issues, the name titles the screen, and the id goes with the delete. Both
 * presenter calls report through DisposableSingleObservers whose error path only logs, which
 * leaves the current list in place.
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
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.usage.adapter.IssuesUsageRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.usage.presenter.UsagePresenter;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage used by each downloaded issue of one journal.
 */
public class IssuesUsageFragment extends Fragment {

    private static final String ARG_JOURNAL_ID = "journalId";
    private static final String ARG_JOURNAL_NAME = "journalName";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";

    /**
     * One presenter per fragment instance, shared by the load, the delete and the analytics calls.
     */
    private final UsagePresenter mPresenter = new UsagePresenter();
    private IssuesUsageRecyclerAdapter mAdapter;

    public IssuesUsageFragment() {
        // Required empty public constructor
    }

    public static IssuesUsageFragment newInstance(String journalId, String journalName, String journalIssn) {
        IssuesUsageFragment fragment = new IssuesUsageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JOURNAL_ID, journalId);
        args.putString(ARG_JOURNAL_NAME, journalName);
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The journal's downloaded issues under their years, each with its size and a delete that
        // asks first (the journal id goes with the issue) and then reads the list again.
        View view = inflater.inflate(R.layout.fragment_usage_list, container, false);
        Bundle args = getArguments();
        String journalIssn = args.getString(ARG_JOURNAL_ISSN);
        // The theme is read once; its accent colour goes to the delete confirmation, and the model
        // goes to the adapter.
        ThemeModel themeModel = mPresenter.getThemeModel(getContext(), journalIssn);
        ((TextView) view.findViewById(R.id.fragment_usage_list_tv_title)).setText(args.getString(ARG_JOURNAL_NAME));
        // Created with an empty list so the recycler can be attached before the first load
        // finishes; loadIssues fills it.
        mAdapter = new IssuesUsageRecyclerAdapter(new ArrayList<>(), themeModel, (v, issueInfo) ->
                mPresenter.showIssueDeletionConfirmation(getContext(), args.getString(ARG_JOURNAL_ID), issueInfo,
                        themeModel.getColorAccent(), new DisposableSingleObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean deleted) {
                                // The list is read again on every success, whether the Boolean is
                                // true or false.
                                loadIssues();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(getClass().getName(), "RxError on delete in IssuesUsageFragment : " + e.getMessage(), e);
                            }
                        }));
        RecyclerView issues = view.findViewById(R.id.fragment_usage_list_rv);
        issues.setLayoutManager(new LinearLayoutManager(getContext()));
        issues.setAdapter(mAdapter);
        // Two analytics calls are made on every view creation: one with only the flag, and one
        // with the journal's ISSN.
        mPresenter.sendAnalytics(true);
        mPresenter.sendAnalytics(getContext(), journalIssn, null, true);
        // The first load starts after the adapter is attached, so its result has a list to fill.
        loadIssues();
        return view;
    }

    private void loadIssues() {
        // Each call starts a new presenter request with a new observer; the ISSN is read from the
        // arguments again, because the local variable of onCreateView is out of scope here.
        mPresenter.fetchIndividualIssuesFileSizeInfo(getContext(), getArguments().getString(ARG_JOURNAL_ISSN),
                new DisposableSingleObserver<List<Object>>() {
                    @Override
                    public void onSuccess(List<Object> items) {
                        // The adapter's list is replaced as a whole with the loaded items.
                        mAdapter.swapAdapter(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getName(), "RxError on issues in IssuesUsageFragment : " + e.getMessage(), e);
                    }
                });
    }

    /**
     * Opens the per-issue usage screen of a journal.
     */
    public interface OnIssueUsageScreenOpenedListener {

        void onIssueUsageScreenOpened(View view, JournalSizeBean journalSizeBean);
    }
}
