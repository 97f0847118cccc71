/*
 * Abstract base for one ad network's adapter. The constructor stores the activity, a weight and
 * the MediationManager callback, and opens the default SharedPreferences. Subclasses implement
 * readiness checks, show calls for interstitial, video and tagged ads, and the activity lifecycle
 * hooks.
 */
package app.ads.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class AdAdapter
{
    protected int weight;
    protected Activity activity;
    protected Activity context;
    /**
     * The adapters in this document set this in showWithTag, and their reward callbacks pass it
     * back to the MediationManager.
     */
    protected String tag;
    protected SharedPreferences prefs;
    protected MediationManager callback;

    public AdAdapter(Activity context, int weight, MediationManager callback)
    {
        // Both fields start as the same Activity; InMobiAdapter later reassigns only activity in
        // its lifecycle hooks, so context keeps the constructor's activity.
        this.activity = this.context = context;
        this.weight = weight;
        this.callback = callback;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public abstract boolean isPrimaryReady();
    public abstract boolean showInterstitial(Activity context, boolean success);
    public abstract boolean isVideoReady();
    public abstract boolean showVideo(Activity context, boolean success);
    public abstract boolean isSecondaryReady();
    public abstract boolean showWithTag(boolean success, String tag);
    public abstract void onCreate(Activity context);
    public abstract void onStart(Activity context);
    public abstract void onResume(Activity context);
    public abstract void onPause(Activity context);
    public abstract void onStop(Activity context);
    public abstract void onDestroy(Activity context);
    public abstract boolean onBackPressed(Activity context);
}
