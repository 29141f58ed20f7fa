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

    private LineItem mLineItem;

    public ProductDialogFragment() {
    }

    public ProductDialogFragment(LineItem lineItem) {
        mLineItem = lineItem;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean returnable = mLineItem != null && Boolean.TRUE.equals(mLineItem.getReturnable());
        return new AlertDialog.Builder(getActivity())
                .setTitle(mLineItem == null ? "" : mLineItem.getTitle())
                .setMessage(returnable ? "This product can be returned." : "This product can not be returned.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
