/*
 * Builds AlertDialogs with up to three buttons, and opens this app's store page for a package.
 * createDialog adds a button only when its text is non-null and gives a null listener the shared
 * dismissListener. The two shorter builders pass null for the buttons they leave out:
 * createDialogWithNegative has no neutral button, and createSimpleDialog has only a positive one.
 * Every builder returns the dialog without showing it, so the caller has to call show().
 */
package zaltara.laser.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

public class DialogHelper {
	
    /**
     * Holds no state, so one static instance serves every button that has no listener of its own.
     */
    private static final OnClickListener dismissListener = new OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    
    public static AlertDialog createDialog(Activity activity, boolean cancelable,
            String title, String message,
            String positiveText, String negativeText, String neutralText,
            OnClickListener positiveListener,
            OnClickListener negativeListener,
            OnClickListener neutralListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (positiveText != null) {
            // For example, createSimpleDialog(a, true, "T", "M", "OK", null) gives a single OK
            // button that only closes the dialog.
            if (positiveListener == null) positiveListener = dismissListener;
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
        	if (negativeListener == null) negativeListener = dismissListener;
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (neutralText != null) {
        	if (neutralListener == null) neutralListener = dismissListener;
            builder.setNeutralButton(neutralText, neutralListener);
        }
        // If all three texts are null, the dialog has only a title and a message.
        return builder.create();
    }
    
    public static AlertDialog createDialogWithNegative(Activity activity, boolean cancelable,
            String title, String message,
            String positiveText, String negativeText, 
            OnClickListener positiveListener,
            OnClickListener negativeListener) {
    	return createDialog(activity, cancelable, title, message, positiveText, negativeText, null, positiveListener, negativeListener, null);
    }
    
    public static AlertDialog createSimpleDialog(Activity activity, boolean cancelable,
            String title, String message,
            String positiveText, OnClickListener positiveListener) {
    	return createDialog(activity, cancelable, title, message, positiveText, null, null, positiveListener, null, null);
    }
    
    public static void openStore(Activity activity, String packageName) {
    	// The market scheme opens the installed store app directly.
    	Uri uri = Uri.parse("market://details?id=" + packageName); 
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
        try {  
            activity.startActivity(intent);  
        } catch (ActivityNotFoundException e) { 
            // Reached only when no activity handles the market URI. The same page is then opened
            // as a web URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));  
        }
    }
	
}
