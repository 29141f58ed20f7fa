/*
 * Executes one add-to-cart Request and routes the Response to an AddedToCartLoader by status code.
 * Code 200 calls addedToCartSuccessful and every other code calls addedToCartFailed. Only
 * IOException is caught while executing; it is logged to Crashlytics and the method returns null.
 */
package com.synera.android.async;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class AddToCartStoryAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = AddToCartAsync.class.getSimpleName();
    private AddedToCartLoader mAddToCartLoader;
    private Context mContext;

    public interface AddedToCartLoader {
        void startAddingToCart();

        void addedToCartSuccessful(Response response);

        void addedToCartFailed(Response response);
    }

    public AddToCartStoryAsync(AddedToCartLoader addToCartLoader, Context context) {
        mAddToCartLoader = addToCartLoader;
        mContext = context;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Response response = null;
        // Only the first request in params is executed.
        Request request = params[0];
        try {
            response = mApiClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue\n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // Any code other than 200, such as 201 or 400, is treated as a failure.
        if (response.getResponseCode() == 200) {
            if (mAddToCartLoader != null) {
                mAddToCartLoader.addedToCartSuccessful(response);
            }
        } else {
            if (mAddToCartLoader != null) {
                mAddToCartLoader.addedToCartFailed(response);
            }
        }
    }

}
