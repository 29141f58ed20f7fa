// Stand-in for PayU UI's month-year picker (payment gateway UI): a dialog with two number pickers.
package c.c.d.f;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class a_2 extends DialogFragment {
    private DatePickerDialog.OnDateSetListener mListener;

    public void b(DatePickerDialog.OnDateSetListener listener) {
        mListener = listener;
    }

    /**
     * OK reports onDateSet(null, 0, month 1-12, year): the month and year of a card expiry.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        NumberPicker month = new NumberPicker(getActivity());
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(now.get(Calendar.MONTH) + 1);
        NumberPicker year = new NumberPicker(getActivity());
        year.setMinValue(now.get(Calendar.YEAR));
        year.setMaxValue(now.get(Calendar.YEAR) + 20);
        LinearLayout pickers = new LinearLayout(getActivity());
        pickers.addView(month);
        pickers.addView(year);
        return new AlertDialog.Builder(getActivity())
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (mListener != null) {
                        // The null view and the 1-12 month differ from DatePickerDialog, which
                        // passes itself and a 0-11 month.
                        mListener.onDateSet(null, 0, month.getValue(), year.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
