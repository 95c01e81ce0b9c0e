/*
 * Builds the image view from the parcelled navigation model. It picks a source, hands it to the
 * application's shared image loader with an error image, then attaches a pinch listener that
 * scales the view itself. The scale lives only in the view's scaleX and scaleY, so it is lost when
 * the view is re-created. Without arguments or a model, the empty layout is returned with no image
 * and no gesture handling.
 */
package com.valronor.stmj.jat.newsstand.JVIR.imageprocess.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ZoomableImageNavigationModel;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Zoomable full-screen image, shown on top of the journal and article media screens. Create it
 * with newInstance so the navigation model arrives in its arguments.
 */
public class ZoomableImageFragment extends Fragment {

    /**
     * Private key shared by newInstance and onCreateView; the fragment must be created through
     * newInstance to receive it.
     */
    private static final String ARG_ZOOMABLE_IMAGE_NAVIGATION_MODEL = "arg_param_zoomable_image_navigation_model";

    public ZoomableImageFragment() {
        // Required empty public constructor
    }

    /**
     * Keeping the model in the arguments rather than in a field lets the framework restore it when
     * it re-creates the fragment.
     */
    public static ZoomableImageFragment newInstance(ZoomableImageNavigationModel zoomableImageNavigationModel) {
        ZoomableImageFragment fragment = new ZoomableImageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ZOOMABLE_IMAGE_NAVIGATION_MODEL, zoomableImageNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zoomable_image, container, false);
        final ImageView imageView = view.findViewById(R.id.ivZoomableImage);
        ZoomableImageNavigationModel model = getArguments() == null ? null
                : getArguments().getParcelable(ARG_ZOOMABLE_IMAGE_NAVIGATION_MODEL);
        if (model == null) {
            return view;
        }
        // The stored copy when there is one, else the image's URL; the error image when neither loads.
        File imageFile = new File(StringUtils.defaultString(model.getImageFolderPath()), StringUtils.defaultString(model.getFileName()));
        // isFile is false for a missing path or a directory, as when both parts were null, and
        // then the URL is used.
        String imageUri = imageFile.isFile() ? Uri.fromFile(imageFile).toString() : model.getImageUrl();
        JBSMApplication application = (JBSMApplication) inflater.getContext().getApplicationContext();
        // The error resource id goes into the display options so the loader shows that image when
        // the source fails.
        application.imageLoader.displayImage(imageUri, imageView, application.getImageOptionsWithHeader(model.getmErrorResourceId()));

        // Two fingers zoom the image in, up to four times its size, and back out.
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(inflater.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Multiplies the current scale by the gesture's factor, then clamps it to
                        // 1..4. At 3.5, a factor of 1.5 gives 5.25, which is held at 4. At 1.2, a
                        // factor of 0.5 gives 0.6, which is raised to 1.
                        float scale = Math.max(1f, Math.min(4f, imageView.getScaleX() * detector.getScaleFactor()));
                        imageView.setScaleX(scale);
                        // X and Y get the same value, so the aspect ratio is kept.
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
        // The detector's return value becomes the touch result, so it decides whether the event
        // counts as consumed.
        view.setOnTouchListener((touchedView, event) -> scaleDetector.onTouchEvent(event));
        return view;
    }
}
