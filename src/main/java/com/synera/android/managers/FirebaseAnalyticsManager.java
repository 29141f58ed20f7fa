/*
 * Sends events to Firebase Analytics. Map-based events turn every entry into a string parameter,
 * while the cart, wishlist, view, checkout and add-on helpers build typed bundles. Every event
 * name and every map key passes through name before it is logged.
 */
package com.synera.android.managers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.synera.android.Synera;

import java.util.Map;

/**
 * Firebase Analytics events; names and parameter keys are reduced to letters, digits and "_".
 */
public class FirebaseAnalyticsManager {
    public static final String CREATE_ORDER = "create_order";

    public static void tagFirebaseAnalyticsEvent(String eventName, Map<String, ?> properties) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> entry : properties.entrySet()) {
            // Each value becomes String.valueOf text, so null becomes "null" and numbers lose
            // their type; two keys that clean to the same name keep whichever entry the map yields
            // last.
            bundle.putString(name(entry.getKey()), String.valueOf(entry.getValue()));
        }
        logEvent(eventName, bundle);
    }

    public static void tagFirebaseAnalyticsEventNew(String eventName, Map<String, ?> properties) {
        tagFirebaseAnalyticsEvent(eventName, properties);
    }

    public static void tagFirebaseAddToCartEvent(String id, String title, String category, long quantity,
                                                 Number price, Number value, String currency) {
        logEvent("add_to_cart", item(id, title, category, quantity, price, value, currency));
    }

    public static void tagFirebaseAddToWishlist(String id, String title, String category, long quantity,
                                                Number price, Number value, String currency) {
        logEvent("add_to_wishlist", item(id, title, category, quantity, price, value, currency));
    }

    public static void tagFirebaseViewItemEvent(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", id);
        logEvent("view_item", bundle);
    }

    public static void tagFirebaseCheckoutProgress(String step, String option) {
        Bundle bundle = new Bundle();
        bundle.putString("checkout_step", step);
        bundle.putString("checkout_option", option);
        logEvent("checkout_progress", bundle);
    }

    public static void tagCompleteTheLookOpted(String addonId, String price, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", addonId);
        bundle.putString("price", price);
        bundle.putString("currency", currency);
        logEvent("complete_the_look_opted", bundle);
    }

    private static Bundle item(String id, String title, String category, long quantity, Number price,
                               Number value, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", id);
        bundle.putString("item_name", title);
        bundle.putString("item_category", category);
        bundle.putLong("quantity", quantity);
        // A null price or value is sent as 0 rather than left out.
        bundle.putDouble("price", price == null ? 0 : price.doubleValue());
        bundle.putDouble("value", value == null ? 0 : value.doubleValue());
        bundle.putString("currency", currency);
        return bundle;
    }

    private static void logEvent(String eventName, Bundle bundle) {
        FirebaseAnalytics.getInstance(Synera.getAppContext()).logEvent(name(eventName), bundle);
    }

    private static String name(String text) {
        // String.valueOf turns null into "null"; after trimming, each character outside letters,
        // digits and underscore becomes an underscore, so "Add to Cart!" gives "Add_to_Cart_".
        String name = String.valueOf(text).trim().replaceAll("[^A-Za-z0-9_]", "_");
        // Names are cut to 40 characters, the Firebase Analytics limit for event and parameter
        // names.
        return name.length() > 40 ? name.substring(0, 40) : name;
    }
}
