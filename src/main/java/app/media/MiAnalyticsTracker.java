/*
 * Serves two roles. As a broadcast receiver it forwards install-referrer broadcasts to the
 * imported TrackInstall and CampaignTrackingReceiver receivers. Through getInstance it is a
 * singleton that holds a Google Analytics tracker for one tracking ID. The first getInstance call
 * fixes the context, activity, ID and campaign, and later calls return that instance whatever
 * arguments they pass.
 */
package app.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.tappx.TrackInstall;

public class MiAnalyticsTracker extends BroadcastReceiver{
	
	private String trackingId="";
	private String campaign="";
	private Context context;
	private Activity activity;
	private Tracker tracker;
	private static MiAnalyticsTracker instance=null;
	
	@Override
	public void onReceive(Context context, Intent intent){
		if(intent!=null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")){
			try{
				new TrackInstall().onReceive(context, intent);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Each forward has its own try, so a failure in the first still lets the second run.
			try{
				(new CampaignTrackingReceiver()).onReceive(context, intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Android creates the receiver through this constructor.
	 */
	public MiAnalyticsTracker(){}
	
	private MiAnalyticsTracker(Context context, Activity activity, String trackingId, String campaign){
		this.context=context;
		this.activity=activity;
		this.trackingId=trackingId;
		this.campaign=campaign;
		initTracker();
	}
	
	public static MiAnalyticsTracker getInstance(Context context, Activity activity, String trackingId, String campaign) {
	    if(instance==null)instance = new MiAnalyticsTracker(context, activity, trackingId, campaign);
	    return instance;
	}
	
	/**
	 * Relies on the context set by the private constructor.
	 */
	public void initTracker(){
		tracker = GoogleAnalytics.getInstance(context).getTracker(trackingId);
	}
	
}
