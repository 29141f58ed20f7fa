// Stand-in for StepperIndicator (not published): numbered step dots on a line, the current page's step marked.
package com.badoualy.stepperindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class StepperIndicator extends View {
    private static final int DONE_COLOR = 0xFF3F51B5;
    private static final int TODO_COLOR = 0xFFBDBDBD;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity = getResources().getDisplayMetrics().density;
    /**
     * Starts at 2 steps, and the attrs constructors read no step attributes from XML, unlike the
     * library, so only setStepCount changes the count.
     */
    private int mStepCount = 2;
    private int mCurrentStep;

    public StepperIndicator(Context context) {
        super(context);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepperIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStepCount(int stepCount) {
        mStepCount = stepCount;
        mCurrentStep = Math.min(mCurrentStep, stepCount - 1);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        mCurrentStep = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentStep = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 10 * mDensity;
        float y = getHeight() / 2f;
        float left = getPaddingLeft() + radius;
        float gap = mStepCount > 1 ? (getWidth() - getPaddingRight() - radius - left) / (mStepCount - 1) : 0;
        mPaint.setStrokeWidth(2 * mDensity);
        for (int i = 0; i + 1 < mStepCount; i++) {
            mPaint.setColor(i < mCurrentStep ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(left + i * gap, y, left + (i + 1) * gap, y, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(radius);
        for (int i = 0; i < mStepCount; i++) {
            float x = left + i * gap;
            mPaint.setColor(i <= mCurrentStep ? DONE_COLOR : TODO_COLOR);
            canvas.drawCircle(x, y, i == mCurrentStep ? radius * 1.2f : radius, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), x, y + radius / 3, mPaint);
        }
    }
}
