/*
 * Shows a full-screen splash with a blue background and two images, then opens asokdfamp and
 * finishes itself. onCreate builds the layout and, through ScaledViewFactory, fills the bitmaps
 * list. onResume starts a background lookup that stores the advertising ID in the static fields,
 * and posts the delayed switch. Because onPause cancels that switch, each return to the foreground
 * restarts the full 3.5-second wait. onDestroy recycles the bitmaps.
 */
package zaltara.a.l.l;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.media.ScaledViewFactory;
import app.media.CurrencyRates;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;

public class ActSplash extends Activity {
	
	/**
	 * Written by the thread that onResume starts. They stay null and false until a lookup
	 * succeeds, and a failed lookup leaves the earlier values in place.
	 */
	public static String advertisingId = null;
	public static boolean limitAdTracking = false;
	
	/**
	 * Each addImage call in onCreate is given this list, and recycleBitmaps later frees whatever
	 * it holds.
	 */
	private ArrayList<BitmapDrawable> bitmaps = new ArrayList<BitmapDrawable>();
	// Holds the delayed opening of the main menu, so onPause can cancel it; onResume posts it again.
	private Handler handler = new Handler();
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Called only for whatever getInstance does with this context; the returned object is not
		// kept.
		CurrencyRates.getInstance(this);
		
		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.rgb(51, 102, 204));

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		
		// The 600 by 960 pair and the measured screen size both go to the factory, which handles
		// the two addImage calls below.
		ScaledViewFactory svf = new ScaledViewFactory(600f, 960f, width, height);


		svf.addImage(this, 92, 337, 417, 81, "nnvl/jdkke", layout, bitmaps );
		
		svf.addImage(this, 207, 562, 187, 43, "nnvl/lolkd", layout, bitmaps);
		
		setContentView(layout);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
//GOOGLE ADS ID
		new Thread(new Runnable(){

			public void run() {
				
				try {
					// getAdvertisingIdInfo blocks, so it runs on its own thread, and every
					// onResume starts another one.
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ActSplash.this);

					advertisingId = adInfo.getId();
					limitAdTracking = adInfo.isLimitAdTrackingEnabled();	
					
				} catch (Exception e) {
					// A failure is only printed, so the fields keep their previous values.
					e.printStackTrace();
				}
				
			}}).start();
//GOOGLE ADS ID ENDS HERE	
		
		handler.postDelayed(new Runnable(){
			public void run() {
				// Finishing the splash keeps it off the back stack, so Back in the next screen
				// does not return here.
				Intent intent = new Intent(ActSplash.this, asokdfamp.class);
				startActivity(intent);
				ActSplash.this.finish();
			}
		}, 3500);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmaps();
	}
	
	@Override
	public void onBackPressed() {
		// Back presses are ignored, so the splash can only be left through the timed switch.
		return;
	}
	
	protected void recycleBitmaps() {
		int len = bitmaps.size();
		for (int i = 0; i < len; i++) {
			try {
				// Null drawables and null bitmaps are skipped, and a failure on one entry is
				// printed without stopping the loop over the rest.
				if (bitmaps.get(i) != null && bitmaps.get(i).getBitmap() != null) bitmaps.get(i).getBitmap().recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The list is emptied so a second call finds nothing to recycle again.
		bitmaps.clear();
	}
}
