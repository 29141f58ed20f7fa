/*
 * Base for the order tests: signs in before each test, places orders with the same requests the
 * app sends, and moves between screens. call sends a request with the app's current headers and
 * parses the JSON body. order uses call to fill the cart and fetch the saved addresses before it
 * builds the order request from PaymentActivity. The screen helpers open a menu entry from the app
 * start, find views by text, hand results back and stop drawing a screen that was left.
 */
package com.synera.android.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.synera.android.AppHarness;
import com.synera.android.network.ApiClient;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.PaymentActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.fragments.CartFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

/** Asha signed in through the app's login, and orders placed with the requests the app sends. */
abstract class OrdersHarness extends AppHarness {
    /**
     * A local port with no listener, so requests made to it fail the way they do with no
     * connection.
     */
    static final String CLOSED = "http://127.0.0.1:1";

    @Before
    public void signIn() {
        login("asha@example.com", "secret123");
    }

    static JSONObject call(String url, Request.RequestTypeEnum type, JSONObject body) throws Exception {
        // The body is added only when one is given. The request runs synchronously, and the
        // response must be a JSON object, otherwise parsing throws.
        Request.RequestBuilder builder = new Request.RequestBuilder(url, type).setHeaders(Headers.getRequestHeaders());
        return new JSONObject(new ApiClient().execute((body == null ? builder : builder.setBodyJson(body)).build()).getBody());
    }

    /** Puts the designs (id, variant id or 0, quantity, ...) in the cart and orders it to the default address. */
    static JSONObject order(String payType, int... designs) throws Exception {
        JSONArray items = new JSONArray();
        // Designs come in triples of id, variant id and quantity, so the array length must be a
        // multiple of three.
        for (int i = 0; i < designs.length; i += 3) {
            items.put(new JSONObject().put("design_id", designs[i]).put("variant_id", designs[i + 1]).put("quantity", designs[i + 2]));
        }
        // With no designs the cart is left as it is.
        if (designs.length > 0) call(ApiUrls.API_ADD_CART, Request.RequestTypeEnum.POST, new JSONObject().put("line_items", items));
        // The fetched address list, as JSON text, becomes the checkout address before the order
        // request is built.
        CartFragment.setCheckoutAddress(call(ApiUrls.API_ADD_ADDRESS, Request.RequestTypeEnum.GET, null).toString());
        return new JSONObject(new ApiClient().execute(PaymentActivity.createOrderRequest(payType, 0.0)).getBody());
    }

    /** The screen an item of the home's menu opens, from the app's start. */
    static Activity fromMenu(String item) {
        // Starts the app, follows it to the home screen and waits until a view with exactly that
        // text exists.
        Activity home = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        waitFor(() -> find(home.getWindow().getDecorView(), item) != null);
        find(home.getWindow().getDecorView(), item).performClick();
        Activity screen = follow(home);
        leave(home);
        return screen;
    }

    private static View find(View root, String text) {
        // Depth-first search that checks each view before its children and returns the first
        // TextView whose text matches exactly, or null if there is none.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Stops drawing a screen the user has left. */
    static void leave(Activity activity) {
        // Uses reflection to call the hidden dispatchAppVisibility on the window's view root,
        // passing false.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false));
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void result(Activity from, Activity finished) {
        // Passes the finished screen's starting intent, result code and data, so the result
        // reaches the starter's onActivityResult.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static View page(ViewPager pager, int position) {
        // Assumes the pager's adapter is a FragmentPagerAdapter and returns the view of the
        // fragment it gives for that position.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }
}
