/*
 * Lays out a TextView and an ImageButton found among the inflated children, and switches the text
 * between one ellipsized line and all its lines. setText records the wanted state and sets
 * mRelayout. The next onMeasure then measures the full text, decides whether the button is needed
 * and applies the line limit. Later taps on the button go through toggle, which flips the state,
 * sets the line limit directly and tells the listener. The button's icon is rebuilt from
 * mCollapsed and the optional tint each time the state changes.
 */
package com.valronor.stmj.jat.newsstand.JVIR.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;

/**
 * A text that shows one line with an ellipsis while collapsed and all its lines while expanded,
 * with a button that toggles the two. The layout puts the parts inside this view: a TextView with
 * id {@code expandable_text} and an ImageButton with id {@code expand_collapse}. The button only
 * shows when the text needs more than one line.
 */
public class ExpandableTextView extends LinearLayout {

    /**
     * Lines shown while collapsed; also the line count up to which the text needs no button.
     */
    private static final int MAX_COLLAPSED_LINES = 1;

    private TextView mTextView;
    private ImageButton mToggleButton;
    /**
     * Starts collapsed, so the first icon offers expanding.
     */
    private boolean mCollapsed = true;

    /**
     * Set when new text arrives, so the next measure works out again whether the button is needed.
     */
    private boolean mRelayout;

    private boolean mHasToggleColor;
    private int mToggleColor;
    private ExpandCollapseListener mExpandCollapseListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTextView = findViewById(R.id.expandable_text);
        // With END ellipsizing, a collapsed text cut to one line ends in an ellipsis.
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mToggleButton = findViewById(R.id.expand_collapse);
        mToggleButton.setOnClickListener(view -> toggle());
        // The children exist only after inflation, so the first icon can be set no earlier than
        // here; setText and toggle use both children and likewise need inflation done first.
        updateToggleButton();
    }

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        mExpandCollapseListener = expandCollapseListener;
    }

    /**
     * Shows the text, expanded or collapsed. The listener is not called. Empty text hides the whole
     * view.
     */
    public void setText(String text, boolean expanded) {
        // Only the flag is set here; the line limit follows in onMeasure once the text's line
        // count is known.
        mCollapsed = !expanded;
        mRelayout = true;
        mTextView.setText(text);
        updateToggleButton();
        // Empty or null text hides the whole view; while the view is gone, onMeasure doesn't run
        // the line check, which stays pending in mRelayout.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    /**
     * As {@link #setText(String, boolean)}, with the toggle button's icon tinted in the colour.
     */
    public void setText(String text, boolean expanded, int toggleColor) {
        // The tint stays on for all later icons, including those set by a later setText call
        // without a colour.
        mHasToggleColor = true;
        mToggleColor = toggleColor;
        setText(text, expanded);
    }

    private void toggle() {
        mCollapsed = !mCollapsed;
        // Sets the limit directly rather than through mRelayout, since the line count from the
        // last check still holds for the same text.
        mTextView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        updateToggleButton();
        requestLayout();
        if (mExpandCollapseListener != null) {
            mExpandCollapseListener.onStatusChanged(this, !mCollapsed, !mCollapsed);
        }
    }

    /**
     * The button shows the action it offers: expand while collapsed, collapse while expanded.
     */
    private void updateToggleButton() {
        Drawable icon = ContextCompat.getDrawable(getContext(),
                mCollapsed ? R.drawable.ic_toc_expanded_24dp : R.drawable.ic_toc_collapsed_24dp);
        if (icon != null && mHasToggleColor) {
            // mutate gives this icon its own state, so the tint doesn't spread to other users of
            // the same drawable resource.
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, mToggleColor);
        }
        mToggleButton.setImageDrawable(icon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without new text, the current line limit and button visibility stand, so a plain measure
        // is enough; a gone view keeps its pending check for later.
        if (!mRelayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared first, so the extra measure passes below happen once per new text, not on every
        // layout.
        mRelayout = false;

        // First measure the whole text without the button to see whether it fits in one line.
        mToggleButton.setVisibility(View.GONE);
        mTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a title that fits on one line at this width returns here with the button gone
        // and no line limit, so the button stays hidden for that text.
        if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }

        // An expanded text keeps the unlimited lines set above.
        if (mCollapsed) {
            mTextView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mToggleButton.setVisibility(View.VISIBLE);
        // Measured a second time so the text's height reflects the one-line limit and the button's
        // space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Told when a tap on the toggle button has expanded or collapsed the text.
     */
    public interface ExpandCollapseListener {

        /**
         * @param view         this ExpandableTextView (its tag is the caller's own)
         * @param isExpanded   true when the text is expanded now
         * @param wasCollapsed true when the text was collapsed before the tap; a tap always flips
         *                     the state, so this is the same value as isExpanded
         */
        void onStatusChanged(View view, boolean isExpanded, boolean wasCollapsed);
    }
}
