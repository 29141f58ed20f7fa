/*
 * Drives the stories bar on the home screen against the harness's local server, which serves
 * remote config and the stories feed. storiesOn sets the two config keys that switch the bar on.
 * bar reaches the bar's inner list of groups, and open taps one group and returns the latest
 * dialog as the viewer. text and find search a view tree depth first. loadFailures counts the
 * load-failure events in the analytics SDK's event list. The tests cover groups shown and opened,
 * action buttons with and without links, offline use of the on-disk cache, and the config switches
 * that hide the bar.
 */
package com.synera.android.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.fentavio.storyly.storylypresenter.player.StoryVideoView;
import com.google.android.exoplayer2.ExoPlayer;
import com.synera.android.AppHarness;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The stories bar on the home screen, fed by the stories endpoint of the local server. */
public class StoriesTest extends AppHarness {
    private void storiesOn() {
        // These keys must be set before any launch that should see the bar on.
        server.remoteConfig().put("storyly_andr_init", "true");
        server.remoteConfig().put("storyly_andr_id", "abc");
    }

    private static ViewGroup bar(Activity home) {
        // The first child of the custom view holds one child per story group, so its child count
        // equals the group count.
        return (ViewGroup) ((ViewGroup) home.findViewById(R.id.storyly_view_custom_large2)).getChildAt(0);
    }

    private static Dialog open(Activity home, int group) {
        // An index past the bar's children makes getChildAt return null, and the click then
        // throws.
        bar(home).getChildAt(group).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static View text(View root, String text) {
        // Returns the first TextView, depth first, whose text matches exactly, or null when none
        // does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first view of the given type in depth-first order, the root included, or
        // null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static long loadFailures() {
        // The SDK's private mEvents list is read by reflection. The count is then taken inside a
        // block synchronized on the same default instance.
        List<Pair<String, Object>> events = ReflectionHelpers.getField(CleverTapAPI.getDefaultInstance(null), "mEvents");
        synchronized (CleverTapAPI.getDefaultInstance(null)) {
            return events.stream().filter(e -> e.first.equals("Storyly Load Failure")).count();
        }
    }

    @Test
    public void storiesBarShowsServedGroupsAndOneOpens() {
        storiesOn();
        Activity home = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        // Groups arrive asynchronously, so the wait runs until all three labels are visible.
        waitFor(() -> visibleTexts(bar(home)).size() == 3);
        assertEquals(Arrays.asList("New arrivals", "Wedding edit", "On the ramp"), visibleTexts(bar(home)));

        Dialog viewer = open(home, 0);
        assertTrue(viewer.isShowing());
        // The first group's opening story shows its button text and its title.
        assertEquals(Arrays.asList("Shop now", "Silver jhumkas"), visibleTexts(viewer.getWindow().getDecorView()));
        viewer.dismiss();

        // a video layer plays its video through ExoPlayer
        StoryVideoView video = find(open(home, 2).getWindow().getDecorView(), StoryVideoView.class);
        assertTrue(video.isShown());
        // The player field is read by reflection. Its media item must point at the server's video
        // path, and it must be set to play.
        ExoPlayer player = ReflectionHelpers.getField(video, "player");
        assertEquals(server.url() + "/stories/31.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void storyActionsRouteTheirLinkAndOneWithoutLinkIsIgnored() {
        storiesOn();
        Activity home = launch(TabbedHomeActivity.class, new Intent());
        waitFor(() -> bar(home).getChildCount() == 3);
        while (shadowOf(home).getNextStartedActivity() != null) ;

        Dialog viewer = open(home, 0);
        text(viewer.getWindow().getDecorView(), "Shop now").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The link is routed back into the home screen as the webDeepLink extra.
        assertEquals(TabbedHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.storefront.example/designs/1006", next.getStringExtra("webDeepLink"));
        viewer.dismiss();

        // "Haldi looks" comes after the 6 s of "Bridal lehenga"; its button has no link
        Dialog second = open(home, 1);
        // The wait holds until the viewer has moved on to the story whose button is Coming soon.
        waitFor(() -> text(second.getWindow().getDecorView(), "Coming soon") != null);
        text(second.getWindow().getDecorView(), "Coming soon").performClick();
        settle();
        // A button with no link starts nothing, and the viewer stays on that story.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(Arrays.asList("Coming soon", "Haldi looks"), visibleTexts(second.getWindow().getDecorView()));
    }

    @Test
    public void offlineTheCacheIsShownAndWithoutItTheFailureReachesTheApp() {
        storiesOn();
        Activity first = launch(TabbedHomeActivity.class, new Intent());
        waitFor(() -> bar(first).getChildCount() == 3);
        // Stopping the server makes every later config and stories request fail.
        server.stop();

        // config and stories fail: the last config and the cached groups are used
        long failures = loadFailures();
        Activity cached = launch(TabbedHomeActivity.class, new Intent());
        waitFor(() -> visibleTexts(bar(cached)).size() == 3);
        settle();
        // Even with the cached groups shown, the launch records one failure event over the
        // baseline.
        assertEquals(failures + 1, loadFailures());

        // Deleting the files whose names start with stryly-local-cache- removes the group cache,
        // and each delete must succeed.
        for (File file : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) {
            if (file.getName().startsWith("stryly-local-cache-")) assertTrue(file.delete());
        }
        Activity empty = launch(TabbedHomeActivity.class, new Intent());
        waitFor(() -> loadFailures() == failures + 3);
        settle();
        // With no cache, three failures are recorded over the baseline and the bar stays empty.
        assertEquals(failures + 3, loadFailures());
        assertEquals(0, bar(empty).getChildCount());
    }

    @Test
    public void barStaysHiddenUnlessConfigTurnsItOn() {
        Activity home = launch(TabbedHomeActivity.class, new Intent());
        settle();
        // With no config keys set, Ltab is GONE.
        assertEquals(View.GONE, home.findViewById(R.id.Ltab).getVisibility());

        // the domestic switch hides it from users paying in rupees only
        server.remoteConfig().put("storyly_andr_init", "true");
        server.remoteConfig().put("disable_storyly_domestic", "true");
        // The symbol Rs together with disable_storyly_domestic keeps the bar hidden, even with
        // init on.
        new SharedPreferencesManager(RuntimeEnvironment.getApplication()).setCurrencySymbol("Rs");
        Activity domestic = launch(TabbedHomeActivity.class, new Intent());
        settle();
        assertEquals(View.GONE, domestic.findViewById(R.id.Ltab).getVisibility());
        assertEquals(0, bar(domestic).getChildCount());

        new SharedPreferencesManager(RuntimeEnvironment.getApplication()).setCurrencySymbol("$");
        Activity global = launch(TabbedHomeActivity.class, new Intent());
        // Changing only the symbol to $ brings back all three groups, so the switch depends on the
        // stored symbol.
        waitFor(() -> bar(global).getChildCount() == 3);
        assertEquals(View.VISIBLE, global.findViewById(R.id.Ltab).getVisibility());
    }
}
