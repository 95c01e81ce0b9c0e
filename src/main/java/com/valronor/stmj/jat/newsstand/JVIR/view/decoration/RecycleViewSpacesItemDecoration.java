/*
 * Gives every item the same offset on all four sides, half the configured space on each.
 */
package com.valronor.stmj.jat.newsstand.JVIR.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the items of a list or grid: half the space on each side of every item, so
 * neighbouring items are a whole space apart.
 */
public class RecycleViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    /**
     * @param space the gap between two items, in pixels
     */
    public RecycleViewSpacesItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving: a space of 10 gives 5 per side and gaps of 10, while an odd space of 9
        // gives 4 and gaps of 8; the outer edges get only the half.
        int halfSpace = mSpace / 2;
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
