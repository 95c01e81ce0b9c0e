/*
 * Shared base that gives the media fragments a nullable link to their host activity. The listener
 * is set only while the fragment is attached and only if the activity implements the interface, so
 * subclasses must check it for null before each call.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ZoomableImageNavigationModel;

import java.util.List;

/**
 * Base of the article media fragments. Takes {@link #mListener} from the host activity on attach
 * when the activity implements {@link OnFragmentInteractionListener}.
 */
public abstract class ArticleMediaBaseFragment extends Fragment {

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
        // Cleared on detach so that no callback reaches an activity the fragment has left.
        mListener = null;
    }

    /**
     * Host-activity callback of the media fragments.
     */
    public interface OnFragmentInteractionListener {

        void onOpenFigurePagerFragment(List<ImageBean> imageBeanList, int currentImageIndex);

        void onOpenZoomableImageFragment(ZoomableImageNavigationModel zoomableImageNavigationModel);
    }
}
