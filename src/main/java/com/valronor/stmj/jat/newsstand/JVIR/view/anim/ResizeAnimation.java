/*
 * Drives a view's layout height through the Animation framework: each frame sets the height
 * linearly between the two values from setParams and asks for a new layout.
 */
package com.valronor.stmj.jat.newsstand.JVIR.view.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from a start to an end value (in pixels) set with
 * {@link #setParams(int, int)}.
 */
public class ResizeAnimation extends Animation {

    private final View mView;
    private int mStartHeight;
    private int mEndHeight;

    public ResizeAnimation(View view) {
        mView = view;
    }

    public void setParams(int startHeight, int endHeight) {
        mStartHeight = startHeight;
        mEndHeight = endHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: from 100 to 300 at an interpolated time of 0.25 gives 150, and the cast
        // truncates fractions toward zero. The view must already have layout params.
        mView.getLayoutParams().height = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // True tells the framework that the view's bounds change during the animation.
        return true;
    }
}
