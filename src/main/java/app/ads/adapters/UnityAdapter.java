/*
 * Uses Unity Ads only for the tagged slot. isSecondaryReady asks the SDK whether it can show, and
 * showWithTag selects the configured zone and shows it. UnityListener turns the video-completed
 * event into a reward result for the callback, adding 15 credits to a running total in preferences
 * when the video was not skipped. Interstitial and video slots always return false.
 */
package app.ads.adapters;

import android.app.Activity;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityAdapter extends AdAdapter
{
    private String zoneId;
    private String zoneName;

    private UnityListener listener;

    public UnityAdapter(Activity context, int weight, MediationManager callback, String gameId, String zoneId, String zoneName)
    {
        super(context, weight, callback);

        this.zoneId = zoneId;
        this.zoneName = zoneName;

        listener = new UnityListener();
        // The SDK is initialized once, with the game id, at construction; the listener receives
        // all its events.
        UnityAds.init(context, gameId, listener);
    }

    @Override
    public boolean isPrimaryReady()
    {
        return false;
    }

    @Override
    public boolean showInterstitial(Activity context, boolean success)
    {
        return false;
    }

    @Override
    public boolean isVideoReady()
    {
        return false;
    }

    @Override
    public boolean showVideo(Activity context, boolean success)
    {
        return false;
    }

    @Override
    public boolean isSecondaryReady()
    {
        // Both SDK checks must pass before the tagged slot counts as ready.
        return UnityAds.canShow() && UnityAds.canShowAds();
    }

    @Override
    public boolean showWithTag(boolean success, String tag)
    {
        // Stored so onVideoCompleted can report it. The method returns true without checking
        // whether the SDK actually showed anything.
        this.tag = tag;
        // The zone is set again before every show.
        UnityAds.setZone(zoneId, zoneName);
        UnityAds.show();
        return true;
    }

    @Override
    public void onCreate(Activity context)
    {
    }

    @Override
    public void onStart(Activity context)
    {
        // change activity for ads
        UnityAds.changeActivity(context);
    }

    @Override
    public void onResume(Activity context)
    {
    }

    @Override
    public void onPause(Activity context)
    {
    }

    @Override
    public void onStop(Activity context)
    {
    }

    @Override
    public void onDestroy(Activity context)
    {
    }

    @Override
    public boolean onBackPressed(Activity context)
    {
        return false;
    }

    private class UnityListener implements IUnityAdsListener
    {
        @Override
        public void onFetchCompleted()
        {
        }

        @Override
        public void onFetchFailed()
        {
        }

        @Override
        public void onShow()
        {
        }

        @Override
        public void onHide()
        {
        }

        @Override
        public void onVideoStarted()
        {
        }

        @Override
        public void onVideoCompleted(String zoneId, boolean skipped)
        {
            // A skipped video reports result 1 with 0 credits. A completed one adds 15 to the
            // stored total, for example 15 becomes 30, then reports 0 with 15 credits.
            if (skipped)
            {
                callback.onRewardResult(1, 0, tag);
            }
            else
            {
                float credits = prefs.getFloat("unity_ads_video_credits", 0) + 15;
                prefs.edit().putFloat("unity_ads_video_credits", credits).commit();
                callback.onRewardResult(0, 15, tag);
            }
        }
    }
}
