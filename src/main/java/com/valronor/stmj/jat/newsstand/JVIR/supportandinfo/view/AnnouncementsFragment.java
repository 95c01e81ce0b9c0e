package com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.bean.model.AnnouncementBean;

/**
 * Announcements of the app, or of one journal. An opened announcement goes to the host through
 * OnAnnouncementOpenedListener.
 */
public class AnnouncementsFragment extends Fragment {

    private static final String ARG_JOURNAL_ISSN = "journalIssn";
    private static final String ARG_JOURNAL_TITLE = "journalTitle";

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
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Refreshes the list of announcements.
     */
    public void updateAnnouncementsScreen() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Opens one announcement.
     */
    public interface OnAnnouncementOpenedListener {

        void onAnnouncementOpened(AnnouncementBean announcementBean);
    }
}
