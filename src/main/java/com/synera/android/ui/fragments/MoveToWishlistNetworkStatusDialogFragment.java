package com.synera.android.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.synera.android.R;

/**
 * Shown when moving a cart item to the wishlist failed for want of a connection; "Retry" asks the
 * host activity (WishlistRetryListener) to try again.
 */
public class MoveToWishlistNetworkStatusDialogFragment extends DialogFragment {
    public static final String TAG = MoveToWishlistNetworkStatusDialogFragment.class.getSimpleName();

    public interface WishlistRetryListener {
        void onWishlistRetryButtonClicked();
    }

    public static MoveToWishlistNetworkStatusDialogFragment newInstance() {
        return new MoveToWishlistNetworkStatusDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.no_internet)
                .setPositiveButton(R.string.retry, (dialog, which) ->
                        ((WishlistRetryListener) requireActivity()).onWishlistRetryButtonClicked())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
