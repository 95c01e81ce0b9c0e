/*
 * Draws a circular progress indicator on a canvas: a full ring in a quarter-alpha tint of the
 * colour, with an arc over it whose sweep is the progress share of 360 degrees. Progress is kept
 * in mProgress, clamped to 0..100. It is set either at once or through a ValueAnimator whose every
 * frame goes through the same clamp and redraw. Only one animator runs at a time, because each
 * setter and detaching cancel the previous one, so an old animation can't overwrite a newer value.
 */
package com.valronor.stmj.jat.newsstand.JVIR.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Circular progress indicator: a faint ring with an arc over it that grows clockwise from the
 * top as the progress goes from 0 to 100.
 */
public class CircleProgressBar extends View {

    /**
     * Full scale: progress 100 maps to a 360-degree sweep, and 50 maps to 180.
     */
    private static final float MAX_PROGRESS = 100f;
    private static final long ANIMATION_DURATION = 500L;
    private static final float STROKE_WIDTH_DP = 3f;

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    private float mProgress;
    private ValueAnimator mAnimator;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted from dp to pixels once: with a density of 2, 3dp gives a 6-pixel stroke for
        // both paints.
        float strokeWidth = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(strokeWidth);
        mForegroundPaint.setStyle(Paint.Style.STROKE);
        mForegroundPaint.setStrokeWidth(strokeWidth);
        // Round caps soften the two ends of the arc; the background ring is closed, so it needs
        // none.
        mForegroundPaint.setStrokeCap(Paint.Cap.ROUND);
        setColor(Color.DKGRAY);
    }

    /**
     * The arc takes the colour as given; the ring under it a faint version of it.
     */
    public void setColor(int color) {
        mForegroundPaint.setColor(color);
        // Keeps the hue and divides only the alpha by four with integer division: an opaque colour
        // (alpha 255) gives a ring at alpha 63.
        mBackgroundPaint.setColor(Color.argb(Color.alpha(color) / 4, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }

    /**
     * Shows the progress (0 to 100, clamped) at once, stopping any running animation.
     */
    public void setProgress(float progress) {
        cancelAnimation();
        applyProgress(progress);
    }

    /**
     * Moves the arc from the current progress to the given one (0 to 100, clamped).
     */
    public void setProgressWithAnimation(int progress) {
        cancelAnimation();
        // Starts from the value shown now, which may be partway through a cancelled animation, so
        // a new target continues smoothly from there.
        mAnimator = ValueAnimator.ofFloat(mProgress, clamp(progress));
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        // Each frame goes through the same clamp and invalidate as setProgress.
        mAnimator.addUpdateListener(animation -> applyProgress((float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void applyProgress(float progress) {
        mProgress = clamp(progress);
        invalidate();
    }

    private static float clamp(float progress) {
        // Example: -5 gives 0, 130 gives 100, and 42.5 stays 42.5.
        return Math.max(0f, Math.min(MAX_PROGRESS, progress));
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            // Cancelling before dropping the reference stops its update listener from writing
            // progress after a newer value was set.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the running animation so it doesn't keep invalidating a view that is no longer
        // attached.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke lies outside the oval's edge, so the bounds are pulled in by that much
        // to keep the stroke from being cut at the view's edges.
        float inset = mForegroundPaint.getStrokeWidth() / 2f;
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        float right = getWidth() - getPaddingRight() - inset;
        float bottom = getHeight() - getPaddingBottom() - inset;
        // Square, centred in the space the padding leaves.
        float size = Math.min(right - left, bottom - top);
        // A view too small for its padding and stroke draws nothing.
        if (size <= 0) {
            return;
        }
        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        // Example: a 100x60 view with no padding and a 6-pixel stroke gives inset 3, space 94x54,
        // size 54, centre (50, 30) and bounds (23, 3, 77, 57).
        mBounds.set(centerX - size / 2f, centerY - size / 2f, centerX + size / 2f, centerY + size / 2f);
        canvas.drawOval(mBounds, mBackgroundPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives a 90-degree arc
        // ending at the three o'clock point.
        canvas.drawArc(mBounds, -90f, 360f * mProgress / MAX_PROGRESS, false, mForegroundPaint);
    }
}
