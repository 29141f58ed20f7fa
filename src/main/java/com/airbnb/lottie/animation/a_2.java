/*
 * Holds one keyframe: start and end values of type T, a start frame, an optional end frame, and
 * either one interpolator or separate x and y interpolators. e() and b() turn the frames into a
 * start and end progress, measured against the composition's start frame and duration. Each is
 * computed on first use and cached. a(progress) tests a progress against that half-open range.
 * f(), c(), g() and d() unbox and cache the start or end value, so they need T to be Float or
 * Integer.
 */
package com.airbnb.lottie.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class a_2<T> {
    /**
     * Supplies the start frame and frame count used to turn g and h into progress. When it is
     * null, e() returns 0 and b() returns 1 without caching anything.
     */
    @Nullable
    private final LottieComposition a;
    @Nullable public final T b;
    @Nullable public T c;
    @Nullable public final Interpolator d;
    @Nullable public final Interpolator e;
    @Nullable public final Interpolator f;

    public final float g;
    @Nullable public Float h;

    /**
     * m and n cache the start and end progress. Float.MIN_VALUE, the smallest positive float,
     * marks a value not yet computed.
     */
    private float m = Float.MIN_VALUE;
    private float n = Float.MIN_VALUE;

    public PointF o = null;
    public PointF p = null;

    public
    a_2(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
             @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.a = composition;
        this.b = startValue;
        this.c = endValue;
        this.d = interpolator;
        this.e = null;
        this.f = null;
        this.g  = startFrame;
        this.h = endFrame;
    }

    public
    a_2(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
             @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator,
             float startFrame, @Nullable Float endFrame) {
        this.a = composition;
        this.b = startValue;
        this.c = endValue;
        this.d = null;
        this.e = xInterpolator;
        this.f = yInterpolator;
        this.g  = startFrame;
        this.h = endFrame;
    }

    protected a_2(
            LottieComposition composition,
            @Nullable T startValue,
            @Nullable T endValue,
            @Nullable Interpolator interpolator,
            @Nullable Interpolator xInterpolator,
            @Nullable Interpolator yInterpolator,
            float startFrame,
            @Nullable Float endFrame) {
        this.a = composition;
        this.b = startValue;
        this.c = endValue;
        this.d = interpolator;
        this.e = xInterpolator;
        this.f = yInterpolator;
        this.g  = startFrame;
        this.h = endFrame;
    }

    // A constant keyframe: the same value at both ends, spanning every frame.
    public a_2(T value) {
        this.a = null;
        this.b = value;
        this.c = value;
        this.d = null;
        this.e = null;
        this.f = null;
        // These frame bounds are never turned into progress, because a null composition makes e()
        // and b() return 0 and 1 directly.
        this.g  = Float.MIN_VALUE;
        this.h = Float.MAX_VALUE;
    }

    /**
     * The range is half-open. With start 0.25 and end 0.5, progress 0.25 matches but 0.5 does not.
     */
    public boolean
    a(@FloatRange(from=0.0, to=1.0) float progress) {
        return progress >= e() && progress < b();
    }

    public float
    b() {
        if (a == null) {
            return 1f;
        } else if (n == Float.MIN_VALUE) {
            // With no end frame, the keyframe's range runs up to progress 1.
            if (h == null) {
                n = 1f;
            } else {
                // Example: g=10, h=40, a.getDurationFrames()=60 gives 0.5, which is added to the start progress.
                float durationFrames = h - g;
                float durationProgress = durationFrames / a.getDurationFrames();
                n = e() + durationProgress;
            }
        }
        return n;
    }

    public float
    e() {
        if (a == null) {
            return 0f;
        }
        if (m == Float.MIN_VALUE) {
            // Example: g=30, a.getStartFrame()=0, a.getDurationFrames()=60 gives a start progress of 0.5.
            m =
                    (g - a.getStartFrame()) / a.getDurationFrames();
        }
        return m;
    }

    public boolean
    h() {
        return d == null && e == null && f == null;
    }

    // Cached unboxed values; the sentinels mark a value that has not been read yet.
    private float i = -3.9876458E06F;
    private float j = -3.9876458E06F;
    private int k = 784923401;
    private int l = 784923401;

    /**
     * Throws ClassCastException when b is not a Float, and NullPointerException when it is null.
     * The other three unboxing readers behave the same way for their own type and value.
     */
    public float
    f() {
        if (i == -3.9876458E06F) {
            i = (Float) b;
        }
        return i;
    }

    public float
    c() {
        if (j == -3.9876458E06F) {
            j = (Float) c;
        }
        return j;
    }

    public int g() {
        if (k == 784923401) {
            k = (Integer) b;
        }
        return k;
    }

    public int
    d() {
        if (l == 784923401) {
            l = (Integer) c;
        }
        return l;
    }

    @Override
    public String
    toString() {
        return "Keyframe{" + "startValue=" + b + ", endValue=" + c + ", startFrame="
                       + g + ", endFrame=" + h + ", interpolator=" + d
                       + '}';
    }
}
