/*
 * Offers two choices. The positive button logs "Rate Us Clicked" and opens rating through
 * Utils.rateTheApp. The negative button logs "Give Feedback Clicked" and calls Utils.sendFeedback
 * with the text "App feedback". Both events carry the source set at creation.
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
 * Lets the user rate the app in the Play Store or mail feedback instead.
 */
public class RateUsOrGiveFeedbackDialogFragment extends DialogFragment {

    public static RateUsOrGiveFeedbackDialogFragment newInstance(String source) {
        Bundle args = new Bundle();
        // Kept in the arguments, so a recreated dialog still tags its events with the same source.
        args.putString("Source", source);
        RateUsOrGiveFeedbackDialogFragment fragment = new RateUsOrGiveFeedbackDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.rate_or_feedback_message)
                .setPositiveButton(R.string.rate_us, (dialog, which) -> {
                    // The event is tagged before the rating screen is opened, so it is logged even
                    // if opening it throws.
                    tagClicked("Rate Us Clicked");
                    Utils.rateTheApp(requireActivity());
                })
                .setNegativeButton(R.string.give_feedback, (dialog, which) -> {
                    tagClicked("Give Feedback Clicked");
                    Utils.sendFeedback(requireActivity(), "App feedback");
                })
                .create();
    }

    /**
     * Shared by both buttons: it wraps the source in a one-entry property map for EventManager.
     */
    private void tagClicked(String eventName) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Source", getArguments().getString("Source"));
        EventManager.tagEvent(eventName, properties);
    }
}
