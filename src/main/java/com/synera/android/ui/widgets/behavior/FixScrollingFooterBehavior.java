/*
 * Keeps a scrolling child's bottom padding equal to how far the app bar can still collapse,
 * computed as the total scroll range plus the bar's top, which is zero or negative. With a 200
 * pixel range, an expanded bar gives 200 of padding and a fully collapsed bar (top −200) gives 0.
 */
package com.synera.android.ui.widgets.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    private int calculateBottomPadding(final AppBarLayout appBarLayout) {
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }

    public FixScrollingFooterBehavior() {

    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first dependency seen is cached and used for every later change.
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) dependency;
        }
        final boolean consumed = super.onDependentViewChanged(parent, child, dependency);
        int calculatedBottom = calculateBottomPadding(appBarLayout);
        boolean dirty = calculatedBottom != child.getPaddingBottom();
        if (dirty) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), calculatedBottom);
            child.requestLayout();
        }
        return dirty || consumed;
    }

}
