package com.synera.android.Utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DimensionUtil {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of a product image in the two-column grid: half the screen width, at 2:3.
     */
    public static double calculateGridHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels / 2.0 * 1.5;
    }
}
