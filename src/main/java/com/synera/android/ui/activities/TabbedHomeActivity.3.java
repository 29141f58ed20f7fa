package com.synera.android.ui.activities;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.fentavio.storyly.Story;
import com.fentavio.storyly.StoryComponent;
import com.fentavio.storyly.StoryGroup;
import com.fentavio.storyly.StorylyDataSource;
import com.fentavio.storyly.StorylyInit;
import com.fentavio.storyly.StorylyListener;
import com.fentavio.storyly.StorylySegmentation;
import com.fentavio.storyly.StorylyView;
import com.fentavio.storyly.analytics.StorylyEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.async.CartAsync;
import com.synera.android.async.GetNotificationsAsync;
import com.synera.android.database.NotificationsManager;
import com.synera.android.interfaces.CartCountChangeListener;
import com.synera.android.interfaces.SortFilterChangeListener;
import com.synera.android.managers.EventManager;
import com.synera.android.ui.fragments.FacebookInviteDialogFragment;
import com.synera.android.ui.fragments.HomeFragment;
import com.synera.android.ui.fragments.InviteOnGoogleDialogFragment;
import com.synera.android.ui.fragments.MenusFragment;
import com.synera.android.ui.fragments.MoveToWishlistNetworkStatusDialogFragment;
import com.synera.android.ui.fragments.ReferralCampaignsDialog;
import com.synera.android.ui.fragments.filters.NetworkStatusDialogFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen activity. The part here drives the Storyly tab and the one-time login dialog from
 * remote config.
 */
public class TabbedHomeActivity extends BaseMenuActivity implements HomeFragment.FragmentLoader,
        SortFilterChangeListener, RippleView.OnRippleCompleteListener, CartCountChangeListener, MenusFragment.ExpandingMenuActivity, ViewPager.OnPageChangeListener,
        NetworkStatusDialogFragment.OnRetryListener, InviteOnGoogleDialogFragment.onInviteClickListener, FacebookInviteDialogFragment.onFaceBookInviteClickListener,
MoveToWishlistNetworkStatusDialogFragment.WishlistRetryListener, ReferralCampaignsDialog.onReferClickListener, GetNotificationsAsync.NotificationsMsgLoader, CartAsync.CartLoader
{
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    // -- Storyly java code --
    private StorylyView storyly_view_custom_large;
    private String stroylyId;
    private StorylySegmentation storylySegmentation;
    // -- Storyly java code --

    private int cartDesignsCount;
    private int wishlistDesignsCount;
    private float walletmoney;

    private FirebaseAnalytics mfirebaseAnalytics;
    /**
     * Holds the stored country code when Storyly is started with it.
     */
    private String customparameter;
    LinearLayout Ltab;
    /**
     * Set to true whenever a remote-config flag opens the login dialog here.
     */
    private boolean remotecontrolOnce = false;
    /**
     * Set only in the config callback, for domestic users with the disable switch on. Once true,
     * it stops the init branch on later fetches in this activity.
     */
    private boolean storylydisableDom = false;
    private SharedPreferences sharedPreferences;


    /**
     * Fetches and activates remote config, then decides the login dialog and the Storyly tab from
     * the result. When Storyly is on, it sets it up with per-user placeholders, segments and an
     * analytics listener. Counts are snapshotted first so the placeholder map sees them.
     */
    private void fetchRemoteStoryly() {
        // Only non-zero stored values overwrite the fields. A stored zero keeps whatever the field
        // already holds, which is 0 on a fresh activity.
        if (mSharedPreferencesManager.getWishlistCount() != 0) {
            wishlistDesignsCount = mSharedPreferencesManager.getWishlistCount();
        }
        if (mSharedPreferencesManager.getCartlistCount() != 0) {
            cartDesignsCount = mSharedPreferencesManager.getCartlistCount();
        }
        if (mSharedPreferencesManager.getUserWalletMoney() != 0) {
            walletmoney = mSharedPreferencesManager.getUserWalletMoney();
        }

        // The listener is bound to this activity, so Play services removes it when the activity
        // stops. A fetch that completes after that changes nothing here.
        mFirebaseRemoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {

                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            // The result is true only when newly fetched values were activated. It
                            // is false when the active values did not change.
                            Log.d("Some derived class", "Config params updated: " + updated);
                            // Load success is tagged as soon as the config fetch succeeds, before
                            // Storyly itself loads anything.
                            tagEventForStorylyLoadSuccess();

                        } else {
                            tagEventForStorylyLoadFailure();
                        }
                        // These values are read whether or not the fetch succeeded. After a
                        // failure they come from the last activated config or from defaults.
                        String storyly_andr_init = mFirebaseRemoteConfig.getString("storyly_andr_init");
                        String storyly_andr_id = mFirebaseRemoteConfig.getString("storyly_andr_id");
                        String login_dialog_domestic = mFirebaseRemoteConfig.getString("login_dialog_once_enable_domestic");
                        String login_dialog_global = mFirebaseRemoteConfig.getString("login_dialog_once_enable_global");
                        boolean disable_storyly_domestic = mFirebaseRemoteConfig.getBoolean("disable_storyly_domestic");

                        // This is a separate manager on mContext, used only for the currency
                        // check. Its symbol must be non-null for toLowerCase.
                        SharedPreferencesManager manager = new SharedPreferencesManager(mContext);

                        // Domestic means the stored currency symbol contains "rs" or "inr",
                        // ignoring case. For example, "Rs" and "INR" are domestic, and "USD" is
                        // global. Only one of the two login flags is consulted per run.
                        if ((manager.getCurrencySymbol().toLowerCase().contains("rs")) ||
                                (manager.getCurrencySymbol().toLowerCase().contains("inr"))) {


                            // The login dialog can open from here on each completed fetch.
                            // remotecontrolOnce is set just before it opens.
                            if ((login_dialog_domestic != null) && login_dialog_domestic.equals("true")) {

                                remotecontrolOnce = true;
                                showLoginFragment(null);

                            }
                            // This must run before the init check below, because storylydisableDom
                            // gates it. The switch is only consulted for domestic users.
                            if (disable_storyly_domestic) {
                                Ltab.setVisibility(View.GONE);
                                storylydisableDom = true;

                            }

                        } else {
                            if ((login_dialog_global != null) && login_dialog_global.equals("true")) {

                                remotecontrolOnce = true;
                                showLoginFragment(null);

                            }


                        }
                        // Storyly is shown only when the init flag is exactly "true" and the
                        // domestic switch above did not disable it. Every other flag value,
                        // including a missing one, ends in a branch that hides the tab.
                        if ((storyly_andr_init != null) && storyly_andr_init.equals("true") && (!storylydisableDom)) {
                            // When the remote id is exactly "false", Storyly starts with a bare
                            // init. Then no placeholder map, segmentation or listener is set, so
                            // none of the listener's analytics events fire.
                            if ((storyly_andr_id != null) && storyly_andr_id.equals("false")) {
                                Ltab.setVisibility(View.VISIBLE);
                                stroylyId = "YOUR_STORYLY_INSTANCE_TOKEN";
                                storyly_view_custom_large.setStorylyInit(new StorylyInit(stroylyId));
                            } else {
                                Ltab.setVisibility(View.VISIBLE);
                                stroylyId = mFirebaseRemoteConfig.getString("storyly_andr_id");
                                stroylyId = "YOUR_STORYLY_INSTANCE_TOKEN";

                                // One map of brace-wrapped placeholder keys to text values is
                                // built. A zero count or an empty string leaves its placeholder
                                // out entirely, not set to empty.
                                List storylyParams = new ArrayList<>();
                                storylyParams.add(new HashMap<String, Object>() {
                                    {
                                        if (wishlistDesignsCount != 0) {
                                            put("{user_wishlistcount}", String.valueOf(wishlistDesignsCount));
                                        }

                                        // walletmoney is a float, so its text carries a decimal.
                                        // For example, 250 becomes "250.0".
                                        if (walletmoney != 0) {
                                            put("{user_walletmoney}", String.valueOf(walletmoney));
                                        }
                                        if (cartDesignsCount != 0) {
                                            put("{user_cartlistcount}", String.valueOf(cartDesignsCount));
                                        }
                                        if (mSharedPreferencesManager.getUserName() != null) {
                                            if (!mSharedPreferencesManager.getUserName().equals("")) {

                                                // The name fills both the user_name and user_login
                                                // placeholders.
                                                put("{user_name}", mSharedPreferencesManager.getUserName().trim());
                                                put("{user_login}", mSharedPreferencesManager.getUserName().trim());

                                            }
                                        }
                                        if (mSharedPreferencesManager.getUserEmail() != null) {
                                            if (!mSharedPreferencesManager.getUserEmail().equals("")) {
                                                put("{user_email}", mSharedPreferencesManager.getUserEmail().trim());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getCartImageUrl() != null) {
                                            // Cart image placeholders follow the cart count. A
                                            // count of 2 adds url and url2 but not url3, and a
                                            // count of 0 adds none even when URLs are stored.
                                            if (cartDesignsCount != 0) {
                                                put("{cart_image_url}", mSharedPreferencesManager.getCartImageUrl().trim());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getCartImageUrl2() != null) {
                                            if (cartDesignsCount > 1) {
                                                put("{cart_image_url2}", mSharedPreferencesManager.getCartImageUrl2().trim());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getCartImageUrl3() != null) {
                                            if (cartDesignsCount > 2) {
                                                put("{cart_image_url3}", mSharedPreferencesManager.getCartImageUrl3().trim());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getCurrencySymbol() != null) {
                                            if (!mSharedPreferencesManager.getCurrencySymbol().equals("")) {
                                                put("{user_currency}", mSharedPreferencesManager.getCurrencySymbol().trim());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getCountryCodeNew() != null) {
                                            if (!mSharedPreferencesManager.getCountryCodeNew().equals("")) {
                                                put("{user_countrycode}", mSharedPreferencesManager.getCountryCodeNew().trim());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getMostLikelyToBuyCategoryName() != null) {
                                            if (!mSharedPreferencesManager.getMostLikelyToBuyCategoryName().equals("")) {
                                                put("{user_mostlikelycategory}", mSharedPreferencesManager.getMostLikelyToBuyCategoryName().trim());
                                            }
                                        }

                                        if (mSharedPreferencesManager.getMostLikelyToBuyProductName() != null) {
                                            if (!mSharedPreferencesManager.getMostLikelyToBuyProductName().equals("")) {
                                                put("{user_mostlikelyproduct}", mSharedPreferencesManager.getMostLikelyToBuyProductName().trim());
                                            }
                                        }

                                        if (mSharedPreferencesManager.getMostLikelyToBuyDesignerName() != null) {
                                            if (!mSharedPreferencesManager.getMostLikelyToBuyDesignerName().equals("")) {
                                                put("{user_mostlikelydesigner}", mSharedPreferencesManager.getMostLikelyToBuyDesignerName().trim());
                                            }
                                        }
                                        // Unlike the name, email and location fields above, the
                                        // notification, filter and wishlist values are passed
                                        // untrimmed.
                                        if (mSharedPreferencesManager.getNotificationType() != null) {
                                            if (!mSharedPreferencesManager.getNotificationType().equals("")) {
                                                put("{user_notificationtype}", mSharedPreferencesManager.getNotificationType());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getNotificationTitle() != null) {
                                            if (!mSharedPreferencesManager.getNotificationTitle().equals("")) {
                                                put("{user_notificationtitle}", mSharedPreferencesManager.getNotificationTitle());

                                            }
                                        }
                                        if (mSharedPreferencesManager.getNotificationMessage() != null) {
                                            if (!mSharedPreferencesManager.getNotificationMessage().equals("")) {

                                                put("{user_notificationmessage}", mSharedPreferencesManager.getNotificationMessage());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getNotificationImageUrl() != null) {
                                            if (!mSharedPreferencesManager.getNotificationImageUrl().equals("")) {
                                                put("{user_notificationimageurl}", mSharedPreferencesManager.getNotificationImageUrl());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getNotificationImageUrl2() != null) {
                                            if (!mSharedPreferencesManager.getNotificationImageUrl2().equals("")) {
                                                put("{user_notificationimageurl2}", mSharedPreferencesManager.getNotificationImageUrl2());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getNotificationImageUrl3() != null) {
                                            if (!mSharedPreferencesManager.getNotificationImageUrl3().equals("")) {
                                                put("{user_notificationimageurl3}", mSharedPreferencesManager.getNotificationImageUrl3());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getUserFilterSelection() != null) {
                                            if (!mSharedPreferencesManager.getUserFilterSelection().equals("")) {
                                                put("{user_userfilterselection}", mSharedPreferencesManager.getUserFilterSelection());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getUserFilterSelection2() != null) {
                                            if (!mSharedPreferencesManager.getUserFilterSelection2().equals("")) {
                                                put("{user_userfilterselection2}", mSharedPreferencesManager.getUserFilterSelection2());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getUserFilterSelection3() != null) {
                                            if (!mSharedPreferencesManager.getUserFilterSelection3().equals("")) {
                                                put("{user_userfilterselection3}", mSharedPreferencesManager.getUserFilterSelection3());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getFilterImageUrl() != null) {
                                            if (!mSharedPreferencesManager.getFilterImageUrl().equals("")) {
                                                put("{user_filterimageurl}", mSharedPreferencesManager.getFilterImageUrl());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getFilterImageUrl2() != null) {
                                            if (!mSharedPreferencesManager.getFilterImageUrl2().equals("")) {
                                                put("{user_filterimageurl2}", mSharedPreferencesManager.getFilterImageUrl2());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getFilterImageUrl3() != null) {
                                            if (!mSharedPreferencesManager.getFilterImageUrl3().equals("")) {
                                                put("{user_filterimageurl3}", mSharedPreferencesManager.getFilterImageUrl3());
                                            }
                                        }
                                        if (mSharedPreferencesManager.getWishlistImageUrl() != null) {
                                            if (!mSharedPreferencesManager.getWishlistImageUrl().equals("")) {
                                                // Wishlist images also need a non-empty URL, and
                                                // they follow the same count thresholds as the cart:
                                                // more than 1 for url2, more than 2 for url3.
                                                if (wishlistDesignsCount != 0) {
                                                    put("{user_wishlistimageurl}", mSharedPreferencesManager.getWishlistImageUrl());
                                                }
                                            }
                                        }
                                        if (mSharedPreferencesManager.getWishlistImageUrl2() != null) {
                                            if (!mSharedPreferencesManager.getWishlistImageUrl2().equals("")) {
                                                if (wishlistDesignsCount > 1) {
                                                    put("{user_wishlistimageurl2}", mSharedPreferencesManager.getWishlistImageUrl2());
                                                }
                                            }
                                        }
                                        if (mSharedPreferencesManager.getWishlistImageUrl3() != null) {
                                            if (!mSharedPreferencesManager.getWishlistImageUrl3().equals("")) {
                                                if (wishlistDesignsCount > 2) {
                                                    put("{user_wishlistimageurl3}", mSharedPreferencesManager.getWishlistImageUrl3());
                                                }
                                            }
                                        }

                                    }
                                });

                                storyly_view_custom_large.w(storylyParams);
                                // The segmentation set has no empty-string checks, so an empty
                                // stored value still becomes a segment. Being a set, equal values
                                // collapse to one entry. For example, a name equal to the country
                                // code counts once.
                                final Set<String> userData = new HashSet<>();

                                if (mSharedPreferencesManager.getUserName() != null) {
                                    userData.add(mSharedPreferencesManager.getUserName().trim());
                                }
                                if (mSharedPreferencesManager.getUserEmail() != null) {
                                    userData.add(mSharedPreferencesManager.getUserEmail().trim());
                                }
                                if (mSharedPreferencesManager.getCountryname() != null) {
                                    userData.add(mSharedPreferencesManager.getCountryname().trim());
                                }
                                if (mSharedPreferencesManager.getCurrencySymbol() != null) {
                                    userData.add(mSharedPreferencesManager.getCurrencySymbol().trim());
                                }
                                if (mSharedPreferencesManager.getCountryCodeNew() != null) {

                                    userData.add(mSharedPreferencesManager.getCountryCodeNew().trim());
                                }
                                if (mSharedPreferencesManager.getMostLikelyToBuyProductName() != null) {
                                    userData.add(mSharedPreferencesManager.getMostLikelyToBuyProductName());
                                }
                                if (mSharedPreferencesManager.getMostLikelyToBuyCategoryName() != null) {
                                    userData.add(mSharedPreferencesManager.getMostLikelyToBuyCategoryName());
                                }
                                if (mSharedPreferencesManager.getMostLikelyToBuyDesignerName() != null) {
                                    userData.add(mSharedPreferencesManager.getMostLikelyToBuyDesignerName());
                                }
                                if (mSharedPreferencesManager.getNotificationType() != null) {
                                    userData.add(mSharedPreferencesManager.getNotificationType());
                                }
                                if (mSharedPreferencesManager.getNotificationTitle() != null) {
                                    userData.add(mSharedPreferencesManager.getNotificationTitle());
                                }
                                if (mSharedPreferencesManager.getNotificationValue() != null) {
                                    userData.add(mSharedPreferencesManager.getNotificationValue());
                                }
                                if (mSharedPreferencesManager.getNotificationKey() != null) {
                                    userData.add(mSharedPreferencesManager.getNotificationKey());
                                }
                                if (mSharedPreferencesManager.getNotificationMessage() != null) {
                                    userData.add(mSharedPreferencesManager.getNotificationMessage());
                                }
                                if (mSharedPreferencesManager.getUserFilterSelection() != null) {
                                    userData.add(mSharedPreferencesManager.getUserFilterSelection());
                                }
                                storylySegmentation = new StorylySegmentation(userData);

                                // When a country code is stored, it is also passed as the custom
                                // parameter. Otherwise the three-argument init is used.
                                if (mSharedPreferencesManager.getCountryCodeNew() != null) {
                                    customparameter = mSharedPreferencesManager.getCountryCodeNew();
                                    storyly_view_custom_large.setStorylyInit(new StorylyInit(stroylyId, storylySegmentation, customparameter, true));

                                } else {
                                    storyly_view_custom_large.setStorylyInit(new StorylyInit(stroylyId, storylySegmentation, true));
                                }

                                StorylyListener stroyly_listener = new StorylyListener() {


                                    @Override
                                    public void storylyUserInteracted(@NotNull StorylyView storylyView, @NotNull StoryGroup storyGroup, @NotNull Story story, @NotNull StoryComponent storyComponent) {

                                        HashMap<String, Object> storylyData = new HashMap<String, Object>();
                                        String storylyid = String.valueOf(story.getId());
                                        String storyname = String.valueOf(story.getTitle());
                                        // getMedia is dereferenced before anything is logged, so
                                        // the media must be present.
                                        String storylyact = String.valueOf(story.getMedia().getActionUrl());

                                        Bundle bundle = new Bundle();
                                        if (storylyid != null) {
                                            bundle.putString("Storyly_id", storylyid);
                                            bundle.putString("Storyly_name", storyname);

                                            storylyData.put("Storyly Id", storylyid);
                                            storylyData.put("Storyly Name", storyname);

                                            EventManager.setClevertapEvents("Storyly User Interacted", storylyData);

                                        }
                                        bundle.putString("Storyly_interaction", "Storyly interaction");

                                        mfirebaseAnalytics.logEvent("Storyly_users_interacted", bundle);
                                    }

                                    @Override
                                    public void storylyEvent(@NotNull StorylyView storylyView, @NotNull StorylyEvent storylyEvent, @Nullable StoryGroup storyGroup, @Nullable Story story, @Nullable StoryComponent storyComponent) {
                                    }

                                    @Override
                                    public void storylyActionClicked(@NotNull final StorylyView storylyView, @NotNull final Story story) {

                                        Log.d("STORYLY", String.valueOf(story));
                                        HashMap storylyActdata = new HashMap();
                                        // The action URL may be null. Only the event call below is
                                        // guarded.
                                        final String act = story.getMedia().getActionUrl();
                                        if (act != null) {

                                            // The Story object itself is put into the event map,
                                            // next to its action URL.
                                            storylyActdata.put("Storyly Story", story);
                                            storylyActdata.put("Storyly Deeplink Url", act);

                                            EventManager.setClevertapEvents("Storyly Action Clicked", storylyActdata);

                                        }


                                        Log.d("Storyly_url", act);

                                        if (!act.contains("synera-tv")) {

                                            if (act.contains("http")) {

                                                // This relaunches this same activity with the URL in
                                                // the "webDeepLink" extra, rather than opening a
                                                // browser.
                                                Intent i = new Intent(TabbedHomeActivity.this, TabbedHomeActivity.class);
                                                i.putExtra("webDeepLink", act);
                                                startActivity(i);
                                            }
                                        }

                                        // This matches any URL containing "www" or "bit" anywhere,
                                        // including synera-tv and http links already handled
                                        // above.
                                        if (act.contains("www") || act.contains("bit")) {
                                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(act));
                                            // This starts the view only when some installed app
                                            // can handle the URI. Calling startActivity with no
                                            // handler would throw ActivityNotFoundException.
                                            if (intent.resolveActivity(getPackageManager()) != null) {
                                                startActivity(intent);
                                            }

                                        }

                                        if (act.contains("synera-tv") && (act.contains("https"))) {
                                            // The playlist comes from the cached
                                            // "video_listing_response" preference. When nothing is
                                            // cached, no video screen opens for a synera-tv link.
                                            String syneraTvData = sharedPreferences.getString("video_listing_response", null);

                                            int videoid = Integer.parseInt(act.replaceAll("[^0-9]", "").trim());
                                            if (syneraTvData != null) {
                                                Log.v("video_listing_response", syneraTvData);
                                                JSONArray synera_tv_array = null;

                                                try {
                                                    synera_tv_array = new JSONArray(syneraTvData);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The loop scans every cached entry, and each entry
                                                // whose id matches starts VideoDetailActivity. If
                                                // the cached text did not parse as a JSON array, the
                                                // array is still null here and requireNonNull
                                                // throws.
                                                for (int i = 0; i < Objects.requireNonNull(synera_tv_array).length(); i++) {

                                                    try {
                                                        // outer for loop for top level array
                                                        JSONObject selectedPlaylist = synera_tv_array.getJSONObject(i);

                                                        // The id is compared as an int and then read again
                                                        // as a string for the bundle. getInt also accepts a
                                                        // numeric string id.
                                                        if(selectedPlaylist.getInt("id") == videoid) {
                                                            String videoId = selectedPlaylist.getString("id");
                                                            String videoTag = selectedPlaylist.getString("tag");
                                                             String videoTitle = selectedPlaylist.getString("name");
                                                                   String videoUrl = selectedPlaylist.getString("url");
                                                                    // The YouTube id is derived from the entry's URL and
                                                                    // sent as "video_id" alongside the raw URL.
                                                                    String videoIdFromUrl = HomePageRedirectionUtil.getYouTubeId(videoUrl);
                                                            Bundle playbundle = new Bundle();
                                                            playbundle.putString("id", videoId);
                                                            playbundle.putString("video_id", videoIdFromUrl);
                                                            playbundle.putString("tag", videoTag);
                                                            playbundle.putString("name", videoTitle);
                                                            playbundle.putString("url", videoUrl);

                                                            Intent intent = new Intent(mContext, VideoDetailActivity.class);
                                                            intent.putExtras(playbundle);
                                                            startActivity(intent);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }
                                        }
                                        // The remaining branches match the action text exactly as
                                        // a label, ignoring case. So "DeepLink Notification" does
                                        // not match "DeepLink Notification2". Each branch builds a
                                        // bundle from stored values and hands it to
                                        // NotificationsManager.
                                        if (act.equalsIgnoreCase("DeepLink Notification")) {
                                            Bundle bundle = new Bundle();
                                            // The first notification variant carries every stored
                                            // id field plus the stored campaign, and each field is
                                            // added only when non-null.
                                            bundle.putString("bundleFrom", "Clevertap");

                                            if (mSharedPreferencesManager.getNotificationType() != null) {
                                                bundle.putString("type", mSharedPreferencesManager.getNotificationType());
                                            }
                                            if (mSharedPreferencesManager.getNotificationKey() != null) {
                                                bundle.putString("key", mSharedPreferencesManager.getNotificationKey());
                                            }
                                            if (mSharedPreferencesManager.getNotificationValue() != null) {
                                                bundle.putString("value", mSharedPreferencesManager.getNotificationValue());
                                            }
                                            if (mSharedPreferencesManager.getNotificationDesignid() != null) {
                                                bundle.putString("design_id", mSharedPreferencesManager.getNotificationDesignid());
                                            }
                                            if (mSharedPreferencesManager.getNotificationProductid() != null) {
                                                bundle.putString("productId", mSharedPreferencesManager.getNotificationProductid());
                                            }
                                            if (mSharedPreferencesManager.getNotificationDesignerid() != null) {
                                                bundle.putString("designer_id", mSharedPreferencesManager.getNotificationDesignerid());
                                            }
                                            if (mSharedPreferencesManager.getNotificationDesignerids() != null) {
                                                bundle.putString("designer_ids", mSharedPreferencesManager.getNotificationDesignerids());
                                            }
                                            if (mSharedPreferencesManager.getNotificationRowid() != null) {
                                                bundle.putString("rowId", mSharedPreferencesManager.getNotificationRowid());
                                            }
                                            if (mSharedPreferencesManager.getNotificationLineitemid() != null) {
                                                bundle.putString("line_item_id", mSharedPreferencesManager.getNotificationLineitemid());
                                            }
                                            if (mSharedPreferencesManager.getNotificationWishlistid() != null) {
                                                bundle.putString("wishlist_id", mSharedPreferencesManager.getNotificationWishlistid());
                                            }
                                            if (mSharedPreferencesManager.getNotificationWishlistids() != null) {
                                                bundle.putString("wishlist_ids", mSharedPreferencesManager.getNotificationWishlistids());
                                            }
                                            if (mSharedPreferencesManager.getNotificationCouponids() != null) {
                                                bundle.putString("coupon_ids", mSharedPreferencesManager.getNotificationCouponids());
                                            }
                                            if (mSharedPreferencesManager.getNotificationReviewids() != null) {
                                                bundle.putString("review_ids", mSharedPreferencesManager.getNotificationReviewids());
                                            }
                                            if (mSharedPreferencesManager.getNotificationOrderid() != null) {
                                                bundle.putString("orderId", mSharedPreferencesManager.getNotificationOrderid());
                                            }
                                            if (mSharedPreferencesManager.getNotificationListingtype() != null) {
                                                bundle.putString("listingType", mSharedPreferencesManager.getNotificationListingtype());
                                            }
                                            if (mSharedPreferencesManager.getNotificationCampaignid() != null) {
                                                bundle.putString("utm_campaign", mSharedPreferencesManager.getNotificationCampaignid());
                                            }
                                            // Storyly-origin utm fields are fixed, and "utm" is
                                            // true for every routed action.
                                            bundle.putString("utm_source", "Storylyapp");
                                            bundle.putString("utm_medium", "storyly");
                                            bundle.putString("title", "");
                                            bundle.putBoolean("utm", true);
                                            NotificationsManager notificationsManager = new NotificationsManager();

                                            try {
                                                notificationsManager.parseNotificationData(bundle, mContext);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (act.equalsIgnoreCase("DeepLink Notification2")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("bundleFrom", "Clevertap");

                                            // The second and third notification variants carry
                                            // only type, key and value, with no ids or campaign.
                                            if (mSharedPreferencesManager.getNotificationType2() != null) {
                                                bundle.putString("type", mSharedPreferencesManager.getNotificationType2());
                                            }
                                            if (mSharedPreferencesManager.getNotificationKey2() != null) {
                                                bundle.putString("key", mSharedPreferencesManager.getNotificationKey2());
                                            }
                                            if (mSharedPreferencesManager.getNotificationValue2() != null) {
                                                bundle.putString("value", mSharedPreferencesManager.getNotificationValue2());
                                            }
                                            bundle.putString("utm_source", "Storylyapp");
                                            bundle.putString("utm_medium", "storyly");
                                            bundle.putString("title", "");
                                            bundle.putBoolean("utm", true);
                                            NotificationsManager notificationsManager = new NotificationsManager();

                                            try {
                                                notificationsManager.parseNotificationData(bundle, mContext);

                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                        } else if (act.equalsIgnoreCase("DeepLink Notification3")) {
                                            Bundle bundle = new Bundle();

                                            bundle.putString("bundleFrom", "Clevertap");
                                            if (mSharedPreferencesManager.getNotificationType3() != null) {
                                                bundle.putString("type", mSharedPreferencesManager.getNotificationType3());
                                            }
                                            if (mSharedPreferencesManager.getNotificationKey3() != null) {
                                                bundle.putString("key", mSharedPreferencesManager.getNotificationKey3());
                                            }
                                            if (mSharedPreferencesManager.getNotificationValue3() != null) {
                                                bundle.putString("value", mSharedPreferencesManager.getNotificationValue3());
                                            }
                                            bundle.putString("utm_source", "Storylyapp");
                                            bundle.putString("utm_medium", "storyly");
                                            bundle.putString("title", "");
                                            bundle.putBoolean("utm", true);
                                            NotificationsManager notificationsManager = new NotificationsManager();

                                            try {
                                                notificationsManager.parseNotificationData(bundle, mContext);
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                        } else if (act.equalsIgnoreCase("DeepLink Filter")) {
                                            Bundle bundle = new Bundle();

                                            bundle.putString("utm_source", "Storylyapp");
                                            bundle.putString("utm_medium", "storyly");
                                            bundle.putString("utm_campaign", "storylyfilter");
                                            bundle.putBoolean("utm", true);
                                            // The filter variants always open a ProductListing,
                                            // with the fixed "storylyfilter" campaign.
                                            bundle.putString("bundleFrom", "Storyly Story");
                                            bundle.putString("type", "ProductListing");
                                            // Key and value go in only as a pair. If either is
                                            // null, both are left out.
                                            if ((mSharedPreferencesManager.getFilterKey() != null) && (mSharedPreferencesManager.getFilterValue() != null)) {
                                                bundle.putString("key", mSharedPreferencesManager.getFilterKey());
                                                bundle.putString("value", mSharedPreferencesManager.getFilterValue());
                                            }

                                            if (mSharedPreferencesManager.getFilterSortkey() != null) {
                                                bundle.putString("sortkey", mSharedPreferencesManager.getFilterSortkey());
                                            }
                                            // A stored sort value of 0 is treated as unset and
                                            // left out of the bundle.
                                            if (mSharedPreferencesManager.getFilterSortvalue() != 0) {
                                                bundle.putInt("sortid", mSharedPreferencesManager.getFilterSortvalue());
                                            }
                                            bundle.putString("title", "");
                                            NotificationsManager notificationsManager = new NotificationsManager();

                                            try {
                                                notificationsManager.parseNotificationData(bundle, mContext);
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                        } else if (act.equalsIgnoreCase("DeepLink Filter2")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("utm_source", "Storylyapp");
                                            bundle.putString("utm_medium", "storyly");
                                            bundle.putString("utm_campaign", "storylyfilter");
                                            bundle.putBoolean("utm", true);
                                            bundle.putString("bundleFrom", "Storyly Story");
                                            bundle.putString("type", "ProductListing");
                                            if ((mSharedPreferencesManager.getFilterKey2()) != null && (mSharedPreferencesManager.getFilterValue2() != null)) {
                                                bundle.putString("key", mSharedPreferencesManager.getFilterKey2());
                                                bundle.putString("value", mSharedPreferencesManager.getFilterValue2());
                                            }

                                            if (mSharedPreferencesManager.getFilterSortkey2() != null) {
                                                bundle.putString("sortkey", mSharedPreferencesManager.getFilterSortkey2());
                                            }
                                            if (mSharedPreferencesManager.getFilterSortvalue2() != 0) {
                                                bundle.putInt("sortid", mSharedPreferencesManager.getFilterSortvalue2());
                                            }
                                            bundle.putString("title", "");
                                            NotificationsManager notificationsManager = new NotificationsManager();

                                            try {
                                                notificationsManager.parseNotificationData(bundle, mContext);
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                        } else if (act.equalsIgnoreCase("DeepLink Filter3")) {
                                            Bundle bundle = new Bundle();

                                            bundle.putString("utm_source", "Storylyapp");
                                            bundle.putString("utm_medium", "storyly");
                                            bundle.putString("utm_campaign", "storylyfilter");
                                            bundle.putBoolean("utm", true);
                                            bundle.putString("bundleFrom", "Storyly Story");
                                            bundle.putString("type", "ProductListing");
                                            if ((mSharedPreferencesManager.getFilterKey3()) != null && (mSharedPreferencesManager.getFilterValue3() != null)) {
                                                bundle.putString("key", mSharedPreferencesManager.getFilterKey3());
                                                bundle.putString("value", mSharedPreferencesManager.getFilterValue3());
                                            }

                                            if (mSharedPreferencesManager.getFilterSortkey3() != null) {
                                                bundle.putString("sortkey", mSharedPreferencesManager.getFilterSortkey3());
                                            }
                                            if (mSharedPreferencesManager.getFilterSortvalue3() != 0) {
                                                bundle.putInt("sortid", mSharedPreferencesManager.getFilterSortvalue3());
                                            }
                                            bundle.putString("title", "");
                                            NotificationsManager notificationsManager = new NotificationsManager();

                                            try {
                                                notificationsManager.parseNotificationData(bundle, mContext);
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                        } else if (act.equalsIgnoreCase("DeepLink Cart")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("bundleFrom", "Storyly Story");
                                            if (mSharedPreferencesManager.getNotificationCampaignid() != null) {
                                                bundle.putString("utm_campaign", mSharedPreferencesManager.getNotificationCampaignid());
                                            }
                                            bundle.putString("utm_source", "Storylyapp");
                                            bundle.putString("utm_medium", "storyly");
                                            bundle.putString("type", "Cart");
                                            bundle.putBoolean("utm", true);
                                            NotificationsManager notificationsManager = new NotificationsManager();

                                            try {
                                                notificationsManager.parseNotificationData(bundle, mContext);
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }

                                        } else if (act.equalsIgnoreCase("DeepLink Wishlist")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("bundleFrom", "Storyly Story");
                                            if (mSharedPreferencesManager.getNotificationCampaignid() != null) {
                                                bundle.putString("utm_campaign", mSharedPreferencesManager.getNotificationCampaignid());
                                            }
                                            bundle.putString("utm_source", "Storylyapp");
                                            bundle.putString("utm_medium", "storyly");
                                            bundle.putString("type", "Wishlist");
                                            bundle.putBoolean("utm", true);
                                            NotificationsManager notificationsManager = new NotificationsManager();

                                            try {
                                                notificationsManager.parseNotificationData(bundle, mContext);
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }

                                        } else if (act.equalsIgnoreCase("DeepLink Wallet")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("bundleFrom", "Storyly Story");
                                            if (mSharedPreferencesManager.getNotificationCampaignid() != null) {
                                                bundle.putString("utm_campaign", mSharedPreferencesManager.getNotificationCampaignid());
                                            }
                                            bundle.putString("utm_source", "Storylyapp");
                                            bundle.putString("utm_medium", "storyly");
                                            bundle.putString("type", "Wallet");
                                            bundle.putBoolean("utm", true);
                                            Log.e("LLL0", String.valueOf(bundle));
                                            NotificationsManager notificationsManager = new NotificationsManager();

                                            try {
                                                notificationsManager.parseNotificationData(bundle, mContext);
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }

                                        }


                                        // This event is logged on every action click, whatever
                                        // branch ran above. String.valueOf turns a null title or
                                        // id into "null" rather than failing.
                                        String storylyid = String.valueOf(story.getId());
                                        String storyname = String.valueOf(story.getTitle());
                                        String storylyact = String.valueOf(story.getMedia().getActionUrl());
                                        Bundle bundle = new Bundle();
                                        if (storylyid != null) {
                                            bundle.putString("Storyly_id", storylyid);
                                            bundle.putString("Storyly_name", storyname);

                                        }
                                        bundle.putString("Storyly_swipe_clicks", "Storyly clicks");
                                        mfirebaseAnalytics.logEvent("Storyly_products_viewed", bundle);

                                    }


                                    // This uses the same tag as a successful config fetch, so that
                                    // event counts both config success and Storyly load success.
                                    @Override
                                    public void storylyLoaded(@NonNull StorylyView storylyView, @NonNull List<StoryGroup> storyGroupList, @NonNull StorylyDataSource source) {
                                        tagEventForStorylyLoadSuccess();

                                    }

                                    public void storylyLoaded(@NonNull StorylyView storylyView, @NonNull List<StoryGroup> storyGroupList) {
                                    }


                                    @Override
                                    public void storylyLoadFailed(@NonNull StorylyView storylyView, @NonNull String s) {
                                        tagEventForStorylyLoadFailure();

                                    }


                                    @Override
                                    public void storylyStoryShown(@NonNull StorylyView storylyView) {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("Storyly_open", "Storyly total views");
                                        mfirebaseAnalytics.logEvent("Storyly_total_views", bundle);

                                            HashMap<String , Object> Storylyshown = new HashMap<String , Object>();
                                            Storylyshown.put("Storyly Story Clicked", true);
                                            EventManager.setClevertapEvents("Storyly Story View", Storylyshown);

                                    }

                                    @Override
                                    public void storylyStoryShowFailed(@NotNull StorylyView storylyView, @NotNull String s) {
                                        // A story that fails to show is recorded with the same tag
                                        // as a failed load.
                                        tagEventForStorylyLoadFailure();

                                    }

                                    @Override
                                    public void storylyStoryDismissed(@NonNull StorylyView storylyView) {

                                        // Dismissal is sent under the same "Storyly Story View"
                                        // event as a shown story. Only the property key tells the
                                        // two apart.
                                        HashMap<String , Object> Storylyshown = new HashMap<String , Object>();
                                        Storylyshown.put("Storyly Story Return", true);

                                        EventManager.setClevertapEvents("Storyly Story View", Storylyshown);

                                    }
                                };

                                storyly_view_custom_large.setStorylyListener(stroyly_listener);


                                // "Storyly Load" is sent as soon as the listener is attached,
                                // before any load result arrives.
                                HashMap<String, Object> Storyload = new HashMap<String, Object>();
                                Storyload.put("Storyly Story Shown", true);

                                EventManager.setClevertapEvents("Storyly Load", Storyload);

                            }

                        } else if ((storyly_andr_init != null) && (storyly_andr_init.equals("false"))) {
                            // A flag of "false", an empty flag, or any other value hides the
                            // Storyly tab.
                            Ltab.setVisibility(View.GONE);
                        } else if ((storyly_andr_init != null) && (storyly_andr_init.equals(""))) {
                            Ltab.setVisibility(View.GONE);
                        } else {

                            Ltab.setVisibility(View.GONE);
                        }

                    }

                });
    }

}
