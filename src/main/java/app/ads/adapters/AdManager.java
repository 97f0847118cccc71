/*
 * Static facade that builds a single MediationManager and forwards show, banner and lifecycle
 * calls to it. init returns early until the remote rates have loaded or 15 seconds have passed
 * since its first call, so callers must keep calling it until mediationManager is set. Once it
 * proceeds, it reads a weight for each of four networks and adds an adapter for each weight above
 * zero. Until then every forwarding method returns false or null, or does nothing. Reward results
 * go to a static listener list that is called in registration order.
 */
package app.ads.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.media.CurrencyRates;

import java.util.ArrayList;

public class AdManager
{
    /**
     * Stays null until init gets past its wait; every forwarding method below checks it first.
     */
    public static MediationManager mediationManager = null;

    /**
     * Static, so registered listeners outlive any one activity until they are removed.
     */
    private static ArrayList<RewardListener> listeners = new ArrayList<RewardListener>();
    private static Activity currentActivity;
    private static SharedPreferences prefs = null;
    /**
     * Time of the first init call in milliseconds. Zero means init has never run, and it is not
     * reset, so the 15 second wait is measured from that first call only.
     */
    private static long startTime = 0;
    private static Activity pendingActivity = null;

    public interface RewardListener
    {
        /**
         * The adapters in this document report result 0 with 15 credits for a completed reward,
         * and 1 with 0 credits for a skipped or unrewarded one, through
         * MediationManager.onRewardResult.
         */
        public void onRewardResult(int result, float credits, String tag);
    }

    /**
     * getAdView maps each constant to the MediationManager.AdNetwork of the same name; NADA has no
     * mapping and yields null.
     */
    public enum AdNetwork
    {
        NADA,
        MOBILECORE,
        STARTAPP,
        AIRPUSH,
        LEADBOLT,
        CHARTBOOST,
        UNITYADS,
        APPLOVIN,
        ADMOB,
        VUNGLE,
        ADCOLONY,
        MMEDIA,
        MOPUB,
        SSONIC,
        TAPPX,
        APPODEAL,
        INMOBI
    }

    public static void init(Activity context)
    {
        // Later calls are no-ops once the manager exists, so adapters are added only once.
        if (mediationManager != null)
        {
            return;
        }

        if (startTime == 0)
        {
            startTime = System.currentTimeMillis();
        }

        final CurrencyRates rates = CurrencyRates.getInstance(context);

        // Wait for the remote weights, but give up after 15 seconds
        if (!CurrencyRates.isLoaded() && System.currentTimeMillis() - startTime < 15000)
        {
            // Returning here leaves mediationManager null. For example, a first call at 0 ms with
            // the rates unloaded returns; a call at 16000 ms goes on with the stored or default
            // weights.
            return;
        }

        AdManager.currentActivity = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        mediationManager = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1);
        SharedPreferences storedRates = CurrencyRates.getPrefs(context);
        int value = 0;

        // Each weight is looked up in the same order: the live rates map, then the stored
        // preferences, then the literal assigned just before. A weight of 0 or less skips that
        // adapter; for example, if the live map lacks "UA" and the stored prefs hold UA=0, no
        // Unity adapter is added.
        value = 999;
        if(rates.getRates().containsKey("CB")) {
            value = rates.getRates().get("CB");
        } else if(storedRates.contains("CB")) {
            // The contains check above means the fallback 0 passed to getInt is never what gets
            // returned here.
            value = storedRates.getInt("CB", 0);
        }

        if (value > 0)
        {
            String appId = "YOUR_CHARTBOOST_APP_ID";
            String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
            mediationManager.addChartboostAdapter(context, value, appId, appSignature, true, true, true);
        }

        value = 99;
        if(rates.getRates().containsKey("UA")) {
            value = rates.getRates().get("UA");
        } else if(storedRates.contains("UA")) {
            value = storedRates.getInt("UA", 0);
        }

        if (value > 0)
        {
            String gameId = "YOUR_UNITY_GAME_ID";
            // UnityAdapter sets this zone id and name before every show.
            String zoneId = "rewardedVideoZone";
            String zoneName = "default";
            mediationManager.addUnityAdapter(context, value, gameId, zoneId, zoneName);
        }

        value = 30000000;
        if(rates.getRates().containsKey("TA")) {
            value = rates.getRates().get("TA");
        } else if(storedRates.contains("TA")) {
            value = storedRates.getInt("TA", 0);
        }

        if (value > 0)
        {
            String placement = "YOUR_TAPPX_AD_UNIT_ID";
            // TappxAdapter only configures an interstitial up front when this is true; its banner
            // is created later, by getBanner.
            boolean isInterstitial = true;
            boolean isBanner = true;

            mediationManager.addTappxAdapter(context, value, placement, isInterstitial, isBanner);
        }

        value = 70000000;
        if(rates.getRates().containsKey("IM")) {
            value = rates.getRates().get("IM");
        } else if(storedRates.contains("IM")) {
            value = storedRates.getInt("IM", 0);
        }

        if (value > 0)
        {
            String primaryId = "YOUR_INMOBI_INTERSTITIAL_ID";
            // Null ids leave those InMobi slots without listeners, so the InMobi adapter's
            // isSecondaryReady returns false and it offers no rewarded slot.
            String secondaryId = null;
            String rewardedId = null;
            String bannerId = "YOUR_INMOBI_BANNER_ID";
            mediationManager.addInMobiAdapter(context, value, primaryId, secondaryId, rewardedId, bannerId);
        }
    }

    public static boolean showInterstitial(Activity context)
    {
        boolean result = false;

        if(mediationManager != null)
        {
            result = mediationManager.showInterstitial(context);
        }

        return result;
    }

    public static boolean showVideo(Activity context)
    {
        boolean result = false;

        if(mediationManager != null)
        {
            result = mediationManager.showVideoAd(context);
        }

        return result;
    }

    public static boolean showOfferIfDue(Activity context, String tag)
    {
        boolean result = false;
        // The activity is recorded even when the manager has not been built yet.
        pendingActivity = context;

        if (mediationManager != null)
        {
            result = mediationManager.showOfferIfDue(tag);
        }

        return result;
    }

    public static boolean showWithTag(Activity context, String tag)
    {
        boolean result = false;

        if (mediationManager != null)
        {
            result = mediationManager.showRandomOffer(tag);
        }

        return result;
    }

    /**
     * Returns null for a null network, for NADA, or before init has built the manager; otherwise
     * the manager decides what view, if any, to return.
     */
    public static View getAdView(AdNetwork network)
    {
        View result = null;

        if (network != null && network != AdNetwork.NADA && mediationManager != null)
        {
            if (network == AdNetwork.MOBILECORE)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.MOBILECORE);
            }
            else if (network == AdNetwork.STARTAPP)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.STARTAPP);
            }
            else if (network == AdNetwork.AIRPUSH)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.AIRPUSH);
            }
            else if (network == AdNetwork.LEADBOLT)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.LEADBOLT);
            }
            else if (network == AdNetwork.CHARTBOOST)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.CHARTBOOST);
            }
            else if (network == AdNetwork.UNITYADS)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.UNITYADS);
            }
            else if (network == AdNetwork.APPLOVIN)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.APPLOVIN);
            }
            else if (network == AdNetwork.ADMOB)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.ADMOB);
            }
            else if (network == AdNetwork.VUNGLE)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.VUNGLE);
            }
            else if (network == AdNetwork.ADCOLONY)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.ADCOLONY);
            }
            else if (network == AdNetwork.MMEDIA)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.MMEDIA);
            }
            else if (network == AdNetwork.MOPUB)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.MOPUB);
            }
            else if (network == AdNetwork.SSONIC)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.SSONIC);
            }
            else if (network == AdNetwork.TAPPX)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.TAPPX);
            }
            else if (network == AdNetwork.APPODEAL)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.APPODEAL);
            }
            else if (network == AdNetwork.INMOBI)
            {
                result = mediationManager.getAdView(MediationManager.AdNetwork.INMOBI);
            }
        }

        return result;
    }

    /**
     * ArrayList accepts duplicates, so a listener added twice is called twice per reward, and each
     * remove call drops only one occurrence.
     */
    public static void addRewardListener(RewardListener l)
    {
        listeners.add(l);
    }

    public static void removeRewardListener(RewardListener l)
    {
        listeners.remove(l);
    }

    public static void notifyReward(int result, float credits, String tag)
    {
        // size() is read again on every step, so a listener added from inside a callback is also
        // called in the same pass.
        for (int i=0; i<listeners.size(); i++)
        {
            listeners.get(i).onRewardResult(result, credits, tag);
        }
    }

    /**
     * Only resume, pause, destroy and back-press are forwarded from here; start and stop are not.
     */
    public static void onResume(Activity context)
    {
        if (mediationManager != null)
        {
            mediationManager.onResume(context);
        }
    }

    public static void onPause(Activity context)
    {
        if (mediationManager != null)
        {
            mediationManager.onPause(context);
        }
    }

    public static void onDestroy(Activity context)
    {
        if (mediationManager != null)
        {
            mediationManager.onDestroy(context);
        }
    }

    public static boolean onBackPressed(Activity context)
    {
        boolean result = false;

        if (mediationManager != null)
        {
            result = mediationManager.onBackPressed(context);
        }

        return result;
    }
}
