/*
 * Shows one journal's storage in seven size rows: overall, overall multimedia, bookmarks and
 * notes, articles in press with their multimedia, and issues with their multimedia. onCreateView
 * labels the rows and wires each delete button through bindRow. loadSizes then starts three
 * independent presenter fetches, and each result goes to a showSizes observer that fills only its
 * own rows. A successful delete and each return to the visible state call loadSizes again. The
 * hosting activity must implement IssuesUsageFragment.OnIssueUsageScreenOpenedListener for the "by
 * issue" link.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalContentSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.usage.presenter.UsagePresenter;

import io.reactivex.SingleObserver;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Storage used by one journal: its articles in press and its issues.
 */
public class SingleJournalUsageFragment extends Fragment {

    /**
     * Keys shared by newInstance, which writes the bundle, and by onCreateView, bindRow and
     * loadSizes, which read it.
     */
    private static final String ARG_JOURNAL_ID = "journalId";
    private static final String ARG_JOURNAL_NAME = "journalName";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";

    private final UsagePresenter mPresenter = new UsagePresenter();

    public SingleJournalUsageFragment() {
        // Required empty public constructor
    }

    public static SingleJournalUsageFragment newInstance(String journalId, String journalName, String journalIssn) {
        SingleJournalUsageFragment fragment = new SingleJournalUsageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JOURNAL_ID, journalId);
        args.putString(ARG_JOURNAL_NAME, journalName);
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The sizes of all the journal's downloaded content, of its articles in press and of its
        // issues, each with its multimedia; a delete asks first (xpath 111 to 116) and the sizes are
        // read again after it. "Sizes by issue" opens the issues' sizes.
        View view = inflater.inflate(R.layout.fragment_single_journal_usage, container, false);
        // Held in a local so that the "by issue" click handler can read the name and id when it
        // fires.
        Bundle args = getArguments();
        String journalIssn = args.getString(ARG_JOURNAL_ISSN);
        // The journal's accent colour is read once and reused for every deletion confirmation
        // opened from this screen.
        String colorCode = mPresenter.getThemeModel(getContext(), journalIssn).getColorAccent();
        ((TextView) view.findViewById(R.id.fragment_single_journal_usage_tv_title)).setText(args.getString(ARG_JOURNAL_NAME));
        // The number after the label is the xpath value handed to showDeletionConfirmation; 0
        // marks a row that has no delete button.
        bindRow(view, R.id.fragment_single_journal_usage_overall, R.string.usage_articles_and_multimedia, 111, colorCode);
        bindRow(view, R.id.fragment_single_journal_usage_overall_multimedia, R.string.usage_multimedia, 112, colorCode);
        // Bookmarks and notes pass 0, so bindRow hides their delete icon.
        bindRow(view, R.id.fragment_single_journal_usage_bookmarks_and_notes, R.string.usage_bookmarks_and_notes, 0, colorCode);
        bindRow(view, R.id.fragment_single_journal_usage_aip, R.string.usage_articles_and_multimedia, 115, colorCode);
        bindRow(view, R.id.fragment_single_journal_usage_aip_multimedia, R.string.usage_multimedia, 116, colorCode);
        bindRow(view, R.id.fragment_single_journal_usage_issues, R.string.usage_articles_and_multimedia, 113, colorCode);
        bindRow(view, R.id.fragment_single_journal_usage_issues_multimedia, R.string.usage_multimedia, 114, colorCode);
        // The bean carries the issues row's size text as it reads at click time; if the issues
        // fetch has not answered yet, that is whatever text the layout holds.
        view.findViewById(R.id.fragment_single_journal_usage_tv_by_issue).setOnClickListener(v ->
                ((IssuesUsageFragment.OnIssueUsageScreenOpenedListener) getActivity()).onIssueUsageScreenOpened(v,
                        new JournalSizeBean(args.getString(ARG_JOURNAL_NAME), journalIssn, args.getString(ARG_JOURNAL_ID),
                                getSize(view, R.id.fragment_single_journal_usage_issues).getText().toString())));
        mPresenter.sendAnalytics(true);
        mPresenter.sendAnalytics(getContext(), journalIssn, null, false);
        // The first fetch runs after all rows are bound, so the observers always find their size
        // views.
        loadSizes(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Back from the issues' sizes, where issues may have been deleted.
        if (!hidden && getView() != null) {
            // The view is not kept in a field; getView() is null before onCreateView and after the
            // view is destroyed, hence the check.
            loadSizes(getView());
        }
    }

    /**
     * Labels a size row and lets its delete button (none for xpath value 0) ask for the deletion.
     */
    private void bindRow(View view, int rowId, int labelId, int xpathValue, String colorCode) {
        // Every row is the same included layout with usage_size_row_* ids, so lookups go through
        // the row first to reach the right label and button.
        View row = view.findViewById(rowId);
        ((TextView) row.findViewById(R.id.usage_size_row_tv_label)).setText(labelId);
        View delete = row.findViewById(R.id.usage_size_row_iv_delete);
        // An xpath value of 0 returns before any listener is set, so the hidden icon has no action
        // either.
        if (xpathValue == 0) {
            delete.setVisibility(View.GONE);
            return;
        }
        // The ISSN is read from the arguments when the icon is clicked. The presenter shows the
        // confirmation and answers through the observer with the row's xpath value.
        delete.setOnClickListener(v -> mPresenter.showDeletionConfirmation(getContext(), getArguments().getString(ARG_JOURNAL_ISSN),
                colorCode, new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean deleted) {
                        // Sizes are read again on any success, whatever the Boolean says, so a
                        // declined deletion simply redraws the same numbers.
                        loadSizes(view);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getName(), "RxError on delete in SingleJournalUsageFragment : " + e.getMessage(), e);
                    }
                }, xpathValue));
    }

    /**
     * The three fetches are independent and may finish in any order, because each observer writes
     * to separate rows; one failing leaves the other rows filled.
     */
    private void loadSizes(View view) {
        String journalIssn = getArguments().getString(ARG_JOURNAL_ISSN);
        // Only the overall fetch passes a bookmarks row, because the bookmarks and notes size is
        // shown once for the whole journal.
        mPresenter.fetchOverallFileSizeInfo(getContext(), journalIssn, showSizes(view, R.id.fragment_single_journal_usage_overall,
                R.id.fragment_single_journal_usage_overall_multimedia, R.id.fragment_single_journal_usage_bookmarks_and_notes));
        mPresenter.fetchAipFileSizeInfo(getContext(), journalIssn, showSizes(view, R.id.fragment_single_journal_usage_aip,
                R.id.fragment_single_journal_usage_aip_multimedia, 0));
        mPresenter.fetchIssuesFileSizeInfo(getContext(), journalIssn, showSizes(view, R.id.fragment_single_journal_usage_issues,
                R.id.fragment_single_journal_usage_issues_multimedia, 0));
    }

    /**
     * Shows the sizes in the rows of articles with multimedia, of multimedia and (when not 0) of
     * the bookmarked and noted articles.
     */
    private SingleObserver<JournalContentSizeBean> showSizes(View view, int articlesRowId, int multimediaRowId, int bookmarksRowId) {
        // A new observer for each fetch, since one DisposableSingleObserver cannot be subscribed
        // twice and every loadSizes call subscribes three.
        return new DisposableSingleObserver<JournalContentSizeBean>() {
            @Override
            public void onSuccess(JournalContentSizeBean sizes) {
                getSize(view, articlesRowId).setText(sizes.getArticlesAndMultimediaSize());
                getSize(view, multimediaRowId).setText(sizes.getMultimediaSize());
                // 0 is the "no bookmarks row" marker used by the articles-in-press and issues
                // calls.
                if (bookmarksRowId != 0) {
                    getSize(view, bookmarksRowId).setText(sizes.getBookmarksAndNotesSize());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch is only logged, and its rows keep their previous text.
                Log.e(getClass().getName(), "RxError on sizes in SingleJournalUsageFragment : " + e.getMessage(), e);
            }
        };
    }

    /**
     * rowId must be one of the included size-row layouts; any other id has no
     * usage_size_row_tv_size child and the caller gets null.
     */
    private static TextView getSize(View view, int rowId) {
        return view.findViewById(rowId).findViewById(R.id.usage_size_row_tv_size);
    }
}
