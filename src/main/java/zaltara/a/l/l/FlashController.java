/*
 * Uses the camera flash as a torch. openCamera must succeed first, because every torch call does
 * nothing while camera is null. toggleTorch picks turnOnTorch or turnOffTorch from torchOn, and
 * startBlinking runs a thread that keeps toggling while LaserPointerActivity.flashActive is true.
 * releaseCamera stops the preview and drops the camera so that it can be opened again.
 */
package zaltara.a.l.l;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;

import java.io.IOException;

import zaltara.laser.ui.screens.LaserPointerActivity;

public class FlashController {
	
	/**
	 * Milliseconds slept between toggles, so one on-off cycle takes about 50 ms plus the time of
	 * the parameter calls.
	 */
	private int blinkInterval = 25;
	
	/**
	 * Starts as true before any flash mode has been set, so the first toggleTorch goes to
	 * turnOffTorch.
	 */
	private boolean torchOn = true;
	
	private Camera camera;
	private Parameters parameters;
	
	/**
	 * Repeat calls do nothing while a camera is held. If opening fails, the error is printed and
	 * camera stays null.
	 */
	public void openCamera() {
		try {
			if (camera == null) {
				camera = Camera.open();
				try {
					camera.setPreviewDisplay(null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A preview is started even though no display surface is set.
				camera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void releaseCamera() {
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Toggles until LaserPointerActivity.flashActive turns false, then switches the torch off if it was left
	 * on.
	 */
	public void startBlinking(int id) {
		new Thread() {
			public void run() {
				try {
					while (LaserPointerActivity.flashActive) {
						toggleTorch();
						sleep(blinkInterval);
					}
					// An odd number of toggles would leave the torch lit, so one final toggle
					// turns it off.
					if (torchOn) toggleTorch();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	public void turnOnTorch() {
		try {
			if (camera != null) {
				parameters = camera.getParameters();
				parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				// torchOn turns true only when a camera is present.
				torchOn = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void turnOffTorch() {
		try {
			if (camera != null) {
				parameters = camera.getParameters();
				// Parameters are written back only when the flash is in torch mode.
				if (parameters.getFlashMode().equals(Parameters.FLASH_MODE_TORCH)) {
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameters);
				}
			}
			// Set to false even without a camera, so a toggle with no camera goes to turnOnTorch,
			// which then does nothing.
			torchOn = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void toggleTorch() {
		try {
			if (!torchOn) turnOnTorch();
			else turnOffTorch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
