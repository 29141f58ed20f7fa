package com.synera.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.Synera;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.GetNotificationsTableAsync;
import com.synera.android.async.GetUnseenNotificationsAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.managers.UTMManager;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.CartActivity;
import com.synera.android.ui.activities.CouponsActivity;
import com.synera.android.ui.activities.DesignerActivity;
import com.synera.android.ui.activities.DesignerProductsActivity;
import com.synera.android.ui.activities.DesignersListActivity;
import com.synera.android.ui.activities.FollowersWishlistActivity;
import com.synera.android.ui.activities.MyWalletActivity;
import com.synera.android.ui.activities.NpsFeedbackActivity;
import com.synera.android.ui.activities.OrderInformationActivity;
import com.synera.android.ui.activities.OrdersNotificationsActivity;
import com.synera.android.ui.activities.PriceDropActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.activities.ReferAndEarnInfoActivity;
import com.synera.android.ui.activities.SubCategoryActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.activities.UserReviewNotificationActivity;
import com.synera.android.ui.activities.WebViewActivity;
import com.synera.android.ui.activities.WeeklyHotSellingProductsActivity;
import com.synera.android.ui.activities.WishlistActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores each notification as one row: the extras as JSON text in "bundle", plus a "seen" text
 * column. The SQLite rowid is the id everywhere. Read and unread is a separate flag kept inside
 * the JSON under "status". After each async read it copies the unseen row count into
 * EventManager.NOTIFICATION_COUNT.
 */
public class NotificationsManager implements GetNotificationsTableAsync.NotificationsLoader,
        GetUnseenNotificationsAsync.UnseenNotificationLoader {

    public String mTableName = "notifications";
    private final String TAG = NotificationsManager.class.getSimpleName();
    private final DatabaseHelper mDatabaseHelper;
    private final SQLiteDatabase mSqLiteDatabase;
    private String url;
    public SharedPreferencesManager mSharedPreferencesManager;
    GetNotificationsTableAsync mGetNotificationsTableAsync;
    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    private Boolean mNotificationCountChange = false;

    public NotificationsManager() {

        mDatabaseHelper = DatabaseHelper.getInstance();
        mSqLiteDatabase = mDatabaseHelper.getSqliteDatabase();
    }

    /**
     * The flag is the string "true", not a boolean, and nothing happens when the key is absent.
     * Otherwise the status bar notification is cancelled under the row id, and getInt gives 0 when
     * rowId is missing.
     */
    private void changeStatusInDatabase(Bundle bundle) {

        if (bundle.getString("onNotificationClickFromStatusBar") != null) {
            if (bundle.getString("onNotificationClickFromStatusBar").equalsIgnoreCase("true")) {
                updateNotificationStatusAsRead(bundle, bundle.getInt("rowId"));
            } else {
                Utils.getNotificationManager().cancel(bundle.getInt("rowId"));
            }
        }

    }

    /**
     * Every bundle must carry a non-null "status". Values are "unread" from storeNewNotification
     * and "read" from updateNotificationStatusAsRead, and the comparison ignores case.
     */
    private int findCountOfUnreadNotifications(List<Bundle> bundles) {

        if (bundles.size() == 0)
            return 0;
        int count = 0;

        for (int i = 0; i < bundles.size(); i++) {
            if (bundles.get(i).getString("status").equalsIgnoreCase("unread"))
                count++;
        }

        return count;
    }

    /**
     * Returns null when either key is missing from the JSON, since getString throws in that case.
     * Callers must handle null.
     */
    private Bundle getMostLikelyProductBundle() {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = EventManager.getMostLikelyToBuyProduct();
            bundle.putString("productId", jsonObject.getString("productId").trim());
            bundle.putString("productTitle", jsonObject.getString("productTitle").trim());

        } catch (JSONException e) {
            e.printStackTrace();
            bundle = null;
            crashlytics.log(TAG + " getting most likely product bundle issue\n" + e.toString());
        }
        return bundle;
    }

    /**
     * The broadcast stays within this app. The unseen count is then refreshed asynchronously
     * through a new instance.
     */
    public static void sendBroadcastForNotificationReceived(Context context) {
        Intent intent = new Intent("notification_received");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        NotificationsManager notificationsManager = new NotificationsManager();
        notificationsManager.readUnseenNotification();
    }

    public static long storeNewNotification(Intent intent) {
        // Intent.getExtras returns a copy, so the status change is merged back with putExtras and
        // then read again for the insert. The intent must carry extras.
        Bundle bundle = intent.getExtras();
        bundle.putString("status", "unread");
        intent.putExtras(bundle);
        NotificationsManager notificationsManager = new NotificationsManager();
        long rowId = notificationsManager.insertRow(intent.getExtras());
        return rowId;
    }

    public void clearTable() {
        mSqLiteDatabase.delete(mTableName, null, null);
    }

    public Cursor getBundleById(int rowid) {

        return mSqLiteDatabase.rawQuery("Select rowid _id, * from " + mTableName + " where rowid=" + rowid, null);
    }

    /**
     * Counts at most 30 rows because of the LIMIT in getCursor, so this is not the table's total.
     */
    public int getCount() {
        Cursor cursor = getCursor();
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Newest rowid first, at most 30 rows. rowid is aliased as _id, which
     * onNotificationTableReadComplete reads.
     */
    public Cursor getCursor() {
        return mSqLiteDatabase.rawQuery("Select rowid _id, * from " + mTableName + " order by rowid desc LIMIT 30", null);
    }

    /**
     * Returns null when the table is empty. This query selects no _id alias, unlike getCursor.
     */
    public Cursor getLastCursor() {

        Cursor cursor = null;
        if (!isTableEmpty()) {
            cursor = mSqLiteDatabase.rawQuery("Select * from " + mTableName, null);
            cursor.moveToLast();
        }
        return cursor;
    }

    /**
     * seen is stored as the text 'false' or 'true', so the filter compares strings, not booleans.
     */
    public int getUnseenCount() {

        Cursor cursor = mSqLiteDatabase.rawQuery("Select * from " + mTableName + " where seen='false'", null);
        int dbCount = 0;
        if (cursor != null) {
            dbCount = cursor.getCount();
            cursor.close();
        }
        return dbCount;
    }

    public Cursor getUnseenCursor() {

        return mSqLiteDatabase.rawQuery("Select * from " + mTableName + " where seen='false'", null);
    }

    /**
     * Every new row starts with seen set to 'false'. insertOrThrow raises an exception on failure
     * instead of returning -1, so a returned value is always a real rowid.
     */
    public long insertRow(Bundle bundle) {

        ContentValues contentValues = new ContentValues();
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {

            try {
                // A key that JSONObject rejects is logged and skipped, and the remaining keys are
                // still stored.
                jsonObject.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
                crashlytics.log(TAG + " inserting row json issue\n" + e.toString());
            }
        }
        String bundlestring = jsonObject.toString();
        try {
            contentValues.put("bundle", bundlestring);
            contentValues.put("seen", "false");
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " putting values issue\n" + e.toString());
        }

        return mSqLiteDatabase.insertOrThrow(mTableName, null, contentValues);
    }

    public boolean isTableEmpty() {

        // COUNT(*) always yields one row, so a value of zero is what marks the table as empty.
        Cursor cursor = mSqLiteDatabase.rawQuery("Select COUNT(*) from " + mTableName, null);
        boolean isempty = false;
        if (cursor != null) {
            if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
                isempty = true;
            } else {
                isempty = false;
            }
        } else {
            isempty = true;
        }
        cursor.close();
        return isempty;
    }

    @Override
    public void onNotificationTableReadComplete(Cursor cursor) {

        List<Bundle> notifications = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                String bundleString = cursor.getString(cursor.getColumnIndex("bundle"));
                // Rows with empty bundle text are skipped, and rows with malformed JSON are logged
                // and skipped, so the list can be shorter than the cursor.
                if (!TextUtils.isEmpty(bundleString)) {
                    Bundle bundle = new Bundle();
                    try {
                        JSONObject jsonObject = new JSONObject(bundleString);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object value = jsonObject.get(key);
                            bundle.putString(key, String.valueOf(value));
                        }
                        // Every stored value comes back as a String through String.valueOf,
                        // whatever type it had when stored. rowId is the one int, taken from the
                        // _id alias, so the cursor must come from a query that selects "rowid
                        // _id".
                        bundle.putInt("rowId", Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                        notifications.add(bundle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        crashlytics.log(TAG + " getting Notifications issue\n" + e.toString());
                    }

                }
                cursor.moveToNext();
            }
        }
        // Called even when the list is empty.
        onNotificationTableReadSuccess(notifications);

    }

    @Override
    public void onNotificationTablePostRead() {

    }

    @Override
    public void onNotificationTableReadSuccess(List<Bundle> notifications) {
        // Syncs the shown notification count with the number of unseen rows in the table
        Logger.d("doublenotificationfix", "notification table read success");
        // The count is read again from the table and the list passed in is not used. The old
        // global value must be compared before it is overwritten, otherwise the change flag would
        // always be false.
        int count = getUnseenCount();
        if (EventManager.NOTIFICATION_COUNT != count) {
            mNotificationCountChange = true;
        } else {
            mNotificationCountChange = false;
        }
        EventManager.NOTIFICATION_COUNT = count;
        Utils.applyNotificationCount(mNotificationCountChange, EventManager.NOTIFICATION_COUNT);

    }

    @Override
    public void onPreNotificationTableRead() {
        // The pre-read callback starts the read itself.
        readNotificationTable();
    }

    /**
     * Keeps only the 30 highest rowids, matching the LIMIT 30 in getCursor. For example, with
     * rowids 1 to 45 this deletes 1 to 15. Returns nothing, so callers cannot tell how many rows
     * went.
     */
    public void optimizeTable() {
        mSqLiteDatabase.delete(mTableName, "rowid NOT IN (SELECT rowid FROM " + mTableName + " ORDER BY rowid DESC LIMIT 30)", null);
    }


    /**
     * Does nothing unless bundleFrom is one of the four listed sources, compared ignoring case. A
     * missing or unknown type opens TabbedHomeActivity without any extras. The first matching
     * branch wins.
     */
    public void parseNotificationData(Bundle bundle, Context context) throws Exception {

        mSharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());
        if (bundle.getString("bundleFrom") != null) {
            if (bundle.getString("bundleFrom").equalsIgnoreCase("localytics") || bundle.getString("bundleFrom").equalsIgnoreCase("Clevertap") || bundle.getString("bundleFrom").equalsIgnoreCase("firebase") || bundle.getString("bundleFrom").equalsIgnoreCase("Storyly Story")) {

                Intent intent;
                HashMap<String, Object> notificationMap = new HashMap<String, Object>();
                Logger.v("NOTIFICATION BUNDLE ", " " + bundle.toString());
                if (bundle.getString("type", "").equalsIgnoreCase("mostLikelyToBuyProduct")) {
                    try {
                        mSharedPreferencesManager.setMostlikelyProduct(true);
                        notificationMap.put("type", "mostLikelyToBuyProduct");
                        intent = new Intent(context, ProductDetailActivity.class);
                        // This must come before putExtras, because putExtras copies the bundle's
                        // entries at that moment and later changes to the bundle do not reach the
                        // intent.
                        bundle.putString("listingType", "Most likely to buy product notification listing");
                        intent.putExtras(bundle);
                    } catch (Exception e) {
                        intent = new Intent(context, TabbedHomeActivity.class);
                        crashlytics.log(TAG + " most likely to buy product issue issue\n" + e.toString());
                    }
                } else if (bundle.getString("type", "").equalsIgnoreCase("mostLikelyToBuyCategory")) {
                    try {
                        mSharedPreferencesManager.setMostlikelyCategory(true);
                        notificationMap.put("type", "mostLikelyToBuyCategory");
                        intent = new Intent(context, ProductListingActivity.class);
                        intent.putExtras(bundle);
                    } catch (Exception e) {
                        intent = new Intent(context, TabbedHomeActivity.class);
                        crashlytics.log(TAG + " most likely to buy category issue\n" + e.toString());
                    }
                } else if (bundle.getString("type", "").equalsIgnoreCase("mostLikelyToBuyDesigner")) {
                    try {
                        mSharedPreferencesManager.setMostlikelyDesigner(true);
                        notificationMap.put("type", "mostLikelyToBuyDesigner");
                        intent = new Intent(context, DesignerActivity.class);
                        intent.putExtras(bundle);
                    } catch (Exception e) {
                        intent = new Intent(context, TabbedHomeActivity.class);
                        crashlytics.log(TAG + " most likely to buy designer issue\n" + e.toString());
                    }
                } else if (bundle.getString("type", "").equalsIgnoreCase("mostLikelyToBuyDesignerList")) {
                    try {
                        notificationMap.put("type", "mostLikelyToBuyDesignerList");
                        intent = new Intent(context, DesignersListActivity.class);
                        intent.putExtras(bundle);
                    } catch (Exception e) {
                        intent = new Intent(context, TabbedHomeActivity.class);
                        crashlytics.log(TAG + " most likely to buy designers list issue\n" + e.toString());
                    }
                } else if (bundle.getString("type", "").equalsIgnoreCase("ProductListing")) {
                    notificationMap.put("type", "ProductListing");
                    intent = new Intent(context, ProductListingActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("ProductDetail")) {
                    notificationMap.put("type", "ProductDetail");
                    bundle.putString("listingType", "Product Notification Listing");
                    intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Cart")) {
                    notificationMap.put("type", "Cart");
                    intent = new Intent(context, CartActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Wishlist")) {
                    notificationMap.put("type", "Wishlist");
                    intent = new Intent(context, WishlistActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Wallet")) {
                    notificationMap.put("type", "Wallet");
                    intent = new Intent(context, MyWalletActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("mostLikelyToBuyCategoryBestSeller")) {
                    notificationMap.put("type", "mostLikelyToBuyCategoryBestSeller");
                    intent = new Intent(context, ProductListingActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("mostLikelyToBuyCategoryNewArrivals")) {
                    notificationMap.put("type", "mostLikelyToBuyCategoryNewArrivals");
                    intent = new Intent(context, ProductListingActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("mostLikelyToBuyCategoryDiscount")) {
                    notificationMap.put("type", "mostLikelyToBuyCategoryDiscount");
                    intent = new Intent(context, ProductListingActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Web")) {
                    notificationMap.put("type", "Web");
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Price_Dropped_Cart")) {
                    notificationMap.put("type", "Price_Dropped_Cart");
                    intent = new Intent(context, PriceDropActivity.class);
                    // Type matching above ignores case, so this rewrites type in its exact form
                    // before the extras are copied, e.g. "price_dropped_cart" is passed on as
                    // "Price_Dropped_Cart". The same applies in the three branches below and in
                    // Rate_Dropped_Cart.
                    bundle.putString("type", "Price_Dropped_Cart");
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Price_Dropped_Wishlist")) {
                    notificationMap.put("type", "Price_Dropped_Wishlist");
                    intent = new Intent(context, PriceDropActivity.class);
                    bundle.putString("type", "Price_Dropped_Wishlist");
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Quantity_Dropped_Wishlist")) {
                    notificationMap.put("type", "Quantity_Dropped_Wishlist");
                    intent = new Intent(context, PriceDropActivity.class);
                    bundle.putString("type", "Quantity_Dropped_Wishlist");
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Quantity_Dropped_Cart")) {
                    notificationMap.put("type", "Quantity_Dropped_Cart");
                    intent = new Intent(context, PriceDropActivity.class);
                    bundle.putString("type", "Quantity_Dropped_Cart");
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Rate_Dropped_Cart")) {
                    notificationMap.put("type", "Rate_Dropped_Cart");
                    intent = new Intent(context, CartActivity.class);
                    bundle.putString("type", "Rate_Dropped_Cart");
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("OrderDispatched") || bundle.getString("type", "").equalsIgnoreCase("Rate&Review")) {
                    if (bundle.getString("type", "").equalsIgnoreCase("OrderDispatched")) {
                        notificationMap.put("type", "OrderDispatched");
                    } else {
                        notificationMap.put("type", "Rate&Review");
                    }
                    intent = new Intent(context, OrdersNotificationsActivity.class);
                    Logger.d("Bundle", bundle.toString());
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Rate_Dropped_Wishlist")) {
                    notificationMap.put("type", "Rate_Dropped_Wishlist");
                    intent = new Intent(context, WishlistActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("followers_wishlist")) {
                    notificationMap.put("type", "followers_wishlist");
                    intent = new Intent(context, FollowersWishlistActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("followers_ratings")) {
                    notificationMap.put("type", "followers_ratings");
                    intent = new Intent(context, UserReviewNotificationActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("new_coupons")
                        || bundle.getString("type", "").equalsIgnoreCase("expiring_coupons")) {
                    if (bundle.getString("type", "").equalsIgnoreCase("new_coupons")) {
                        notificationMap.put("type", "new_coupons");
                    } else {
                        notificationMap.put("type", "expiring_coupons");
                    }
                    Logger.d(TAG, bundle.toString());
                    intent = new Intent(context, CouponsActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("new_uploads")) {
                    notificationMap.put("type", "new_uploads");
                    Logger.d(TAG, bundle.toString());
                    intent = new Intent(context, DesignerProductsActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("hot_selling")) {
                    notificationMap.put("type", "hot_selling");
                    Logger.d(TAG, bundle.toString());
                    intent = new Intent(context, WeeklyHotSellingProductsActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Designer Page")) {
                    notificationMap.put("type", "Designer Page");
                    Logger.d(TAG, bundle.toString());
                    intent = new Intent(context, DesignerActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("Designers List")) {
                    notificationMap.put("type", "Designers List");
                    Logger.d(TAG, bundle.toString());
                    intent = new Intent(context, DesignersListActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("referral_money_credited")) {
                    notificationMap.put("type", "referral_money_credited");
                    Logger.d(TAG, "Referral money received : " + bundle.toString());
                    intent = new Intent(context, MyWalletActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("referral_money_debit")) {
                    notificationMap.put("type", "referral_money_debit");
                    Logger.d(TAG, "Referral money deducted : " + bundle.toString());
                    intent = new Intent(context, MyWalletActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("refund_money_credited")) {
                    notificationMap.put("type", "refund_money_credited");
                    Logger.d(TAG, "Referral money received : " + bundle.toString());
                    intent = new Intent(context, MyWalletActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("refer_and_earn_notification")) {
                    notificationMap.put("type", "refer_and_earn_notification");
                    Logger.d(TAG, "Refer and earn notification : " + bundle.toString());
                    intent = new Intent(context, ReferAndEarnInfoActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("SubCategory")) {
                    notificationMap.put("type", "SubCategory");
                    Logger.d(TAG, bundle.toString());
                    intent = new Intent(context, SubCategoryActivity.class);
                    intent.putExtras(bundle);

                } else if (bundle.getString("type", "").equalsIgnoreCase("NPS_FeedBack")) {
                    notificationMap.put("type", "NPS_FeedBack");
                    Logger.d(TAG, bundle.toString());
                    intent = new Intent(context, NpsFeedbackActivity.class);
                    intent.putExtras(bundle);
                } else if (bundle.getString("type", "").equalsIgnoreCase("OrderDetail")){
                    notificationMap.put("type", "OrderDetail");
                    Logger.d(TAG, bundle.toString());
                    intent = new Intent(context, OrderInformationActivity.class);
                    intent.putExtras(bundle);
                } else {
                    // No extras are copied for the fallback screen.
                    intent = new Intent(context, TabbedHomeActivity.class);
                }


                if (bundle.getString("key") != null)
                    notificationMap.put("key", bundle.getString("key"));
                if (bundle.getString("value") != null)
                    notificationMap.put("value", bundle.getString("value"));
                if (bundle.getString("title") != null)
                    notificationMap.put("title", bundle.getString("title"));
                if (bundle.getString("message") != null)
                    notificationMap.put("message", bundle.getString("message"));
                // PushImageHandler wins over wzrk_bp. url is a field and is not cleared here, so
                // if neither key is present it keeps whatever an earlier call on this instance
                // set, or null.
                if (bundle.getString("PushImageHandler") != null) {
                    url = bundle.getString("PushImageHandler");
                } else if (bundle.getString("wzrk_bp") != null) {
                    url = bundle.getString("wzrk_bp");
                }
                if (mSharedPreferencesManager.getUserName() != null)
                    notificationMap.put("user_name", mSharedPreferencesManager.getUserName().trim());
                if (mSharedPreferencesManager.getUserEmail() != null)
                    notificationMap.put("user_email", mSharedPreferencesManager.getUserEmail().trim());
                if (mSharedPreferencesManager.getCurrencySymbol() != null)
                    notificationMap.put("user_currency", mSharedPreferencesManager.getCurrencySymbol().trim());
                if (mSharedPreferencesManager.getCountryCodeNew() != null)
                    notificationMap.put("user_country", mSharedPreferencesManager.getCountryCodeNew().trim());


                // HashMap accepts null, so the key is sent even when no image url was found.
                notificationMap.put("Product Image Url", url);

                EventManager.setClevertapEvents("Notification Checked", notificationMap);
                FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Notification Checked", notificationMap);

                UTMManager.getInstance().setUTMDataFromBundle(bundle);
                // setFlags replaces any flags already on the intent. CLEAR_TOP removes activities
                // above an existing instance of the target.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }

        }

    }


    @Override
    public void readNotificationTable() {
        mGetNotificationsTableAsync = new GetNotificationsTableAsync(this);
        mGetNotificationsTableAsync.execute();

    }

    @Override
    public void readUnseenNotification() {

        new GetUnseenNotificationsAsync(this).execute();

    }

    /**
     * Returns the number of rows deleted, which is 0 when no row has that id.
     */
    public int removeNotificationById(int rowId) {
        return mSqLiteDatabase.delete(mTableName, "rowid=?", new String[]{rowId + ""});
    }

    @Override
    public void unseenNotificationReadFailure() {

    }

    @Override
    public void unseenNotificationReadSuccess(Cursor cursor) {

        // An empty cursor gives a count of 0. The same compare-then-store rule as
        // onNotificationTableReadSuccess applies.
        cursor.moveToFirst();
        Integer count = cursor.getCount();
        Logger.d("doublenotificationfix", "NotificationsManager : Unseen Notification count : " + count);
        Logger.d("doublenotificationfix", "NotificationsManager : event manager notification count : " + EventManager.NOTIFICATION_COUNT);
        if (EventManager.NOTIFICATION_COUNT != count) {
            mNotificationCountChange = true;
        } else {
            mNotificationCountChange = false;
        }
        EventManager.NOTIFICATION_COUNT = count;
        Utils.applyNotificationCount(mNotificationCountChange, EventManager.NOTIFICATION_COUNT);
    }

    /**
     * Marking as read also marks the row as seen. Status lives inside the stored JSON, while seen
     * is a separate column. updateRow replaces the whole stored JSON, so the bundle passed in must
     * hold every key to keep. A bundle built by onNotificationTableReadComplete also carries
     * rowId, and that key gets written into the JSON as well.
     */
    public void updateNotificationStatusAsRead(Bundle bundle, long rowid) {

        bundle.putString("status", "read");
        updateRow(bundle, rowid);
        updateOneNotificationStatusAsSeen(rowid);
    }

    /**
     * Marks every row as seen, because there is no where clause. The read or unread status inside
     * the JSON is left as it is.
     */
    public void updateNotificationStatusAsSeen() {

        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("seen", "true");
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " Update Notification as Seen putting value issue\n" + e.toString());
        }
        int mark = mSqLiteDatabase.update(mTableName, contentValues, null, null);
        Logger.d("doublenotificationfix", "NotificationsManager : marked seen : " + mark);
    }

    public void updateOneNotificationStatusAsSeen(long rowid) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("seen", "true");
        mSqLiteDatabase.update(mTableName, contentValues, "rowid=" + rowid, null);
    }

    /**
     * Replaces the whole stored JSON and leaves the seen column untouched. Returns 1 if the row
     * exists, else 0.
     */
    public int updateRow(Bundle bundle, long rowid) {

        ContentValues contentValues = new ContentValues();
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {

            try {
                jsonObject.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
                crashlytics.log(TAG + " update row json issue\n" + e.toString());
            }
        }
        String bundlestring = jsonObject.toString();
        try {
            contentValues.put("bundle", bundlestring);
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " update row putting value issue\n" + e.toString());
        }


        return mSqLiteDatabase.update(mTableName, contentValues, "rowid=?", new String[]{String.valueOf(rowid)});
    }

}
