/*
 * Gives subclasses a black, title-less, full-screen window that keeps the screen on, and ties ads,
 * camera preview and analytics to the activity lifecycle. onCreate records the screen size and
 * smart-banner height, and sets up resources, preferences, the tracker and an empty rootLayout
 * that subclasses fill and show. Later callbacks pass each lifecycle step to AdManager, start and
 * stop the camera preview on resume and pause, and report start and stop to EasyTracker only while
 * analyticsEnabled is true.
 */
package zaltara.mi.a;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.ads.adapters.AdManager;
import app.media.AppUtils;
import app.media.CameraHolder;
import app.media.MiAnalyticsTracker;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashSet;

import vp.laser.pointer.simulated.R;

public abstract class FullScreenActivity extends Activity {
	private static HashSet<String> cachedKeys = null;

	private final static String[] actionNames = {
		"null",
		"compartir",
		"valorar",
		"cerrar",
		"intersticial",
		"video",
		"rvideo",
		"moreapps"
	};


	protected MiAnalyticsTracker tracker;
	protected SharedPreferences preferences;
	protected Resources resources;
	protected boolean analyticsEnabled = true;
	protected RelativeLayout rootLayout;
	protected int screenWidth, screenHeight, bannerHeight;
	/**
	 * Bitmaps added here are recycled together in onDestroy.
	 */
	protected ArrayList<BitmapDrawable> bitmaps = new ArrayList<BitmapDrawable>();

	protected CameraHolder cameraHolder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, and subclasses set it
		// only after this method returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		AdManager.init(this);
		if (AdManager.mediationManager != null) AdManager.mediationManager.onCreate(this);
		cameraHolder = new CameraHolder();

		resources = getResources();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		tracker = MiAnalyticsTracker.getInstance(this, this, getString(R.string.ga_trackingId), getPackageName());
		// Smart-banner height in pixels for this device, so subclass layouts can leave room for
		// the banner.
		bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this);

		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (analyticsEnabled) {
			EasyTracker.getInstance(this).activityStart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.onResume(this);
		if (cameraHolder != null) {
			cameraHolder.startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdManager.onPause(this);
		if (cameraHolder != null) {
			// Clears the static CameraHolder.available flag before the preview stops, so code
			// reading it sees the camera as unavailable while paused.
			CameraHolder.available = false;
			cameraHolder.stopPreview();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (analyticsEnabled) {
			EasyTracker.getInstance(this).activityStop(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are recycled before the superclass teardown, and AdManager is torn down after
		// it.
		AppUtils.recycleBitmaps(bitmaps);
		super.onDestroy();
		AdManager.onDestroy(this);
	}
}
