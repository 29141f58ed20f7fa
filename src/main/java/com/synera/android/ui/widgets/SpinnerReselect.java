/*
 * A spinner that calls its item-selected listener again when setSelection gets the position that
 * is already selected.
 */
package com.synera.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A Spinner that reports onItemSelected again when the selected item is picked once more.
 */
public class SpinnerReselect extends AppCompatSpinner {

    public SpinnerReselect(Context context) {
        super(context);
    }

    public SpinnerReselect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        // Checked before the call, because the base spinner reports a selection only when the
        // position changes.
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
