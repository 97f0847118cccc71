/*
 * A static sound registry around one SoundPool of up to four streams. initialize creates the pool
 * once and preloads sounds/coin.ogg. loadSound caches pool IDs by asset path so each file loads
 * once, and playSound plays an ID at a volume relative to the music stream. Each public method
 * initializes on demand, and -7 is returned for muted, an unknown path or a failure, -11 for a
 * negative ID.
 */
package app.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager {
	
	public static HashMap<String, Integer> soundIds;
	public static SoundPool soundPool;
	public static Context context;
	private static boolean muted=false;
	public static int lastLoadedId=-1;
	
	public static void initialize(Context c) {
		if(soundPool!=null)return; 
	    context = c;
	    
	    AssetManager assets=context.getAssets();
	    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
	        
	    soundIds=new HashMap<String, Integer>();
	    AssetFileDescriptor descriptor=null;
	    try {
	    	descriptor=assets.openFd("sounds/coin.ogg");
	    	soundIds.put("sounds/coin.ogg", lastLoadedId=soundPool.load(descriptor, 1));
	    	descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static int loadSound(Context c, String fileNameWithPath) {
	    if(soundPool==null)initialize(c);
	    // Returns the cached ID for a path already loaded; a failed load returns -1 and caches
	    // nothing.
	    if(soundIds.containsKey(fileNameWithPath))return soundIds.get(fileNameWithPath);

	    int result=-1;
	    try {
				AssetFileDescriptor descriptor=c.getAssets().openFd(fileNameWithPath);
				result=soundPool.load(descriptor, 1);
				soundIds.put(fileNameWithPath, result);
				descriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    return result;
	}
	
	public static int getSoundId(Context c, String fileNameWithPath){
	    if(soundPool==null)initialize(c);
	    if(!soundIds.containsKey(fileNameWithPath)){
	    	return -7;
	    }else{
	    	return soundIds.get(fileNameWithPath).intValue();
	    }
	}
	
	public static int playSound(Context c, int fxId, int loop, int volumePercent) {
		if(muted)return -7;
		try{
		    if(soundPool==null)initialize(c);
		    if(fxId<0)return -11;
		    
			float curVolume, maxVolume, curVolumeLeft, curVolumeRight;
			// Uses the context stored by the first initialize, not c.
			AudioManager audiomanager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			curVolume=audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxVolume=audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			curVolumeLeft=curVolume/maxVolume;
			curVolumeRight=curVolume/maxVolume;
			// volumePercent becomes a pool volume relative to the current stream level, capped at
			// 1. With the stream at 5 of 10 the ratio is 0.5, so 25 percent gives 0.25/0.5 = 0.5
			// and 80 percent gives 1.6, capped to 1. Values outside 0 to 100 keep the plain stream
			// ratio.
			if(volumePercent==0){
				curVolumeLeft=0;
				curVolumeRight=0;
			}else{
				if(volumePercent>=0 && volumePercent<=100){
					curVolumeLeft=(volumePercent/100f)/curVolumeLeft;
					curVolumeRight=(volumePercent/100f)/curVolumeRight;
					if(curVolumeLeft>1)curVolumeLeft=1;
					if(curVolumeRight>1)curVolumeRight=1;
				}
			}
			return soundPool.play(fxId, curVolumeLeft, curVolumeRight, 1, loop, 1f);
		}catch(Exception e){return -7;}
	}
	
}
