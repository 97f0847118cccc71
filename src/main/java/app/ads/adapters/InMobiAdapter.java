/*
 * Wraps the InMobi SDK as up to three interstitial slots (primary, secondary, rewarded) and one
 * banner, each built only when its id is non-null. Each slot has its own InMobiListener, whose
 * flags are shared with this adapter. The ready checks start reloads, failures retry a limited
 * number of times, and each dismissal loads the next ad. The banner is built on the UI thread and
 * reloaded by a one-second timer that counts up to 30 ticks. A completed rewarded ad adds 15
 * credits to a running total in preferences and reports them to the callback.
 */
package app.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMIncentivisedListener;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class InMobiAdapter extends AdAdapter
{
    /**
     * Static and shared by all instances. While true, RefreshTask counts ticks even though a
     * banner is ready, so a displayed banner is reloaded about every 30 seconds.
     */
    public static boolean sDisplayed = false;

    private String primaryAppId;
    private String secondaryAppId;
    private String rewardedAppId;
    private String bannerAppId;

    private InMobiListener primaryListener;
    private InMobiListener secondaryListener;
    private InMobiListener rewardedListener;
    private InMobiListener bannerListener;

    private IMInterstitial primaryInterstitial = null;
    private IMInterstitial secondaryInterstitial = null;
    private IMInterstitial rewardedInterstitial = null;
    private IMBanner banner = null;

    /**
     * Lets refreshBanner reload a banner that is already ready. RefreshTask sets it, and
     * refreshBanner clears it.
     */
    private boolean refreshPending = false;
    /**
     * Ticks since the last banner load. It is reset when a load is issued and when it reaches 30.
     */
    private int refreshCounter = 0;

    private Random random = new Random();
    /**
     * Incremented by refreshBanner each time it is about to request a banner load.
     */
    private int bannerRequestCount = 0;

    public InMobiAdapter(Activity context, int weight, MediationManager callback, String primaryAppId, String secondaryAppId, String rewardedAppId, String bannerAppId)
    {
        super(context, weight, callback);

        try
        {
            this.primaryAppId = primaryAppId;
            this.secondaryAppId = secondaryAppId;
            this.rewardedAppId = rewardedAppId;
            this.bannerAppId = bannerAppId;

            // The SDK is initialized once, with the first non-null id in the order primary,
            // secondary, rewarded, banner. If all four are null the method returns and every slot
            // stays null, so every ready check returns false.
            if (primaryAppId != null)
            {
                InMobi.initialize(context, primaryAppId);
            }
            else if (secondaryAppId != null)
            {
                InMobi.initialize(context, secondaryAppId);
            }
            else if (rewardedAppId != null)
            {
                InMobi.initialize(context, rewardedAppId);
            }
            else if (bannerAppId != null)
            {
                InMobi.initialize(context, bannerAppId);
            }
            else
            {
                return;
            }

            if (primaryAppId != null)
            {
                // Ad type codes are 0 primary, 1 secondary, 2 rewarded and 3 banner; the listener
                // uses them to pick which slot to reload.
                primaryListener = new InMobiListener(0);
                primaryInterstitial = new IMInterstitial(context, primaryAppId);
                primaryInterstitial.setIMInterstitialListener(primaryListener);
                loadPrimary();
            }

            if (secondaryAppId != null)
            {
                secondaryListener = new InMobiListener(1);
                secondaryInterstitial = new IMInterstitial(context, secondaryAppId);
                secondaryInterstitial.setIMInterstitialListener(secondaryListener);
                loadSecondary();
            }

            if (rewardedAppId != null)
            {
                rewardedListener = new InMobiListener(2);
                rewardedInterstitial = new IMInterstitial(context, rewardedAppId);
                rewardedInterstitial.setIMInterstitialListener(rewardedListener);
                // Only the rewarded slot registers for incentive callbacks, so onIncentCompleted
                // fires for that slot alone.
                rewardedInterstitial.setIMIncentivisedListener(rewardedListener);
                loadRewarded();
            }

            if (bannerAppId != null)
            {
                createBanner();
                // createBanner only posts to the UI thread, so bannerListener can still be null
                // when the constructor returns; until it is set, refreshBanner does nothing and
                // hasBannerLoaded returns false.
                scheduleRefresh();
            }
        }
        catch (Exception e)
        {
            // An SDK exception here stops setup partway; slots built before it keep working.
            e.printStackTrace();
        }
    }

    public boolean hasBannerLoaded()
    {
        return bannerListener != null && bannerListener.bannerReady;
    }

    private void scheduleRefresh()
    {
        long delay = 1000;
        Timer timer = new Timer();
        // The first run comes after 1000 ms, then every 1000 ms, on the Timer's own thread. That
        // is why RefreshTask posts its work to the UI thread.
        timer.schedule(new RefreshTask(), delay, delay);
    }

    @Override
    public boolean isPrimaryReady()
    {
        boolean result = false;

        // While a load is pending this returns false without asking the SDK. Otherwise a slot that
        // is not READY, for example one just dismissed, gets a new load and still reports false.
        if (primaryListener != null && !primaryListener.loadPending && primaryInterstitial != null)
        {
            if (primaryInterstitial.getState() == IMInterstitial.State.READY)
            {
                result = true;
            }
            else
            {
                loadPrimary();
            }
        }

        return result;
    }

    @Override
    public boolean showInterstitial(Activity context, boolean success)
    {
        boolean result = false;

        // Shows whenever the slot exists and returns true, whatever its state; readiness is only
        // checked in isPrimaryReady.
        if (primaryInterstitial != null)
        {
            primaryInterstitial.show();
            result = true;
        }

        return result;
    }

    public void loadPrimary()
    {
        // The loadPending guard stops a second loadInterstitial while one is in flight.
        // onInterstitialLoaded clears it, and so do the first five failures in a row.
        if (primaryAppId != null && primaryListener != null && !primaryListener.loadPending && primaryInterstitial != null)
        {
            primaryListener.loadPending = true;
            primaryInterstitial.loadInterstitial();
        }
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
        boolean result = false;

        if (secondaryListener != null && !secondaryListener.loadPending && secondaryInterstitial != null)
        {
            if (secondaryInterstitial.getState() == IMInterstitial.State.READY)
            {
                result = true;
            }
            else
            {
                loadSecondary();
            }
        }

        return result;
    }

    @Override
    public boolean showWithTag(boolean success, String tag)
    {
        boolean result = false;

        if (secondaryInterstitial != null)
        {
            // Stored on the adapter because the listener's reward reports read this field.
            this.tag = tag;
            secondaryInterstitial.show();
            result = true;
        }

        return result;
    }

    public void loadSecondary()
    {
        if (secondaryAppId != null && secondaryListener != null && !secondaryListener.loadPending && secondaryInterstitial != null)
        {
            secondaryListener.loadPending = true;
            secondaryInterstitial.loadInterstitial();
        }
    }

    public void createBanner()
    {
        try
        {
            // The banner view and its listener are built inside this runnable, so bannerListener
            // stays null until it has run on the UI thread.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    bannerListener = new InMobiListener(3);
                    banner = new IMBanner(activity, bannerAppId, bannerSizeFor(activity));
                    banner.setIMBannerListener(bannerListener);
                    banner.setRefreshInterval(30);
                    refreshBanner();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public View getBannerView()
    {
        // Asks for a load when none is ready, but returns the banner only once
        // onBannerRequestSucceeded has marked it ready; otherwise it returns null.
        refreshBanner();

        return hasBannerLoaded() ? banner : null;
    }

    private void refreshBanner()
    {
        // A load is issued only when no load is running and either a refresh was requested or no
        // banner is ready. For example, with a ready banner and refreshPending false, nothing
        // happens.
        if (bannerAppId != null && bannerListener != null && !bannerListener.loading && (refreshPending || !bannerListener.bannerReady))
        {
            refreshPending = false;

            if (banner != null && ++bannerRequestCount <= 999999999)
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Sets the flags on the UI thread just before loading, so a later
                        // refreshBanner sees loading and does not start a second request.
                        bannerListener.loading = true;
                        bannerListener.bannerReady = false;
                        banner.loadBanner();
                        refreshCounter = 0;
                    }
                });
            }
        }
    }

    public void loadRewarded()
    {
        if (rewardedAppId != null && rewardedListener != null && !rewardedListener.loadPending && rewardedInterstitial != null)
        {
            rewardedListener.loadPending = true;
            rewardedInterstitial.loadInterstitial();
        }
    }

    private static Integer bannerSizeFor(Activity context)
    {
        // Used when none of the sizes below fit the screen.
        Integer result = 15;

        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        double density = outMetrics.density;
        double pixelWidth = outMetrics.widthPixels;
        double pixelHeight = outMetrics.heightPixels;
        // {ad unit size id, width, height}, largest first
        int[][] bannerOptions = new int[][]
        {
            {11, 728, 90},
            {12, 468, 60},
            {15, 320, 50},
        };

        // Pick the first (largest) size that fits on the screen
        for (int i=0; i<bannerOptions.length; i++)
        {
            // Sizes are scaled by density before comparing. Example: density 2.0 on a 1080 by 1920
            // screen gives 728*2=1456, which is over 1080, then 468*2=936 and 60*2=120, which fit,
            // so id 12 is chosen.
            if (bannerOptions[i][1] * density <= pixelWidth && bannerOptions[i][2] * density <= pixelHeight)
            {
                result = bannerOptions[i][0];
                break;
            }
        }

        return result;
    }

    @Override
    public void onCreate(Activity context)
    {
        // Only activity is updated, so later runOnUiThread posts go to the newest activity.
        activity = context;
    }

    @Override
    public void onStart(Activity context)
    {
        activity = context;
    }

    @Override
    public void onResume(Activity context)
    {
        activity = context;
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

    private class InMobiListener implements IMBannerListener, IMIncentivisedListener, IMInterstitialListener
    {
        /**
         * Banner-only state: a request is in flight.
         */
        public boolean loading = false;
        public boolean bannerReady = false;
        public boolean failed = false;
        /**
         * Interstitial slot state: a loadInterstitial call is outstanding and further loads are
         * blocked.
         */
        public boolean loadPending = false;
        public boolean shown = false;
        public boolean retryPending = false;

        private int adType;
        private int failCount = 0;
        /**
         * Set by onIncentCompleted and read and cleared on dismissal, so a completed reward is not
         * also reported as unrewarded.
         */
        private boolean rewarded = false;

        public InMobiListener(int adType)
        {
            this.adType = adType;
        }

        @Override
        public void onShowInterstitialScreen(IMInterstitial ad)
        {
        }

        @Override
        public void onInterstitialInteraction(IMInterstitial ad, Map<String, String> params)
        {
        }

        @Override
        public void onInterstitialLoaded(IMInterstitial ad)
        {
            loadPending = false;
            retryPending = false;
            failCount = 0;
        }

        @Override
        public void onInterstitialFailed(IMInterstitial ad, IMErrorCode errorCode)
        {
            // failCount counts failures since the last successful load. From the sixth in a row on,
            // loadPending stays true, so neither the ready checks nor the load methods request
            // this slot again.
            if (++failCount <= 5)
            {
                loadPending = false;

                // Only the first failure since the last success retries at once. Later failures
                // just clear loadPending, so the next ready check or dismissal triggers the
                // reload. onInterstitialLoaded clears retryPending again.
                if (!retryPending)
                {
                    retryPending = true;

                    if (adType == 0)
                    {
                        loadPrimary();
                    }
                    else if (adType == 1)
                    {
                        loadSecondary();
                    }
                    else if (adType == 2)
                    {
                        loadRewarded();
                    }
                }
            }
        }

        @Override
        public void onLeaveApplication(IMInterstitial ad)
        {

        }

        @Override
        public void onDismissInterstitialScreen(IMInterstitial ad)
        {
            // Each dismissal starts loading the next ad for the same slot.
            if (adType == 0)
            {
                loadPrimary();
            }
            else if (adType == 1)
            {
                loadSecondary();
            }
            else if (adType == 2)
            {
                if (!rewarded)
                {
                    // A rewarded ad closed without onIncentCompleted reports result 1 with 0
                    // credits.
                    callback.onRewardResult(1, 0, tag);
                }

                rewarded = false;
                loadRewarded();
            }
        }

        @Override
        public void onIncentCompleted(IMInterstitial ad, Map<Object, Object> rewards)
        {
            rewarded = true;
            // Keeps a running total: a stored 30 becomes 45. commit writes it synchronously before
            // the callback runs.
            float credits = prefs.getFloat("inmobi_ads_video_credits", 0) + 15;
            prefs.edit().putFloat("inmobi_ads_video_credits", credits).commit();
            callback.onRewardResult(0, 15, tag);
        }

        @Override
        public void onShowBannerScreen(IMBanner ad)
        {
        }

        @Override
        public void onLeaveApplication(IMBanner ad)
        {
        }

        @Override
        public void onBannerRequestFailed(IMBanner ad, IMErrorCode errorCode)
        {
            // Only the banner listener reacts; the interstitial listeners also implement this
            // interface and ignore the call.
            if (adType == 3)
            {
                loading = false;
                bannerReady = false;

                // failed allows one immediate retry. While it stays true, further failures do not
                // retry, and RefreshTask retries after 30 ticks instead, because the banner is
                // then neither ready nor loading. A success clears it.
                if (!failed && activity != null)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            failed = true;
                            refreshBanner();
                        }
                    });
                }
            }
        }

        @Override
        public void onDismissBannerScreen(IMBanner ad)
        {
        }

        @Override
        public void onBannerRequestSucceeded(IMBanner ad)
        {
            if (adType == 3)
            {
                loading = false;
                failed = false;
                bannerReady = true;
            }
        }

        @Override
        public void onBannerInteraction(IMBanner ad, Map<String, String> params)
        {
        }
    }

    // Ticks every second; reloads the banner after 30 ticks while it is displayed or idle
    private class RefreshTask extends TimerTask
    {
        @Override
        public void run()
        {
            if (activity != null)
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A ready banner that is not displayed keeps its counter unchanged. At 30
                        // ticks, refreshPending makes refreshBanner reload even a banner that is
                        // already ready.
                        if (sDisplayed || (!bannerListener.bannerReady && !bannerListener.loading))
                        {
                            ++refreshCounter;

                            if (refreshCounter >= 30)
                            {
                                refreshCounter = 0;
                                refreshPending = true;
                                refreshBanner();
                            }
                        }
                    }
                });
            }
        }
    };
}
