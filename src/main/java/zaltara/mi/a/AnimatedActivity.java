/*
 * Base for full-screen activities that hold tweens, named views and strings, and can run a
 * FrameThread ticker. onCreate creates these collections before calling the subclass's setupViews,
 * so setupViews can fill them and set useTicker and interval before the ticker is built.
 */
package zaltara.mi.a;

import android.os.Bundle;
import android.view.View;

import app.ads.adapters.AdManager;
import app.media.FrameThread;
import zaltara.anim.tween.Tween;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AnimatedActivity extends FullScreenActivity {
	protected boolean useTicker = false;
	protected AdManager.AdNetwork listener = null;
	protected boolean flag = false;
	protected long interval = 100;
	protected FrameThread ticker;
	protected HashMap<String,String> strings;
	protected ArrayList<Tween> items;
	protected HashMap<String, View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		strings = new HashMap<String,String>();
		items = new ArrayList<Tween>();
		views = new HashMap<String, View>();

		setupViews();

		// Subclasses enable the ticker inside setupViews()
		if (useTicker) {
			ticker = new FrameThread(this, interval);
			ticker.start();
		}
		
		// The subclass has added its views to rootLayout by this point, so it is shown complete.
		setContentView(rootLayout);
	}

	protected abstract void setupViews();
	
	@Override
	protected void onDestroy() {
		// ticker stays null unless setupViews turned on useTicker.
		if (ticker != null) {
			ticker.setRunning(false);
		}

		super.onDestroy();
	}

	public abstract void update(float interval);
}
