// Stand-in for Branch's link properties (outside link service): holds the given values.
package io.branch.referral.util;

import java.util.LinkedHashMap;

public class LinkProperties {
    private final LinkedHashMap<String, String> mControlParams = new LinkedHashMap<>();
    private String mChannel;
    private String mFeature;

    public LinkProperties setChannel(String channel) {
        mChannel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        mFeature = feature;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        mControlParams.put(key, value);
        return this;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getFeature() {
        return mFeature;
    }

    public LinkedHashMap<String, String> getControlParams() {
        return mControlParams;
    }
}
