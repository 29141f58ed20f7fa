package com.synera.android.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.synera.android.AppHarness;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.database.DatabaseHelper;
import com.synera.android.network.ApiClient;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers of the start, home shell, link, background and login tests. */
public abstract class ShellHarness extends AppHarness {
    private final List<Intent> mStarted = new ArrayList<>();

    @Before
    public void freshSingletons() {
        // an earlier test's database helper, preferences file and broadcast receivers would otherwise still be in use
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        new SharedPreferencesManager(RuntimeEnvironment.getApplication());
    }

    static SharedPreferencesManager prefs() {
        return SharedPreferencesManager.getInstance();
    }

    private void collect() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) mStarted.add(i);
    }

    /** The screens started (by any activity) since the last call. */
    List<Intent> drain() {
        collect();
        List<Intent> started = new ArrayList<>(mStarted);
        mStarted.clear();
        return started;
    }

    /** Waits for a screen of this type (with this extra, unless null) to be started and takes its intent. */
    Intent started(Class<? extends Activity> type, String extra) {
        Intent[] found = {null};
        waitFor(() -> {
            collect();
            for (Intent i : mStarted) {
                if (found[0] == null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) && (extra == null || i.hasExtra(extra))) found[0] = i;
            }
            return found[0] != null;
        });
        mStarted.remove(found[0]);
        return found[0];
    }

    /** Intent delivered to the running home (single task), as the system does. */
    static void deliver(Activity home, Intent intent) {
        ReflectionHelpers.callInstanceMethod(home, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
    }


    static Response call(Request.RequestTypeEnum type, String path, Map<String, String> headers, JSONObject json) throws Exception {
        return new ApiClient().execute(new Request.RequestBuilder(ApiUrls.BASE_URL + path, type).setHeaders(headers).setBodyJson(json).build());
    }

    /** One line of each design in the cart of the session the headers name (the device's when logged out). */
    static void addToCart(Map<String, String> headers, int... designs) throws Exception {
        JSONArray lines = new JSONArray();
        for (int id : designs) lines.put(new JSONObject().put("design_id", id).put("quantity", 1));
        assertEquals(200, call(Request.RequestTypeEnum.POST, "user/cart/line_item", headers, new JSONObject().put("line_items", lines)).getResponseCode());
    }

    /** The child of parent showing this text. */
    static TextView row(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (((TextView) parent.getChildAt(i)).getText().toString().equals(text)) return (TextView) parent.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static Map<String, String> headers() {
        return Headers.getRequestHeaders();
    }
}
