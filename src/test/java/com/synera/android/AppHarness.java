package com.synera.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.synera.android.Utils.LoginManager;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.database.DatabaseHelper;
import com.synera.android.network.Response;
import com.synera.android.network.VolleySingleton;
import com.synera.server.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests: a local store server per test, the app's store setting pointed at it,
 * and helpers to let background calls finish and to follow the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScrollBarFade.class)
public abstract class AppHarness {
    protected StoreServer server;
    protected String mData = StoreServer.DEFAULT_DATA;

    @Before
    public void startStore() throws IOException {
        server = StoreServer.start(0);
        System.setProperty("synera.store.url", server.url());
        // frames come 15 ms apart on the looper clock: a view that redraws itself every frame
        // (fading scroll bars) would otherwise loop at one instant forever
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(15));
        // the app's singletons live as long as its process: each test is a new process here
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(VolleySingleton.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>()); // its folders are this test's
        new SharedPreferencesManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStore() throws Exception {
        server.stop();
        System.clearProperty("synera.store.url");
        // the test's windows would otherwise go on drawing in the next test
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(windows, "mViews");
        for (View view : new ArrayList<>(views)) {
            // closing one window (an activity's) may have closed others (its popups) already
            if (views.contains(view)) ReflectionHelpers.callInstanceMethod(windows, "removeView", ReflectionHelpers.ClassParameter.from(View.class, view),
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
    }

    /** The store with `extra` more products (copies of the six, ids 1101.., titles "Copy n"), older than those. */
    protected void moreProducts(int extra) throws Exception {
        moreProducts(extra, "2020-01-");
    }

    protected void moreProducts(int extra, String createdMonth) throws Exception {
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(new File(StoreServer.DEFAULT_DATA).toPath())), JsonObject.class);
        JsonArray products = data.getAsJsonArray("products");
        for (int i = 0; i < extra; i++) {
            JsonObject p = products.get(i % 6).getAsJsonObject().deepCopy();
            p.addProperty("id", 1101 + i);
            p.addProperty("title", "Copy " + i);
            p.addProperty("created", createdMonth + (10 + i));
            products.add(p);
        }
        File file = File.createTempFile("store", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes());
        server.stop();
        mData = file.getPath();
        server = StoreServer.start(0, mData);
        System.setProperty("synera.store.url", server.url());
    }

    /** Signs the app in through its LoginManager and waits for the store's answer. */
    public static void login(String email, String password) {
        boolean[] done = {false};
        LoginManager.loginWithEmail(email, password, new LoginManager.LoginListener() {
            public void onLoginSuccess(Response response) { done[0] = true; }
            public void onLoginFailed(String message) { throw new AssertionError(message); }
        });
        waitFor(() -> done[0]);
    }

    /** Runs the main looper (and its clock, for delayed posts) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 45000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending work settle for a while of app time. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts an activity as the system would and makes its window visible (image views load then). */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return shown(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** The activity as a rotation recreates it: stopped with its state saved, and a new one made from that state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T rotate(T activity) {
        Bundle state = new Bundle();
        ((ActivityController<T>) ReflectionHelpers.getField(shadowOf(activity), "controller")).pause().stop().saveInstanceState(state).destroy();
        return shown(Robolectric.buildActivity((Class<T>) activity.getClass(), activity.getIntent()).setup(state).get());
    }

    private static <T extends Activity> T shown(T activity) {
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return activity;
    }

    /** Waits for the activity to start another one, and starts that. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            return launch((Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen of this type that the app started last, passing over the others it started. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent[] next = {null};
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) next[0] = i;
            }
            return next[0] != null;
        });
        return launch(type, next[0]);
    }

    /**
     * A user's tap. A RippleView reports its tap when its ripple animation has been drawn, which no
     * frame does here: the tap is handed to its listener as the animation's end would.
     */
    public static void tap(View view) {
        if (view instanceof RippleView) {
            RippleView.OnRippleCompleteListener listener = ReflectionHelpers.getField(view, "onCompletionListener");
            if (listener != null) {
                listener.onComplete((RippleView) view);
                return;
            }
        }
        view.performClick();
    }

    /** The texts a user sees: every shown TextView under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
