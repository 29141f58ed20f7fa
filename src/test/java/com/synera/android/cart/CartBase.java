package com.synera.android.cart;

import static com.synera.android.network.Request.RequestTypeEnum.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.AppHarness;
import com.synera.android.R;
import com.synera.android.network.ApiClient;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.CartActivity;
import com.synera.android.ui.activities.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Steps shared by the cart, checkout and quick COD tests. */
abstract class CartBase extends AppHarness {
    static final String ASHA = "asha@example.com", ASHA_PW = "secret123";
    /** The intent of the last activity open() started. */
    static Intent started;

    /** Signs the app in; the store's users other than Asha have the password <name>1234. */
    static void login(String email) {
        login(email, email.equals(ASHA) ? ASHA_PW : email.replaceAll("@.*", "1234"));
    }

    /** A store call with the app's headers (the signed-in user's when logged in). */
    static Response call(String url, Request.RequestTypeEnum type, JSONObject json) throws Exception {
        Request.RequestBuilder builder = new Request.RequestBuilder(url, type).setHeaders(Headers.getRequestHeaders());
        return new ApiClient().execute((json == null ? builder : builder.setBodyJson(json)).build());
    }

    /** Puts lines ([{"design_id":..}, ...], maybe with variant_id and quantity) in the cart. */
    static void addLines(String lines) throws Exception {
        call(ApiUrls.API_ADD_CART, POST, new JSONObject().put("line_items", new JSONArray(lines)));
    }

    static void addToCart(int... designs) throws Exception {
        for (int design : designs) addLines("[{\"design_id\":" + design + "}]");
    }

    static JSONArray lines() throws Exception {
        return new JSONObject(call(ApiUrls.API_GET_CART_ITEMS, GET, null).getBody()).getJSONObject("cart").getJSONArray("lineItems");
    }

    /** Waits until the app starts an activity of this type, passing over others, and returns its intent. */
    static Intent next(Class<?> type) {
        Intent[] found = {null};
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the next activity of this type that the app starts. */
    static <T extends Activity> ActivityController<T> open(Class<T> type) {
        started = next(type);
        ActivityController<T> controller = Robolectric.buildActivity(type, started).setup();
        settle();
        return controller;
    }

    /** From the start: home, signed in (email null: a guest), the designs in the cart, the cart icon. */
    static ActivityController<CartActivity> openCart(String email, int... designs) throws Exception {
        Activity home = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        settle();
        if (email != null) login(email);
        addToCart(designs);
        home.findViewById(R.id.cartMenuLayout).performClick();
        return open(CartActivity.class);
    }

    static View row(Activity cart, int position) {
        return ((RecyclerView) cart.findViewById(R.id.cartRecyclerView)).getLayoutManager().findViewByPosition(position);
    }

    static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The dialog shown last. */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static List<String> dialogTexts() {
        return visibleTexts(dialog().getWindow().getDecorView());
    }

    static void type(Activity activity, int id, String text) {
        for (char c : text.toCharArray()) ((EditText) activity.findViewById(id)).append(String.valueOf(c));
    }

    /** A click, then the app's work settles. */
    static void press(View view) {
        view.performClick();
        settle();
    }

    static void tapDialog(int button) {
        press(((androidx.appcompat.app.AlertDialog) dialog()).getButton(button));
    }

    /** Points the app at a closed port, or back at the store. */
    void offline(boolean off) {
        System.setProperty("synera.store.url", off ? "http://127.0.0.1:1" : server.url());
    }

    static final int POSITIVE = Dialog.BUTTON_POSITIVE;
}
