// Stand-in for Flipboard's BottomSheetLayout (not published): a frame that shows one sheet view at its bottom and hides it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private View mSheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showWithSheetView(View sheetView) {
        dismissSheet();
        mSheetView = sheetView;
        // The sheet appears at once, with no slide animation or dimmed backdrop, unlike
        // Flipboard's sheet.
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void dismissSheet() {
        if (mSheetView != null) {
            removeView(mSheetView);
            mSheetView = null;
        }
    }

    public boolean isSheetShowing() {
        return mSheetView != null;
    }
}
