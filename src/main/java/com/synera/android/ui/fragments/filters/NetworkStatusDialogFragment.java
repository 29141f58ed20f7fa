/*
 * Offers a retry after a failed cart change and sends it back to the host activity. Each factory
 * stores one of two argument shapes: a line item serialized as JSON for a removal, or an id and
 * value pair for a quantity update. retry chooses the listener method by which shape is present.
 */
package com.synera.android.ui.fragments.filters;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.models.cart.LineItem;

/**
 * Shown when removing a cart line or changing its quantity failed for want of a connection;
 * "Retry" hands the same change back to the host activity (OnRetryListener).
 */
public class NetworkStatusDialogFragment extends DialogFragment {
    public static String TAG = NetworkStatusDialogFragment.class.getSimpleName();

    public interface OnRetryListener {
        void onRemoveRetry(LineItem lineItem);

        void onUpdateRetry(int id, int value);
    }

    // Retry of removing lineItem.
    public static NetworkStatusDialogFragment newInstance(LineItem lineItem) {
        Bundle args = new Bundle();
        // A LineItem cannot go into a Bundle as it is, so Gson turns it into a JSON string. retry
        // parses it back into a new object with the same fields.
        args.putString("lineItem", new Gson().toJson(lineItem));
        NetworkStatusDialogFragment fragment = new NetworkStatusDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Retry of onUpdateRetry(id, value).
    public static NetworkStatusDialogFragment newInstance(int id, int value) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("value", value);
        NetworkStatusDialogFragment fragment = new NetworkStatusDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.no_internet)
                .setPositiveButton(R.string.retry, (dialog, which) -> retry())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void retry() {
        Bundle args = requireArguments();
        // The host activity must implement OnRetryListener, or this cast throws ClassCastException
        // when Retry is tapped.
        OnRetryListener listener = (OnRetryListener) requireActivity();
        // Only the line-item factory adds "lineItem". Any other instance is treated as an update,
        // and missing ids read as 0.
        if (args.containsKey("lineItem")) {
            listener.onRemoveRetry(new Gson().fromJson(args.getString("lineItem"), LineItem.class));
        } else {
            listener.onUpdateRetry(args.getInt("id"), args.getInt("value"));
        }
    }
}
