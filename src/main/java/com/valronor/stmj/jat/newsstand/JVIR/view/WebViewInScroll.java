/*
 * Measures a WebView against a height bound larger than its content, so it reports the full height
 * of that content. Only the height spec is replaced; the width the parent gives stays.
 */
package com.valronor.stmj.jat.newsstand.JVIR.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView placed inside a scrolling list: it takes the full height of its content, so the list
 * scrolls instead of the web view.
 */
public class WebViewInScroll extends WebView {

    public WebViewInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST bound larger than any content lets the web view measure to its content height.
        int expandedHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE shifted right by two fits in the size bits of a MeasureSpec, whose top
        // two bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandedHeightSpec);
    }
}
