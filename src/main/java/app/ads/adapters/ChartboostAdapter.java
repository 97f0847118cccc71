/*
 * Wraps the Chartboost SDK as one network behind the mediation manager, at the "Default" location.
 * Interstitials and the More Apps page serve the primary slot, More Apps alone serves the video
 * slot, and rewarded video serves the secondary slot. The constructor starts the SDK and registers
 * the inner listener. The lifecycle methods forward each activity event to the SDK, and onStart
 * also requests the ad types flagged at construction. The listener turns rewarded-video events
 * into at most one reward result per displayed video, sent through the inherited callback with the
 * tag saved by showWithTag.
 */
package app.ads.adapters;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.Random;

public class ChartboostAdapter extends AdAdapter {

	/**
	 * Caching flags copied from the constructor's force arguments. onStart reads them every time
	 * it runs, so the cache requests repeat on each start, not only the first.
	 */
	private boolean cacheInterstitialOnStart;
	private boolean cacheRewardedOnStart;
	private boolean cacheMoreAppsOnStart;
	private ChartboostDelegate mChartboostDelegate;
	private Random random = new Random();

	public ChartboostAdapter(Activity activity, int weight,
			MediationManager mediationManager, String app_id,
			String app_signature, boolean forceInterstitial,
			boolean forceRewarded, boolean forceMoreApps) {
		// INITIALIZE THE GENERAL ATTRIBUTES
		super(activity, weight, mediationManager);

		cacheInterstitialOnStart = forceInterstitial;
		cacheRewardedOnStart = forceRewarded;
		cacheMoreAppsOnStart = forceMoreApps;
		// Starts the SDK with the app credentials, then registers the listener so later callbacks
		// for every ad type land in ChartboostListener.
		Chartboost.startWithAppId(activity, app_id, app_signature);
		mChartboostDelegate = new ChartboostListener();
		Chartboost.setDelegate(mChartboostDelegate);

	}

	@Override
	public boolean isPrimaryReady() {
		// Counts as ready when either an interstitial or the More Apps page is cached, which
		// matches the two things showInterstitial can display.
		return Chartboost.hasInterstitial("Default")
				|| Chartboost.hasMoreApps("Default");
	}

	/**
	 * Picks between the two primary formats. When More Apps is cached, random.nextInt(5) returns 0
	 * to 4, so one call in five shows it even if an interstitial is also cached. Otherwise a
	 * cached interstitial wins, and More Apps is the fallback.
	 */
	@Override
	public boolean showInterstitial(Activity activity, boolean cache) {
		// Intersticial o more apps, al azar
		if (Chartboost.hasMoreApps("Default")
				&& random.nextInt(5) == 0)
			showVideo(activity, cache);

		else if (Chartboost.hasInterstitial("Default")) {
			Chartboost.showInterstitial("Default");
		} else if (Chartboost.hasMoreApps("Default"))
			showVideo(activity, cache);
		// Reports true in every branch, including when nothing is cached, so the manager's
		// weighted draw stops at this adapter once it is picked.
		return true;

	}

	public void cacheInterstitial() {
		Chartboost.cacheInterstitial("Default");
	}

	@Override
	public boolean isVideoReady() {
		// The video slot is served by the More Apps page, not by a rewarded video.
		return Chartboost.hasMoreApps("Default");
	}

	public void cacheMoreApps() {
		Chartboost.cacheMoreApps("Default");
	}

	@Override
	public boolean showVideo(Activity activity, boolean cache) {
		// Shows More Apps without checking the cache; showInterstitial and the manager's video
		// path check readiness before calling it.
		Chartboost.showMoreApps("Default");
		return true;
	}

	@Override
	public boolean isSecondaryReady() {
		// Secondary readiness means a rewarded video is cached; the manager uses it to gate
		// offers.
		return Chartboost.hasRewardedVideo("Default");
	}

	public void cacheRewardedVideo() {
		Chartboost.cacheRewardedVideo("Default");
	}

	// Guarda el tag para el aviso del reward
	@Override
	public boolean showWithTag(boolean cache, String tag) {
		// The tag is stored before the video starts because the listener reads it on completion or
		// close and passes it to the reward callback.
		this.tag = tag;
		Chartboost.showRewardedVideo("Default");
		return true;
	}

	@Override
	public void onCreate(Activity activity) {
		// A null activity falls back to the inherited context, so the manager can forward
		// lifecycle calls without one; the other lifecycle methods below do the same.
		if (activity == null)
			activity = context;
		Chartboost.onCreate(activity);
	}

	@Override
	public void onStart(Activity activity) {
		if (activity == null)
			activity = context;
		Chartboost.onStart(activity);
		// Caching is requested only after the SDK's onStart, for each type whose constructor flag
		// was set.
		if (cacheInterstitialOnStart)
			cacheInterstitial();
		if (cacheRewardedOnStart)
			cacheRewardedVideo();
		if (cacheMoreAppsOnStart)
			cacheMoreApps();
	}

	@Override
	public void onResume(Activity activity) {
		if (activity == null)
			activity = context;
		Chartboost.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		if (activity == null)
			activity = context;
		Chartboost.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		if (activity == null)
			activity = context;
		Chartboost.onStop(activity);

	}

	@Override
	public void onDestroy(Activity activity) {
		if (activity == null)
			activity = context;
		Chartboost.onDestroy(activity);

	}

	@Override
	public boolean onBackPressed(Activity activity) {
		// Returns the SDK's answer on whether it consumed the back press; true stops the manager's
		// loop over later adapters.
		return Chartboost.onBackPressed();
	}

	/**
	 * LISTENER DE CHARTBOOST
	 */
	class ChartboostListener extends ChartboostDelegate {
		/**
		 * Set when a rewarded video is displayed and cleared by the first completion, close or
		 * dismiss after it, so each display yields at most one onRewardResult call.
		 */
		private boolean rewardPending = false;

		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.i("ChartboostDelgate",
					"SHOULD REQUEST INTERSTITIAL '"
							+ (location != null ? location : "null"));
			// Returning true from the should- callbacks lets every request and display go ahead;
			// these callbacks only log.
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.i("ChartboostDelgate",
					"SHOULD DISPLAY INTERSTITIAL '"
							+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			Log.i("ChartboostDelgate",
					"DID CACHE INTERSTITIAL '"
							+ (location != null ? location : "null"));

		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			Log.i("ChartboostDelgate",
					"DID FAIL TO LOAD INTERSTITIAL '"
							+ (location != null ? location : "null")
							+ " Error: " + error.name());

		}

		@Override
		public void didDismissInterstitial(String location) {
			Log.i("ChartboostDelgate",
					"DID DISMISS INTERSTITIAL: "
							+ (location != null ? location : "null"));

		}

		@Override
		public void didCloseInterstitial(String location) {
			Log.i("ChartboostDelgate",
					"DID CLOSE INTERSTITIAL: "
							+ (location != null ? location : "null"));

		}

		@Override
		public void didClickInterstitial(String location) {
			Log.i("ChartboostDelgate",
					"DID CLICK INTERSTITIAL: "
							+ (location != null ? location : "null"));

		}

		@Override
		public void didDisplayInterstitial(String location) {
			Log.i("ChartboostDelgate",
					"DID DISPLAY INTERSTITIAL: "
							+ (location != null ? location : "null"));
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			Log.i("ChartboostDelgate",
					"SHOULD REQUEST MORE APPS: "
							+ (location != null ? location : "null"));

			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			Log.i("ChartboostDelgate",
					"SHOULD DISPLAY MORE APPS: "
							+ (location != null ? location : "null"));

			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location,
				CBError.CBImpressionError error) {
			Log.i("ChartboostDelgate",
					"DID FAIL TO LOAD MOREAPPS "
							+ (location != null ? location : "null")
							+ " Error: " + error.name());

		}

		@Override
		public void didCacheMoreApps(String location) {
			Log.i("ChartboostDelgate",
					"DID CACHE MORE APPS: "
							+ (location != null ? location : "null"));

		}

		@Override
		public void didDismissMoreApps(String location) {
			Log.i("ChartboostDelgate",
					"DID DISMISS MORE APPS "
							+ (location != null ? location : "null"));

		}

		@Override
		public void didCloseMoreApps(String location) {
			Log.i("ChartboostDelgate",
					"DID CLOSE MORE APPS: "
							+ (location != null ? location : "null"));

		}

		@Override
		public void didClickMoreApps(String location) {
			Log.i("ChartboostDelgate",
					"DID CLICK MORE APPS: "
							+ (location != null ? location : "null"));

		}

		@Override
		public void didDisplayMoreApps(String location) {
			Log.i("ChartboostDelgate",
					"DID DISPLAY MORE APPS: "
							+ (location != null ? location : "null"));

		}

		@Override
		public void didFailToRecordClick(String location, CBError.CBClickError error) {
			Log.i("ChartboostDelgate",
					"DID FAILED TO RECORD CLICK "
							+ (location != null ? location : "null")
							+ ", error: " + error.name());
		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
					(location != null ? location : "null")));
			return true;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("DID CACHE REWARDED VIDEO: '%s'",
					(location != null ? location : "null")));
		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {
			Log.i("ChartboostDelgate", String.format(
					"DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
					(location != null ? location : "null"), error.name()));
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("DID DISMISS REWARDED VIDEO '%s'",
					(location != null ? location : "null")));
			// Closing or dismissing before completion reports status 1 with amount 0. After a
			// completion the flag is already false, so a following close reports nothing.
			if (rewardPending)
				callback.onRewardResult(1, 0, tag);
			rewardPending = false;

		}

		@Override
		public void didCloseRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("DID CLOSE REWARDED VIDEO '%s'",
					(location != null ? location : "null")));
			if (rewardPending)
				callback.onRewardResult(1, 0, tag);
			rewardPending = false;
		}

		@Override
		public void didClickRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("DID CLICK REWARDED VIDEO '%s'",
					(location != null ? location : "null")));
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			Log.i("ChartboostDelgate", String.format(
					"DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
					(location != null ? location : "null"), reward));
			// Each completion grants a fixed 15 credits; the SDK's reward argument is only logged.
			int chartboost_video_credits = 15;

			// Adds to the running total kept in the inherited prefs under this key, starting from
			// 0 when the key is absent, so two completions store 30. commit writes synchronously
			// before the callback fires.
			float credits = prefs.getFloat("chartboost_video_credits", 0);
			credits += chartboost_video_credits;

			prefs.edit().putFloat("chartboost_video_credits", credits)
					.commit();
			// Status 0 with the 15 credits marks a completed reward for the saved tag.
			if (rewardPending)
				callback.onRewardResult(0, chartboost_video_credits, tag);
			rewardPending = false;

		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("DID DISPLAY REWARDED VIDEO: '%s'",
					(location != null ? location : "null")));
			// Arms the reward report only once a video actually shows.
			rewardPending = true;
		}

	}

}
