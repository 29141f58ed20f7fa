/*
 * Helpers for product-page tests: fresh preferences before each test, opening the product screen
 * with a home card's extras, reading shown texts, and calling the store with the app's request
 * headers. open launches the activity and returns only once the name view exists and the
 * similar-products list has more than two children, so callers read a populated page. call sends a
 * request to the versioned store base plus a path and turns an IOException into an AssertionError;
 * get is its GET shorthand.
 */
package com.synera.android.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.AppHarness;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.ProductDetailActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** The product page as a home card opens it, and the store's answers read with the app's own headers. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ProductHarness extends AppHarness {

    /**
     * JUnit runs this before each test of any subclass, ahead of the test body.
     */
    @Before
    public void freshPreferences() {
        new SharedPreferencesManager(RuntimeEnvironment.getApplication()); // not an earlier test's file
    }

    /** With HomePageRedirectionUtil.redirectProduct's extras; waits for the similar products. */
    static ProductDetailActivity open(String productId) {
        ProductDetailActivity activity = launch(ProductDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductDetailActivity.class).putExtra("productId", productId).putExtra("productTitle", "")
                .putExtra("listingType", "Home Page").putExtra("Source", "Home Page"));
        waitFor(() -> activity.findViewById(R.id.productNameTextView) != null);
        // More than two children, not just any: a page with two or fewer rows makes this wait
        // fail.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() > 2);
        return activity;
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is on screen, so callers can assert that none shows as well as
        // read its text.
        return text == null ? null : text.getText().toString();
    }

    static String text(View root, int id) {
        // The cast is unchecked, so an id that is not a TextView throws ClassCastException and an
        // id not found throws NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches from the window's decor view, so any view in the activity's window can be found
        // by id.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A store request as the signed-in user or device; its body, "" for 204. */
    static String call(Request.RequestTypeEnum method, String path) {
        try {
            // path is appended to the base without a leading slash, e.g. "designs/1001" gives
            // .../api/v1/designs/1001; the headers are read at call time, so they follow whoever
            // is logged in then.
            return new ApiClient().execute(new Request.RequestBuilder("https://api.storefront.example/api/v1/" + path, method)
                    .setHeaders(Headers.getRequestHeaders()).build()).getBody();
        } catch (IOException e) {
            // A network failure fails the test at once, and callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    static String get(String path) {
        return call(Request.RequestTypeEnum.GET, path);
    }

    static void logIn() {
        login("asha@example.com", "secret123");
    }
}
