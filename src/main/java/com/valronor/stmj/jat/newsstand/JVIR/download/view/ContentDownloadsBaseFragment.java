/*
 * Gives each download screen a reference to its host for navigation, held only between onAttach
 * and onDetach so the fragment keeps no detached activity. A host that does not implement the
 * listener leaves mListener null, so subclasses must check it before calling.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.download.model.ArticlesDownloadNavigationModel;

/**
 * Base of the download screens. Takes {@link #mListener} from the host activity on attach when
 * the activity implements {@link OnFragmentInteractionListener}.
 */
public abstract class ContentDownloadsBaseFragment extends Fragment {

    /**
     * Null before attach, after detach, and whenever the host activity lacks the interface.
     */
    protected OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity once it has left it.
        mListener = null;
    }

    /**
     * Host callback of the download screens.
     */
    public interface OnFragmentInteractionListener {

        void onOpenDownloadArticlesFragment(View view, ArticlesDownloadNavigationModel articlesDownloadNavigationModel);
    }
}
