/*
 * Shares a text and this app's Play Store link to Twitter, Facebook or Google+, and reports the
 * outcome through ShareCallback. shareToTwitter and shareToFacebook show a toast when the app is
 * missing; otherwise they go through shareToApp to launchShareTarget, which builds an ACTION_SEND
 * intent and starts the matching activity with the SHARE_TO_* value as request code.
 * shareToGooglePlus goes through sharePlusIntent instead. The host activity must pass its
 * onActivityResult calls on to this class, or the callback never fires. imageName is static, so
 * the latest constructor call sets the file name used by every instance.
 */
package zaltara.laser.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import vp.laser.pointer.simulated.R;

public class ShareHelper {
	
	private static String imageName;
	
	/**
	 * Source of resources and of the package manager, and the activity that starts every share
	 * screen.
	 */
	private Activity activity;
	
	private ShareCallback callback;
	
	public ShareHelper(Activity activity, String imageName, ShareCallback callback) {
		this.activity = activity;
		ShareHelper.imageName = imageName;
		this.callback = callback;
	}
	
	/**
	 * Writes the stream to imageName plus ".png" in the external storage root. For example,
	 * "share" gives share.png there. An existing file is returned as it is, without being
	 * rewritten. The copy runs in 1024-byte chunks until read returns zero or less. An IOException
	 * prints its message and gives null.
	 */
	private static File copyStreamToFile(InputStream inputStream) {
		OutputStream output = null;
		try {
			File file = new File (Environment.getExternalStorageDirectory(), imageName + ".png");
			if (!file.exists()) {
				file.createNewFile();
				output = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int bytesRead = 0;
				while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
					output.write(buffer, 0, bytesRead);
				}
				output.close();
				inputStream.close();
			}
			return file;
		} catch (IOException e) {
			System.out.println(e.getMessage());	
			return null;
		} finally {
			// Both streams are closed on every path, also when the file already exists.
			try { inputStream.close(); if (output != null) output.close(); } catch (IOException e) {}
		}
		
	}
	
	public static File getIconFile(Activity activity) {
		File file = null;
		try {
			// A missing asset or any other exception leaves file null, so the share goes out
			// without an image.
			file = copyStreamToFile(activity.getResources().getAssets().open("ic_launcher.png"));
		} catch (Exception e) {}
		return file;
	}
	
	/**
	 * Returns null when anything throws, and launchShareTarget then does nothing.
	 */
	private Intent buildShareIntent(String message, String text, int id) {
		Intent sendIntent = null;
		try {
			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);
			// The text is framed with blank lines. With text "Hi", the extra becomes a newline,
			// "Hi", two newlines, the store URL for this package, a space and two newlines.
			text = "\n" + text + "\n\n";
			String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + " \n\n";
			sendIntent.putExtra(Intent.EXTRA_TEXT, text + url);
			// The icon is attached to every target except Facebook.
			if (id != SHARE_TO_FACEBOOK) {
				File image = getIconFile(activity);
				if (image != null) sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
			}
		} catch (Exception e) {
			sendIntent = null;
		}
		return sendIntent;
	}
	
	/**
	 * Any id other than SHARE_TO_TWITTER or SHARE_TO_FACEBOOK does nothing. Unlike the shareTo
	 * methods, this one makes no install check.
	 */
	public void shareToApp(String message, String text, int id) {
		if (id == SHARE_TO_TWITTER) {
			launchShareTarget(message, text, "com.twitter.android", id); // Twitter
		} else if (id == SHARE_TO_FACEBOOK) {
			launchShareTarget(message, text, "com.facebook.katana", id); // Facebook
		}
	}
	
	public void shareToGooglePlus(String message, String callToActionLabel, String packageName) {
		if (!isPackageInstalled("com.google.android.apps.plus")) {	
			Toast.makeText(activity, buildInstallPrompt("Google Plus"), Toast.LENGTH_LONG).show(); // Google Plus
		} else {
			// The action URL and the content URL are the same store page, and both deep-link IDs
			// are that page's path.
			String action = "https://play.google.com/store/apps/details?id=" + packageName;
			String actionId = "/store/apps/details?id=" + packageName;
			String contentUrl = "https://play.google.com/store/apps/details?id=" + packageName;
			String contentDeepLinkId = "/store/apps/details?id=" + packageName;
			sharePlusIntent(message, callToActionLabel, action, actionId, contentUrl, contentDeepLinkId);
		}
	}
	
	public void shareToTwitter(String message, String text) {
		if (!isPackageInstalled("com.twitter.android")) {	
			Toast.makeText(activity, buildInstallPrompt("Twitter"), Toast.LENGTH_LONG).show(); // Twitter
		} else {
			shareToApp(message, text, SHARE_TO_TWITTER);
		}
	}
	
	public void shareToFacebook(String message, String text) {
		if (!isPackageInstalled("com.facebook.katana")) {	
			Toast.makeText(activity, buildInstallPrompt("Facebook"), Toast.LENGTH_LONG).show(); // Facebook
		} else {
			shareToApp(message, text, SHARE_TO_FACEBOOK);
		}
	}
	
	public void sharePlusIntent(String message, String callToActionLabel, String callToActionUrl, String callToActionDeepLinkId, String contentUrl, String contentDeepLinkId) {
		try {
			PlusShare.Builder share = new PlusShare.Builder(activity);
			share.addCallToAction(callToActionLabel, Uri.parse(callToActionUrl), callToActionDeepLinkId);
			share.setContentUrl(Uri.parse(contentUrl));
			share.setContentDeepLinkId(contentDeepLinkId, null, null, null);
			share.setText(message);
			// The result comes back to onActivityResult under SHARE_TO_GPLUS.
			activity.startActivityForResult(share.getIntent(), SHARE_TO_GPLUS);
		} catch (Exception e) {
			// Any failure while building or starting the intent ends here.
			Toast.makeText(activity, "Please, make sure you have installed Google+ and your internet connection is working fine", Toast.LENGTH_LONG).show();
		}
	}
	
	private void launchShareTarget(String message, String text, String filter, int id) {
		try {
			Intent sendIntent = buildShareIntent(message, text, id);
			if (sendIntent != null) {
				List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(sendIntent, 0);	        
				for (ResolveInfo resInfo : resInfos) {
					// filter is matched as a substring of the lowercased package name, and the
					// first match wins. If nothing matches, nothing starts and no callback
					// follows.
					if (resInfo.activityInfo.applicationInfo.packageName.toLowerCase().contains(filter)) {
						ActivityInfo activityInfo = resInfo.activityInfo;
						ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
						// The component is set explicitly, so the chooser is skipped.
						sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						sendIntent.setComponent(name);
						activity.startActivityForResult(sendIntent, id);
						break;
					}
				}
			}
		} catch (Exception e) {
			// The error dialog texts come from string resources, and the dialog is shown at once.
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			alert.setTitle(activity.getResources().getString(R.string.zaltara_share_manager_title_err));
			alert.setMessage(activity.getResources().getString(R.string.zaltara_share_manager_text_err));
			alert.create().show();
		}
	}
	
	//returns the result of sharing
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == SHARE_TO_TWITTER) {
				callback.onShareResult(RESULT_OK, SHARE_TO_TWITTER);
			} else if (requestCode == SHARE_TO_FACEBOOK) {
				callback.onShareResult(RESULT_OK, SHARE_TO_FACEBOOK);
			} else if (requestCode == SHARE_TO_GPLUS) {
				callback.onShareResult(RESULT_OK, SHARE_TO_GPLUS);
				if (resultCode == Activity.RESULT_OK) {
					callback.onShareResult(RESULT_OK_RECEIVED, SHARE_TO_GPLUS);
				} else {
					callback.onShareResult(RESULT_ERROR, SHARE_TO_GPLUS);
				}
			}
		} catch (Exception e) {}
	}
	
	//helper for building a message to prompt a user to install App
	String buildInstallPrompt(String appName) {
		String start = activity.getResources().getString(R.string.zaltara_must_install);
		String end = activity.getResources().getString(R.string.zaltara_before_sharing);
		// With resources "S" and "E" and appName "Twitter", the result is "S Twitter E Twitter".
		return start + " " + appName + " " + end + " " + appName;
	}
	
	/**
	 * Any package that getPackageInfo cannot find gives false.
	 */
	public boolean isPackageInstalled(String packagename) {
		PackageManager pm = activity.getPackageManager();
		boolean installed = false;
		try {
			PackageInfo pi = pm.getPackageInfo(packagename, 0);
			if (!pi.toString().equals(packagename)) installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			installed = false;
		}
		return installed;
	}
	
	/**
	 * Serve both as request codes and as the service value passed to ShareCallback.
	 */
	public static final int SHARE_TO_TWITTER = 88401;
	public static final int SHARE_TO_FACEBOOK = 88402;
	public static final int SHARE_TO_GPLUS = 88403;
	/**
	 * These result codes are this class's own, so RESULT_OK here is 0, while Activity.RESULT_OK is
	 * -1.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;
	public static final int RESULT_OK_RECEIVED = 2;

	/**
	 * result is one of RESULT_OK, RESULT_ERROR or RESULT_OK_RECEIVED, and service is one of the
	 * SHARE_TO_* values.
	 */
	public interface ShareCallback {
		void onShareResult(int result, int service);
	}
	
}
