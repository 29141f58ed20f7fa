package com.synera.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.synera.android.models.orders.LineItem;

/**
 * Says whether a line of the order can be returned (framework dialog: shown on the activity's getFragmentManager()).
 */
public class ProductDialogFragment extends DialogFragment {

    public ProductDialogFragment() {
    }

    /** The line's title and whether it is returnable go in the arguments, which a recreation keeps. */
    public ProductDialogFragment(LineItem lineItem) {
        Bundle args = new Bundle();
        args.putString("title", lineItem.getTitle());
        args.putBoolean("returnable", Boolean.TRUE.equals(lineItem.getReturnable()));
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title", ""))
                .setMessage(args.getBoolean("returnable") ? "This product can be returned." : "This product can not be returned.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
