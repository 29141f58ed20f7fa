package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Refreshes the login token. The new auth headers replace those in the stored login response.
 */
public class RefreshTokenAsync extends CoreAsync<Request, Void, Response> {
    private static final String[] AUTH_HEADERS = {"access-token", "client", "token-type", "uid"};

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (response.getResponseCode() != 200 || response.getHeaders() == null) {
            return;
        }
        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
        try {
            JSONObject login = new JSONObject(sharedPreferencesManager.getLoginResponse());
            JSONObject headers = login.getJSONObject("mHeaders");
            for (Map.Entry<String, List<String>> header : response.getHeaders().entrySet()) {
                for (String name : AUTH_HEADERS) {
                    if (name.equalsIgnoreCase(header.getKey())) {
                        headers.put(name, new JSONArray(header.getValue()));
                    }
                }
            }
            sharedPreferencesManager.setLoginResponse(login.toString());
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log("RefreshTokenAsync storing token issue\n" + e.toString());
        }
    }
}
