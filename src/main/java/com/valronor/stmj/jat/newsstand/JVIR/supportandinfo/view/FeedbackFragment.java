/*
 * Reads the feedback address once when the view is built and shows it in the intro text. The send
 * button then builds a mailto intent with a subject and a body and starts it through a chooser, so
 * the reader picks a mail app on every send.
 */
package com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.explore.helper.ExploreHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * Feedback form, for the app or for one journal: the message goes by email (the reader's mail app)
 * to the feedback address of the app metadata, with the journal's title, or the app's name, in the
 * subject.
 */
public class FeedbackFragment extends Fragment {

    private static final String ARG_JOURNAL_ISSN = "journalIssn";
    private static final String ARG_JOURNAL_TITLE = "journalTitle";

    public FeedbackFragment() {
        // Required empty public constructor
    }

    public static FeedbackFragment newInstance(String journalIssn, String journalTitle) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JOURNAL_ISSN, journalIssn);
        args.putString(ARG_JOURNAL_TITLE, journalTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        // The address is read once per view creation; the same value fills the intro text and the
        // mailto URI of every send from this view.
        final String address = new ExploreHelper().getAppInfoText(getContext(), "feedback_email");
        final String journalTitle = getArguments() != null ? getArguments().getString(ARG_JOURNAL_TITLE) : null;
        final EditText message = view.findViewById(R.id.fragment_feedback_et_message);
        ((TextView) view.findViewById(R.id.fragment_feedback_tv_intro)).setText(getString(R.string.feedback_intro, address));
        // The message is read when the button is clicked, so the text typed last is the one sent.
        view.findViewById(R.id.fragment_feedback_bt_send).setOnClickListener(button -> {
            // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme, such as
            // mail apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject,
                    StringUtils.isBlank(journalTitle) ? getString(R.string.app_name) : journalTitle));
            intent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
            // With no matching app, the platform chooser shows its own empty-list message instead
            // of throwing ActivityNotFoundException.
            startActivity(Intent.createChooser(intent, getString(R.string.title_support_feedback)));
        });
        return view;
    }
}
