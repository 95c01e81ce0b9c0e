/*
 * Binds a cursor from the announcements provider to a two-line list through a loader. onCreateView
 * starts the loader, each load swaps its cursor into the adapter, a reset clears it, and
 * updateAnnouncementsScreen restarts it on demand. A tap reads its row from the adapter's cursor,
 * writes is_read back through the content resolver, and passes a bean with title and text to the
 * activity when it implements the listener.
 */
package com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valronor.stmj.jat.newsstand.JVIR.bean.model.AnnouncementBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.loader.JBSMLoaderCallback;

import org.apache.commons.lang3.StringUtils;

/**
 * Announcements of the app, or of one journal. An opened announcement goes to the host through
 * OnAnnouncementOpenedListener.
 * The list (title and date, newest first) is loaded from the announcements table: a journal's list
 * holds its own announcements and the app's, the app's list every announcement. Opening one marks
 * it read, which lowers the unread count of the Explore badges; the list reloads on every change of
 * the table.
 */
public class AnnouncementsFragment extends ListFragment implements JBSMLoaderCallback {

    private static final String ARG_JOURNAL_ISSN = "journalIssn";
    private static final String ARG_JOURNAL_TITLE = "journalTitle";

    /**
     * Loader id within this fragment's LoaderManager; initLoader and restartLoader must pass the
     * same value to address the same loader.
     */
    private static final int LOADER_ANNOUNCEMENTS = 150;

    private SimpleCursorAdapter mAdapter;

    public AnnouncementsFragment() {
        // Required empty public constructor
    }

    public static AnnouncementsFragment newInstance(String journalIssn, String journalTitle) {
        AnnouncementsFragment fragment = new AnnouncementsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        args.putString(ARG_JOURNAL_TITLE, journalTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts with no cursor. The title and announcement_date columns fill text1 and text2 of
        // the platform layout, in that order.
        mAdapter = new SimpleCursorAdapter(getContext(), android.R.layout.simple_list_item_2, null,
                new String[]{"title", "announcement_date"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        setListAdapter(mAdapter);
        // initLoader reuses an existing loader with this id when the view is recreated, instead of
        // querying again.
        getLoaderManager().initLoader(LOADER_ANNOUNCEMENTS, null, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Refreshes the list of announcements.
     */
    public void updateAnnouncementsScreen() {
        // Skipped when the fragment is not attached, because the loader manager needs a host.
        if (isAdded()) {
            getLoaderManager().restartLoader(LOADER_ANNOUNCEMENTS, null, this);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The adapter item is its cursor moved to the tapped row, so the columns below come from
        // that row.
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        AnnouncementBean announcementBean = new AnnouncementBean();
        announcementBean.setAnnouncementTitle(cursor.getString(cursor.getColumnIndex("title")));
        announcementBean.setAnnouncementText(cursor.getString(cursor.getColumnIndex("text")));
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        // The update is limited by _id to this one row; is_read is written as 1 even when the row
        // was already read.
        getContext().getContentResolver().update(JBSMContract.AnnouncementsTable.CONTENT_URI, values, "_id = ?",
                new String[]{cursor.getString(cursor.getColumnIndex("_id"))});
        // A host that does not implement the listener still gets the row marked read, but nothing
        // opens.
        if (getActivity() instanceof OnAnnouncementOpenedListener) {
            ((OnAnnouncementOpenedListener) getActivity()).onAnnouncementOpened(announcementBean);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String journalIssn = getArguments() != null ? getArguments().getString(ARG_JOURNAL_ISSN) : null;
        // A null, empty or whitespace-only ISSN, or missing arguments, selects every row.
        if (StringUtils.isBlank(journalIssn)) {
            return new CursorLoader(getContext(), JBSMContract.AnnouncementsTable.CONTENT_URI, null, null, null,
                    "announcement_date DESC");
        }
        // Example: with an ISSN of 1234-5678, the selection matches that journal's rows plus the
        // rows whose journal_issn is empty, newest first.
        return new CursorLoader(getContext(), JBSMContract.AnnouncementsTable.CONTENT_URI, null,
                "journal_issn = ? OR journal_issn = ''", new String[]{journalIssn}, "announcement_date DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Taking the cursor out of the adapter before the loader releases it keeps the list from
        // reading a closed cursor.
        mAdapter.swapCursor(null);
    }

    /**
     * Opens one announcement.
     */
    public interface OnAnnouncementOpenedListener {

        void onAnnouncementOpened(AnnouncementBean announcementBean);
    }
}
