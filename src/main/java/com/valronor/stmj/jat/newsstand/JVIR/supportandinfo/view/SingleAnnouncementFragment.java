/*
 * Shows one announcement from the four string arguments that newInstance sets. The view is filled
 * once from them, and the journal line is hidden when the journal title is blank.
 */
package com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;

import org.apache.commons.lang3.StringUtils;

/**
 * One announcement: its title and text, with the journal it belongs to.
 */
public class SingleAnnouncementFragment extends Fragment {

    private static final String ARG_ANNOUNCEMENT_TITLE = "announcementTitle";
    private static final String ARG_ANNOUNCEMENT_TEXT = "announcementText";
    private static final String ARG_JOURNAL_TITLE = "journalTitle";
    private static final String ARG_JOURNAL_ISSN = "journalIssn";

    public SingleAnnouncementFragment() {
        // Required empty public constructor
    }

    public static SingleAnnouncementFragment newInstance(String announcementTitle, String announcementText,
                                                         String journalTitle, String journalIssn) {
        // All four values go into the arguments bundle, so they are restored when the system
        // recreates the fragment.
        SingleAnnouncementFragment fragment = new SingleAnnouncementFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ANNOUNCEMENT_TITLE, announcementTitle);
        args.putString(ARG_ANNOUNCEMENT_TEXT, announcementText);
        args.putString(ARG_JOURNAL_TITLE, journalTitle);
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_announcement, container, false);
        // The arguments must not be null, so the fragment has to be created through newInstance
        // and not through the empty constructor.
        Bundle args = getArguments();
        TextView journalTitle = view.findViewById(R.id.fragment_single_announcement_tv_journal);
        // An announcement of the app has no journal line.
        journalTitle.setText(args.getString(ARG_JOURNAL_TITLE));
        // Null, empty or whitespace-only counts as blank, so a title of a single space also hides
        // the line.
        journalTitle.setVisibility(StringUtils.isBlank(args.getString(ARG_JOURNAL_TITLE)) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.fragment_single_announcement_tv_title)).setText(args.getString(ARG_ANNOUNCEMENT_TITLE));
        ((TextView) view.findViewById(R.id.fragment_single_announcement_tv_text)).setText(args.getString(ARG_ANNOUNCEMENT_TEXT));
        return view;
    }
}
