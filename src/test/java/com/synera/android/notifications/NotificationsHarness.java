package com.synera.android.notifications;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.clevertap.android.sdk.CleverTapAPI;
import com.synera.android.AppHarness;
import com.synera.android.Synera;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.receivers.PushMessagingService;
import com.synera.android.ui.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the push, settings and prompt tests: a logged-in user, pushes, the status bar and the analytics stand-in. */
public abstract class NotificationsHarness extends AppHarness {
    static SharedPreferencesManager prefs() {
        return new SharedPreferencesManager(Synera.getAppContext());
    }

    static void login() {
        login("asha@example.com", "secret123");
    }

    static Activity home() {
        return follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
    }

    /** A push as the messaging service gets it: key, value, key, value ... */
    static void push(String... payload) {
        Intent intent = new Intent(Synera.getAppContext(), PushMessagingService.class);
        for (int i = 0; i < payload.length; i += 2) intent.putExtra(payload[i], payload[i + 1]);
        Robolectric.buildService(PushMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** Waits until the daily counter saw this many pushes, then gives the titles in the status bar. */
    static List<String> shownAfter(int handled) {
        waitFor(() -> prefs().getNotificationCount() == handled);
        List<String> titles = new ArrayList<>();
        for (android.app.Notification n : statusBar().getAllNotifications()) titles.add(String.valueOf(shadowOf(n).getContentTitle()));
        return titles;
    }

    static ShadowNotificationManager statusBar() {
        return shadowOf((NotificationManager) Synera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The next screen the activity started whose intent names this part (class, data ...). */
    static Intent started(Activity activity, String part) {
        List<String> others = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; others.add(intent.toUri(0))) {
            if (intent.toUri(0).contains(part)) return intent;
        }
        throw new AssertionError(part + " not started, but " + others);
    }

    /** The shown fragments of that type. */
    static <T> List<T> shown(FragmentActivity activity, Class<T> type) {
        List<T> shown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(fragment)) shown.add(type.cast(fragment));
        return shown;
    }

    /** The analytics events so far (the stand-in keeps them for the whole run). */
    static List<String> events() {
        List<String> names = new ArrayList<>();
        List<Pair<String, Object>> events = ReflectionHelpers.getField(CleverTapAPI.getDefaultInstance(null), "mEvents");
        for (Pair<String, Object> event : events) names.add(event.first);
        return names;
    }
}
