/*
 * Checks the background work of the home screen's start by seeding preferences, launching from the
 * splash screen and waiting on the values the start writes. For a signed-in user with a cart, it
 * expects the env vars copied into preferences, a refreshed access token, stored notification
 * settings and currency, the most-likely lists moved into the database in count order, and an
 * installed-apps event. For a guest, only the env vars are expected.
 */
package com.synera.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.util.Pair;

import com.clevertap.android.sdk.CleverTapAPI;
import com.synera.android.Synera;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.database.MostLikelyManager;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The background calls of home's start. */
public class BackgroundCallsTest extends ShellHarness {
    /** Rows of the stored most-likely lists: id, count, id, count ... */
    private static String rows(String idKey, String... idsAndCounts) throws Exception {
        JSONArray rows = new JSONArray();
        // Values are read two at a time, so an odd-length list makes idsAndCounts[i + 1] throw.
        // Counts are stored as strings, and every row gets key category and time 1.
        for (int i = 0; i < idsAndCounts.length; i += 2) {
            rows.put(new JSONObject().put(idKey, idsAndCounts[i]).put("key", "category").put("count", idsAndCounts[i + 1]).put("time", "1"));
        }
        return rows.toString();
    }

    /**
     * Reads one column from each remaining row and then closes the cursor, so a cursor passed in
     * can be read only once.
     */
    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) values.add(cursor.getString(cursor.getColumnIndex(name)));
        cursor.close();
        return values;
    }

    @Test
    public void loggedInStart() throws Exception {
        login("ravi@example.com", "ravi1234");
        addToCart(headers(), 1001);
        // The token from before the launch, used later to detect the refresh.
        String token = headers().get("access-token");
        SharedPreferencesManager prefs = prefs();
        // Counts 3, 12 and 7 are out of order, so sorting by count, highest first, gives 1002,
        // 1003, 1001.
        prefs.setMostLikelyProductList(rows("productId", "1001", "3", "1002", "12", "1003", "7"));
        prefs.setMostLikelyCategoryList(rows("value", "1", "2", "8", "10"));
        prefs.setMostLikelyToBuyDesigner(rows("designerId", "11", "9", "12", "11"));
        // Allowing installed apps lets the start log the Installed Apps event checked at the end.
        prefs.setInstalledAppsPermission("Allowed");
        follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        // Each wait watches one background result: stored settings, a changed token, then the
        // app-info flag. settle lets the rest finish.
        waitFor(() -> !prefs.getNotificationSettings().isEmpty());
        waitFor(() -> !token.equals(headers().get("access-token")));
        waitFor(prefs::isAppInfoUpdated);
        settle();

        // Expected values come from the same env_vars endpoint, so the test follows whatever the
        // server serves. promotion_message falls back to its default text when it is absent.
        JSONObject env = new JSONObject(call(Request.RequestTypeEnum.GET, "env_vars", headers(), null).getBody());
        assertEquals(env.getInt("story_validation_period"), prefs.getStoryValidationPeriod());
        assertEquals(env.getInt("NOTIFICATION_THRESHOLD"), (int) prefs.getNotificationThreshold());
        assertEquals(env.getBoolean("REFERRALS_ACTIVE"), prefs.isReferralActive());
        assertEquals(env.getLong("FIREBASE_REMOTE_CONFIG_CACHE"), (long) prefs.getFirebaseRemoteConfigCacheExpiry());
        assertEquals(env.optString("promotion_message", "Deal is live now"), prefs.getPromotionMessage());
        assertEquals(env.optBoolean("QUICK_COD_ENABLE"), prefs.getQuickCodEnabled());
        // the refreshed token is the session's; the settings stored are the server's
        assertEquals(prefs.getNotificationSettings(), call(Request.RequestTypeEnum.GET, "user/notification_settings", headers(), null).getBody());
        assertEquals("\u20B9", prefs.getCurrencySymbol());

        // Both lists are gone from preferences once they have been moved into the database.
        assertNull(prefs.getMostLikelyProductList());
        assertNull(prefs.getMostLikelyCategoryList());
        MostLikelyManager mostLikely = new MostLikelyManager();
        assertEquals(java.util.Arrays.asList("1002", "1003", "1001"), column(mostLikely.getMostLikelyProductCursor(), "productId"));
        // Category 8 comes before 1 because count 10 beats 2. Designer 12, with count 11, comes
        // before designer 11, with count 9.
        assertEquals(java.util.Arrays.asList("8", "1"), column(mostLikely.getMostLikelyCategoryCursor(), "value"));
        assertEquals(java.util.Arrays.asList("12", "11"), column(mostLikely.getMostLikelyDesignerCursor(), "designerId"));

        List<Pair<String, Object>> events = ReflectionHelpers.getField(CleverTapAPI.getDefaultInstance(Synera.getAppContext()), "mEvents");
        assertTrue(events.stream().anyMatch(e -> e.first.equals("Installed Apps")));
    }

    /** A guest with an empty cart: no token refresh or settings, no currency; installed apps only once allowed. */
    @Test
    public void guestStart() {
        SharedPreferencesManager prefs = prefs();
        follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        // A positive validation period shows the env vars have arrived, the one background result
        // expected for a guest.
        waitFor(() -> prefs.getStoryValidationPeriod() > 0);
        settle();
        // Empty strings, not null, mark settings and currency as never stored, and app info stays
        // unset without the installed-apps permission.
        assertEquals("", prefs.getNotificationSettings());
        assertEquals("", prefs.getCurrencySymbol());
        assertFalse(prefs.isAppInfoUpdated());
    }
}
