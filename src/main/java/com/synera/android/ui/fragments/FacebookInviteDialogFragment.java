/*
 * Shows a one-button dialog that asks the user to share on Facebook, and reports back to a
 * listener with the source string given at creation. Pressing share sets mInviteClicked and calls
 * the click callback. onDismiss then calls the dismiss callback only when that flag is still
 * unset. The listener is either passed to newInstance or, failing that, taken from the host
 * context when the fragment attaches.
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
 * Asks the user to share the app on Facebook; closing it without sharing counts as a dismissal.
 */
public class FacebookInviteDialogFragment extends DialogFragment {

    public interface onFaceBookInviteClickListener {
        void onFacebookInviteClick(String source);

        void onFacebookInviteDissmiss(String source);
    }

    /**
     * Kept in a plain field, not in the arguments, so it is lost when the fragment is recreated;
     * onAttach then falls back to the host.
     */
    private onFaceBookInviteClickListener mListener;
    private boolean mInviteClicked = false;

    public static FacebookInviteDialogFragment newInstance(String source, onFaceBookInviteClickListener listener) {
        Bundle args = new Bundle();
        args.putString("source", source);
        FacebookInviteDialogFragment fragment = new FacebookInviteDialogFragment();
        fragment.setArguments(args);
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills in only when no listener was passed in, so an explicit listener takes priority
        // over the host.
        if (mListener == null && context instanceof onFaceBookInviteClickListener) {
            mListener = (onFaceBookInviteClickListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.facebook_invite_message)
                .setPositiveButton(R.string.share_now, (dialog, which) -> {
                    // Set inside the button handler so that the following onDismiss sees it and
                    // skips the dismiss callback.
                    mInviteClicked = true;
                    if (mListener != null) {
                        mListener.onFacebookInviteClick(getArguments().getString("source"));
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mInviteClicked && mListener != null) {
            // The source comes from the arguments, so it survives recreation even when the
            // listener has to be found again.
            mListener.onFacebookInviteDissmiss(getArguments().getString("source"));
        }
    }
}
