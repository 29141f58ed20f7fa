// Stand-in for Firebase Remote Config (outside service): defaults from the app's XML, remote values from the local store.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.synera.android.Synera;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
    private final Executor mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "remote-config");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, String> mDefaults = new HashMap<>();
    private volatile Map<String, String> mActive = new HashMap<>();
    private volatile Map<String, String> mFetched;

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored here, unlike Firebase, which applies them, such as the minimum
        // fetch interval.
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser = Synera.getAppContext().getResources().getXml(resourceId)) {
            String key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    defaults.put(key, value);
                    key = value = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (mDefaults) {
            mDefaults.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    /**
     * Reads a flat JSON object of key -> value from the local store; no network without the
     * synera.store.url property (the fetch then succeeds with nothing new).
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // The cache age is ignored, so each call with the property set goes to the store; Firebase
        // serves values younger than that age from its cache instead.
        final String store = System.getProperty("synera.store.url");
        if (store == null || store.isEmpty()) {
            return Tasks.forResult(null);
        }
        return Tasks.call(mExecutor, () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(store.replaceAll("/+$", "") + "/remote_config").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, json.getString(key));
                }
                mFetched = values;
            } finally {
                connection.disconnect();
            }
            return null;
        });
    }

    /**
     * Answers true when fetched values were waiting and are now the active ones.
     */
    public Task<Boolean> activate() {
        Map<String, String> fetched = mFetched;
        mFetched = null;
        if (fetched != null) {
            mActive = fetched;
        }
        return Tasks.forResult(fetched != null);
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch(0).onSuccessTask(result -> activate());
    }

    private String value(String key) {
        String value = mActive.get(key);
        if (value == null) {
            synchronized (mDefaults) {
                value = mDefaults.get(key);
            }
        }
        return value;
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, counts as true here; Firebase also accepts values such as 1,
        // yes and on.
        return Boolean.parseBoolean(value(key));
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(value(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
