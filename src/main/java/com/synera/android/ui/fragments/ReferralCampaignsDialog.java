package com.synera.android.ui.fragments;

import android.app.Dialog;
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

    private onReferClickListener mListener;
    private boolean mReferClicked = false;

    public static ReferralCampaignsDialog newInstance(onReferClickListener listener) {
        ReferralCampaignsDialog dialog = new ReferralCampaignsDialog();
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.referral_campaign_message)
                .setPositiveButton(R.string.refer_now, (dialog, which) -> {
                    mReferClicked = true;
                    mListener.onReferButtonClicked();
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mReferClicked) {
            mListener.onReferDialogDismissed();
        }
    }
}
