/*
 * Reads the system display metrics. getPxFromDp rounds dp × density: 10 dp at density 2.625 is
 * 26.25, which gives 26 px.
 */
package com.synera.android.Utils;

import android.content.res.Resources;

public class DensityUtils {

    public int getDensity() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static int getPxFromDp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
