/*
 * Shows a dialog asking the user to rate the app. The positive button logs a "Rate Now Clicked"
 * event carrying the source given at creation, then opens rating through Utils.rateTheApp.
 */
package com.synera.android.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.managers.EventManager;

import java.util.HashMap;

/**
 * Asks for a five-star rating in the Play Store.
 */
public class RateNowDialogFragment extends DialogFragment {

    public static RateNowDialogFragment newInstance(String source) {
        Bundle args = new Bundle();
        // The source goes in the arguments, so it survives the dialog being recreated.
        args.putString("Source", source);
        RateNowDialogFragment fragment = new RateNowDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.rate_now_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    HashMap<String, String> properties = new HashMap<>();
                    // Read from the arguments at click time, so a null source is logged as null.
                    properties.put("Source", getArguments().getString("Source"));
                    EventManager.tagEvent("Rate Now Clicked", properties);
                    Utils.rateTheApp(requireActivity());
                })
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
