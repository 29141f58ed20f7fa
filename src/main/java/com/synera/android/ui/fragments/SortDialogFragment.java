/*
 * Shows a single-choice list of sort options built from a Sorts JSON string, with the current
 * choice checked. A tap passes the chosen index, which matches its place in the Sorts values, to a
 * SortOptionClickListener. The dialog does not dismiss itself.
 */
package com.synera.android.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.synera.android.models.searchResults.Sorts;

/**
 * The sort options of a listing (Sorts JSON); a tap reports the option's position, the host dismisses.
 */
public class SortDialogFragment extends DialogFragment {

    /**
     * Set only by newInstance and not saved in the arguments, so it is null after the dialog is
     * recreated.
     */
    private SortOptionClickListener mSortOptionClickListener;

    public interface SortOptionClickListener {
        void onSortOptionClicked(int position);
    }

    public static DialogFragment newInstance(String sortsJson, SortOptionClickListener listener, int selectedPosition) {
        SortDialogFragment fragment = new SortDialogFragment();
        fragment.mSortOptionClickListener = listener;
        Bundle args = new Bundle();
        args.putString("sorts", sortsJson);
        args.putInt("selectedPosition", selectedPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When the field is null, the listener is looked up again, first on the parent fragment,
        // then on the activity.
        if (mSortOptionClickListener == null) {
            if (getParentFragment() instanceof SortOptionClickListener) {
                mSortOptionClickListener = (SortOptionClickListener) getParentFragment();
            } else if (getActivity() instanceof SortOptionClickListener) {
                mSortOptionClickListener = (SortOptionClickListener) getActivity();
            }
        }
        Sorts sorts = new Gson().fromJson(getArguments().getString("sorts"), Sorts.class);
        String[] options = sorts.getValues().toArray(new String[0]);
        return new AlertDialog.Builder(requireContext())
                .setTitle("Sort by")
                .setSingleChoiceItems(options, getArguments().getInt("selectedPosition"), (dialog, which) -> {
                    // If no listener is found, a tap only moves the check mark.
                    if (mSortOptionClickListener != null) {
                        mSortOptionClickListener.onSortOptionClicked(which);
                    }
                })
                .create();
    }
}
