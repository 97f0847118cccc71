/*
 * Checks AnalyticsTracker's turning of referrer URIs into campaign parameter maps, and its hits,
 * which go to the log under the "GoogleAnalytics" tag where ShadowLog captures them for
 * assertions. getInstance hands out a tracker kept in a static field; the referrer test clears
 * that field so that a new tracker is built from an activity that was started with a referrer.
 */
package zaltara.laser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    // The process-wide tracker, as the first screen creates it.
    private static AnalyticsTracker tracker() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        return AnalyticsTracker.getInstance(a, a, "UA-00000000-0", a.getPackageName());
    }

    @Test
    public void referrerBecomesCampaignParams() {
        AnalyticsTracker t = tracker();
        // utm_source, utm_medium and utm_campaign map to the keys &cs, &cm and &cn.
        Map<String, String> campaign = t.buildReferrerParams(
                Uri.parse("http://example.com/?utm_source=google&utm_medium=cpc&utm_campaign=spring"));
        assertEquals("google", campaign.get("&cs"));
        assertEquals("cpc", campaign.get("&cm"));
        assertEquals("spring", campaign.get("&cn"));

        // With no utm parameters, the medium is "referral" and the source is the referrer's host;
        // Map equality ignores the entry order.
        Map<String, String> referral = new LinkedHashMap<String, String>();
        referral.put("&cm", "referral");
        referral.put("&cs", "news.example.org");
        assertEquals(referral, t.buildReferrerParams(Uri.parse("http://news.example.org/story?id=3")));

        // A null referrer yields an empty map.
        assertTrue(t.buildReferrerParams(null).isEmpty());

        // Launched with referrer data: the app view carries the parsed campaign.
        ReflectionHelpers.setStaticField(AnalyticsTracker.class, "instance", null);
        Activity launched = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://example.com/?utm_source=google&utm_medium=cpc"))).setup().get();
        AnalyticsTracker.getInstance(launched, launched, "UA-00000000-0", launched.getPackageName()).sendReferrerData();
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            // The app-view hit has to carry the campaign parsed from the launch URI.
            sent |= item.msg.contains("&t=appview") && item.msg.contains("&cs=google, &cm=cpc");
        }
        assertTrue(sent);
    }

    @Test
    public void shareAndRatingEventsAreSent() {
        AnalyticsTracker t = tracker();
        // sendEvent reports true for each event, and category, action and label are logged as &ec,
        // &ea and &el. Exactly two log lines match, one for each event.
        assertTrue(t.sendEvent("action_result", "facebook_share", "facebook", null));
        assertTrue(t.sendEvent("rates", "rate5stars", "rates_main", null));
        int hits = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            if (item.msg.contains("&ec=action_result, &ea=facebook_share, &el=facebook")
                    || item.msg.contains("&ec=rates, &ea=rate5stars, &el=rates_main")) hits++;
        }
        assertEquals(2, hits);
    }
}
