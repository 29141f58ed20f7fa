/*
 * Builds a Lottie composition in code and checks a_2 and c_2 instances against values worked out
 * from its frame range. With a start frame of 10 and an end frame of 70, frame 25 gives (25 - 10)
 * / 60 = 0.25 and frame 40 gives (40 - 10) / 60 = 0.5.
 */
package com.synera.android.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.a_2;
import com.airbnb.lottie.animation.c_2;
import com.synera.android.AppHarness;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

/** Keyframe progress (a_2) over a real Lottie composition, and the scale pair (c_2). */
public class LottieTest extends AppHarness {
    /** An animation from frame 10 to 70 (60 frames) at 30 fps. */
    private static LottieComposition composition() {
        LottieComposition composition = new LottieComposition();
        // The init arguments are the bounds, start frame 10, end frame 70 and 30 fps, with empty
        // collections for all the rest.
        composition.init(new Rect(0, 0, 100, 100), 10f, 70f, 30f, new ArrayList<>(), new LongSparseArray<>(),
                new HashMap<>(), new HashMap<>(), new SparseArrayCompat<>(), new HashMap<>(), new ArrayList<>());
        return composition;
    }

    @Test
    public void keyframeProgressAndScale() {
        LottieComposition composition = composition();
        a_2<c_2> grow = new a_2<>(composition, new c_2(), new c_2(2f, 1.5f), null, 25f, 40f);
        System.out.println("start " + grow.e() + " end " + grow.b() + " scale " + grow.b + " -> " + grow.c);
        // Frame 25 gives (25 - 10) / (70 - 10) = 0.25.
        assertEquals(0.25f, grow.e(), 0f);
        // Frame 40 gives (40 - 10) / 60 = 0.5.
        assertEquals(0.5f, grow.b(), 0f);
        assertEquals("1.0x1.0 -> 2.0x1.5", grow.b + " -> " + grow.c);
    }

    @Test
    public void progressRangeIsHalfOpenAndDefaultsToTheWholeAnimation() {
        LottieComposition composition = composition();
        a_2<Float> fade = new a_2<>(composition, 0f, 1f, new LinearInterpolator(), 25f, 40f);
        assertTrue(fade.a(0.25f));
        // 0.25 falls inside [0.25, 0.5) and 0.5 does not, so the range is half open.
        assertFalse(fade.a(0.5f));
        assertFalse(fade.h());
        assertEquals(1f, fade.c(), 0f);

        a_2<Float> toEnd = new a_2<>(composition, 0f, 1f, null, 40f, null);
        // With a null end frame, the expected end is 1, the end of the whole animation; start
        // frame 40 still gives 0.5.
        assertEquals(0.5f, toEnd.e(), 0f);
        assertEquals(1f, toEnd.b(), 0f);

        a_2<c_2> still = new a_2<>(new c_2(3f, 3f));
        // Built from a single value with no composition, the expected range is 0 to 1.
        assertEquals(0f, still.e(), 0f);
        assertEquals(1f, still.b(), 0f);
        assertTrue(still.h());

        c_2 scale = new c_2();
        assertTrue(scale.a(1f, 1f));
        scale.d(0.5f, 2f);
        assertTrue(scale.a(0.5f, 2f));
        // The comparison is exact, so 2.0001 counts as different from 2.
        assertFalse(scale.a(0.5f, 2.0001f));
    }
}
