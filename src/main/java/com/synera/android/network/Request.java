/*
 * Describes one HTTP call for ApiClient: URL, method, optional headers, and either a form body (a
 * map) or a JSON body kept as text. RequestBuilder fills a single Request and build returns that
 * same instance, so a setter called after build still changes the built request. The header and
 * body maps are stored as given, not copied.
 */
package com.synera.android.network;

import org.json.JSONObject;

import java.util.Map;

/**
 * One HTTP request. The JSON body is kept as text so that Gson can store the whole request.
 */
public class Request {

    public enum RequestTypeEnum {
        GET, POST, PUT, DELETE
    }

    private String mUrl;
    private RequestTypeEnum mRequestType;
    private Map<String, String> mHeaders;
    private Map<String, String> mBody;
    private String mBodyJson;

    public String getUrl() {
        return mUrl;
    }

    public RequestTypeEnum getRequestType() {
        return mRequestType;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, String> getBody() {
        return mBody;
    }

    public String getBodyJson() {
        return mBodyJson;
    }

    public static class RequestBuilder {
        private final Request mRequest = new Request();

        public RequestBuilder(String url, RequestTypeEnum requestType) {
            mRequest.mUrl = url;
            mRequest.mRequestType = requestType;
        }

        public RequestBuilder setHeaders(Map<String, String> headers) {
            mRequest.mHeaders = headers;
            return this;
        }

        public RequestBuilder setBody(Map<String, String> body) {
            mRequest.mBody = body;
            return this;
        }

        public RequestBuilder setBodyJson(JSONObject bodyJson) {
            // A null JSONObject clears any earlier JSON body.
            mRequest.mBodyJson = bodyJson == null ? null : bodyJson.toString();
            return this;
        }

        public Request build() {
            return mRequest;
        }
    }
}
