/*
 * Outcome of ApiClient.execute, which sets the package-private fields directly: status code, body
 * text, headers and the request sent. toString puts the body and all headers into one string.
 */
package com.synera.android.network;

import java.util.List;
import java.util.Map;

/**
 * Result of ApiClient.execute. Stored as Gson text after login; readers look up "mHeaders".
 */
public class Response {
    int mResponseCode;
    String mBody;
    /**
     * Keys are lower-case header names; each maps to all values of that header.
     */
    Map<String, List<String>> mHeaders;
    Request mRequest;

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    public Request getRequest() {
        return mRequest;
    }

    @Override
    public String toString() {
        return "Response{code=" + mResponseCode + ", url=" + (mRequest == null ? null : mRequest.getUrl())
                + ", headers=" + mHeaders + ", body=" + mBody + "}";
    }
}
