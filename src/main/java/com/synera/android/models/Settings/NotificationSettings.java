/*
 * Wrapper holding the user's notification Settings object.
 */
package com.synera.android.models.Settings;

public class NotificationSettings {
    private Settings settings;

    public Settings getSettings() { return settings; }
}
