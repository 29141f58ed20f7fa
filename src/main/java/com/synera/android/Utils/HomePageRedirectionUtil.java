/*
 * Maps a home-page block's key and value to a screen. Every target receives the same title, key,
 * value and source extras, and keys are compared ignoring case. Any key not matched opens the
 * product listing. Web links go through Utils.openWebView, and redirectProduct opens the product
 * detail screen directly.
 */
package com.synera.android.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synera.android.ui.activities.OffersActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.activities.SubCategoryActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens the screen a home-page block points at (key/value as in the menus).
 */
public class HomePageRedirectionUtil {
    public static final String SOURCE = "Home Page";

    public static void redirect(Context context, String name, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString("title", name);
        extras.putString("key", key);
        extras.putString("value", value);
        extras.putString("Source", SOURCE);
        Class<?> screen = ProductListingActivity.class;
        // For the App key the value matters too: App with any value other than offers, such as
        // sale, falls through to the product listing.
        if (key.equalsIgnoreCase("landing_page")) {
            screen = SubCategoryActivity.class;
        } else if (key.equalsIgnoreCase("App") && value.equalsIgnoreCase("offers")) {
            screen = OffersActivity.class;
        } else if (key.equalsIgnoreCase("webview")) {
            // openWebView copies "webLink" into "url", so it must be in extras before the call.
            // The return skips the startActivity at the end.
            extras.putString("type", "Web");
            extras.putString("webLink", value);
            Utils.openWebView(context, extras, name);
            return;
        }
        context.startActivity(new Intent(context, screen).putExtras(extras));
    }

    public static void redirectProduct(Context context, String productId, String title) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productTitle", title);
        intent.putExtra("listingType", SOURCE);
        intent.putExtra("Source", SOURCE);
        context.startActivity(intent);
    }

    /**
     * The video id of a YouTube link (youtu.be/ID, watch?v=ID, /embed/ID, /videos/ID); "" if none.
     */
    public static String getYouTubeId(String url) {
        // The lookbehind leaves the prefix out of the match, and [^#&?]* stops at the next query
        // or fragment mark. For example, "watch?v=ab12&t=3" gives "ab12". find takes the first
        // match in the string.
        Matcher matcher = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed/)[^#&?]*").matcher(url);
        return matcher.find() ? matcher.group() : "";
    }
}
