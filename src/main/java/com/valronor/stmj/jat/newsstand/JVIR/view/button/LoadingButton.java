/*
 * Keeps a small state machine in mState (idle, loading, successful, failed) that decides what
 * onDraw paints over the background. A single ValueAnimator, held in mAnimator, drives either the
 * endless spin or the short result fade, and every state change cancels it first. The end of a
 * result animation goes to the listener, or is kept in mUndeliveredResult until a listener is set.
 * Starting or resetting drops any such kept result.
 */
package com.valronor.stmj.jat.newsstand.JVIR.view.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * A button that turns into a progress indicator while a request runs. {@link #startLoading()}
 * replaces the label with a spinning arc; {@link #loadingSuccessful()} and {@link #loadingFailed()}
 * end the spinner with a tick or a cross that fades in, after which the
 * {@link AnimationEndListener} is told which of the two ended. {@link #reset()} brings the label
 * and the themed background back.
 */
public class LoadingButton extends AppCompatButton {

    /**
     * Which result animation has ended.
     */
    public enum AnimationType {
        SUCCESSFUL,
        FAILED
    }

    public interface AnimationEndListener {
        void onAnimationEnd(AnimationType type);
    }

    /**
     * Only STATE_IDLE draws the button's own label; every other state replaces it with the
     * indicator.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_SUCCESSFUL = 2;
    private static final int STATE_FAILED = 3;

    private static final long SPIN_DURATION = 800L;
    private static final long RESULT_DURATION = 600L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorBounds = new RectF();
    /**
     * The background the button got from its theme or layout, captured before any setButtonTheme
     * call replaces it.
     */
    private final Drawable mIdleBackground;

    private int mState = STATE_IDLE;
    private int mThemeColor;
    private boolean mIsThemeSet;
    /**
     * Start angle of the spinning arc, from 0 to 360.
     */
    private float mSpinAngle;
    /**
     * Opacity share of the tick or cross, from 0 to 1 over the result animation.
     */
    private float mResultFraction;
    private ValueAnimator mAnimator;
    private AnimationEndListener mAnimationEndListener;

    /**
     * Result whose animation ended while no listener was set; handed to the next listener.
     */
    private AnimationType mUndeliveredResult;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIdleBackground = getBackground();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Colours the button's background and its progress and result marks.
     */
    public void setButtonTheme(int color) {
        mThemeColor = color;
        mIsThemeSet = true;
        // While loading or showing a result, the background isn't touched; reset applies the
        // colour later.
        if (mState == STATE_IDLE) {
            setBackgroundColor(color);
        }
        invalidate();
    }

    /**
     * Called once for the end of the next result animation (or at once if that animation has
     * already ended).
     */
    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        mAnimationEndListener = animationEndListener;
        // Hands over an earlier result exactly once: the field is cleared before the call, so the
        // result is never handed out again.
        if (animationEndListener != null && mUndeliveredResult != null) {
            AnimationType result = mUndeliveredResult;
            mUndeliveredResult = null;
            animationEndListener.onAnimationEnd(result);
        }
    }

    public void startLoading() {
        // Cancels a running spin or result first; the cancel flag in showResult keeps a cancelled
        // result from reaching the listener.
        stopAnimator();
        mUndeliveredResult = null;
        mState = STATE_LOADING;
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(SPIN_DURATION);
        // Repeats without end until loadingSuccessful, loadingFailed, reset or detaching cancels
        // it; one turn takes 800 ms at even speed.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mSpinAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
        invalidate();
    }

    public void loadingSuccessful() {
        showResult(STATE_SUCCESSFUL, AnimationType.SUCCESSFUL);
    }

    public void loadingFailed() {
        showResult(STATE_FAILED, AnimationType.FAILED);
    }

    /**
     * Back to the plain labelled button, with the theme colour (or the original background when no
     * theme was set).
     */
    public void reset() {
        stopAnimator();
        mUndeliveredResult = null;
        mState = STATE_IDLE;
        if (mIsThemeSet) {
            setBackgroundColor(mThemeColor);
        } else {
            // Without a theme, the original background comes back.
            setBackground(mIdleBackground);
        }
        invalidate();
    }

    private void showResult(int state, AnimationType type) {
        stopAnimator();
        mState = state;
        // The marks start invisible and reach full opacity after RESULT_DURATION.
        mResultFraction = 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RESULT_DURATION);
        animator.addUpdateListener(animation -> {
            mResultFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept per animation: cancel() on an Android animator calls onAnimationCancel and then
            // onAnimationEnd, so this flag tells a cancelled result from a finished one.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                if (mAnimationEndListener != null) {
                    mAnimationEndListener.onAnimationEnd(type);
                } else {
                    // Kept until setAnimationEndListener receives a listener, which then gets the
                    // result at once.
                    mUndeliveredResult = type;
                }
            }
        });
        mAnimator = animator;
        animator.start();
        invalidate();
    }

    private void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the spin, which never ends by itself, from running while the view is
        // detached.
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Other states skip super.onDraw, so the label is hidden; the background is still drawn,
        // since it is painted before onDraw.
        if (mState == STATE_IDLE) {
            super.onDraw(canvas);
            return;
        }
        // Example: a 300x120 button gives radius 36 and centre (150, 60); at density 2 the stroke
        // is max(4, 6) = 6 pixels.
        float radius = Math.min(getWidth(), getHeight()) * 0.3f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        mPaint.setStrokeWidth(Math.max(2f * getResources().getDisplayMetrics().density, radius / 6f));
        // Falls back to the label's colour when no theme colour was set.
        mPaint.setColor(mIsThemeSet ? mThemeColor : getCurrentTextColor());
        mIndicatorBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        if (mState == STATE_LOADING) {
            // A 270-degree arc leaves a 90-degree gap, and the moving start angle makes that gap
            // turn around the circle.
            canvas.drawArc(mIndicatorBounds, mSpinAngle, 270f, false, mPaint);
            return;
        }

        // The ring is drawn at the colour's own alpha; only the mark below it fades in.
        canvas.drawOval(mIndicatorBounds, mPaint);
        mPaint.setAlpha((int) (255 * mResultFraction));
        if (mState == STATE_SUCCESSFUL) {
            // A tick: down to the lower middle, then up to the right.
            canvas.drawLine(centerX - radius * 0.45f, centerY, centerX - radius * 0.1f, centerY + radius * 0.35f, mPaint);
            canvas.drawLine(centerX - radius * 0.1f, centerY + radius * 0.35f, centerX + radius * 0.45f, centerY - radius * 0.35f, mPaint);
        } else {
            // Each arm of the cross reaches 0.4 of the radius from the centre on both axes: 14.4
            // pixels for a radius of 36.
            float arm = radius * 0.4f;
            canvas.drawLine(centerX - arm, centerY - arm, centerX + arm, centerY + arm, mPaint);
            canvas.drawLine(centerX - arm, centerY + arm, centerX + arm, centerY - arm, mPaint);
        }
        // Restores full alpha; the next draw also sets the colour again before drawing.
        mPaint.setAlpha(255);
    }
}
