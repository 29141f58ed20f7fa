// Stand-in for Play Core's update types (needs the Play Store).
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
}
