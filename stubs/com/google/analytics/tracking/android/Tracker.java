// Stand-in for Google Analytics v3's Tracker: keeps the fields set on it and writes each hit
// (those fields plus the hit's own) to android.util.Log instead of sending it.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    // A null value clears the field.
    public void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new LinkedHashMap<String, String>(fields);
        if (hit != null) {
            merged.putAll(hit);
        }
        android.util.Log.i(Log.TAG, "hit for " + trackingId + ": " + merged);
    }
}
