package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Runs any request the caller built; only 200 counts as success.
 */
public class CustomRequestAsync extends CoreAsync<Request, Void, Response> {
    private CustomReqestListener mCustomReqestListener;

    public interface CustomReqestListener {
        void loadRequest();

        void onResponseSuccess(Response response);

        void onResponseFailure(Response response);
    }

    public CustomRequestAsync(CustomReqestListener customReqestListener) {
        mCustomReqestListener = customReqestListener;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mCustomReqestListener == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            mCustomReqestListener.onResponseSuccess(response);
        } else {
            mCustomReqestListener.onResponseFailure(response);
        }
    }
}
