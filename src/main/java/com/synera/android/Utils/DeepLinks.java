package com.synera.android.Utils;

/**
 * Deep-link paths the app's own share links carry ($deeplink_path).
 */
public class DeepLinks {
    public static final String SHARE_APP = "share_app";
}
