// Stand-in for Google Analytics v3's MapBuilder: builds a plain map of hit fields, keyed by the
// measurement protocol's parameter names ("&t" hit type, "&ec" category, "&cs" campaign source...).
package com.google.analytics.tracking.android;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public MapBuilder() {
    }

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    // Fields given as null are left out.
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder().set("&t", "event");
        builder.putIfNotNull("&ec", category);
        builder.putIfNotNull("&ea", action);
        builder.putIfNotNull("&el", label);
        builder.putIfNotNull("&ev", value != null ? value.toString() : null);
        return builder;
    }

    public MapBuilder set(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public MapBuilder setAll(Map<String, String> params) {
        if (params != null) {
            fields.putAll(params);
        }
        return this;
    }

    // Copies the utm_source, utm_medium, utm_campaign, utm_term and utm_content query parameters
    // of the url into the campaign fields.
    public MapBuilder setCampaignParamsFromUrl(String url) {
        if (url == null) {
            return this;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return this;
        }
        putIfNotNull("&cs", uri.getQueryParameter("utm_source"));
        putIfNotNull("&cm", uri.getQueryParameter("utm_medium"));
        putIfNotNull("&cn", uri.getQueryParameter("utm_campaign"));
        putIfNotNull("&ck", uri.getQueryParameter("utm_term"));
        putIfNotNull("&cc", uri.getQueryParameter("utm_content"));
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<String, String>(fields);
    }

    private void putIfNotNull(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
    }
}
