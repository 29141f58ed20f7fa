/*
 * Turns one incoming push Intent into a posted Android notification plus matching analytics
 * events. The constructor stores the push through NotificationsManager and keeps the returned id
 * as the notification id. doInBackground then looks for an image address in the extras and blocks
 * its worker thread while fetching the picture through Fresco, with retries. On the main thread,
 * onPostExecute rotates the payload through three preference slots and reports a "Notification
 * Shown" event. It then posts a big-picture notification when a bitmap arrived, or hands off to
 * showTextNotification when none did and the push was not taken from the sync queue. Both posting
 * paths share one daily counter in SharedPreferencesManager: it resets on a new day of year, caps
 * posts at a stored threshold unless bypassed, filters by per-type user switches and counts every
 * attempt.
 */
package com.synera.android.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.transition.Transition;
import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.database.NotificationsManager;
import com.synera.android.database.SyncRequestManager;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.models.Settings.NotificationSettings;
import com.synera.android.models.Settings.Settings;
import com.synera.android.network.Request;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.adapters.GlideApp;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one push through three phases: the constructor stores it, doInBackground fetches its
 * picture off the main thread, and onPostExecute posts and reports it on the main thread. The
 * String arguments passed to execute are never read. The Bitmap result is either the fetched
 * picture or null, and null selects the text-only path.
 */
public class SendNotification extends AsyncTask<String, Void, Bitmap> {
    /**
     * Prefix for log lines and Crashlytics messages written by this class.
     */
    private String TAG = SendNotification.class.getSimpleName();
    /**
     * Used for resources, system services and the tap-target Intent; sharedPreferencesManager and
     * the TaskStackBuilders use the application context instead.
     */
    Context mContext;
    /**
     * url holds the raw image address from the extras. strPhotoUrl holds the value returned by
     * Utils.addHttpSchemeIfMissing and stays null when no image key was present, which
     * onPostExecute then stores as an empty image URL.
     */
    private String url, strPhotoUrl;
    /**
     * Receives breadcrumb logs from the catch blocks below.
     */
    FirebaseCrashlytics crashlytics;
    /**
     * Result of the retry loop in doInBackground; the loop keeps running only while this is null.
     */
    Bitmap mImageBitmap;
    /**
     * -1 marks a push that did not come from SyncRequestManager. Any larger value is a queued row
     * id: the image path deletes that row after it runs, and the text fallback is skipped for it,
     * so a queued push without a bitmap posts nothing.
     */
    long DB_rowID = -1;
    Intent intent;
    /**
     * Id returned by NotificationsManager.storeNewNotification. It serves both as the notification
     * id and as the PendingIntent request code, so a later post under the same id replaces the
     * earlier entry.
     */
    int rowId = -1;
    Bitmap mLargeIconBitmap = null;
    /**
     * Written only by the Fresco result callback in getBitmap and read after the latch opens.
     * Because it is a field, a bitmap from one call is still present in later calls.
     */
    Bitmap mTempImageBitmap = null;
    /**
     * Channel id shared by createNotificationChannel and both NotificationCompat builders; a
     * different id would make the system create a separate channel instead of changing this one.
     */
    private final String CHANNEL_ID = "mirrawpush";
    /**
     * Holds the daily counter, the threshold, the user switches and the three payload slots that
     * both posting paths read and write.
     */
    private SharedPreferencesManager sharedPreferencesManager;

    public SendNotification(Context context, Intent i, long rowID) {
        // Preferences are opened on the application context, so they do not depend on the lifetime
        // of the context passed in.
        sharedPreferencesManager  = new SharedPreferencesManager(Synera.getAppContext());
        DB_rowID =rowID;
        mContext=context;
        intent = i;
        // The push is stored here, before execute, so rowId is already set when doInBackground and
        // onPostExecute run. The (int) cast keeps only the low 32 bits of the returned long.
        rowId = (int) NotificationsManager.storeNewNotification(intent);
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    /**
     * Registers a CleverTap channel group and a channel, both with id "synera", on API 26 and
     * later. Older versions have no channels, so nothing happens there.
     */
    private void checkNotificaitonFromOreo(Context contexts){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //register CleverTap Notification Channel
                CleverTapAPI.createNotificationChannelGroup(contexts, "synera", "synera");
                // This overload attaches the channel to the "synera" group and shows a badge; the
                // next call uses the overload without a group id for the same channel id.
                CleverTapAPI.createNotificationChannel(contexts, "synera", "synera", "this is notificaiton", NotificationManager.IMPORTANCE_MAX, "synera", true);
                CleverTapAPI.createNotificationChannel(contexts, "synera", "synera","this is notificaiton", NotificationManager.IMPORTANCE_MAX, true);
        }

    }
    /**
     * Makes sure CHANNEL_ID exists before a notification is built for it; both posting paths call
     * this before each build.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Default importance lets the notification make sound and appear in the shade, but not
            // pop up as a heads-up banner.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "synera", importance);
            channel.setDescription("synera notificaiton channel");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            // A repeated call with an existing id does not add a second channel, so calling this
            // on every post still leaves a single channel.
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Starts an image request for uri, waits for its final result, and returns whatever
     * mTempImageBitmap holds then. The field is set only from the result callback.
     */
    private Bitmap getBitmap(Uri uri) {
        // Progressive rendering lets the pipeline emit partial images, but the subscriber below
        // acts only on the finished result.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();

        // The task itself is passed as the caller context that Fresco attaches to the request.
        DataSource dataSource =
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        // The latch turns the asynchronous fetch into a blocking call. This is only workable
        // because getBitmap runs from doInBackground, off the main thread.
        final CountDownLatch resultLatch = new CountDownLatch(1);
        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, and
        // await below blocks until one of the two callbacks has run.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                try {
                    mTempImageBitmap = Bitmap.createBitmap(bitmap);
                    // Closing the data source releases the pipeline's reference once the result
                    // has been taken.
                    dataSource.close();
                } finally {
                    // countDown sits in finally, so the waiting thread is released even if
                    // createBitmap throws, for example with an out-of-memory error.
                    resultLatch.countDown();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                // Failure opens the latch without touching the field, so getBitmap returns null or
                // a bitmap left over from an earlier call.
                resultLatch.countDown();
            }

        }, com.facebook.common.executors.CallerThreadExecutor.getInstance());

        try {
            // An interrupt ends the wait early, and the method then returns whatever the field
            // holds at that moment.
            resultLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mTempImageBitmap;
    }

    /**
     * Runs on the AsyncTask worker thread and reads only the "PushImageHandler" and "wzrk_bp"
     * extras. When the Intent has no extras or neither key is present, the result is null and
     * onPostExecute takes the text path.
     */
    @Nullable
    @Override
    protected Bitmap doInBackground(String... strings) {
        if (intent.getExtras() != null) {
            if ((intent.getExtras().containsKey("PushImageHandler") && (intent.getExtras().getString("PushImageHandler") != null))
                    || (intent.getExtras().containsKey("wzrk_bp") && (intent.getExtras().getString("wzrk_bp") != null))) {

                // When both keys are present, "PushImageHandler" wins.
                if (intent.getExtras().getString("PushImageHandler") != null) {
                    url = intent.getExtras().getString("PushImageHandler");
                } else if (intent.getExtras().getString("wzrk_bp") != null) {
                    url = intent.getExtras().getString("wzrk_bp");
                }

                try {
                    // Any exception from parsing the address or fetching the image is logged, and
                    // the method falls through to return null.
                    strPhotoUrl = Utils.addHttpSchemeIfMissing(url);
                    Uri photoUri;
                    photoUri = Uri.parse(strPhotoUrl);
                    // Up to 10 attempts, each without a bitmap followed by a 60 s pause. A
                    // fetch that never yields a bitmap keeps the task busy for 10 × 60 s = 10
                    // minutes before null is returned.
                    int retryCount = 0;
                    while (mImageBitmap == null && retryCount < 10) {
                        Logger.d("notificationfix", "retry : " + retryCount);
                        retryCount++;

                        // Each attempt issues a new image request; getBitmap blocks until that
                        // request succeeds or fails.
                        mImageBitmap = getBitmap(photoUri);

                        try {
                            // The pause follows only a failed attempt, so a bitmap on the first
                            // try returns at once. An interrupted sleep is printed and the loop
                            // goes on to the next attempt.
                            if (mImageBitmap == null) Thread.sleep(60000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The bitmap, or null after ten failed attempts, becomes the argument of
                    // onPostExecute.
                    return mImageBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    crashlytics.log(TAG + " Image Loader\n" + e.toString());
                }
            }
        }
        return null;
    }

    /**
     * Lollipop and later draw small icons as a single-colour silhouette, so those versions get a
     * separate icon resource; earlier versions use the full launcher icon.
     */
    private int getNotificationIcon(){
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
         return  useWhiteIcon ? R.mipmap.ic_launcher_lollypop_notifictaion:R.mipmap.ic_launcher_new;
    }


    /**
     * Queues the push through SyncRequestManager as a GET Request to urlString. The string form of
     * each extra goes into the body, a "Notification: YES" header is added, and the Request is
     * stored as Gson JSON in a new row.
     */
    private void saveNotificationToShowLater(Context context, Intent intent, String urlString){
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = intent.getExtras().keySet();
        HashMap<String, String> body = new HashMap<>();
        for (String key : keys){
            try {
                jsonObject.put(key, intent.getExtras().get(key));
                // A null extra value makes toString throw, and the JSONException catch does not
                // handle that, so the method then ends before the row is inserted.
                body.put(key,(String)intent.getExtras().get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();

                crashlytics.log(TAG + " Save notification issue\n"+e.toString());
            }
        }
        // The JSON copy of the extras is only logged; the stored row is built from body.
        Log.v(TAG, "JSON Object: " + jsonObject.toString());
        HashMap<String, String> header = new HashMap<>();
        header.put("Notification","YES");

        Request request = new Request.RequestBuilder(urlString, Request.RequestTypeEnum.GET)
                .setHeaders(header)
                .setBody(body)
                .build();
        Gson gson = new Gson();
        // Gson serializes every field of the Request, so the stored text follows Request's field
        // names.
        String arg = gson.toJson(request);

        SyncRequestManager mSyncRequestManager = new SyncRequestManager();
        mSyncRequestManager.insertRow(arg);
    }
    /**
     * Posts a notification without a picture, taking the title, the text and the tap target from
     * the extras of intent. It applies the same daily limit and per-type switches as the image
     * path, then reports a "Notification Details" event and broadcasts that a notification
     * arrived. onPostExecute calls it with "rowId" already in the extras.
     */
    private void showTextNotification(Context context,Intent intent){
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping opens SplashActivity with every extra of the push, on a back stack built from
        // its declared parent activities.
        Intent myIntent = new Intent(context, SplashActivity.class);
        myIntent.putExtras(intent.getExtras());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(Synera.getAppContext());
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(myIntent);
        // getInt returns 0 when "rowId" is missing, so all such pushes would share id 0 and
        // replace one another.
        int widgetId = intent.getExtras().getInt("rowId");
        int flag=0;
        // On API 26 and later only FLAG_IMMUTABLE is set, so if a PendingIntent with the same
        // request code already exists, the system returns it with its earlier extras. Below 26,
        // FLAG_UPDATE_CURRENT replaces those extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flag=PendingIntent.FLAG_IMMUTABLE;
        }else{
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent pendingIntent;
        pendingIntent =  stackBuilder.getPendingIntent(widgetId, flag);

        Bitmap bmImg = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher_new);

        String notificationTitle = null;
        // The title falls back to "Synera" when "notificationMainTitle" is absent.
        if (intent.getExtras().getString("notificationMainTitle") != null) {

            //if notification type is Rate_Dropped_Cart then concatenate hex_symbol/symbol to notificationMainTitle
            if ("Rate_Dropped_Cart".equals(intent.getExtras().getString("type"))) {

                String symbol;
                try {
                    // hex_symbol is read as a base-16 code point and turned into one character.
                    // For example, "41" parses to 65, which becomes "A", and the title is then "A"
                    // followed by the main title.
                    char  sym = (char) Integer.parseInt(intent.getExtras().getString("hex_symbol"), 16);
                    symbol = String.valueOf(Character.toChars(sym));
                } catch (Exception e) {
                    crashlytics.log(TAG + " Currency issue\n" + e.toString());
                    // This fallback runs when hex_symbol is missing or not hex. If "symbol" also
                    // fails to parse, the exception leaves this method and is caught in
                    // onPostExecute, so nothing is posted.
                    char  sym = (char) Integer.parseInt(intent.getExtras().getString("symbol"), 16);
                    symbol = String.valueOf(Character.toChars(sym));
                }

                // concatenating symbol  with Notification Main Title
                notificationTitle = symbol + intent.getExtras().getString("notificationMainTitle");
            } else {
                notificationTitle = intent.getExtras().getString("notificationMainTitle");
            }

        } else {
            notificationTitle = "Synera";
        }

        String notificationMessage = null ,notificationSubText = null;
        // When both "message" and "body" are missing, the content text is null.
        notificationMessage = intent.getExtras().getString("message");
        if(notificationMessage==null){
            notificationMessage= intent.getExtras().getString("body");
        }
        notificationSubText = intent.getExtras().getString("nt");
        if(notificationSubText == null){
            notificationSubText = "";
        }
        createNotificationChannel();
        NotificationCompat.Builder mBuilder= new NotificationCompat.Builder(mContext,CHANNEL_ID);
                // The lights blink green, 100 ms on and 2000 ms off, and the vibration pattern
                // waits 1000 ms and then vibrates for 500 ms; on API 26 and later the channel
                // decides these instead. setOnlyAlertOnce keeps a repost under the same id from
                // alerting again.
                mBuilder.setLights(Color.GREEN, 100, 2000).setSmallIcon(getNotificationIcon())
                .setLargeIcon(bmImg)
                .setContentIntent(pendingIntent)
                .setContentTitle(notificationTitle)
                .setContentText(notificationMessage)
                .setSubText(notificationSubText)
                .setVibrate(new long[]{1000, 500})
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setColor(ContextCompat.getColor(context,R.color.maron))
                .build();
                Notification notification = mBuilder.build();
        Calendar calendar = Calendar.getInstance();
        // The count resets when the stored date falls on a different day of year than today, or
        // when the stored value is 0. Only the day number is compared, so a stored 10 January of
        // last year counts as today on 10 January.
        int currentDate = calendar.get(Calendar.DAY_OF_YEAR);
        long currentDateInMillis = calendar.getTimeInMillis();
        long setDate = sharedPreferencesManager.getLastDate();
        calendar.setTimeInMillis(setDate);
        int lastSetDate  = calendar.get(Calendar.DAY_OF_YEAR);
        Logger.d(TAG,currentDate + "  " + lastSetDate);
        if((setDate == 0) || lastSetDate != currentDate){
            sharedPreferencesManager.clearNotificationCount();
            // The new date is written only on a reset, so it marks the first push of each day.
            sharedPreferencesManager.setLastDate(currentDateInMillis);

        }

        Boolean ignoreThreshold = false;

        if(intent.getExtras().get("ignore_threshold")!=null){
            // Boolean.valueOf accepts only "true" in any letter case: "TRUE" gives true, while "1"
            // or "yes" give false. The extra is read through toString, so it may hold any type.
            ignoreThreshold = Boolean.valueOf(intent.getExtras().get("ignore_threshold").toString());
        }

        String notificationSettings = sharedPreferencesManager.getNotificationSettings();
        // Both values are read after the reset, so the first push of a new day sees the cleared
        // count.
        Integer notificationCount = sharedPreferencesManager.getNotificationCount();
        Integer notificationThreshold = sharedPreferencesManager.getNotificationThreshold();

        Logger.d("doublenotificationfix","NotificationCount: "+notificationCount+" NotificationThreshold: "+notificationThreshold);
        // Posts only when notifications are switched on and today's count is below the stored
        // threshold, unless bypassed. With a threshold of 3, counts 0, 1 and 2 post and count 3 does not.
        if (sharedPreferencesManager.getShowNotifications() && ((notificationCount < notificationThreshold) || (ignoreThreshold))) {
            // With no stored settings, every type posts. With settings, each listed type posts
            // only when its switch is on, and any unlisted type (or none) posts regardless. Types
            // match ignoring case.
            if (!TextUtils.isEmpty(notificationSettings)) {
                Settings settings;
                // Malformed settings JSON throws here, and the exception reaches the catch in
                // onPostExecute, so nothing is posted and the count is not raised.
                settings = new Gson().fromJson(notificationSettings, NotificationSettings.class).getSettings();
                // A missing type reads as "", matches none of the named types and falls to the
                // last branch, which posts.
                String notificationType = intent.getExtras().getString("type", "");
                Logger.d("doublenotificationfix","type : "+intent.getExtras().getString("type"));
                if (notificationType.equalsIgnoreCase("Quantity_Dropped_Cart")) {
                    if (settings.getQuantityDropCart())
                        notificationManager.notify(widgetId, notification);
                } else if (notificationType.equalsIgnoreCase("Quantity_Dropped_Wishlist")) {
                    if (settings.getQuantityDropWishlist())
                        notificationManager.notify(widgetId, notification);
                } else if (notificationType.equalsIgnoreCase("Price_Dropped_Cart")) {
                    if (settings.getPriceDropCart())
                        notificationManager.notify(widgetId, notification);
                } else if (notificationType.equalsIgnoreCase("Price_Dropped_Wishlist")) {
                    if (settings.getPriceDropWishlist())
                        notificationManager.notify(widgetId, notification);
                } else if (notificationType.equalsIgnoreCase("followers_wishlist")) {
                    if (settings.getUserWishlist())
                        notificationManager.notify(widgetId, notification);
                } else if (notificationType.equalsIgnoreCase("followers_ratings")) {
                    if (settings.getUserRatedDesigns())
                        notificationManager.notify(widgetId, notification);
                } else if (notificationType.equalsIgnoreCase("expiring_coupons") || notificationType.equalsIgnoreCase("new_coupons")) {
                    // Both coupon types share one switch.
                    if (settings.getDesignerCoupon())
                        notificationManager.notify(widgetId, notification);
                } else if (notificationType.equalsIgnoreCase("new_uploads")) {
                    if (settings.getDesignerNewUploads())
                        notificationManager.notify(widgetId, notification);
                } else if (notificationType.equalsIgnoreCase("hot_selling")) {
                    if (settings.getDesignerWeeklyHotSelling())
                        notificationManager.notify(widgetId, notification);
                } else if (!(notificationType.equalsIgnoreCase("Quantity_Dropped_Cart") ||
                        notificationType.equalsIgnoreCase("Quantity_Dropped_Wishlist") ||
                        notificationType.equalsIgnoreCase("Price_Dropped_Cart") ||
                        notificationType.equalsIgnoreCase("Price_Dropped_Wishlist") ||
                        notificationType.equalsIgnoreCase("followers_wishlist") ||
                        notificationType.equalsIgnoreCase("followers_ratings") ||
                        notificationType.equalsIgnoreCase("expiring_coupons") ||
                        notificationType.equalsIgnoreCase("new_coupons") ||
                        notificationType.equalsIgnoreCase("new_uploads") ||
                        notificationType.equalsIgnoreCase("hot_selling"))) {

                    notificationManager.notify(widgetId, notification);
                }

            } else {
                notificationManager.notify(widgetId, notification);

            }
        }

        // The count rises after every call, including when the gate or a switch held the
        // notification back, so suppressed pushes also use up the day's allowance. With a
        // threshold of 3 and a count of 2, a push posts and the count becomes 3; the next push is
        // held back and the count becomes 4.
        notificationCount++;
        sharedPreferencesManager.setNotificationCount(notificationCount);
        Logger.d("doublenotificationfix","Notification ID: " + widgetId);

        HashMap<String, Object> eventProperties = new HashMap<>();
        // The email pair comes from EventManager; the extras are added after the type and the
        // final title.
        eventProperties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        eventProperties.put("Notification Type", intent.getExtras().getString("type"));
        eventProperties.put("Notification Title", notificationTitle);

        Logger.v(TAG, "Notification ID: " + widgetId);

        org.json.JSONObject payLoadJson = new org.json.JSONObject();
        Bundle extras = intent.getExtras();
        // Every extra goes into payLoadJson; all but the eight keys listed next, matched ignoring
        // case, also become separate event properties in string form.
        for (String key : extras.keySet()) {
            try {
                payLoadJson.put(key, org.json.JSONObject.wrap(extras.get(key)));
                if ((!key.equalsIgnoreCase("ll"))
                        && (!key.equalsIgnoreCase("onNotificationClickFromStatusBar")&&
                        (!key.equalsIgnoreCase("rowId")&&
                                (!key.equalsIgnoreCase("bundleFrom")&&
                                        (!key.equalsIgnoreCase("android.support.content.wakelockid")&&
                                                (!key.equalsIgnoreCase("collapse_key")&&
                                                        (!key.equalsIgnoreCase("status")&&
                                                                (!key.equalsIgnoreCase("from"))))))))) {
                    eventProperties.put(key, org.json.JSONObject.wrap(extras.get(key)).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failing key is logged to CrashReportManager and Crashlytics and then skipped;
                // the remaining keys are still processed.
                CrashReportManager.logException(0, TAG, "Bundle to JSON in Notification", e);

                crashlytics.log(TAG + " Bundle to JSON in Notification\n" + e.toString());
            }

        }
        Logger.d(TAG, payLoadJson.toString());
        // The full payload, including the excluded keys, is also sent as one JSON text property.
        eventProperties.put("Notification Content", payLoadJson.toString());

        // The same event goes to CleverTap through EventManager and to Firebase Analytics.
        EventManager.setClevertapEvents("Notification Details", eventProperties);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Notification Details",eventProperties);

        Logger.d("doublenotificationfix", "SendNotification : sendBroadcastForNotificationReceived");
        // The broadcast is sent whether or not a notification was posted.
        NotificationsManager.sendBroadcastForNotificationReceived(mContext);

    }
    /**
     * Runs on the main thread with the fetched bitmap or null. It first stores the payload in one
     * of three preference slots and reports "Notification Shown". It then stops early for certain
     * types whose EventManager data is missing. Finally it posts the image notification, or falls
     * back to showTextNotification.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onPostExecute(final Bitmap result) {
        super.onPostExecute(result);
        HashMap<String, Object> eventProperties = new HashMap<>();
        // Slot rotation, traced for pushes that all carry type, key and value, starting with both
        // flags false. The first push fills slot one and sets the first flag. The second push
        // fails this test and the next one, so it fills slot two and sets the second flag. The
        // third passes the next test and finds a non-empty slot-two type with the flag set, so it
        // fills slot three and clears both flags. The fourth starts the cycle again.
        if((intent.getExtras().getString("key")!=null) && (intent.getExtras().getString("value")!=null) && ((!sharedPreferencesManager.getNotificationOne()))&& ((!sharedPreferencesManager.getNotificationTwo()))){
            if(intent.getExtras().getString("type")!=null) {
                sharedPreferencesManager.setNotificationType(intent.getExtras().getString("type"));
                eventProperties.put("type", intent.getExtras().getString("type"));
            }
            if(intent.getExtras().getString("key")!=null) {
                sharedPreferencesManager.setNotificationKey(intent.getExtras().getString("key"));
                eventProperties.put("key", intent.getExtras().getString("key"));
            }
            if(intent.getExtras().getString("value")!=null) {
                sharedPreferencesManager.setNotificationValue(intent.getExtras().getString("value"));
                eventProperties.put("value", intent.getExtras().getString("value"));
            }
            if(strPhotoUrl!=null) {
                sharedPreferencesManager.setNotificationImageUrl(strPhotoUrl);
                eventProperties.put("Product Image Url", strPhotoUrl);
            }else{
                // No image URL stores an empty string, clearing the image left by an earlier push.
                sharedPreferencesManager.setNotificationImageUrl("");
            }
            // This branch is the only one that sets the first flag.
            sharedPreferencesManager.setNotificationOne(true);
        }else if ((sharedPreferencesManager.getNotificationType()!=null)&& (sharedPreferencesManager.getNotificationType().equals("") || sharedPreferencesManager.getNotificationTwo() || !sharedPreferencesManager.getNotificationOne())){
            if(sharedPreferencesManager.getNotificationType2()!=null)
            {
                // When the slot-two type is empty or the second flag is clear, the push's detail
                // fields overwrite slot one and neither flag changes.
                if(sharedPreferencesManager.getNotificationType2().equals("")
                        || !sharedPreferencesManager.getNotificationTwo())
                {

                    // Each field is stored and reported only when present; an absent field keeps
                    // the value stored by an earlier push.
                    if(intent.getExtras().getString("type")!=null) {
                        sharedPreferencesManager.setNotificationType(intent.getExtras().getString("type"));
                        eventProperties.put("type", intent.getExtras().getString("type"));
                    }
                    if(intent.getExtras().getString("title")!=null) {
                        sharedPreferencesManager.setNotificationTitle(intent.getExtras().getString("title"));
                        eventProperties.put("title", intent.getExtras().getString("title"));
                    }
                    if(intent.getExtras().getString("message")!=null) {
                        sharedPreferencesManager.setNotificationMessage(intent.getExtras().getString("message"));
                        eventProperties.put("message", intent.getExtras().getString("message"));
                    }
                    if(intent.getExtras().getString("design_id")!=null) {
                        sharedPreferencesManager.setNotificationDesignid(intent.getExtras().getString("design_id"));
                        eventProperties.put("design_id", intent.getExtras().getString("design_id"));
                    }
                    if(intent.getExtras().getString("productId")!=null) {
                        sharedPreferencesManager.setNotificationProductid(intent.getExtras().getString("productId"));
                        eventProperties.put("productId", intent.getExtras().getString("productId"));
                    }
                    if(intent.getExtras().getString("designer_id")!=null) {
                        sharedPreferencesManager.setNotificationDesignerid(intent.getExtras().getString("designer_id"));
                        eventProperties.put("designer_id", intent.getExtras().getString("designer_id"));
                    }
                    if(intent.getExtras().getString("designer_ids")!=null) {
                        sharedPreferencesManager.setNotificationDesignerids(intent.getExtras().getString("designer_ids"));
                        eventProperties.put("designer_ids", intent.getExtras().getString("designer_ids"));
                    }
                    // getString returns null for a value that is not a String, so an int "rowId"
                    // extra is neither stored nor reported.
                    if(intent.getExtras().getString("rowId")!=null) {
                        sharedPreferencesManager.setNotificationRowid(intent.getExtras().getString("rowId"));
                        eventProperties.put("rowId", intent.getExtras().getString("rowId"));
                    }
                    if(intent.getExtras().getString("line_item_id")!=null) {
                        sharedPreferencesManager.setNotificationLineitemid(intent.getExtras().getString("line_item_id"));
                        eventProperties.put("line_item_id", intent.getExtras().getString("line_item_id"));
                    }
                    if(intent.getExtras().getString("wishlist_id")!=null) {
                        sharedPreferencesManager.setNotificationWishlistid(intent.getExtras().getString("wishlist_id"));
                        eventProperties.put("wishlist_id", intent.getExtras().getString("wishlist_id"));
                    }
                    if(intent.getExtras().getString("wishlist_ids")!=null) {
                        sharedPreferencesManager.setNotificationWishlistids(intent.getExtras().getString("wishlist_ids"));
                        eventProperties.put("wishlist_ids", intent.getExtras().getString("wishlist_ids"));
                    }
                    if(intent.getExtras().getString("review_ids")!=null) {
                        sharedPreferencesManager.setNotificationReviewids(intent.getExtras().getString("review_ids"));
                        eventProperties.put("review_ids", intent.getExtras().getString("review_ids"));
                    }
                    if(intent.getExtras().getString("coupon_ids")!=null) {
                        sharedPreferencesManager.setNotificationCouponids(intent.getExtras().getString("coupon_ids"));
                        eventProperties.put("coupon_ids", intent.getExtras().getString("coupon_ids"));
                    }
                    if(intent.getExtras().getString("orderId")!=null) {
                        sharedPreferencesManager.setNotificationOrderid(intent.getExtras().getString("orderId"));
                        eventProperties.put("orderId", intent.getExtras().getString("orderId"));
                    }
                    if(intent.getExtras().getString("listingType")!=null) {
                        sharedPreferencesManager.setNotificationListingtype(intent.getExtras().getString("listingType"));
                        eventProperties.put("listingType", intent.getExtras().getString("listingType"));
                    }

                    if(strPhotoUrl!=null) {
                        sharedPreferencesManager.setNotificationImageUrl(strPhotoUrl);
                        eventProperties.put("Product Image Url", strPhotoUrl);
                    }else{
                        sharedPreferencesManager.setNotificationImageUrl("");
                    }
                }
                else
                {

                    if(intent.getExtras().getString("type")!=null) {
                        sharedPreferencesManager.setNotificationType3(intent.getExtras().getString("type"));
                        eventProperties.put("type", intent.getExtras().getString("type"));
                    }
                    if(intent.getExtras().getString("key")!=null) {
                        sharedPreferencesManager.setNotificationKey3(intent.getExtras().getString("key"));
                        eventProperties.put("key", intent.getExtras().getString("key"));
                    }
                    if(intent.getExtras().getString("value")!=null) {
                        sharedPreferencesManager.setNotificationValue3(intent.getExtras().getString("value"));
                        eventProperties.put("value", intent.getExtras().getString("value"));
                    }
                    if(strPhotoUrl!=null) {
                        sharedPreferencesManager.setNotificationImageUrl3(strPhotoUrl);
                        eventProperties.put("Product Image Url", strPhotoUrl);
                    }
                    // Filling slot three clears both flags, so the next push with a key and a
                    // value goes to slot one again.
                    sharedPreferencesManager.setNotificationOne(false);
                    sharedPreferencesManager.setNotificationTwo(false);

                }
            }
            else
            {
                // When no slot-two type is stored, the push goes straight to slot three.
                if(intent.getExtras().getString("type")!=null) {
                    sharedPreferencesManager.setNotificationType3(intent.getExtras().getString("type"));
                    eventProperties.put("type", intent.getExtras().getString("type"));
                }
                if(intent.getExtras().getString("key")!=null) {
                    sharedPreferencesManager.setNotificationKey3(intent.getExtras().getString("key"));
                    eventProperties.put("key", intent.getExtras().getString("key"));
                }
                if(intent.getExtras().getString("value")!=null) {
                    sharedPreferencesManager.setNotificationValue3(intent.getExtras().getString("value"));
                    eventProperties.put("value", intent.getExtras().getString("value"));
                }
                if(strPhotoUrl!=null) {
                    sharedPreferencesManager.setNotificationImageUrl3(strPhotoUrl);
                    eventProperties.put("Product Image Url", strPhotoUrl);
                }
                sharedPreferencesManager.setNotificationOne(false);
                sharedPreferencesManager.setNotificationTwo(false);

            }

        }
        else{

            // Slot two, reached when both tests above fail, for example right after slot one was
            // filled.
            if(intent.getExtras().getString("type")!=null) {
                sharedPreferencesManager.setNotificationType2(intent.getExtras().getString("type"));
                eventProperties.put("type", intent.getExtras().getString("type"));
            }
            if(intent.getExtras().getString("key")!=null) {
                sharedPreferencesManager.setNotificationKey2(intent.getExtras().getString("key"));
                eventProperties.put("key", intent.getExtras().getString("key"));
            }
            if(intent.getExtras().getString("value")!=null) {
                sharedPreferencesManager.setNotificationValue2(intent.getExtras().getString("value"));
                eventProperties.put("value", intent.getExtras().getString("value"));
            }
            if(strPhotoUrl!=null) {
                sharedPreferencesManager.setNotificationImageUrl2(strPhotoUrl);
                eventProperties.put("Product Image Url", strPhotoUrl);
            }
            // This branch is the only one that sets the second flag.
            sharedPreferencesManager.setNotificationTwo(true);
        }



        // User fields are trimmed, and each is added only when it is stored.
        if(sharedPreferencesManager.getUserName()!=null)
        eventProperties.put("user_name",sharedPreferencesManager.getUserName().trim());
        if(sharedPreferencesManager.getUserEmail()!=null)
        eventProperties.put("user_email",sharedPreferencesManager.getUserEmail().trim());
        if(sharedPreferencesManager.getCurrencySymbol()!=null)
        eventProperties.put("user_currency",sharedPreferencesManager.getCurrencySymbol().trim());
        if(sharedPreferencesManager.getCountryCodeNew()!=null)
        eventProperties.put("user_country",sharedPreferencesManager.getCountryCodeNew().trim());

        // "Notification Shown" is reported here, before any of the gates below, so it is also sent
        // for pushes that end up not posted.
        EventManager.setClevertapEvents("Notification Shown",eventProperties);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Notification Shown",eventProperties);
            // For the four mostLikelyToBuy types, a null from the matching EventManager getter
            // ends the method: nothing is posted, the count is unchanged and no queued row is
            // deleted. Other types, and a missing type read as "", carry on.
            if(intent.getExtras().getString("type", "").equalsIgnoreCase("mostLikelyToBuyProduct") ) {
                    if (EventManager.getMostLikelyToBuyProduct() == null) {
                        return;
                    }
            }else if(intent.getExtras().getString("type", "").equalsIgnoreCase("mostLikelyToBuyCategory")){
                    if (EventManager.getMostLikelyToBuyCategory() == null) {
                        return;
                }
            }else if(intent.getExtras().getString("type", "").equalsIgnoreCase("mostLikelyToBuyDesigner")){
                    if (EventManager.getMostLikelyToBuyDesigner() == null) {
                        return;
                }
            }else if(intent.getExtras().getString("type", "").equalsIgnoreCase("mostLikelyToBuyDesignerList")){
                   if (EventManager.getMostLikelyToBuyDesignerList() == null) {
                        return;
                }
            }

        try {
            // A bitmap selects the big-picture path; with null, the text path runs only for pushes
            // not taken from the queue.
            if (result != null) {
                String notificationTitle = null;
                Logger.d(TAG,intent.getExtras().toString());
                // Same title rule as in showTextNotification. A failure to parse both symbol
                // extras lands in the outer catch below.
                if (intent.getExtras().getString("notificationMainTitle") != null) {

                    //if notification type is Rate_Dropped_Cart then concatenate hex_symbol/symbol to notificationMainTitle
                    if ("Rate_Dropped_Cart".equals(intent.getExtras().getString("type"))) {

                        String symbol;
                        try {
                            char  sym = (char) Integer.parseInt(intent.getExtras().getString("hex_symbol"), 16);
                            symbol = String.valueOf(Character.toChars(sym));
                        } catch (Exception e) {
                            crashlytics.log(TAG + " Currency issue\n" + e.toString());
                            char  sym = (char) Integer.parseInt(intent.getExtras().getString("symbol"), 16);
                            symbol = String.valueOf(Character.toChars(sym));
                        }

                        // concatenating symbol  with Notification Main Title
                        notificationTitle = symbol + intent.getExtras().getString("notificationMainTitle");
                    } else {
                        notificationTitle = intent.getExtras().getString("notificationMainTitle");
                    }

                } else {
                    notificationTitle = "Synera";
                }

                // Posting goes through Utils.getNotificationManager, while the icon callback below
                // reads and reposts through the manager obtained from mContext.
                NotificationManager mNotificationManager = Utils.getNotificationManager();
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(notificationTitle);
                // The expanded summary uses "message" only, so a push that carries only "body" has
                // no summary, while the collapsed text still shows body.
                bigPictureStyle.setSummaryText(intent.getExtras().getString("message"));
                bigPictureStyle.bigPicture(result);

                Intent myIntent = new Intent(mContext, SplashActivity.class);
                // rowId is put into the push Intent before its extras are copied, so
                // SplashActivity receives the stored id on tap.
                intent.putExtra("rowId", rowId);
                myIntent.putExtras(intent.getExtras());
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(Synera.getAppContext());
                stackBuilder.addParentStack(SplashActivity.class);
                stackBuilder.addNextIntent(myIntent);
                int flag=0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    flag=PendingIntent.FLAG_IMMUTABLE;
                }else{
                    flag = PendingIntent.FLAG_UPDATE_CURRENT;
                }
                PendingIntent pendingIntent;
                // rowId is the request code, so each stored push gets its own PendingIntent; the
                // flag rule is the same as in showTextNotification.
                pendingIntent = stackBuilder.getPendingIntent(rowId, flag);

                Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
                        R.mipmap.ic_launcher_new);

                final Uri defaultSoundUri = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                final NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(mContext,CHANNEL_ID);
                String notificationMessage = null;
                notificationMessage = intent.getExtras().getString("message");
                if(notificationMessage != null ){
                    Log.d("Notification Message", notificationMessage);
                }
               // As in the text path, the content text falls back from "message" to "body".
               if(notificationMessage==null){ notificationMessage = intent.getExtras().getString("body");}
                String notificationBigText =  intent.getExtras().getString("title");
                String notificationSummaryText =  intent.getExtras().getString("nm");
                String notificationSubText = intent.getExtras().getString("nt");
                if(notificationSubText == null){
                    notificationSubText = "";
                }
                String notificationIconURL = intent.getExtras().getString("ico");
                if(notificationIconURL == null){
                    // A missing "ico" becomes "", which skips the icon load below.
                    notificationIconURL = "";
                }
                String notificationKey = intent.getExtras().getString("key");
                String notificationValue = intent.getExtras().getString("value");
                NotificationManager notificationManager = (NotificationManager)
                        mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                createNotificationChannel();
                // Unlike the text path, this builder sets no vibration pattern and no sound; on
                // API 26 and later the channel decides how the notification alerts.
                mBuilder.setLights(Color.GREEN, 100, 2000).setSmallIcon(getNotificationIcon())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationMessage)
                        .setStyle(bigPictureStyle)
                        .setSubText(notificationSubText)
                        .setOnlyAlertOnce(true)
                        .setSound(null)
                        .setColor(ContextCompat.getColor(mContext,R.color.maron));

                // Built once here; the icon callback later rebuilds from the same builder with
                // only the large icon added.
                final Notification notification = mBuilder.build();
                // These properties feed the "Notification Recieved" event at the end of this
                // branch.
                HashMap<String, Object> receivedProperties = new HashMap<>();
                receivedProperties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
                receivedProperties.put("Notification Type", intent.getExtras().getString("type"));
                receivedProperties.put("Notification Title", notificationTitle);

                Calendar calendar = Calendar.getInstance();
                int currentDate = calendar.get(Calendar.DAY_OF_YEAR);
                long currentDateInMillis = calendar.getTimeInMillis();
                long setDate = sharedPreferencesManager.getLastDate();

                calendar.setTimeInMillis(setDate);

                int lastSetDate  = calendar.get(Calendar.DAY_OF_YEAR);
                Logger.d(TAG,currentDate + "  " + lastSetDate);
                // Same daily reset as in showTextNotification; both paths share one stored date
                // and one count.
                if((setDate == 0) || lastSetDate != currentDate){
                    sharedPreferencesManager.clearNotificationCount();
                    sharedPreferencesManager.setLastDate(currentDateInMillis);

                }

                Boolean ignoreThreshold = false;

                if(intent.getExtras().get("ignore_threshold")!=null){
                    Logger.d(TAG,intent.getExtras().get("ignore_threshold").toString());
                    ignoreThreshold = Boolean.valueOf(intent.getExtras().get("ignore_threshold").toString());
                }

                // Count and threshold are read after the reset, so a new day starts from the
                // cleared count.
                Integer notificationCount = sharedPreferencesManager.getNotificationCount();
                Integer notificationThreshold = sharedPreferencesManager.getNotificationThreshold();
                String notificationSettings = sharedPreferencesManager.getNotificationSettings();

                // Same gate and per-type switches as in the text path, with rowId as the
                // notification id.
                if (sharedPreferencesManager.getShowNotifications() && ((notificationCount < notificationThreshold)||(ignoreThreshold))) {
                    if(!TextUtils.isEmpty(notificationSettings)){
                        Settings settings;

                        settings = new Gson().fromJson(notificationSettings, NotificationSettings.class).getSettings();

                        String notificationType = intent.getExtras().getString("type", "");
                        if(notificationType.equalsIgnoreCase("Quantity_Dropped_Cart")){
                            if(settings.getQuantityDropCart())
                                mNotificationManager.notify(rowId, notification);
                        }else if(notificationType.equalsIgnoreCase("Quantity_Dropped_Wishlist")){
                            if(settings.getQuantityDropWishlist())
                                mNotificationManager.notify(rowId, notification);
                        }else if(notificationType.equalsIgnoreCase("Price_Dropped_Cart")){
                            if(settings.getPriceDropCart())
                                mNotificationManager.notify(rowId, notification);
                        }else if(notificationType.equalsIgnoreCase("Price_Dropped_Wishlist")){
                            if(settings.getPriceDropWishlist())
                                mNotificationManager.notify(rowId, notification);
                        }else if(notificationType.equalsIgnoreCase("followers_wishlist")){
                            if(settings.getUserWishlist())
                                mNotificationManager.notify(rowId, notification);
                        }else if(notificationType.equalsIgnoreCase("followers_ratings")){
                            if(settings.getUserRatedDesigns())
                                mNotificationManager.notify(rowId, notification);
                        }else if(notificationType.equalsIgnoreCase("expiring_coupons") || notificationType.equalsIgnoreCase("new_coupons")){
                            if(settings.getDesignerCoupon())
                                mNotificationManager.notify(rowId, notification);
                        }else if(notificationType.equalsIgnoreCase("new_uploads")){
                            if(settings.getDesignerNewUploads())
                                mNotificationManager.notify(rowId, notification);
                        }else if(notificationType.equalsIgnoreCase("hot_selling")){
                            if(settings.getDesignerWeeklyHotSelling())
                                mNotificationManager.notify(rowId, notification);
                        }else if (!(notificationType.equalsIgnoreCase("Quantity_Dropped_Cart") ||
                                notificationType.equalsIgnoreCase("Quantity_Dropped_Wishlist") ||
                                notificationType.equalsIgnoreCase("Price_Dropped_Cart") ||
                                notificationType.equalsIgnoreCase("Price_Dropped_Wishlist") ||
                                notificationType.equalsIgnoreCase("followers_wishlist") ||
                                notificationType.equalsIgnoreCase("followers_ratings") ||
                                notificationType.equalsIgnoreCase("expiring_coupons") ||
                                notificationType.equalsIgnoreCase("new_coupons") ||
                                notificationType.equalsIgnoreCase("new_uploads") ||
                                notificationType.equalsIgnoreCase("hot_selling"))) {

                            mNotificationManager.notify(rowId, notification);
                        }
                    }else{
                        mNotificationManager.notify(rowId, notification);
                    }
                }

                // With an icon URL, load it as the large icon of the posted notification
                if (!notificationIconURL.equals("")) {

                    // Glide loads the icon off the calling path. When it is ready, it becomes the
                    // large icon and the rebuilt notification replaces the entry the gate above
                    // posted under rowId. A load that never completes changes nothing.
                    GlideApp.with(mContext).asBitmap().load(notificationIconURL).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The builder still holds every setting from above, so the rebuilt
                            // notification differs only in its large icon, and setOnlyAlertOnce
                            // keeps the update silent.
                            mBuilder.setLargeIcon(resource);
                            Notification imageNotification = mBuilder.build();
                            // getActiveNotifications lists only this app's entries. The repost
                            // happens only while an entry with rowId is still showing, so the late
                            // icon does not bring back an entry the user dismissed or one the gate
                            // held back.
                            for (android.service.notification.StatusBarNotification posted : notificationManager.getActiveNotifications())
                                if (posted.getId() == rowId) notificationManager.notify(rowId, imageNotification);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }
                // The count rises whether or not the gate posted, as in the text path.
                notificationCount++;
                sharedPreferencesManager.setNotificationCount(notificationCount);


                Log.v(TAG, "Notification ID: " + rowId);
                // A queued push's row is deleted once this path has run, whether or not it posted,
                // so the queue no longer holds it.
                if (DB_rowID > -1) {
                    SyncRequestManager mSyncRequestManager = new SyncRequestManager();
                    mSyncRequestManager.deleteRow(DB_rowID);
                }



                org.json.JSONObject payLoadJson = new org.json.JSONObject();
                Bundle extras = intent.getExtras();
                // Same payload copy and key exclusions as in showTextNotification.
                for (String key : extras.keySet()) {
                    try {
                        payLoadJson.put(key, org.json.JSONObject.wrap(extras.get(key)));
                        if ((!key.equalsIgnoreCase("ll"))
                                && (!key.equalsIgnoreCase("onNotificationClickFromStatusBar")&&
                                (!key.equalsIgnoreCase("rowId")&&
                                        (!key.equalsIgnoreCase("bundleFrom")&&
                                                (!key.equalsIgnoreCase("android.support.content.wakelockid")&&
                                                        (!key.equalsIgnoreCase("collapse_key")&&
                                                                (!key.equalsIgnoreCase("status")&&
                                                                        (!key.equalsIgnoreCase("from"))))))))) {
                            receivedProperties.put(key, org.json.JSONObject.wrap(extras.get(key)).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReportManager.logException(0, TAG, "Bundle to JSON in Notification", e);

                        crashlytics.log(TAG + " Bundle to JSON in Notification\n" + e.toString());
                    }

                }

                Logger.d(TAG, payLoadJson.toString());
                receivedProperties.put("Notification Content", payLoadJson.toString());
                // This event goes to CleverTap only, unlike "Notification Details", which also
                // goes to Firebase.
                EventManager.setClevertapEvents("Notification Recieved", receivedProperties);

                Logger.d("doublenotificationfix", "SendNotification : onPostExecute() : sendBroadcastForNotificationReceived()");

                NotificationsManager.sendBroadcastForNotificationReceived(mContext);

            } else if (DB_rowID == -1) {
                Logger.d("notificationfix", "SendNotification : saveNotificationToShowLater()");
                Logger.d("notificationfix", "showing as text notification");
                // showTextNotification reads this extra with getInt and uses it as its
                // notification id and request code.
                intent.putExtra("rowId", rowId);
                showTextNotification(mContext, intent);
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.d("doublenotificationfix", "sendnotification : exception caught : "+e.toString());
            crashlytics.log(TAG + " Notification Issue\n" + e.toString());
        }
    }

}
