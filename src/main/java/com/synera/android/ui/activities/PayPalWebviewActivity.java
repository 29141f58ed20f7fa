/*
 * Loads a payment page, whose URL comes from the URL_EXTRA intent extra, in a WebView with
 * JavaScript enabled. The activity acts as its own OnPaymentListener and passes itself to
 * CustomWebViewClient. handleUri treats a URI with a PayerID query parameter as an approved
 * payment and finishes with RESULT_OK, carrying that URI as the result data. hideLoader hides the
 * progress bar.
 */
package com.synera.android.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.synera.android.R;
import com.synera.android.sharedresources.Logger;

import java.util.Set;

public class PayPalWebviewActivity extends AppCompatActivity implements OnPaymentListener{
    /**
     * Key that callers use to supply the page URL in the launching intent.
     */
    public static String URL_EXTRA = "pay_pal_url";
    private static final String TAG = "PayPalWebviewActivity";

    private WebView webView;
    private ProgressBar progressBar;
    private Context context;
    private OnPaymentListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pal_web_view);
        context = this;
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.pay_pal_loader);
        // The listener is this activity; it must be assigned before setupWebView so the client is
        // built with a non-null listener.
        listener = (OnPaymentListener) context;
        setupWebView();
        String url = getIntent().getStringExtra(URL_EXTRA);
        Log.d(TAG, "onCreate: "+url);
        loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing it stops handleUri from setting a result after the activity is destroyed.
        listener = null;
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void setupWebView() {
        webView.setWebViewClient(new CustomWebViewClient(listener));
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void handleUri(Uri uri) {
        Set<String> params = uri.getQueryParameterNames();
        Logger.v(TAG, "Params: "+params);
        // PayPal adds PayerID to the return URL once the payment is approved
        if (params.contains("PayerID") && listener != null) {
            onPaymentSuccess(uri);
        }
    }

    @Override
    public void hideLoader() {
        // The visibility check makes repeated calls harmless once the loader is gone.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void onPaymentSuccess(Uri uri) {
        Logger.v(TAG, "inside onPaymentSuccess");
        Intent returnIntent = new Intent();
        returnIntent.setData(uri);
        // The caller reads the approved return URI from getData() on the result intent.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
