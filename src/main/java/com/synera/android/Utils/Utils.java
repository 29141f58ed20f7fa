/*
 * Static helpers in regions: text and numbers, user data read from preferences and the stored
 * login response, screen actions, a notification count broadcast, and sharing. Every share ends in
 * an ACTION_SEND chooser. Branch shares first generate a short link asynchronously and share only
 * when it arrives. Image shares write a PNG to the app's external pictures directory and attach it
 * through a FileProvider URI. Several helpers call Synera.getAppContext, so they need the
 * Application to have been created.
 */
package com.synera.android.Utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.snackbar.Snackbar;
import com.synera.android.Synera;
import com.synera.android.managers.EventManager;
import com.synera.android.network.NetworkUtil;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.activities.WebViewActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

public class Utils {
    private static final String SUPPORT_EMAIL = "support@storefront.example";
    private static final String WEB_URL = "https://www.storefront.example/";

    //region Text and numbers
    public static String addHttpSchemeIfMissing(String url) {
        if (url == null || url.matches("(?s)^[A-Za-z][A-Za-z0-9+.-]*://.*")) {
            return url;
        }
        return url.startsWith("//") ? "https:" + url : "https://" + url;
    }

    /**
     * The symbol from its hex code point ("20B9" gives the rupee sign), else the given texts.
     */
    public static String getCurrencySymbol(String hexSymbol, String strSymbol, String symbol) {
        if (!StringUtils.isBlank(hexSymbol)) {
            try {
                // hexSymbol is read in base 16, and toChars gives one char, or a surrogate pair
                // above 0xFFFF. Non-hex text throws NumberFormatException and an out-of-range code
                // point throws IllegalArgumentException. Both are caught and logged, and then the
                // plain symbol texts are used.
                return new String(Character.toChars(Integer.parseInt(hexSymbol.trim(), 16)));
            } catch (IllegalArgumentException e) {
                EventManager.log("Utils getCurrencySymbol " + hexSymbol + "\n" + e.toString());
            }
        }
        // strSymbol is used when it has non-blank text; otherwise symbol is returned as given,
        // even when it is null.
        return !StringUtils.isBlank(strSymbol) ? strSymbol : symbol;
    }

    /**
     * The ISO code the server sends in the "Currency" header, remembered for later; INR before any.
     */
    public static String getCurrency(Map<String, List<String>> headers, Context context) {
        // Each header named Currency (in any case) with a value overwrites the stored ISO code
        // with its first value. Calls whose headers lack it return the code stored earlier.
        SharedPreferencesManager prefs = new SharedPreferencesManager(context);
        if (headers != null) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                if ("Currency".equalsIgnoreCase(header.getKey()) && header.getValue() != null && !header.getValue().isEmpty()) {
                    prefs.setCurrencyIso(header.getValue().get(0));
                }
            }
        }
        return TextUtils.isEmpty(prefs.getCurrencyIso()) ? "INR" : prefs.getCurrencyIso();
    }

    public static double round(double value, int places) {
        // BigDecimal.valueOf starts from the double's shortest decimal string. So round(2.675, 2)
        // gives 2.68 with HALF_UP, where rounding the exact binary value would give 2.67.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * "1d 02h 03m 04s", or "02h 03m 04s" under a day.
     */
    public static String getTimeRemaining(long millis) {
        // Negative input counts as zero. For example, 93,784,000 ms is 93,784 s: 1 day, 93,784 /
        // 3600 = 26 hours mod 24 = 2, 3 minutes and 4 seconds, so "1d 02h 03m 04s".
        long seconds = Math.max(millis, 0) / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02dh %02dm %02ds", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        return days > 0 ? days + "d " + time : time;
    }

    public static long getDeliveryMillis(int days, int hours) {
        // The current time plus the given days and hours, as epoch milliseconds; negative values
        // move it back.
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days) + TimeUnit.HOURS.toMillis(hours);
    }

    public static int adjustAlpha(int color, float factor) {
        // Only alpha is scaled: opaque red with factor 0.5 gets alpha round(127.5) = 128.
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static StringBuilder getGoogleIds(String[] ids) {
        // Joined with commas and no spaces: {"a", "b"} gives "a,b", and an empty array gives an
        // empty builder.
        return new StringBuilder(TextUtils.join(",", ids));
    }
    //endregion

    //region App and user
    public static boolean isDebug() {
        // Reads the debuggable flag of the installed application at run time.
        return (Synera.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isMainApp(Context context) {
        return "Main".equals(EventManager.SUB_APP);
    }

    public static boolean isDesignerApp(Context context) {
        return EventManager.SUB_APP.startsWith("Designer_");
    }

    /**
     * Sub-apps read their own remote config values: key_<sub app>.
     */
    public static String getFirebaseRemoteConfigKey(String key) {
        // With SUB_APP "Designer_A", key "banner" becomes "banner_designer_a"; in the main app it
        // stays "banner".
        return isMainApp(null) ? key : key + "_" + EventManager.SUB_APP.toLowerCase(Locale.US);
    }

    /**
     * The user's fields in the body of the stored login response: {"data": {"id", "accountable_id", ...}}.
     */
    static JSONObject getLoginData() throws Exception {
        // The stored login response is the serialized Response, with its body as a string under
        // mBody, so the wrapper and then the body are parsed. Missing or malformed data throws,
        // and callers turn that into null or a log entry.
        JSONObject login = new JSONObject(SharedPreferencesManager.getInstance().getLoginResponse());
        return new JSONObject(login.getString("mBody")).getJSONObject("data");
    }

    /**
     * The id of the logged-in user (the account's accountable); null when logged out.
     */
    public static String getAccountableId() {
        try {
            return getLoginData().getString("accountable_id");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAccountId() {
        try {
            // The same lookup as getAccountableId, but for the account's own id; any failure gives
            // null.
            return getLoginData().getString("id");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getEmail(Context context) {
        // Uses a new SharedPreferencesManager on the given context, not the shared getInstance
        // used elsewhere in this class.
        return new SharedPreferencesManager(context).getUserEmail();
    }

    public static boolean bundleFromLocalytics(Bundle bundle) {
        return bundleFrom(bundle, "localytics");
    }

    public static boolean bundleFromClevertap(Bundle bundle) {
        return bundleFrom(bundle, "Clevertap");
    }

    public static boolean bundleFromFirebase(Bundle bundle) {
        return bundleFrom(bundle, "firebase");
    }

    private static boolean bundleFrom(Bundle bundle, String source) {
        // A null bundle or a missing "bundleFrom" gives false. The match ignores case, so
        // "Firebase" and "firebase" both count.
        return bundle != null && source.equalsIgnoreCase(bundle.getString("bundleFrom"));
    }
    //endregion

    //region Screen
    public static boolean isNetworkAvailable(Context context) {
        // With no active network getActiveNetworkInfo returns null, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSnackBar(String message, Activity activity, int duration) {
        // Anchors to android.R.id.content, so the activity must already have set its content view.
        Snackbar.make(activity.findViewById(android.R.id.content), message, duration).show();
    }

    public static void showSnackbar(String message, Activity activity) {
        showSnackBar(message, activity, Snackbar.LENGTH_SHORT);
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(label, text));
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    public static void startTabbedHomeActivityWithTarget(Activity activity, String target) {
        Intent intent = new Intent(activity, TabbedHomeActivity.class);
        intent.putExtra("target", target);
        // CLEAR_TOP with SINGLE_TOP reuses an existing TabbedHomeActivity, closes the screens
        // above it and delivers this intent to its onNewIntent, where "target" must be read. With
        // no instance in the task, a new one starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * WebViewActivity with the caller's extras; "url" is the "webLink" extra.
     */
    public static void openWebView(Context context, Bundle extras, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(extras);
        // Put after putExtras, so "url" and "title" replace any extras of the same name from the
        // caller.
        intent.putExtra("url", extras.getString("webLink"));
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void rateTheApp(Activity activity) {
        String id = activity.getPackageName();
        try {
            // A market URI needs a store app to handle it; without one, ActivityNotFoundException
            // falls back to the web listing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    public static void sendFeedback(Activity activity, String subject) {
        // The body starts with the app version and the device model and Android release, followed
        // by two blank lines for the user's text.
        mailSupport(activity, subject, "App version: " + NetworkUtil.getAppVersion() + "\nDevice: " + Build.MODEL
                + " (Android " + Build.VERSION.RELEASE + ")\n\n");
    }

    public static void contactSupport(Activity activity) {
        mailSupport(activity, "Order could not be placed", "Email: " + getEmail(activity) + "\n\n");
    }

    private static void mailSupport(Activity activity, String subject, String body) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject and body
        // go in as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent, "Send email"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No email app found. Write to " + SUPPORT_EMAIL, Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    //region Notifications
    public static NotificationManager getNotificationManager() {
        return (NotificationManager) Synera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Tells the open screens the unseen notification count (broadcast "com.notification.filter",
     * int extra "notification_count") when it changed.
     */
    public static void applyNotificationCount(boolean changed, int count) {
        if (changed) {
            LocalBroadcastManager.getInstance(Synera.getAppContext())
                    .sendBroadcast(new Intent("com.notification.filter").putExtra("notification_count", count));
        }
    }
    //endregion

    //region Sharing: an ACTION_SEND chooser; the app's links come from Branch
    private static void share(Context context, String text, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(intent, "Share via");
        // A context that is not an Activity has no task to start into, so the chooser needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static void shareBranchLink(final Context context, BranchUniversalObject universalObject,
                                        LinkProperties linkProperties, final String text) {
        // generateShortUrl answers through this callback, so the chooser opens later. On error the
        // failure is only logged and nothing is shared.
        universalObject.generateShortUrl(context, linkProperties, (url, error) -> {
            if (error == null) {
                share(context, text + " " + url, null);
            } else {
                EventManager.log("Branch link failed : " + error.getMessage());
            }
        });
    }

    public static void shareProduct(Activity activity, File image, String title, String url, String imageUrl,
                                    BottomSheetLayout bottomSheetLayout, Uri imageUri) {
        // The text is "Check out <title> <url>", with imageUri attached when it is not null.
        share(activity, "Check out " + title + " " + url, imageUri);
    }

    public static void shareProductWithoutImage(Activity activity, String title, String url, BottomSheetLayout bottomSheetLayout) {
        share(activity, "Check out " + title + " " + url, null);
    }

    public static void shareProductWithOrWithoutImage(Bitmap bitmap, String title, Context context, String url) {
        // The bitmap is written to a file first; a null bitmap gives a null URI and a text-only
        // share.
        share(context, "Check out " + title + " " + url, saveShareImage(context, bitmap));
    }

    /**
     * A copy of the image shown in imageView (or of Fresco's cached file of imageUri), to attach
     * to a share; null when there is none.
     */
    public static Uri getLocalBitmapUri(ImageView imageView, Uri imageUri) {
        Drawable drawable = imageView.getDrawable();
        // Only a BitmapDrawable gives a bitmap directly; any other drawable, or none, leads to the
        // disk cache lookup below.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap == null) {
            try {
                // The encoded cache key is built from a plain request for imageUri. A missing
                // entry, a resource that is not a file, or a null imageUri throws here; the catch
                // logs it and bitmap stays null.
                File file = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(
                        DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(imageUri), null))).getFile();
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } catch (Exception e) {
                EventManager.log("Utils getLocalBitmapUri " + imageUri + "\n" + e.toString());
            }
        }
        return saveShareImage(imageView.getContext(), bitmap);
    }

    private static Uri saveShareImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Each call writes a new PNG file named with the current time. PNG is lossless, so the
        // quality value of 90 is ignored.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            // The authority is the package name plus ".fileprovider", which must match a
            // FileProvider declared for the app whose paths include this directory.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            EventManager.log("Utils saveShareImage\n" + e.toString());
            return null;
        }
    }

    public static void deleteShareFile(ArrayList<Uri> uris) {
        for (Uri uri : uris) {
            if (uri != null) {
                // Deletes through the content resolver, so the list should hold URIs its provider
                // can delete, such as those from saveShareImage. Null entries are skipped, and the
                // list is emptied afterwards.
                Synera.getAppContext().getContentResolver().delete(uri, null, null);
            }
        }
        uris.clear();
    }

    public static void shareAppUs(Activity activity) {
        // When an accountable id is available it is added as the store listing's referrer
        // parameter; otherwise the parameter is left off.
        String referrer = getAccountableId();
        share(activity, "Shop the latest designs on the Synera app: https://play.google.com/store/apps/details?id="
                + activity.getPackageName() + (referrer == null ? "" : "&referrer=" + referrer), null);
    }

    public static void shareAppByBranch(Activity activity) {
        BranchUniversalObject universalObject = new BranchUniversalObject()
                .setCanonicalIdentifier(DeepLinks.SHARE_APP)
                .setTitle("Synera")
                .setContentDescription("Shop the latest designs on the Synera app");
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("android_app")
                .setFeature("app_share")
                .addControlParameter("$deeplink_path", DeepLinks.SHARE_APP)
                .addControlParameter("~campaign", "app_share");
        shareBranchLink(activity, universalObject, linkProperties, "Shop the latest designs on the Synera app:");
    }

    public static void shareAppOnFacebook(Activity activity) {
        // setPackage sends the share straight to that one app. If it is not installed,
        // startActivity throws and the plain chooser share from shareAppUs is used.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.facebook.katana")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            shareAppUs(activity);
        }
    }

    /**
     * A link to the user's wishlist; SharedWishlistActivity reads "wishlistUrl" (id after "=") and "userName".
     */
    public static void shareWishlist(Activity activity) {
        String userName = SharedPreferencesManager.getInstance().getUserName();
        // The same URL goes into the link's metadata and is set as its $fallback_url.
        String wishlistUrl = WEB_URL + "wishlist?user_id=" + getAccountableId();
        BranchUniversalObject universalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("wishlist/" + getAccountableId())
                .setTitle(userName + "'s Wishlist")
                .setContentDescription("Have a look at my wishlist on Synera")
                .setContentMetadata(new ContentMetadata().addCustomMetadata("wishlistUrl", wishlistUrl)
                        .addCustomMetadata("userName", userName));
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("android_app")
                .setFeature("wishlist_share")
                .addControlParameter("$deeplink_path", "shared_wishlist")
                .addControlParameter("$fallback_url", wishlistUrl);
        shareBranchLink(activity, universalObject, linkProperties, "Have a look at my wishlist on Synera:");
    }

    public static void shareVideo(Activity activity, String name, String firstName, String lastName, String youtubeId,
                                  String id, String url, String tag) {
        shareVideo1(activity, name, firstName, lastName, youtubeId, id, url, tag);
    }

    /**
     * A link that VideoDetailActivity opens ("Videoproduct" path with the video's fields).
     */
    public static void shareVideo1(Context context, String name, String firstName, String lastName, String youtubeId,
                                   String id, String url, String tag) {
        // With first name "X" and an empty last name the influencer name is "X"; with last name
        // "Y" it is "X Y".
        String influencer = TextUtils.isEmpty(lastName) ? firstName : firstName + " " + lastName;
        BranchUniversalObject universalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("video/" + id)
                .setTitle(name)
                .setContentDescription("Watch " + name + " on Synera")
                .setContentImageUrl("https://img.youtube.com/vi/" + youtubeId + "/sddefault.jpg")
                .setContentMetadata(new ContentMetadata().addCustomMetadata("id", id)
                        .addCustomMetadata("video_id", youtubeId).addCustomMetadata("name", name)
                        .addCustomMetadata("first_name", firstName).addCustomMetadata("influencer_name", influencer)
                        .addCustomMetadata("url", url).addCustomMetadata("tag", tag)
                        .addCustomMetadata("accountable_id", getAccountableId()));
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("android_app")
                .setFeature("video_share")
                .addControlParameter("$deeplink_path", "Videoproduct");
        shareBranchLink(context, universalObject, linkProperties, "Watch " + name + " on Synera:");
    }
    //endregion
}
