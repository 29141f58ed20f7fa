/*
 * Bridges WebView page events to an OnPaymentListener: each page start passes the parsed URL to
 * handleUri, and each page finish calls hideLoader. A null listener turns both into no-ops beyond
 * the default WebViewClient behaviour.
 */
package com.synera.android.ui.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands each URL the PayPal page goes to (the return URL included) to the listener.
 */
public class CustomWebViewClient extends WebViewClient {
    private final OnPaymentListener mListener;

    public CustomWebViewClient(OnPaymentListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mListener != null) mListener.handleUri(Uri.parse(url));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mListener != null) mListener.hideLoader();
    }
}
