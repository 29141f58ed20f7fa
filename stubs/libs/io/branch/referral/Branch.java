// Stand-in for the Branch deep-link SDK (outside link service): no session comes from a link, callbacks get nothing.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import org.json.JSONObject;

public class Branch {
    private static final Branch sInstance = new Branch();

    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public static Branch getInstance(Context context) {
        return sInstance;
    }

    public static Branch getInstance() {
        return sInstance;
    }

    public static boolean isAutoDeepLinkLaunch(Activity activity) {
        return false;
    }

    /**
     * Callbacks run on the main thread after the caller returns, as the service's answer would.
     */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void initSession(BranchUniversalReferralInitListener listener) {
        post(() -> listener.onInitFinished(null, null, null));
    }

    public void initSession(BranchUniversalReferralInitListener listener, Uri data, Activity activity) {
        initSession(listener);
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    public static class InitSessionBuilder {
        private BranchReferralInitListener mCallback;

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            mCallback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            return this;
        }

        public void init() {
            if (mCallback != null) {
                BranchReferralInitListener callback = mCallback;
                post(() -> callback.onInitFinished(new JSONObject(), null));
            }
        }

        public void reInit() {
            init();
        }
    }
}
