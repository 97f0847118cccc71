/*
 * Static helpers shared by the media classes. readAll XOR-decodes whole streams for BitmapLoader.
 * navigateTo and navigateBack keep a static stack of activity classes so that going back can
 * restart the previous screen. The other helpers start share or store intents, build image views
 * placed by margins, set pressed and focused drawables, and recycle lists of bitmaps.
 */
package app.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

public class AppUtils {

	// XOR key for the encoded asset files; set to the real key bytes
	private final static byte[] key= new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	/**
	 * Classes of the activities left through navigateTo, with the most recent on top; each
	 * navigateBack call pops one.
	 */
	private static final Stack<Class> activityStack=new Stack<Class>();
	
	/**
	 * Reads the stream to its end in 1024-byte chunks and XORs each byte with the key. The key
	 * index j keeps running across chunks instead of restarting, so with the 11-byte key, stream
	 * byte 1024 is XORed with key[1] because 1024 = 93*11 + 1.
	 */
	public static byte[] readAll(InputStream is){
		byte[] result=null;
		ByteArrayOutputStream baost=new ByteArrayOutputStream();
		try{
			int read=-1, i, j=0;
			byte[] bytes=new byte[1024];
			while((read=is.read(bytes))!=-1){
				for(i=0; i<read;i++){ 
					if(j==key.length)j=0;
					bytes[i]=(byte) (bytes[i]^key[j]);
					j++;
				}
				baost.write(bytes, 0, read);
			}
			baost.flush();
			baost.close();
			// Returns null on a read error. The input stream is closed on both paths.
			result=baost.toByteArray();
			try{is.close();}catch(Exception e1){}
		}catch(IOException e){
			if(is!=null){try{is.close();}catch(Exception e1){}}
			if(baost!=null){try{baost.close();}catch(Exception e1){}}
			e.printStackTrace();
			result=null;
		}
		return result;
	}
	
	/**
	 * Pushes the current activity's class, starts target and finishes the current activity, so
	 * returning depends on navigateBack rather than the system back stack; any exception is
	 * ignored.
	 */
	public static void navigateTo(Activity current, Class target){
		try{
			activityStack.push(current.getClass());
			current.startActivity(new Intent(current, target));
		    current.finish();
		}catch(Exception e){}
	}
	
	/**
	 * Restarts the most recently pushed class. On an empty stack, pop throws EmptyStackException,
	 * which is caught, so the activity is still finished without starting anything.
	 */
	public static void navigateBack(Activity activity){
		try{
			Class previous=activityStack.pop();
			activity.startActivity(new Intent(activity, previous));
		}catch(Exception e){}
	    activity.finish();
	}
	
	/**
	 * True unless the package manager throws NameNotFoundException for packageName.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
	    PackageManager pm = context.getPackageManager();
	    boolean app_installed = false;
	    try {
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed;
	}
	
	public static void shareText(Context context, String title, String subject, String text){
		try{
			Intent sharingIntent=new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(Intent.createChooser(sharingIntent, title));
		}catch(Exception e){}
	}
	
	/**
	 * Tries the store app's details URI first. Only if no activity handles it does this fall back
	 * to the web details page, and a failure on that path reaches the caller.
	 */
	public static void openStore(Context appContext, String appPackageName){
		Uri uri = Uri.parse("market://details?id=" + appPackageName);
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    try{
	        appContext.startActivity(goToMarket);
	    }catch(ActivityNotFoundException e){
	        appContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
	    }
	}
	
	/**
	 * StateListDrawable uses the first entry whose states match, so pressed wins over focused, and
	 * the empty state set has to be added last as the catch-all for the normal look.
	 */
	public static void setStateDrawable(ImageView imageView, Drawable normal, Drawable click, Drawable focus){
	    StateListDrawable states = new StateListDrawable();
	    states.addState(new int[] {android.R.attr.state_pressed},click);
	    states.addState(new int[] {android.R.attr.state_focused}, focus);
	    states.addState(new int[] { }, normal);
	    imageView.setImageDrawable(states);
	}
	
	/**
	 * Places the view absolutely: x and y become left and top margins in the RelativeLayout, and
	 * FIT_XY stretches the image to width by height. With a null layout the view is returned
	 * unattached.
	 */
	public static ImageView createImageView(Context context, int x, int y, int width, int height, BitmapDrawable image, RelativeLayout layout){
		ImageView result=new ImageView(context);
		result.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, height);
		params.leftMargin=x;
		params.topMargin=y;
		
		if(image!=null){
			result.setImageDrawable(image);
		}
		
		if(layout!=null)layout.addView(result, params);
		
		return result;
	}
	
	private final static DialogInterface.OnClickListener dismissListener=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	dialog.dismiss();
        }
	};
	
	/**
	 * Recycles each non-null bitmap, logging and skipping any item that throws, then empties the
	 * list.
	 */
	public static void recycleBitmaps(ArrayList<BitmapDrawable> items){
		int size=items.size();
		for(int i=0; i<size; i++){
			try{
				if(items.get(i)!=null && items.get(i).getBitmap()!=null){
					items.get(i).getBitmap().recycle();
				}
			}catch(Exception e){e.printStackTrace();}
		}
		items.clear();
	}
	
}
