/*
 * Sends one Request over HttpURLConnection and wraps the outcome in a Response. Every connection
 * is opened through openConnection and so through localUrl, which lets the synera.store.url
 * property send traffic, Volley's included via VolleySingleton, to another host. execute sets
 * timeouts, method and headers, writes a JSON or form body for non-GET methods, then reads status,
 * body and headers and disconnects.
 */
package com.synera.android.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a Request over HttpURLConnection. Never returns null: without a connection the response
 * has code 0 and an empty body.
 */
public class ApiClient {
    public static final String STORE_URL_PROPERTY = "synera.store.url";
    /**
     * Milliseconds, used for both the connect and the read timeout (30 seconds each).
     */
    private static final int TIMEOUT = 30000;

    /**
     * With the synera.store.url setting, swaps the scheme://host[:port] of an absolute http(s) URL
     * for the local store; path and query stay.
     */
    public static String localUrl(String url) {
        String store = System.getProperty(STORE_URL_PROPERTY);
        // The match must cover the whole string; (?is) makes the scheme check case-insensitive, so
        // relative URLs and other schemes pass through unchanged.
        if (store == null || store.isEmpty() || url == null || !url.matches("(?is)https?://.*")) {
            return url;
        }
        int start = url.indexOf("://") + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        // Trailing slashes of the store are dropped so the kept path, which starts with '/', is
        // not doubled; a URL with no path yields the bare store.
        return store.replaceAll("/+$", "") + url.substring(end);
    }

    /**
     * Opens a connection to localUrl(url).
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(localUrl(url)).openConnection();
    }

    public Response execute(Request request) throws IOException {
        Response response = new Response();
        response.mRequest = request;
        HttpURLConnection connection = null;
        try {
            connection = openConnection(request.getUrl());
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(request.getRequestType().name());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String body = null;
            String contentType = null;
            // A JSON body wins over a form body when both are set.
            if (request.getBodyJson() != null) {
                body = request.getBodyJson();
                contentType = "application/json";
            } else if (request.getBody() != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> field : request.getBody().entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Keys and values are percent-encoded as UTF-8 and joined as k=v pairs with
                    // '&', in the map's own iteration order.
                    form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
                body = form.toString();
                contentType = "application/x-www-form-urlencoded";
            }
            // GET requests never send a body, even if one was built.
            if (body != null && request.getRequestType() != Request.RequestTypeEnum.GET) {
                // A Content-Type passed in the request headers takes precedence.
                if (connection.getRequestProperty("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            response.mResponseCode = connection.getResponseCode();
            // For status 400 and above getInputStream throws, so the error stream is read; it can
            // be null, which read turns into an empty body.
            InputStream in = response.mResponseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.mBody = read(in);
            response.mHeaders = new HashMap<>();
            // header names are case-insensitive: kept lower-case, as the stored login response is read
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped.
                if (header.getKey() != null) {
                    response.mHeaders.put(header.getKey().toLowerCase(java.util.Locale.ROOT), header.getValue());
                }
            }
        } catch (IOException e) {
            // Any I/O failure, timeouts included, ends here; mHeaders stays null when the failure
            // came before it was filled.
            e.printStackTrace();
            response.mResponseCode = 0;
            response.mBody = "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
