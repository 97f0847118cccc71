/*
 * Holds laser and coin sound effects in one static SoundPool. init must run before playSound,
 * because it sets context and soundPool; after the first call it does nothing. It loads the raw
 * resources and records each pool ID in soundIds under a small key. playSound scales the volume by
 * the current music-stream level and plays nothing while muted is true.
 */
package zaltara.laser.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import vp.laser.pointer.simulated.R;

public class SoundPlayer {
	
	public static SoundPool soundPool;
	
	/**
	 * Maps keys to the IDs returned by soundPool.load. After init it holds keys 1 to 6 and 10.
	 */
	public static HashMap<Integer, Integer> soundIds;
	
	/**
	 * Four rows of four keys, each key in the range 1 to 6 that soundIds covers for the laser
	 * sounds.
	 */
	public static final int soundSequences[][] = {
		{1,2,3,4},
		{4,5,6,1},
		{2,3,4,5},
		{6,1,2,3}
	};
	
	public static boolean muted = false;
	
	public static Context context;
	
	private static boolean initialized = false;
	
	public static void init(Context context) {
		if (!initialized) {
			SoundPlayer.context = context;
			// At most four sounds play at once on the music stream.
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			soundIds = new HashMap<Integer, Integer>();
			soundIds.put(1, soundPool.load(SoundPlayer.context, R.raw.zaltara_laser_0_0, 1));
			soundIds.put(2, soundPool.load(SoundPlayer.context, R.raw.zaltara_laser_0_1, 1));
			soundIds.put(3, soundPool.load(SoundPlayer.context,R.raw.zaltara_laser_0_2, 1));
			soundIds.put(4, soundPool.load(SoundPlayer.context,R.raw.zaltara_laser_1_0, 1));
			soundIds.put(5, soundPool.load(SoundPlayer.context,R.raw.zaltara_laser_1_1, 1));
			soundIds.put(6, soundPool.load(SoundPlayer.context,R.raw.zaltara_laser_1_2, 1));
			// These puts replace the entries for keys 4, 5 and 6 made above, so those keys map to
			// the later loads.
			soundIds.put(4, soundPool.load(SoundPlayer.context,R.raw.zaltara_laser_0_0, 1));
			soundIds.put(5, soundPool.load(SoundPlayer.context, R.raw.zaltara_laser_0_1, 1));
			soundIds.put(6, soundPool.load(SoundPlayer.context,R.raw.zaltara_laser_0_2, 1));
			soundIds.put(10, soundPool.load(SoundPlayer.context, R.raw.zaltara_coin, 1));
			initialized = true;
		}
	}
	
	/**
	 * soundId goes straight to soundPool.play, so it must be a pool ID such as a value from
	 * soundIds, not a key. A loop of 0 plays once, and -1 repeats until stopped.
	 */
	public static void playSound(int soundId, int loop) {
		if (!muted) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			float actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// At stream volume 5 of a maximum of 15, both channels play at about 0.33.
			float volume = actVolume / maxVolume;
			soundPool.play(soundId, volume, volume, 1, loop, 1f);
		}
	}
	
}
