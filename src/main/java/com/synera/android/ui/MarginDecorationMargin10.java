/*
 * Puts 10dp on every side of each item, so neighbouring items sit 20dp apart.
 */
package com.synera.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A 10dp margin around every item of a grid.
 */
public class MarginDecorationMargin10 extends RecyclerView.ItemDecoration {
    private final int mMargin;

    public MarginDecorationMargin10(Context context) {
        // dp to pixels, truncated: density 2.625 gives 26.25, stored as 26.
        mMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mMargin, mMargin, mMargin, mMargin);
    }
}
