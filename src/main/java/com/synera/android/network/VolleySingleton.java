/*
 * Holds one Volley RequestQueue for the process, created on the first getInstance call from the
 * context Synera.getAppContext returns. Its HurlStack opens each connection through
 * ApiClient.openConnection, so Volley traffic follows the same synera.store.url rewrite as
 * ApiClient.
 */
package com.synera.android.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.synera.android.Synera;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One Volley queue for the app; its requests go through ApiClient.openConnection.
 */
public class VolleySingleton {
    private static VolleySingleton mInstance;
    private final RequestQueue mRequestQueue;

    private VolleySingleton() {
        mRequestQueue = Volley.newRequestQueue(Synera.getAppContext(), new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                return ApiClient.openConnection(url.toString());
            }
        });
    }

    /**
     * synchronized so two threads cannot each create a queue.
     */
    public static synchronized VolleySingleton getInstance() {
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
