/*
 * Picks up the host callbacks when the fragment attaches and drops them when it detaches.
 * Subclasses therefore reach their activity only through these fields and must check them for
 * null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;

/**
 * Base of the full-screen fragments that the home activities stack on their container (issue
 * contents, all issues, most read, notes, reading list, feeds, ...). Like JournalBaseFragment it
 * takes the host callback the attaching activity implements: {@link #mListener} in the
 * single-journal home, {@link #mMultiJournalInteractionListener} in the multi-journal home; the
 * other stays null. The activities call {@link #onSendAnalyticsForScreen()} when such a fragment
 * comes back on top of the back stack.
 */
public abstract class GenericBaseFragment extends Fragment {

    protected JournalBaseFragment.OnFragmentInteractionListener mListener;

    protected JournalBaseFragment.OnMultiJournalInteractionListener mMultiJournalInteractionListener;

    /**
     * Reports this screen to analytics again.
     */
    public abstract void onSendAnalyticsForScreen();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The two checks run independently: an activity implementing both interfaces fills both
        // fields, and one implementing neither leaves both null.
        if (context instanceof JournalBaseFragment.OnFragmentInteractionListener) {
            mListener = (JournalBaseFragment.OnFragmentInteractionListener) context;
        }
        if (context instanceof JournalBaseFragment.OnMultiJournalInteractionListener) {
            mMultiJournalInteractionListener = (JournalBaseFragment.OnMultiJournalInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after it detaches, and calls
        // made after that find null.
        mListener = null;
        mMultiJournalInteractionListener = null;
    }
}
