// Stand-in for the Branch deep-link SDK (outside link service): a session opened with one of its links
// (BranchUniversalObject.generateShortUrl, host synera.app.link) hands on that link's parameters.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch sInstance = new Branch();
    private Context mApp;
    private Uri mLink;

    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    /** One instance (and session) per application. */
    public static Branch getInstance(Context context) {
        if (sInstance.mApp != context.getApplicationContext()) {
            sInstance = new Branch();
            sInstance.mApp = context.getApplicationContext();
        }
        return sInstance;
    }

    public static Branch getInstance() {
        return sInstance;
    }

    public static boolean isAutoDeepLinkLaunch(Activity activity) {
        // Always false here, whatever launched the activity; in the Branch SDK it is true for an
        // activity opened through its auto deep linking.
        return false;
    }

    /**
     * Callbacks run on the main thread after the caller returns, as the service's answer would.
     */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** The session link's query: its control parameters and the object's metadata. */
    public JSONObject getLatestReferringParams() {
        JSONObject params = new JSONObject();
        if (mLink != null) {
            for (String key : mLink.getQueryParameterNames()) {
                try {
                    params.put(key, mLink.getQueryParameter(key));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    public void initSession(BranchUniversalReferralInitListener listener) {
        BranchUniversalObject object = null;
        if (mLink != null) {
            ContentMetadata metadata = new ContentMetadata();
            for (String key : mLink.getQueryParameterNames()) {
                metadata.addCustomMetadata(key, mLink.getQueryParameter(key));
            }
            object = new BranchUniversalObject().setContentMetadata(metadata);
        }
        BranchUniversalObject referred = object;
        // No LinkProperties or error is ever passed here; the Branch SDK gives the opening link's
        // properties along with its object, and a BranchError when its service fails.
        post(() -> listener.onInitFinished(referred, null, null));
    }

    public void initSession(BranchUniversalReferralInitListener listener, Uri data, Activity activity) {
        // The given data and activity are ignored here, unlike the Branch SDK, which takes the
        // session's link from the given data.
        initSession(listener);
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public static class InitSessionBuilder {
        private final Activity mActivity;
        private BranchReferralInitListener mCallback;
        private Uri mData;

        InitSessionBuilder(Activity activity) {
            mActivity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            mCallback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            mData = data;
            return this;
        }

        /** Starts the session with the given link, else the activity's; a link not of this service opens none. */
        public void init() {
            Branch branch = getInstance(mActivity);
            Uri link = mData != null ? mData : mActivity.getIntent().getData();
            branch.mLink = link != null && "synera.app.link".equals(link.getHost()) ? link : null;
            if (mCallback != null) {
                BranchReferralInitListener callback = mCallback;
                JSONObject params = branch.getLatestReferringParams();
                post(() -> callback.onInitFinished(params, null));
            }
        }

        public void reInit() {
            init();
        }
    }
}
