package com.synera.android.ui.activities;

import android.net.Uri;

/**
 * The PayPal web page's host: every URL the page loads, and the end of the first page load.
 */
public interface OnPaymentListener {
    void handleUri(Uri uri);

    void hideLoader();
}
