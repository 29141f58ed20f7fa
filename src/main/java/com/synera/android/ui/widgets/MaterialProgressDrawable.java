/*
 * Draws a 270-degree arc that a repeating ValueAnimator rotates from 0 to 360 degrees every 1333
 * ms, and moves to the next scheme colour each time the animation repeats. The update listener
 * stores the angle and invalidates, and draw reads that angle and the current colour. start and
 * stop only start or cancel the animator, so the host view decides when it spins.
 */
package com.synera.android.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** Indeterminate spinning arc; the colour steps through the scheme on every turn. */
public class MaterialProgressDrawable extends Drawable implements Animatable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 360f);
    private final View mParent;
    /**
     * Never empty, because setColorSchemeColors ignores an empty array; this keeps the modulo and
     * the index in draw valid.
     */
    private int[] mColors = {Color.DKGRAY};
    private int mColorIndex;
    private float mRotation;

    public MaterialProgressDrawable(Context context, View parent) {
        mParent = parent;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 3 dp in pixels, e.g. 6 px at density 2.
        mPaint.setStrokeWidth(3f * context.getResources().getDisplayMetrics().density);
        mAnimator.setDuration(1333);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Wraps around: with three colours the index runs 0, 1, 2, 0.
                mColorIndex = (mColorIndex + 1) % mColors.length;
            }
        });
    }

    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            mColors = colors;
            // Reset so the index can't point past the end of a shorter new array.
            mColorIndex = 0;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        mArc.set(getBounds());
        // Inset by the stroke width so the stroke, which is centred on the arc, stays inside the
        // bounds.
        mArc.inset(inset, inset);
        mPaint.setColor(mColors[mColorIndex]);
        // In drawArc, 0 degrees points right, so -90 puts the arc's start at the top when the
        // rotation is 0.
        canvas.drawArc(mArc, mRotation - 90f, 270f, false, mPaint);
    }

    @Override
    public void start() {
        // Guard so a second start doesn't restart the animation from 0.
        if (!mAnimator.isStarted()) mAnimator.start();
    }

    @Override
    public void stop() {
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    @Override
    public int getIntrinsicWidth() {
        return mParent.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
