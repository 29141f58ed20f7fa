// Stand-in for the Facebook SDK's deferred app link data (outside service): there never is one, the handler gets null.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class a_2 {
    private Uri mTargetUri;

    public interface b_2 {
        void onDeferredAppLinkDataFetched(a_2 appLinkData);
    }

    public static void c(Context context, b_2 handler) {
        handler.onDeferredAppLinkDataFetched(null);
    }

    public Uri g() {
        return mTargetUri;
    }
}
