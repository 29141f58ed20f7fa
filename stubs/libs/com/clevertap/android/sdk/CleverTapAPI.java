// Stand-in for CleverTap (outside service): keeps events in memory; notification channels are made on the device.
package com.clevertap.android.sdk;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleverTapAPI {
    private static final CleverTapAPI sInstance = new CleverTapAPI();
    final List<Pair<String, Object>> mEvents = new ArrayList<>();
    boolean mOptOut;
    boolean mDeviceNetworkInfoReporting;
    String mFcmToken;

    public static CleverTapAPI getDefaultInstance(Context context) {
        // The context is ignored and the result is never null, while CleverTap's call returns null
        // when no account credentials are configured.
        return sInstance;
    }

    private synchronized void record(String name, Object data) {
        mEvents.add(new Pair<>(name, data));
    }

    public void pushEvent(String name, Map<String, Object> properties) {
        record(name, properties);
    }

    public void pushChargedEvent(HashMap<String, Object> details, ArrayList<HashMap<String, Object>> items) {
        record("Charged", new Pair<>(details, items));
    }

    public void pushNotificationClickedEvent(Bundle extras) {
        record("Notification Clicked", extras);
    }

    public void setOptOut(boolean optOut) {
        mOptOut = optOut;
    }

    public void enableDeviceNetworkInfoReporting(boolean enabled) {
        mDeviceNetworkInfoReporting = enabled;
    }

    public void pushFcmRegistrationId(String token, boolean register) {
        mFcmToken = register ? token : null;
    }

    public static void createNotificationChannelGroup(Context context, String groupId, CharSequence groupName) {
        context.getSystemService(NotificationManager.class)
                .createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String description, int importance, String groupId, boolean showBadge) {
        // There is no API-level check here; NotificationChannel needs Android 8.0, while
        // CleverTap's call does nothing on older releases.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(description);
        channel.setGroup(groupId);
        channel.setShowBadge(showBadge);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String description, int importance, boolean showBadge) {
        createNotificationChannel(context, channelId, channelName, description, importance, null, showBadge);
    }
}
