// Stand-in for CleverTap's activity lifecycle callback (outside service): there is no session to track.
package com.clevertap.android.sdk;

import android.app.Application;

public class c_2 {

    public static void a(Application application) {
    }
}
