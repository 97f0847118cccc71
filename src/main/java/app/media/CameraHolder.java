/*
 * Opens the default camera on the first startPreview and starts a preview with no display surface.
 * stopPreview stops, releases and clears it, so a later start reopens it. Errors are logged, not
 * thrown.
 */
package app.media;

import android.hardware.Camera;

import java.io.IOException;

public class CameraHolder {
	
	private Camera camera;
	private int frameRate=25;
	public static boolean available=false;
	private boolean enabled=true;
	
	public void startPreview(){
		try {
			if(camera==null){
				camera = Camera.open();
				try {camera.setPreviewDisplay(null);}catch (IOException e) {e.printStackTrace();}
				camera.startPreview();
			}
		} catch (Exception e) {e.printStackTrace();}
	}

	public void stopPreview(){
		try {
			if(camera!=null){
				camera.stopPreview();
				camera.release();
				camera=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
