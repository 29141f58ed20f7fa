// Stand-in for Branch's universal object (outside link service): short links are made here from the link properties and the metadata.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;
import java.util.Map;

public class BranchUniversalObject {
    private ContentMetadata mContentMetadata = new ContentMetadata();

    public enum CONTENT_INDEX_MODE {
        PUBLIC
    }

    // Identifier, title, description, image and index mode describe the page on the link
    // service only; nothing here reads them back.
    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE mode) {
        return this;
    }

    public BranchUniversalObject setContentMetadata(ContentMetadata metadata) {
        mContentMetadata = metadata;
        return this;
    }

    public ContentMetadata getContentMetadata() {
        return mContentMetadata;
    }

    public HashMap<String, String> getMetadata() {
        return mContentMetadata.getCustomMetadata();
    }

    public static BranchUniversalObject getReferredBranchUniversalObject() {
        return null;
    }

    public void generateShortUrl(Context context, LinkProperties linkProperties, Branch.BranchLinkCreateListener callback) {
        Uri.Builder link = Uri.parse("https://synera.app.link/").buildUpon();
        if (linkProperties.getChannel() != null) {
            link.appendQueryParameter("~channel", linkProperties.getChannel());
        }
        if (linkProperties.getFeature() != null) {
            link.appendQueryParameter("~feature", linkProperties.getFeature());
        }
        // The service keeps the object's metadata for the link; here the link carries it.
        Map<String, String> params = new java.util.LinkedHashMap<>(linkProperties.getControlParams());
        params.putAll(mContentMetadata.getCustomMetadata());
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                link.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        String url = link.build().toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onLinkCreate(url, null));
    }
}
