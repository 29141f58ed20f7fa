package com.synera.android.async;

import android.content.Context;
import android.text.TextUtils;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Loads the wishlists of followed users. A non-empty body is handed on; the listener reads its status.
 */
public class GetFollowersWishlistAsync extends CoreAsync<Request, Void, Response> {
    private onFollowersWishlistLoadListener mOnFollowersWishlistLoadListener;

    public interface onFollowersWishlistLoadListener {
        void onFollowerWishListLoaded(Response response);

        void onFollowerWishListLoadFailed(Response response);

        void conuldNotLoadWishlist();
    }

    public GetFollowersWishlistAsync(onFollowersWishlistLoadListener onFollowersWishlistLoadListener, Context context) {
        mOnFollowersWishlistLoadListener = onFollowersWishlistLoadListener;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mOnFollowersWishlistLoadListener == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.getBody())) {
            mOnFollowersWishlistLoadListener.onFollowerWishListLoaded(response);
        } else {
            mOnFollowersWishlistLoadListener.onFollowerWishListLoadFailed(response);
        }
    }
}
