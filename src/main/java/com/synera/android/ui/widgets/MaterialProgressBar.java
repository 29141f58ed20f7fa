/*
 * An image view that hosts a spinning MaterialProgressDrawable and installs one when the layout
 * gave no drawable. Colours from setColorSchemeResources are resolved once and pushed to whichever
 * progress drawable is current, including one set later. The spinner runs only while the view is
 * visible.
 */
package com.synera.android.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/** Shows a MaterialProgressDrawable in the colours of setColorSchemeResources. */
public class MaterialProgressBar extends AppCompatImageView {

    /**
     * Resolved colour ints, null until setColorSchemeResources is called; until then a new
     * drawable keeps its own default colour.
     */
    private int[] mColors;

    public MaterialProgressBar(Context context) {
        this(context, null);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) setImageDrawable(new MaterialProgressDrawable(context, this));
    }

    public void setColorSchemeResources(int... colorResIds) {
        mColors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++)
            mColors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        applyColors(getDrawable());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The outgoing spinner is stopped so its animator doesn't keep running after replacement;
        // the new one starts at once only if the view is already shown.
        if (getDrawable() instanceof MaterialProgressDrawable)
            ((MaterialProgressDrawable) getDrawable()).stop();
        super.setImageDrawable(drawable);
        applyColors(drawable);
        if (drawable instanceof MaterialProgressDrawable && isShown())
            ((MaterialProgressDrawable) drawable).start();
    }

    private void applyColors(Drawable drawable) {
        if (mColors != null && drawable instanceof MaterialProgressDrawable)
            ((MaterialProgressDrawable) drawable).setColorSchemeColors(mColors);
    }

    // Spins only while on screen.
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (getDrawable() instanceof MaterialProgressDrawable) {
            if (isVisible) ((MaterialProgressDrawable) getDrawable()).start();
            else ((MaterialProgressDrawable) getDrawable()).stop();
        }
    }
}
