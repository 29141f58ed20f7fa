/*
 * Covers the wishlist screens against the test store: removing with and without undo, moving to
 * the cart, offline handling, paging, sharing a link and switching privacy between two accounts,
 * and the followed users' wishlists opened from a push. openWishlist reaches the screen from the
 * drawer and waits for its first titles; card taps a card or one of its child views; shareOption
 * drives the share and privacy dialog. newFan creates an account whose single wish gives an entry
 * id for a push, and tapPush runs the messaging service and launches the app with the
 * notification's intent. Wishes are checked on the store through wishes() as well as on screen.
 */
package com.synera.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.Synera;
import com.synera.android.network.ApiClient;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.receivers.PushMessagingService;
import com.synera.android.ui.activities.FollowersWishlistActivity;
import com.synera.android.ui.activities.SharedWishlistActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.WishlistActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The wishlist from the drawer, its share link and privacy, and the followed users' wishlists from a push. */
public class WishlistTest extends ProfileHarness {
    /**
     * Short names for the two request types used most here.
     */
    static final Request.RequestTypeEnum GET = Request.RequestTypeEnum.GET, POST = Request.RequestTypeEnum.POST;

    static Activity openWishlist() {
        Activity wishlist = fromDrawer("My Wishlist", WishlistActivity.class);
        // Returns only once the grid holds a title, so callers can read it at once; an empty
        // wishlist makes this wait fail.
        waitFor(() -> !titles(wishlist.findViewById(R.id.recyclerViewWishlist)).isEmpty());
        return wishlist;
    }

    static void card(Activity wishlist, int position, int view) {
        // Shorthand for the wishlist grid; a view of 0 taps the whole card.
        card((RecyclerView) wishlist.findViewById(R.id.recyclerViewWishlist), position, view);
    }

    /** Option 0 shares, option 1 flips the privacy. */
    static void shareOption(Activity wishlist, int option) {
        see(wishlist, "Share Wishlist / Privacy").performClick();
        // The dialog shown last is taken to be the share and privacy choice just opened.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the row as the ListView would, building that row's view so the listener gets a
        // view, a position and an id.
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
    }

    @Test
    public void removeWithUndoAndMoveToCart() {
        login("asha@example.com", "secret123");
        // Two more wishes on top of the one already held, 1002, make three, newest first: 1005,
        // 1003, 1002.
        api(ApiUrls.API_WISHLISTS + "?design_id=1003", POST);
        api(ApiUrls.API_WISHLISTS + "?design_id=1005", POST);
        Activity wishlist = openWishlist();
        RecyclerView grid = wishlist.findViewById(R.id.recyclerViewWishlist);
        assertEquals(Arrays.asList("Chanderi Salwar Suit", "Cotton Anarkali Kurta", "Banarasi Silk Saree"), titles(grid));

        // Removes the first card, and the undo that follows must leave all three on the store.
        card(wishlist, 0, R.id.deleteImageView);
        see(wishlist, "UNDO").performClick();
        // Settling twice lets work queued by the undo run out before the store is read.
        settle();
        settle();
        assertEquals(Arrays.asList(1005, 1003, 1002), wishes());

        card(wishlist, 1, R.id.moveToCartTextView); // sized: the store asks for a size
        // The store's size error reaches the screen as this text.
        see(wishlist, "size please select a size");
        // The third card, 1002, is moved without a size prompt, so it must leave the wishlist and
        // show up in the cart.
        card(wishlist, 2, R.id.moveToCartTextView);
        waitFor(() -> wishes().equals(Arrays.asList(1005, 1003)));
        assertTrue(api(ApiUrls.BASE_URL + "user/cart", GET).getBody().contains("\"designId\":1002"));
        waitFor(() -> titles(grid).size() == 2);

        card(wishlist, 0, R.id.deleteImageView); // no undo: sent once the snackbar is gone
        settle();
        waitFor(() -> wishes().equals(Arrays.asList(1003)));
        waitFor(() -> titles(grid).equals(Arrays.asList("Cotton Anarkali Kurta")));

        // With the store unreachable the removal fails and this text reports it; a screen launched
        // now shows the error page instead.
        System.setProperty("synera.store.url", "http://127.0.0.1:1");
        card(wishlist, 0, R.id.deleteImageView);
        settle();
        see(wishlist, "No internet connection");
        Activity offline = launch(WishlistActivity.class, new Intent());
        see(offline, "Please check your internet connection");
        // The failed removal left 1003 on the store, so the retried screen shows only that one.
        System.setProperty("synera.store.url", server.url());
        tap(offline.findViewById(R.id.retry_button_ripple_container));
        waitFor(() -> titles(offline.findViewById(R.id.recyclerViewWishlist)).equals(Arrays.asList("Cotton Anarkali Kurta")));
    }

    /** More than a page: the next one is appended as the grid scrolls. */
    @Test
    public void pagedWishlist() throws Exception {
        // Twelve wishes added here plus 1002 already held make thirteen, more than one page.
        moreProducts(7);
        login("asha@example.com", "secret123");
        for (int design : new int[]{1001, 1003, 1004, 1005, 1006, 1101, 1102, 1103, 1104, 1105, 1106, 1107}) {
            api(ApiUrls.API_WISHLISTS + "?design_id=" + design, POST);
        }
        RecyclerView grid = openWishlist().findViewById(R.id.recyclerViewWishlist);
        // Newest first: 1107, added last, heads the list, and 1002, held from the start, ends it.
        assertEquals(Arrays.asList("Copy 6", "Copy 5", "Copy 4", "Copy 3", "Copy 2", "Copy 1", "Copy 0", "Silver Jhumka Earrings",
                "Chanderi Salwar Suit", "Bridal Lehenga", "Cotton Anarkali Kurta", "Kanchipuram Silk Saree", "Banarasi Silk Saree"),
                seenAll(grid, 13, R.id.productTitleTextView));
    }

    /** Ravi shares his wishlist and makes it private; Asha opens the link: private, then public again. */
    @Test
    public void shareLinkAndPrivacy() throws Exception {
        login("ravi@example.com", "ravi1234");
        // The sharing user's headers, kept so the store can later be changed as that user after
        // switching accounts.
        HashMap<String, String> ravi = com.synera.android.network.Headers.getRequestHeaders();
        Activity wishlist = openWishlist();
        shareOption(wishlist, 0);
        Intent[] chooser = {null};
        // Polls started activities until the share chooser appears; the one-element array lets the
        // lambda keep what it found.
        waitFor(() -> (chooser[0] = shadowOf(wishlist).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        String text = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.indexOf("https://"));
        // Option 1 switches the privacy, making the shared list private.
        shareOption(wishlist, 1);
        see(wishlist, "Preference Saved");

        login("asha@example.com", "secret123");
        settle(); // screens still open from before may start others meanwhile: those are passed over
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Opening the link as a VIEW intent; the splash must mark it as a shared-wishlist deep
        // link.
        Activity home = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        assertEquals("shared_wishlist", home.getIntent().getStringExtra("deepLinkPath"));
        Activity shared = open(home, SharedWishlistActivity.class);
        // The owner made the list private, so the viewer sees this message, with the owner's name
        // in the title.
        see(shared, "This wishlist is private");
        assertEquals("Ravi Kumar's Wishlist", shared.getTitle().toString());

        // Made public again directly on the store as the owner, with the saved headers, while the
        // viewer's screen stays open.
        new ApiClient().execute(new Request.RequestBuilder(ApiUrls.BASE_URL + "user/update_privacy_setting", Request.RequestTypeEnum.PUT)
                .setHeaders(ravi).setBodyJson(new JSONObject().put("wishlist_public", "true")).build());
        // Retrying reloads the shared list, now with the owner's two wishes.
        tap(shared.findViewById(R.id.retry_button_ripple_container));
        waitFor(() -> titles(shared.findViewById(R.id.recyclerView)).equals(Arrays.asList("Bridal Lehenga", "Kanchipuram Silk Saree")));
    }

    /** A new user who wishes for a design; gives the wishlist entry's id. */
    static int newFan(int n, int design) throws Exception {
        // A sign-up form; n keeps each email unique.
        HashMap<String, String> form = new HashMap<>();
        form.put("email", "fan" + n + "@example.com");
        form.put("password", "secret123");
        form.put("name", "Fan " + n);
        Response account = new ApiClient().execute(new Request.RequestBuilder(ApiUrls.BASE_URL + "account", POST).setBody(form).build());
        HashMap<String, String> headers = new HashMap<>();
        // Copies the four auth headers from the sign-up answer, the first value of each, to act as
        // the new user.
        for (String key : new String[]{"access-token", "client", "token-type", "uid"}) headers.put(key, account.getHeaders().get(key).get(0));
        // The answer to the wish carries the entry's id, which the push refers to.
        return new JSONObject(new ApiClient().execute(new Request.RequestBuilder(ApiUrls.API_WISHLISTS + "?design_id=" + design, POST)
                .setHeaders(headers).build()).getBody()).getInt("id");
    }

    /** The push as the messaging service gets it, tapped in the status bar: the screen it opens. */
    static FollowersWishlistActivity tapPush(String ids) {
        // The extras of a followed users' wishlist push; ids is a comma-separated text of wishlist
        // entry ids.
        Intent push = new Intent(Synera.getAppContext(), PushMessagingService.class).putExtra("type", "followers_wishlist")
                .putExtra("wishlist_ids", ids).putExtra("notificationMainTitle", "Wishlists of people you follow");
        // Runs the service's start command as the push would be delivered.
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager bar = (NotificationManager) Synera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for a notification and takes the first; cancelAll then clears the bar so a later
        // call finds only its own.
        waitFor(() -> !shadowOf(bar).getAllNotifications().isEmpty());
        Notification shown = shadowOf(bar).getAllNotifications().get(0);
        bar.cancelAll();
        // The intents saved in the tap's pending intent; the last of them is the one the splash is
        // launched with.
        List<Intent> taps = Arrays.asList(shadowOf(shown.contentIntent).getSavedIntents());
        settle(); // screens still open from before may start others meanwhile: those are passed over
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity home = follow(launch(SplashActivity.class, taps.get(taps.size() - 1)));
        return open(home, FollowersWishlistActivity.class);
    }

    /** 25 followed users, ten a page: all three pages come as the list scrolls; a private list's push closes. */
    @Test
    public void followedUsersWishlistsFromAPush() throws Exception {
        StringBuilder ids = new StringBuilder();
        // Each fan wishes for one of 1001 to 1006 in turn (n % 6), and the text starts with a
        // comma, e.g. ",id0,id1,...".
        for (int n = 0; n < 25; n++) ids.append(',').append(newFan(n, 1001 + n % 6));
        login("asha@example.com", "secret123");
        FollowersWishlistActivity followers = tapPush(ids.toString());
        RecyclerView list = followers.findViewById(R.id.recyclerView);
        List<String> fans = new ArrayList<>();
        for (int n = 0; n < 25; n++) fans.add("Fan " + n + "'s Wishlist");
        // Ten a page: scrolling past items 10 and 20 must bring the second and third pages.
        assertEquals(fans, seenAll(list, 25, R.id.userNameTextView));
        waitFor(() -> list.getAdapter().getItemCount() == 25); // no footer after the last page

        // Asha's own list is private: for Ravi, her entry is no wishlist to show
        int asha = new JSONObject(api(ApiUrls.API_WISHLISTS + "?page=1", GET).getBody()).getJSONObject("wishlist")
                .getJSONArray("designs").getJSONObject(0).getInt("wishlistId");
        // The entry id is taken from the first wish of the account signed in before this switch;
        // the push is then opened as the other user.
        login("ravi@example.com", "ravi1234");
        // A single id, again with a leading comma.
        FollowersWishlistActivity closed = tapPush("," + asha);
        settle();
        // A private entry gives this toast, and the screen then finishes itself.
        assertEquals("This wishlist is private", ShadowToast.getTextOfLatestToast());
        waitFor(closed::isFinishing);
    }
}
