package com.synera.android.Utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synera.android.Synera;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.async.LoginAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Email login and logout against the store's account API (devise token auth: the auth headers of
 * the sign-in response are sent with every later request). Both end with the local broadcast
 * "login_success", extra "login_status" = "login" / "logout".
 */
public class LoginManager {
    /** Boolean extra of an intent to TabbedHomeActivity: the server ended the session, log out. */
    public static final String LOGOUT_KEY = "server_logout";

    public interface LoginListener {
        void onLoginSuccess(Response response);

        void onLoginFailed(String message);
    }

    public static void loginWithEmail(final String email, String password, final LoginListener listener) {
        loginWithEmail(email, password, null, listener);
    }

    /**
     * POST account/sign_in with form fields email and password; with a name, POST account (sign-up)
     * with the name too, which signs the new user in the same way.
     */
    public static void loginWithEmail(final String email, String password, String name, final LoginListener listener) {
        HashMap<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        if (name != null) {
            body.put("name", name);
        }
        Request request = new Request.RequestBuilder(name == null ? ApiUrls.API_LOGIN : ApiUrls.API_REGISTER, Request.RequestTypeEnum.POST)
                .setHeaders(Headers.getRequestHeaders())
                .setBody(body)
                .build();
        new LoginAsync() {
            @Override
            protected void onPostExecute(Response response) {
                super.onPostExecute(response);
                if (response.getResponseCode() == 200) {
                    onLoggedIn(response, email);
                    listener.onLoginSuccess(response);
                } else {
                    listener.onLoginFailed(getErrorMessage(response));
                }
            }
        }.executeTask(request);
    }

    /**
     * Stores the sign-in response (its headers are read as "mHeaders") and the user's fields.
     */
    private static void onLoggedIn(Response response, String email) {
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
        // Without the request, which holds the password.
        JsonObject login = new Gson().toJsonTree(response).getAsJsonObject();
        login.remove("mRequest");
        prefs.setLoginResponse(login.toString());
        prefs.setLoggedIn(true);
        prefs.setEmailLogin(true);
        prefs.setUserEmail(email);
        try {
            prefs.setUserName(Utils.getLoginData().optString("name"));
        } catch (Exception e) {
            EventManager.log("LoginManager user data\n" + e.toString());
        }
        sendLoginStatus("login");
    }

    public static String getErrorMessage(Response response) {
        if (response.getResponseCode() == 0) {
            return "No Internet Connection";
        }
        try {
            return new JSONObject(response.getBody()).getJSONArray("errors").getString(0);
        } catch (Exception e) {
            return "Invalid login credentials. Please try again.";
        }
    }

    /**
     * Ends the session on the server (DELETE account/sign_out, result not awaited) and forgets the
     * user here.
     */
    public static void logout() {
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
        if (prefs.getLoggedIn()) {
            new CustomRequestAsync(null).executeTask(new Request.RequestBuilder(ApiUrls.API_LOGOUT,
                    Request.RequestTypeEnum.DELETE).setHeaders(Headers.getRequestHeaders()).build());
        }
        prefs.setLoggedIn(false);
        prefs.setEmailLogin(false);
        prefs.setFbLoggedIn(false);
        prefs.setGoogleLogin(false);
        prefs.clearLoginResponse();
        prefs.clearUserName();
        prefs.clearUserEmail();
        prefs.clearReferralRelatedInfo();
        prefs.clearAddresses();
        sendLoginStatus("logout");
    }

    private static void sendLoginStatus(String status) {
        LocalBroadcastManager.getInstance(Synera.getAppContext())
                .sendBroadcast(new Intent("login_success").putExtra("login_status", status));
    }
}
