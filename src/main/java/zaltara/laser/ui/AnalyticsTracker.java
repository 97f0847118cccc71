/*
 * Wraps a Google Analytics tracker as a single shared instance. The first getInstance call fixes
 * the context, activity, tracking id and campaign, and builds the tracker from them.
 * sendReferrerData reads the data Uri of that activity's launching intent, turns it into campaign
 * parameters through buildReferrerParams and sends an app view. sendEvent sends through
 * EasyTracker instead of the stored tracker. Both send methods catch every exception, so analytics
 * failures never reach the caller.
 */
package zaltara.laser.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.Map;

public class AnalyticsTracker {
    private Tracker tracker;
    private Context context;
    private Activity activity;
    private static AnalyticsTracker instance;
    private String trackingId = "";
    private String campaign = "";

    private AnalyticsTracker(Context context, Activity activity, String trackingId, String campaign) {
        this.context = context;
        this.activity = activity;
        this.trackingId = trackingId;
        this.campaign = campaign;
        initTracker();
    }

    /**
     * Arguments matter only on the first call; later calls return the existing instance and ignore
     * theirs, even when they pass a different activity.
     */
    public static AnalyticsTracker getInstance(Context context, Activity activity, String trackingId, String campaign) {
        if (instance == null) {
            instance = new AnalyticsTracker(context, activity, trackingId, campaign);
        }
        return instance;
    }

    public void initTracker() {
        tracker = GoogleAnalytics.getInstance(context).getTracker(trackingId);
    }

    /**
     * The campaign dimension is replaced by the referrer text whenever the launching intent
     * carries data, and the app view is sent with the campaign parameters parsed from it. Any
     * exception is swallowed.
     */
    public void sendReferrerData() {
        try {
            tracker.set("&cd", campaign);
            Uri uri = activity.getIntent().getData();
            MapBuilder appView = MapBuilder.createAppView().setAll(buildReferrerParams(uri));

            if (uri != null) {
                tracker.set("&cd", null);
                // The dimension text holds both the query string and the whole Uri; concatenation
                // writes the text null when uri.getQuery() has no query to return.
                tracker.set("&cd", "LaserPointerDemo2.InstallReferrer.Query." + uri.getQuery() + ".UriToString." + uri.toString());
                tracker.send(appView.build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks campaign fields in this order: a utm_source parameter makes the whole Uri parse as a
     * campaign URL. Otherwise a Uri with an authority counts as a referral from that host.
     * Otherwise the Uri is still parsed as a campaign URL. A null Uri gives an empty map. For
     * example, a Uri with a host and no utm_source gives &cm=referral and &cs set to the host.
     */
    Map<String, String> buildReferrerParams(Uri uri) {
        MapBuilder params = new MapBuilder();
        Map<String, String> result;

        if (uri == null) {
            result = params.build();
        } else {
            if (uri.getQueryParameter("utm_source") != null) {
                params.setCampaignParamsFromUrl(uri.toString());
            } else if (uri.getAuthority() != null) {
                params.set("&cm", "referral");
                params.set("&cs", uri.getAuthority());
            } else {
                params.setCampaignParamsFromUrl(uri.toString());
            }
            result = params.build();
        }

        return result;
    }

    /**
     * Returns true only when the send call finished without throwing. when becomes the fourth
     * argument of MapBuilder.createEvent, the event's numeric value, and may be null.
     */
    public boolean sendEvent(String category, String action, String label, Long when) {
        boolean error = true;
        try {
            EasyTracker.getInstance(context).send(MapBuilder.createEvent(category, action, label, when).build());
            error = false;
        } catch (Exception e) {
        }
        return !error;
    }
}
