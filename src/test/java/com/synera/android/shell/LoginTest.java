/*
 * Exercises the login dialog, opened from the drawer's account rows, against the store's account
 * API. The first test covers empty fields, a wrong password, a lost connection, success and
 * logout. The second covers sign-up with an unknown email. Cart lines and sessions are set up with
 * direct API calls, so the cart badge shows which session the app's stored headers name after
 * login. The third test writes a stored login response straight into the preferences and checks
 * the headers built from it.
 */
package com.synera.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.fragments.LoginDialogFragment;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Log in and out against the store's account API. */
public class LoginTest extends ShellHarness {
    /**
     * Fills both fields and presses the button, which also acts as the sign-up button once the
     * name field is showing.
     */
    private static void submit(View form, String email, String password) {
        ((TextView) form.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) form.findViewById(R.id.passwordEditText)).setText(password);
        form.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void loginAndLogoutFromTheDrawer() throws Exception {
        // Asha's cart (her own session) holds two lines
        Map<String, String> form = new HashMap<>();
        form.put("email", "asha@example.com");
        form.put("password", "secret123");
        // A session is opened directly through the API, and its four auth headers replace those in
        // the device's headers, so the two cart lines belong to the account and not to the device.
        Response session = new com.synera.android.network.ApiClient().execute(new Request.RequestBuilder(ApiUrls.API_LOGIN, Request.RequestTypeEnum.POST).setBody(form).build());
        Map<String, String> asha = headers();
        // getHeaders maps each name to a list of values, and the first value is taken.
        for (String name : new String[]{"access-token", "client", "token-type", "uid"}) asha.put(name, session.getHeaders().get(name).get(0));
        addToCart(asha, 1001, 1002);

        TabbedHomeActivity home = (TabbedHomeActivity) follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        settle();
        ViewGroup account = home.findViewById(R.id.accountLinearLayout);
        row(account, "Log In").performClick();
        settle();
        View dialog = ((LoginDialogFragment) home.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.TAG)).getView();
        TextView error = dialog.findViewById(R.id.loginErrorTextView);
        // An empty password is refused before any request, so the error is set at once with no
        // wait.
        submit(dialog, "asha@example.com", "");
        assertEquals(home.getString(R.string.login_fields_empty), error.getText().toString());
        submit(dialog, "asha@example.com", "secret");
        // Server answers arrive asynchronously, so the test waits until the error text is
        // non-empty.
        waitFor(() -> error.length() > 0);
        assertEquals("Invalid login credentials. Please try again.", error.getText().toString());
        // The closed port makes the request fail, which the dialog reports as no connection; the
        // property is then restored to the server before the real login.
        System.setProperty("synera.store.url", "http://127.0.0.1:1");
        submit(dialog, "asha@example.com", "secret123");
        waitFor(() -> error.length() > 0);
        assertEquals("No Internet Connection", error.getText().toString());
        System.setProperty("synera.store.url", server.url());
        submit(dialog, "asha@example.com", "secret123");
        waitFor(() -> prefs().getLoggedIn());
        settle();

        // the session's headers are stored and sent: the badge counts Asha's cart, the drawer names her
        Map<String, String> headers = headers();
        assertEquals("asha@example.com", headers.get("uid"));
        assertEquals("Bearer", headers.get("token-type"));
        // The badge can read 2 only if the stored session headers are sent, because the lines were
        // added under that session.
        assertEquals("2", ((TextView) home.findViewById(R.id.cartCountTextView)).getText().toString());
        assertEquals("Asha Rao", ((TextView) home.findViewById(R.id.menuUserTextView)).getText().toString());

        // An unread count of 3 makes the notifications badge show, so the test can see logout hide
        // it.
        home.setUnreadNotificationCount(3);
        TextView unread = home.findViewById(R.id.customNotificationsCountTextView);
        assertTrue(unread.isShown());
        row(account, "Log Out").performClick();
        settle();
        assertFalse(prefs().getLoggedIn());
        // Logout empties the stored response and drops the access token from the request headers.
        assertEquals("", prefs().getLoginResponse());
        assertNull(headers().get("access-token"));
        // The headers captured before logout now get 401, so logout is expected to end the session
        // on the server as well.
        assertEquals(401, call(Request.RequestTypeEnum.GET, "user/notification_settings", headers, null).getResponseCode());
        assertEquals(View.GONE, unread.getVisibility());
        assertEquals(home.getString(R.string.menu_login_sign_up), ((TextView) home.findViewById(R.id.menuUserTextView)).getText().toString());
    }

    /** An email the check does not know asks for a name and signs up; the new user is signed in with the guest's cart. */
    @Test
    public void signUpWithANewEmail() throws Exception {
        // One line is added as a guest, and after sign-up the badge must read 1, so the guest's
        // cart carries over to the new account.
        addToCart(headers(), 1005);
        TabbedHomeActivity home = (TabbedHomeActivity) follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        settle();
        row(home.findViewById(R.id.accountLinearLayout), "Log In").performClick();
        settle();
        View dialog = ((LoginDialogFragment) home.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.TAG)).getView();
        TextView error = dialog.findViewById(R.id.loginErrorTextView);
        TextView name = dialog.findViewById(R.id.nameEditText);
        // The name field starts hidden and appears only after the check reports an unknown email.
        assertEquals(View.GONE, name.getVisibility());
        submit(dialog, "meera@example.com", "meera123");
        waitFor(() -> error.length() > 0);
        assertEquals("No account for meera@example.com: enter your name to sign up", error.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Sign Up", ((TextView) dialog.findViewById(R.id.loginButton)).getText().toString());
        // Submitting without a name is refused by the server's validation with this message.
        submit(dialog, "meera@example.com", "meera123");
        waitFor(() -> error.length() > 0);
        assertEquals("Name can't be blank", error.getText().toString());
        name.setText("Meera Iyer");
        // A taken email is refused even with the name filled in.
        submit(dialog, "asha@example.com", "meera123");
        waitFor(() -> error.length() > 0);
        assertEquals("Email has already been taken", error.getText().toString());
        submit(dialog, "meera@example.com", "meera123");
        waitFor(() -> prefs().getLoggedIn());
        settle();

        assertEquals("Meera Iyer", ((TextView) home.findViewById(R.id.menuUserTextView)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.cartCountTextView)).getText().toString());
        assertEquals("meera@example.com", headers().get("uid"));
        assertEquals(200, call(Request.RequestTypeEnum.GET, "user/notification_settings", headers(), null).getResponseCode());
    }

    /** Stored login: header names lower-cased, ids read from its body; auth headers only when logged in and readable. */
    @Test
    public void headersFromTheStoredLogin() {
        SharedPreferencesManager prefs = prefs();
        assertNull(headers().get("access-token"));
        login("asha@example.com", "secret123");
        // The stored response holds mBody, itself a JSON string with data.id and
        // data.accountable_id, and mHeaders, whose capitalised names map to lists of values; the
        // code has to parse the inner string and lower-case the names.
        prefs.setLoginResponse("{\"mBody\":\"{\\\"data\\\":{\\\"id\\\":7,\\\"accountable_id\\\":101}}\","
                + "\"mHeaders\":{\"Access-Token\":[\"t1\"],\"Client\":[\"c1\"],\"Token-Type\":[\"Bearer\"],\"Uid\":[\"asha@example.com\"]}}");
        // accountable_id 101 and id 7 are both read from the inner body.
        assertEquals("101", prefs.getUserAccountableId());
        assertEquals("7", prefs.getAccountId());
        Map<String, String> headers = headers();
        assertEquals("t1", headers.get("access-token"));
        assertEquals("c1", headers.get("client"));
        assertEquals("Bearer", headers.get("token-type"));
        assertEquals("asha@example.com", headers.get("uid"));
        // Sub-App Main is sent along with the auth headers once logged in.
        assertEquals("Main", headers.get("Sub-App"));
        // With empty stored headers the access token is gone while app_source Android remains, so
        // the base headers do not depend on the login.
        prefs.setLoginResponse("{\"mHeaders\":{}}");
        headers = headers();
        assertNull(headers.get("access-token"));
        assertEquals("Android", headers.get("app_source"));
    }
}
