// Stand-in for Google Analytics' tracker (outside service): keeps the sent hits in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    final List<Map<String, String>> mHits = new ArrayList<>();

    public synchronized void send(Map<String, String> hit) {
        mHits.add(hit);
    }
}
