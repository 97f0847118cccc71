/*
 * Concrete animated activity whose layout is built by SoundPad.setUpPad. Each update advances
 * every tween and then drops the finished ones, and back presses go to the ad manager first.
 */
package zaltara.mi.a;

import app.ads.adapters.AdManager;
import app.media.AppUtils;
import zaltara.anim.tween.Tween;

import java.util.ArrayList;

public class miapa extends AnimatedActivity {
	private ArrayList<Tween> finished = new ArrayList<Tween>();
	@Override
	protected void setupViews() {
		SoundPad.setUpPad(this);
	}

	@Override
	public void update(final float interval) {
		finished.clear();
		for (Tween t : items) {
			if (t != null) {
				t.advance(interval);
				if (t.isFinished()) {
					finished.add(t);
				}
			}
		}
		// Removed after iterating to avoid modifying the list while looping
		for (Tween f : finished) {
			items.remove(f);
		}
	}
	
	@Override
	public void onBackPressed() {
        // When AdManager.onBackPressed returns false it did not handle the press, so the app
        // navigates back.
        if (!AdManager.onBackPressed(this)) {
            AppUtils.navigateBack(this);
        }
    }
}
