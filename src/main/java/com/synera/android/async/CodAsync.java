package com.synera.android.async;

import android.text.TextUtils;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Checks cash-on-delivery for a pincode. A non-empty body is handed on; the loader reads its status.
 */
public class CodAsync extends CoreAsync<Request, Void, Response> {
    private CodLoader mCodLoader;

    public interface CodLoader {
        void onCodLoaded(Response response);

        void onCodLoadingFailed(Response response);
    }

    public CodAsync(CodLoader codLoader) {
        mCodLoader = codLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mCodLoader == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.getBody())) {
            mCodLoader.onCodLoaded(response);
        } else {
            mCodLoader.onCodLoadingFailed(response);
        }
    }
}
