/*
 * Wraps the Tappx SDK. An interstitial is configured at construction when asked for, and a fresh
 * one is configured after each show. A banner is created on the first getBanner call and is paused
 * and resumed with the activity. Video and tagged slots are unsupported and return false. SDK
 * exceptions around the interstitial are caught and turned into false.
 */
package app.ads.adapters;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.tappx.TAPPXAdBanner;
import com.tappx.TAPPXAdInterstitial;

public class TappxAdapter extends AdAdapter
{
    private String placement;

    private PublisherInterstitialAd interstitial = null;
    private PublisherAdView bannerView = null;

    public TappxAdapter(Activity context, int weight, MediationManager callback, String placement, boolean isInterstitial, boolean isBanner)
    {
        super(context, weight, callback);

        this.placement = placement;

        if (isInterstitial)
        {
            // Without isInterstitial this stays null, so isPrimaryReady and showInterstitial both
            // return false.
            interstitial = TAPPXAdInterstitial.Configure(context, placement, null);
        }
    }

    @Override
    public boolean isPrimaryReady()
    {
        boolean result = false;

        try
        {
            if (interstitial != null)
            {
                // An exception from the SDK is caught below and reported as not ready.
                result = interstitial.isLoaded();
            }
        }
        catch (Exception e)
        {
        }

        return result;
    }

    @Override
    public boolean showInterstitial(Activity context, boolean success)
    {
        boolean result = false;

        try
        {
            if (interstitial != null)
            {
                TAPPXAdInterstitial.Show(interstitial);
                // A fresh interstitial is configured right after showing, so the next
                // isPrimaryReady checks the new ad, not the one just shown.
                interstitial = TAPPXAdInterstitial.Configure(context, placement, null);
                result = true;
            }
        }
        catch (Exception e)
        {
        }

        return result;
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

    public View getBanner()
    {
        // Created once, with the adapter's activity field; later calls return the same view.
        if (bannerView == null)
        {
            bannerView = TAPPXAdBanner.ConfigureAndShowAtBottom(activity, null, placement);
        }

        return bannerView;
    }

    @Override
    public boolean isSecondaryReady()
    {
        return false;
    }

    @Override
    public boolean showWithTag(boolean success, String tag)
    {
        return false;
    }

    @Override
    public void onCreate(Activity context)
    {
    }

    @Override
    public void onStart(Activity context)
    {
    }

    @Override
    public void onResume(Activity context)
    {
        // Resume and pause only act once getBanner has created the view.
        if (bannerView != null)
        {
            TAPPXAdBanner.Resume(bannerView);
        }
    }

    @Override
    public void onPause(Activity context)
    {
        if (bannerView != null)
        {
            TAPPXAdBanner.Pause(bannerView);
        }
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
}
