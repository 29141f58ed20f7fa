package com.synera.android.Utils;

import android.os.Build;

import androidx.cardview.widget.CardView;

public class CardUtils {

    /**
     * Before Lollipop CardView pads its content for the shadow; drop that so cards line up.
     */
    public static void setPreLollipopConfig(CardView cardView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cardView.setPreventCornerOverlap(false);
            cardView.setMaxCardElevation(0);
        }
    }
}
