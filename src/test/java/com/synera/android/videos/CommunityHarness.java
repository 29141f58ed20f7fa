package com.synera.android.videos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.synera.android.AppHarness;
import com.synera.android.network.ApiClient;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Sign-in, the store's API with the app's headers, a lost connection, and the screens the app opens. */
public abstract class CommunityHarness extends AppHarness {


    /** The next screen the app starts, past the home screen it restarts and permission requests. */
    protected static Intent nextIntent() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !String.valueOf(next[0].getComponent()).contains("TabbedHomeActivity") && !String.valueOf(next[0].getAction()).contains("PERMISSIONS"));
        return next[0];
    }

    @SuppressWarnings("unchecked")
    protected static Activity next() {
        Intent intent = nextIntent();
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Passes over what screens opened earlier start meanwhile (the start screen opens home twice, 2 s apart). */
    protected static void drain() {
        settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    protected void offline(boolean off) {
        System.setProperty("synera.store.url", off ? "http://127.0.0.1:1" : server.url());
    }

    protected static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The shown views with the id, in layout order. */
    protected static List<View> views(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
    }

    protected static JSONObject call(String path, Request.RequestTypeEnum method, JSONObject body) throws Exception {
        Request.RequestBuilder builder = new Request.RequestBuilder(ApiUrls.BASE_URL + path, method).setHeaders(Headers.getRequestHeaders());
        Response response = new ApiClient().execute((body == null ? builder : builder.setBodyJson(body)).build());
        return new JSONObject(response.getBody());
    }
}
