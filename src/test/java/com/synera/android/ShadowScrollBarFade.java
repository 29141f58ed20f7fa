package com.synera.android;

import android.graphics.Interpolator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Legacy graphics leave Interpolator's native timing unimplemented, so a fading scroll bar never ends and redraws every frame: end the fade at once. */
@Implements(Interpolator.class)
public class ShadowScrollBarFade {
    @Implementation
    protected static int nativeTimeToValues(long instance, int msec, float[] values) {
        return 2; // Interpolator.Result.FREEZE_END
    }
}
