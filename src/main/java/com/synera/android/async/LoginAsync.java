package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Sends a login request; nothing waits for its result.
 */
public class LoginAsync extends CoreAsync<Request, Void, Response> {

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }
}
