/*
 * Executes one wish-list change Request with an ApiClient built in the constructor and reports to
 * a ModifyWishlistLoader. The task does not look at what the request changes; it sends it and
 * classifies the reply by its body alone.
 */
package com.synera.android.async.UserProfile;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.async.CoreAsync;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class ModifyWishlistAsync extends CoreAsync<Request, Void, Response> {
    ModifyWishlistLoader mModifyWishlistLoader;
    Context mContext;
    ApiClient mApiClient;
    private final String TAG = ModifyWishlistAsync.class.getSimpleName();
    public ModifyWishlistAsync(ModifyWishlistLoader mModifyWishlistLoader, Context mContext) {
        this.mModifyWishlistLoader = mModifyWishlistLoader;
        this.mContext = mContext;
        mApiClient = new ApiClient();
    }

    @Override
    protected Response doInBackground(Request... requests) {
        // At least one request must be passed, and only the first is sent.
        Request request = requests[0];
        Response response = null;

        try {

            response = mApiClient.execute(request);

        } catch (Exception e) {
            e.printStackTrace();
            // The exception is logged but not rethrown, so the caller learns of the error only
            // through onModifyWishlistFailed with a null response.
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue \n" + e.toString());
        }

        return response;
    }


    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (response != null && !TextUtils.isEmpty(response.getBody())) {
            if (mModifyWishlistLoader != null) {
                mModifyWishlistLoader.onModifyWishlistSuccess(response);
            }
        }
        // This is the negation of the first check: a body such as "ok" triggers success, while an
        // empty body or a null response triggers failure, never both.
        if (response == null || TextUtils.isEmpty(response.getBody())) {
            if (mModifyWishlistLoader != null) {
                mModifyWishlistLoader.onModifyWishlistFailed(response);
            }
        }
    }

    public interface ModifyWishlistLoader {

        /**
         * This task never calls modifyWishlist(boolean); it uses only the two result callbacks.
         */
        void modifyWishlist(boolean added);

        void onModifyWishlistSuccess(Response response);

        void onModifyWishlistFailed(Response response);
    }
}
