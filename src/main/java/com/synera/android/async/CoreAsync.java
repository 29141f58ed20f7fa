package com.synera.android.async;

import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Base of the app's network tasks; executeTask runs them on the thread pool.
 */
public abstract class CoreAsync<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected ApiClient mApiClient = new ApiClient();

    public CoreAsync() {
    }

    @SafeVarargs
    @SuppressWarnings("unchecked")
    public final void executeTask(Params... params) {
        // through a raw CoreAsync the call passes an Object[]; doInBackground takes the element's array type
        if (params.getClass() == Object[].class && params.length > 0 && params[0] != null) {
            params = (Params[]) Arrays.copyOf(params, params.length, (Class<Object[]>) Array.newInstance(params[0].getClass(), 0).getClass());
        }
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Runs one request; without a connection the response has code 0.
     */
    protected Response getResponse(Request request) {
        try {
            return mApiClient.execute(request);
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + " getting response issue\n" + e.toString());
            return new Response();
        }
    }
}
