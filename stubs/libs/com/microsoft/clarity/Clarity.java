// Stand-in for Microsoft Clarity (outside session-recording service): records nothing, keeps the config in memory.
package com.microsoft.clarity;

import android.content.Context;

public class Clarity {
    static ClarityConfig sConfig;

    public static void initialize(Context context, ClarityConfig config) {
        sConfig = config;
    }
}
