package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Loads address suggestions for the typed text.
 */
public class GetAddressSuggestionAsync extends CoreAsync<Request, Void, Response> {
    private GoogleAddressLoaded mGoogleAddressLoaded;

    public interface GoogleAddressLoaded {
        void onAddressLoaded(Response response);

        void onAddressLoadFailed(Response response);
    }

    public GetAddressSuggestionAsync(GoogleAddressLoaded googleAddressLoaded) {
        mGoogleAddressLoaded = googleAddressLoaded;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mGoogleAddressLoaded == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            mGoogleAddressLoaded.onAddressLoaded(response);
        } else {
            mGoogleAddressLoaded.onAddressLoadFailed(response);
        }
    }
}
