package com.synera.android.ui.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives each item of a horizontal list a width of widthRatio times the list width and a gap
 * between items; with includeEdge the first and last items get the gap on their outer side too.
 */
public class HorizontalBlockItemDecoration extends RecyclerView.ItemDecoration {

    private final float mWidthRatio;
    private final int mGap;
    private final boolean mIncludeEdge;

    public HorizontalBlockItemDecoration(float widthRatio, int gap) {
        this(widthRatio, gap, true);
    }

    public HorizontalBlockItemDecoration(float widthRatio, int gap, boolean includeEdge) {
        mWidthRatio = widthRatio;
        mGap = gap;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm != null && lm.getWidth() > 0) {
            view.getLayoutParams().width = (int) (lm.getWidth() * mWidthRatio);
        }
        int edge = mIncludeEdge ? mGap : 0;
        outRect.set(position == 0 ? edge : mGap / 2, 0, position == last ? edge : mGap / 2, 0);
    }
}
