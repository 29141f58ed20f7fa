package com.synera.android.async;

import android.content.Context;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Loads the user's saved addresses; 204 means there are none.
 */
public class ListAddressAsync extends CoreAsync<Request, Void, Response> {
    private AddressLoader mAddressLoader;

    public interface AddressLoader {
        void loadAddressList();

        void loadAddressSuccess(Response response);

        void loadAddressFailed(Response response);
    }

    public ListAddressAsync(AddressLoader addressLoader, Context context) {
        mAddressLoader = addressLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mAddressLoader == null) {
            return;
        }
        if (response.getResponseCode() == 200 || response.getResponseCode() == 204) {
            mAddressLoader.loadAddressSuccess(response);
        } else {
            mAddressLoader.loadAddressFailed(response);
        }
    }
}
