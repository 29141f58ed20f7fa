package com.synera.android.sharedresources;

import com.synera.android.R;
import com.synera.android.Synera;

public class AppConfig {

    /**
     * True in builds that may switch to the staging servers (R.bool.test_for_staging).
     */
    public static boolean testForStaging() {
        return Synera.getAppContext().getResources().getBoolean(R.bool.test_for_staging);
    }
}
