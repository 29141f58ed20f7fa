/*
 * Drives the profile screens against the test store: the signed-in user's own profile from the
 * drawer, and another user's profile reached from a followers-ratings push. The first test checks
 * the counts, the three tab titles and that no follow button shows on one's own profile. The
 * second toggles follow twice, checking both the shown label and counts and the store's record
 * through ravi(). It then taps again with the store unreachable and checks that a toast reports
 * the lost connection and the follow stays in place.
 */
package com.synera.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.synera.android.R;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.UserReviewNotificationActivity;
import com.synera.android.ui.activities.UsersProfileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The own profile with its tabs, and another user's profile with follow / unfollow. */
public class ProfileTest extends ProfileHarness {

    @Test
    public void ownProfileWithItsTabs() {
        login("asha@example.com", "secret123");
        Activity profile = fromDrawer("Asha Rao", UsersProfileActivity.class);
        // The two spaces and the bullets must match exactly, since see compares the whole text
        // with contentEquals.
        see(profile, "1 Followers  \u2022  1 Following  \u2022  1 Designers"); // the store's counts
        see(profile, "Asha Rao");
        see(profile, "Banarasi Silk Saree"); // her wishlist, the first tab
        ViewPager tabs = profile.findViewById(R.id.profileViewPager);
        assertEquals(Arrays.asList("Wishlist", "Recently Viewed", "My Videos"), Arrays.asList(
                tabs.getAdapter().getPageTitle(0), tabs.getAdapter().getPageTitle(1), tabs.getAdapter().getPageTitle(2)));
        // Index 2 is the third tab, whose content the next line waits for.
        tabs.setCurrentItem(2);
        see(profile, "My wedding lehenga");
        // On one's own profile the button takes no space at all: it must be GONE, and INVISIBLE
        // would fail this check.
        assertEquals(View.GONE, profile.findViewById(R.id.followButton).getVisibility());
    }

    static JSONObject ravi() throws Exception {
        // Profile 102 as the store gives it to the signed-in user, so "following" and
        // "totalFollowers" can be checked against the screen.
        return new JSONObject(api(ApiUrls.GET_USER_PROFILE + "102", Request.RequestTypeEnum.GET).getBody());
    }

    /** Ravi's profile from the ratings push of people Asha follows: unfollow, follow, and both without a connection. */
    @Test
    public void followAndUnfollowAnotherUser() throws Exception {
        login("asha@example.com", "secret123");
        // Builds "[5001,5002,...,5099]", ninety-nine ids, as the text of the ids extra the push
        // carries.
        StringBuilder ids = new StringBuilder("[5001");
        for (int id = 5002; id < 5100; id++) ids.append(',').append(id); // the store's reviews, Ravi's among them
        // These extras are those of a followers-ratings push, so the splash leads on to the
        // ratings screen opened next.
        Activity home = follow(launch(SplashActivity.class, new Intent().putExtra("bundleFrom", "firebase")
                .putExtra("type", "followers_ratings").putExtra("review_ids", ids + "]")));
        Activity ratings = open(home, UserReviewNotificationActivity.class);
        see(ratings, "Ravi Kumar rated");
        ratings.findViewById(R.id.userLL).performClick();
        Activity profile = open(ratings, UsersProfileActivity.class);
        assertEquals("Ravi Kumar", profile.getTitle().toString());
        see(profile, "Bridal Lehenga"); // his wishlist
        // Kept on purpose: this same view is clicked below while its label switches between
        // Following and Follow.
        View button = see(profile, "Following");
        see(profile, "1 Followers  \u2022  1 Following  \u2022  2 Designers");

        // Unfollowing drops the followers count from 1 to 0; the following and designers counts
        // stay.
        button.performClick();
        see(profile, "Follow");
        see(profile, "0 Followers  \u2022  1 Following  \u2022  2 Designers");
        // The store is checked too, so a screen that changed without a request would fail here.
        assertEquals(false, ravi().getBoolean("following"));
        button.performClick();
        see(profile, "Following");
        // Following again restores totalFollowers to 1.
        assertEquals(1, ravi().getInt("totalFollowers"));

        // With the store address on a port where nothing answers, the third tap's request fails.
        System.setProperty("synera.store.url", "http://127.0.0.1:1");
        button.performClick();
        waitFor(button::isEnabled);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The address goes back to the test server before checking that the failed tap left the
        // follow in place, on screen and on the store.
        System.setProperty("synera.store.url", server.url());
        see(profile, "Following");
        assertTrue(ravi().getBoolean("following"));
    }
}
