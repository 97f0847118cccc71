/*
 * Static helpers that start and stop a repeating buzz on the device vibrator and ignore any
 * failure.
 */
package zaltara.laser.ui;

import android.content.Context;
import android.os.Vibrator;

public class Vibration {

	private static final long[] VIBRATION_PATTERN = { 0, 100, 0 };
	
	public static void vibrate(Context context) {
		try {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			// Repeat index 0 replays the 0/100/0 ms pattern until cancelVibration is called.
			vibrator.vibrate(VIBRATION_PATTERN, 0);
		} catch (Exception e) {
			// Not important
		}
	}
	
	public static void cancelVibration(Context context) {
		try {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.cancel();			
		} catch (Exception e) {
			// Not important
		}
	}
}
