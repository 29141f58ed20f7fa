/*
 * Layout manager whose smooth scrolls run at a speed scaled by a constant factor. Each call to
 * smoothScrollToPosition creates a scroller that divides the default milliseconds per pixel by
 * factor and asks this manager for the scroll direction.
 */
package com.synera.android.ui.widgets.behavior;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class VariableScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    /**
     * This is 1 when the one-argument constructor is used, which keeps the default
     * speed of calculateSpeedPerPixel.
     */
    private float factor;

    public VariableScrollSpeedLinearLayoutManager(Context context, float factor) {
        super(context);
        this.factor = factor;
    }

    public VariableScrollSpeedLinearLayoutManager(Context context) {
        super(context);
        this.factor = 1f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // A factor of 2 halves the time per pixel and so doubles the speed; a
                        // factor of 0.5 halves it.
                        return super.calculateSpeedPerPixel(displayMetrics) / factor;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegating lets the scroller know whether the target lies before or
                        // after the visible items, including in reversed layouts.
                        return VariableScrollSpeedLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }


}
