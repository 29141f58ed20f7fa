/*
 * Helpers the home-screen tests share. They start the app from its splash screen and follow it to
 * the home, and search nested fragments at any depth. They find and tap views by their exact shown
 * text, and call the store API directly with the app's own headers. tapText is built on findText.
 * The two-argument fragment starts the recursive search at the activity's fragment manager. The
 * store lives in the inherited server field, which restartStore replaces.
 */
package com.synera.android.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.synera.android.AppHarness;
import com.synera.android.network.ApiClient;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.server.StoreServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** Home, offers, category and listing screens from the app's start, against the store server. */
@Config(qualifiers = "w360dp-h3000dp")
public abstract class HomeHarness extends AppHarness {

    /** The store again, at its address, with the data it started with. */
    void restartStore() throws Exception {
        // The port comes from the running server's URL, so the address the app already uses still
        // reaches the new store; mData is passed again so it comes back with its starting data.
        server = StoreServer.start(java.net.URI.create(server.url()).getPort(), mData);
    }

    static Activity startHome() {
        // The splash is launched as a launcher start would launch it; the screen follow leads to
        // is returned, not the splash, after settle lets it load.
        Activity home = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        settle();
        return home;
    }

    /**
     * Searches depth-first: with no parent it starts at the activity's top-level fragments, then
     * each fragment's child manager, returning the first match in that order or null.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Fragment parent, FragmentActivity activity, Class<T> type) {
        for (Fragment f : (parent == null ? activity.getSupportFragmentManager() : parent.getChildFragmentManager()).getFragments()) {
            if (type.isInstance(f)) return (T) f;
            // The activity is only read when parent is null, so passing null here works because f
            // becomes the parent.
            T inner = fragment(f, null, type);
            if (inner != null) return inner;
        }
        return null;
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return fragment(null, (FragmentActivity) activity, type);
    }

    static View findText(View root, String text) {
        // isShown is false for any view whose ancestor is hidden, so a hidden view cuts off its
        // whole subtree from matching.
        if (!root.isShown()) return null;
        // Only an exact, case-sensitive match of the whole text counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the shown text (its nearest clickable parent) and returns the screen it starts. */
    static Intent tapText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no text " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
        // Gives the next intent the activity started, or null if the tap started none; that screen
        // is not launched here.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void login() {
        login("asha@example.com", "secret123");
    }

    /** A store GET with the app's headers; the body. */
    static String get(String path) throws Exception {
        // Goes through the app's own client and header builder, so the request carries the app's
        // headers, and only the response body is returned.
        return new ApiClient().execute(new Request.RequestBuilder(ApiUrls.BASE_URL + path, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build()).getBody();
    }

    static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
