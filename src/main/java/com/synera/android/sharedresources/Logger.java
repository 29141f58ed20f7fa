/*
 * Thin wrappers over android.util.Log, one per level; String.valueOf turns a null message into the
 * text "null", so a null message is still logged.
 */
package com.synera.android.sharedresources;

import android.util.Log;

/**
 * App-wide logging through android.util.Log.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void wtf(String tag, String message) {
        Log.wtf(tag, String.valueOf(message));
    }
}
