// Stand-in for Branch's content metadata (outside link service): holds the given values.
package io.branch.referral.util;

import java.util.HashMap;

public class ContentMetadata {
    private final HashMap<String, String> mCustomMetadata = new HashMap<>();
    public String sku;
    public String productName;

    public ContentMetadata addCustomMetadata(String key, String value) {
        mCustomMetadata.put(key, value);
        return this;
    }

    public HashMap<String, String> getCustomMetadata() {
        return mCustomMetadata;
    }

    public ContentMetadata setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public ContentMetadata setProductName(String productName) {
        this.productName = productName;
        return this;
    }
}
