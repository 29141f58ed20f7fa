package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Loads one page of the design feed.
 */
public class GetFeedsAsync extends CoreAsync<Request, Void, Response> {
    private FeedsListener mFeedsListener;

    public interface FeedsListener {
        void getFeedsData();

        void onFeedsDataLoaded(Response response);

        void onFeedsLoadFailed(Response response);

        void onCouldNotLoadData();
    }

    public GetFeedsAsync(FeedsListener feedsListener) {
        mFeedsListener = feedsListener;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mFeedsListener == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            mFeedsListener.onFeedsDataLoaded(response);
        } else {
            mFeedsListener.onFeedsLoadFailed(response);
        }
    }
}
