/*
 * Front for app analytics: every event helper builds a property map and ends in
 * setClevertapEvents, while log writes Logcat lines and Crashlytics breadcrumbs. The most-likely
 * part keeps per-product and per-designer view counts as JSON text in SharedPreferencesManager
 * through countView, and MoveMostLikelyProductToDBAsync later copies the product list to the
 * database. readRows reads the top rows back from MostLikelyManager cursors. Count lookups check
 * the stored list first and the database second, so a product count carries on after the move.
 */
package com.synera.android.managers;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.Synera;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.database.MostLikelyManager;
import com.synera.android.network.NetworkUtil;
import com.synera.android.sharedresources.Logger;

import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;

/**
 * App analytics: events go to CleverTap, breadcrumbs to Crashlytics. Also keeps the
 * "most likely to buy" product and designer views (stored list, moved to the database later).
 */
public class EventManager {
    private static final String TAG = "EventManager";
    public static final String SUB_APP = "Main";
    public static final Long RESPONSE_TIMEOUT = 30000L;
    public static int NOTIFICATION_COUNT = 0;

    // Remote config keys
    public static final String CLEVERTAP_ENABLED = "clevertap_enabled";
    public static final String IMAGE_QUALITY_LISTING = "image_quality_listing";
    public static final String STICKY_BUTTON = "sticky_button";
    public static final String CAMPAIGN_TIMER = "campaign_timer";
    public static final String CUSTOMIZATION_DROPDOWN = "customization_dropdown";
    public static final String SUBAPPS_MENU = "subapps_menu";
    public static final String QUICK_COD = "quick_cod";
    public static final String ORDER_ON_WHATSAPP = "order_on_whatsapp";
    public static final String OFFERS_TAB = "offers_tab";
    public static final String FEED_POSITION = "feed_position";
    public static final String VIEW_ORDER_THANKYOU = "view_order_thankyou";
    public static final String VIDEO_LIVE_URL = "video_live_url";
    public static final String VIDEO_LIVE_TOKEN = "video_live_token";
    public static final String VERTICAL_SIMILAR_PRODUCTS = "vertical_similar_products";
    public static final String TERMS_SERVICE_URL = "terms_service_url";
    public static final String PRIVACY_POLICY_URL = "privacy_policy_url";
    public static final String PROMOTION_MESSAGE = "promotion_message";
    public static final String IGNORE_LINKS = "ignore_links";
    public static final String FAQ_URL = "faq_url";
    public static final String CONTACT_US_URL = "contact_us_url";

    public static String getEmailIdKey() {
        return "Email Id";
    }

    public static String getEmailIdValue() {
        return NewEventManager.getEmailId();
    }

    public static String getCustomerId() {
        return Utils.getAccountableId();
    }

    /**
     * The user's email when logged in, else the device id.
     */
    public static String getUniqueIdentifier() {
        // NewEventManager.setUserProfile hands this value to Crashlytics as the user id, so that
        // id changes with the login state.
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
        return prefs.getLoggedIn() ? prefs.getUserEmail() : NetworkUtil.getDeviceId(Synera.getAppContext());
    }

    public static String getUniqueIdentifierValue() {
        return getUniqueIdentifier();
    }

    public static String getCreateOrderSuccessEventTag() {
        return "Create Order Success";
    }

    public static String getCreateOrderFailedEventTag() {
        return "Create Order Failed";
    }

    public static void setClevertapEvents(String eventName, Map<String, ?> properties) {
        // The wildcard map is copied into a HashMap<String, Object> because pushEvent takes that
        // type, and the caller's map is never changed.
        CleverTapAPI.getDefaultInstance(Synera.getAppContext()).pushEvent(eventName, new HashMap<String, Object>(properties));
    }

    public static void tagEvent(String eventName, Map<String, ?> properties) {
        setClevertapEvents(eventName, properties);
    }

    public static void tagEvent(String eventName, Map<String, ?> properties, double total, String orderNumber,
                                double shipping, String couponCode) {
        // Copies first, so the four order fields below replace any same-named keys from properties
        // without touching the caller's map; for example, properties {Total=1} ends with Total set
        // to the total argument.
        HashMap<String, Object> map = new HashMap<String, Object>(properties);
        map.put("Total", total);
        map.put("Order Number", orderNumber);
        map.put("Shipping", shipping);
        map.put("Coupon Code", couponCode);
        setClevertapEvents(eventName, map);
    }

    public static void tagPurchaseEvent(String total, String currency, Map<String, ?> properties) {
        HashMap<String, Object> map = new HashMap<String, Object>(properties);
        map.put("Total", total);
        map.put("Currency", currency);
        // Total and Currency stay as the caller's text here, unlike the double values the order
        // overload of tagEvent puts.
        setClevertapEvents("Purchase", map);
    }

    public static void tagScreenVisitEvent(String screenName, Map<String, ?> properties) {
        setClevertapEvents(screenName, properties);
    }

    public static void tagAppFlow(String screenName) {
        // Only a breadcrumb: screen flow goes to Logcat and Crashlytics, not to CleverTap.
        log("App Flow : " + screenName);
    }

    public static void log(String message) {
        Logger.d(TAG, message);
        FirebaseCrashlytics.getInstance().log(message);
    }

    /**
     * The Branch stand-in takes no events, so the purchase is only logged.
     */
    public static void logBranchPurchaseEvent(BRANCH_STANDARD_EVENT event, List<BranchUniversalObject> items,
                                              String transactionId, double revenue) {
        // items must not be null, since its size goes into the message.
        log("Branch " + event + " " + transactionId + " items " + items.size() + " revenue " + revenue);
    }

    // region Most likely to buy
    public static void setMostLikelyProduct(Map<String, String> product, String imageUrl) {
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
        try {
            JSONObject row = new JSONObject().put("productId", product.get("Product Id"))
                    .put("productTitle", product.get("Product Title")).put("imageUrl", imageUrl);
            // The database cursor is passed so that countView can carry on a count whose row was
            // already moved out of the stored list.
            prefs.setMostLikelyProductList(countView(prefs.getMostLikelyProductList(), "productId", row,
                    new MostLikelyManager().getMostLikelyProductCursor()));
        } catch (JSONException e) {
            log(TAG + " setMostLikelyProduct\n" + e.toString());
        }
    }

    public static void setMostLikelyDesigner(Map<String, String> designer, String imageUrl) {
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
        try {
            JSONObject row = new JSONObject().put("designerId", designer.get("Designer Id"))
                    .put("designerName", designer.get("Designer Name")).put("imageUrl", imageUrl);
            // Same flow as setMostLikelyProduct, keyed by designerId in the stored designer list
            // and the designer table.
            prefs.setMostLikelyToBuyDesigner(countView(prefs.getMostLikelyToBuyDesigner(), "designerId", row,
                    new MostLikelyManager().getMostLikelyDesignerCursor()));
        } catch (JSONException e) {
            log(TAG + " setMostLikelyDesigner\n" + e.toString());
        }
    }

    /**
     * Adds one view of row to the stored list (rows of id, count, time): its count continues from
     * the list, or from the database once the list has been moved there.
     */
    private static String countView(String list, String idKey, JSONObject row, Cursor cursor) throws JSONException {
        // A null or empty stored list starts a new array; any other text must parse as a JSON
        // array.
        JSONArray rows = TextUtils.isEmpty(list) ? new JSONArray() : new JSONArray(list);
        String id = row.getString(idKey);
        int count = -1;
        // count < 0 ends the scan at the first match. The matched row is removed and re-added at
        // the end, so the list runs from the oldest to the newest view.
        for (int i = 0; i < rows.length() && count < 0; i++) {
            if (id.equals(rows.getJSONObject(i).optString(idKey))) {
                // optInt also reads a count stored as text, such as "2".
                count = rows.getJSONObject(i).optInt("count");
                rows.remove(i);
            }
        }
        try {
            // The database is searched only when the list had no row for this id. The cursor is
            // closed in every case, so callers must pass a fresh one.
            while (count < 0 && cursor.moveToNext()) {
                if (id.equals(cursor.getString(cursor.getColumnIndex(idKey)))) {
                    count = cursor.getInt(cursor.getColumnIndex("count"));
                }
            }
        } finally {
            cursor.close();
        }
        // With no earlier count, -1 gives max(-1, 0) + 1 = 1; a stored count of 2 gives 3. Count
        // and time are written as text, and time is the current epoch milliseconds.
        rows.put(row.put("count", String.valueOf(Math.max(count, 0) + 1))
                .put("time", String.valueOf(System.currentTimeMillis())));
        return rows.toString();
    }

    public static void removeMostLikelyProductIfBought(String productId) {
        // Only the database row is removed; the stored list is not touched here.
        new MostLikelyManager().deleteMostLikelyProduct(productId);
    }

    public static JSONObject getMostLikelyToBuyProduct() {
        // readRows closes the cursor and returns null for an empty table, so this method also
        // returns null then.
        JSONArray rows = readRows(new MostLikelyManager().getMostLikelyProductCursor(), 1);
        return rows == null ? null : rows.optJSONObject(0);
    }

    public static JSONObject getMostLikelyToBuyCategory() {
        JSONArray rows = readRows(new MostLikelyManager().getMostLikelyCategoryCursor(), 1);
        return rows == null ? null : rows.optJSONObject(0);
    }

    public static JSONObject getMostLikelyToBuyDesigner() {
        JSONArray rows = readRows(new MostLikelyManager().getMostLikelyDesignerCursor(), 1);
        return rows == null ? null : rows.optJSONObject(0);
    }

    public static JSONArray getMostLikelyToBuyDesignerList() {
        // Up to ten designer rows in cursor order, or null when there are none.
        return readRows(new MostLikelyManager().getMostLikelyDesignerCursor(), 10);
    }

    /**
     * The first max rows (most viewed first) as JSON objects of their columns; null when empty.
     */
    private static JSONArray readRows(Cursor cursor, int max) {
        JSONArray rows = new JSONArray();
        try {
            while (rows.length() < max && cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (String column : cursor.getColumnNames()) {
                    // Every column is read as a string, so count comes back as text, such as "3".
                    row.put(column, cursor.getString(cursor.getColumnIndex(column)));
                }
                rows.put(row);
            }
        } catch (JSONException e) {
            // Rows read before the failure are kept.
            log(TAG + " readRows\n" + e.toString());
        } finally {
            cursor.close();
        }
        // Empty maps to null, so callers must check for null rather than for length.
        return rows.length() == 0 ? null : rows;
    }
    //endregion
}
