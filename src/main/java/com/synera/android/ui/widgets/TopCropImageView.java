/*
 * An image view that scales its drawable with a matrix to cover the whole view, with no
 * translation, so the top-left stays pinned and any overflow is cut from the bottom or right.
 */
package com.synera.android.ui.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** ImageView that scales its image to fill the width/height and keeps the top edge. */
public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        this(context, null);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // The larger ratio makes the image cover both sides: a 200x100 image in a 400x400 view
            // scales by 4 to 800x400, and the right part is cropped.
            float scale = Math.max((float) (r - l) / d.getIntrinsicWidth(), (float) (b - t) / d.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable needs a new layout pass so setFrame recomputes the matrix.
        requestLayout();
    }
}
