/*
 * Shows the referral prompt with a single "Refer now" button. It tells a listener either that the
 * button was pressed or that the dialog went away without it. The listener comes from newInstance;
 * when the dialog is attached without one, it is taken from the parent fragment or the host
 * context.
 */
package com.synera.android.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.synera.android.R;

/**
 * The referral campaign prompt: "Refer now" or a dismissal.
 */
public class ReferralCampaignsDialog extends DialogFragment {

    public interface onReferClickListener {
        void onReferButtonClicked();

        void onReferDialogDismissed();
    }

    /**
     * Held in a field rather than in the arguments, so a recreated dialog has no listener until
     * onAttach finds one.
     */
    private onReferClickListener mListener;
    /**
     * Set by the button, so the dismissal that follows a click is not also reported as a plain
     * dismissal.
     */
    private boolean mReferClicked = false;

    public static ReferralCampaignsDialog newInstance(onReferClickListener listener) {
        ReferralCampaignsDialog dialog = new ReferralCampaignsDialog();
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements the interface takes precedence over the activity.
        if (mListener == null) {
            if (getParentFragment() instanceof onReferClickListener) {
                mListener = (onReferClickListener) getParentFragment();
            } else if (context instanceof onReferClickListener) {
                mListener = (onReferClickListener) context;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.referral_campaign_message)
                .setPositiveButton(R.string.refer_now, (dialog, which) -> {
                    // The flag is set first because pressing the button also dismisses the dialog,
                    // which runs onDismiss.
                    mReferClicked = true;
                    if (mListener != null) {
                        mListener.onReferButtonClicked();
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports only dismissals made without a click, such as back or a tap outside; with no
        // listener, both callbacks are skipped.
        if (!mReferClicked && mListener != null) {
            mListener.onReferDialogDismissed();
        }
    }
}
