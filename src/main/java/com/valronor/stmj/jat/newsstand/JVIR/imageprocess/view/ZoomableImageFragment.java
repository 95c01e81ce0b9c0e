package com.valronor.stmj.jat.newsstand.JVIR.imageprocess.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ZoomableImageNavigationModel;

/**
 * Zoomable full-screen image, shown on top of the journal and article media screens. Create it
 * with newInstance so the navigation model arrives in its arguments.
 */
public class ZoomableImageFragment extends Fragment {

    private static final String ARG_ZOOMABLE_IMAGE_NAVIGATION_MODEL = "arg_param_zoomable_image_navigation_model";

    public ZoomableImageFragment() {
        // Required empty public constructor
    }

    public static ZoomableImageFragment newInstance(ZoomableImageNavigationModel zoomableImageNavigationModel) {
        ZoomableImageFragment fragment = new ZoomableImageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ZOOMABLE_IMAGE_NAVIGATION_MODEL, zoomableImageNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
