/*
 * Chooses among registered ad network adapters by weight and decides when an interstitial, video
 * or rewarded offer is due. It uses static counters, intervals and a delay that every instance
 * shares and each constructor overwrites. The add methods create one adapter each and append it to
 * the list that the three weighted pickers and the lifecycle methods walk in order. Each show path
 * counts a call, checks its mode and interval, then draws among ready adapters. onRewardResult
 * turns a status into a dialog, using the activity saved by onResume, so onResume must have run
 * with a non-null activity first.
 */
package app.ads.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.media.AppUtils;
import app.media.BitmapLoader;
import zaltara.a.l.l.asokdfamp;
import zaltara.laser.ui.DialogHelper;
import zaltara.laser.ui.SoundPlayer;

import java.util.ArrayList;
import java.util.Random;

import vp.laser.pointer.simulated.R;

public class MediationManager {

	/**
	 * LISTA DE REDES PUBLICITARIAS COMPATIBLES
	 * 
	 * @see #addChartboostAdapter(Activity, int, String, String, boolean,
	 *      boolean, boolean)
	 * @see #addUnityAdapter(Activity, int, String, String, String)
	 * @see #addTappxAdapter(Activity, int, String, boolean, boolean)
	 * @see #addInMobiAdapter(Activity, int, String, String, String, String)
	 */
	public enum AdNetwork {
		NADA, MOBILECORE, STARTAPP, AIRPUSH, LEADBOLT, CHARTBOOST, UNITYADS, APPLOVIN, ADMOB, VUNGLE, ADCOLONY, MMEDIA, MOPUB, SSONIC, TAPPX, APPODEAL, INMOBI
	};

	/**
	 * Registration order is kept: the lifecycle loops and onBackPressed visit adapters in the
	 * order they were added, and the pickers' cumulative weight ranges follow it too.
	 */
	private ArrayList<AdAdapter> adapters;
	/**
	 * Typed references to the last adapter of each kind. A second add of the same kind replaces
	 * the reference, but both adapters stay in the list.
	 */
	private ChartboostAdapter chartboostAdapter;
	private UnityAdapter unityAdapter;
	private TappxAdapter tappxAdapter;
	private InMobiAdapter inMobiAdapter;

	/**
	 * Static, so the delay and counters span all instances. A value of 0 means no interstitial has
	 * been shown yet, which lets the first delay check pass for any delay up to the current time.
	 */
	private static long lastInterstitialTime = 0;
	private static long interstitialDelay = 0;

	/**
	 * A mode of 0 enables the matching show path; any other value turns it off.
	 */
	private static int interstitialMode = 0;
	private static int offerMode = 0;
	private static int videoMode = 0;

	private static int interstitialInterval = 0;
	private static int offerInterval = 0;
	private static int videoInterval = 0;

	/**
	 * Each counter grows by one per show call and drops to 0 after an ad is shown.
	 */
	private static int interstitialCounter = 0;
	private static int offerCounter = 0;
	private static int videoCounter = 0;

	private Random random = new Random();
	/**
	 * Saved by onResume and used by the reward dialogs and setupDialogView.
	 */
	private Activity activity;

	private int dialogSize;
	private BitmapDrawable dialogBackground;
	private ImageView dialogImage;
	private RelativeLayout dialogLayout;
	private int screenWidth, screenHeight;
	private int offsetX, offsetY;
	private int bitmapWidth, bitmapHeight;

	public MediationManager(int interstitialMode, int interstitialInterval,
			long interstitialDelay, int startCounter, int offerMode,
			int offerInterval, int videoMode, int videoInterval) {
		MediationManager.interstitialMode = interstitialMode;
		MediationManager.interstitialInterval = interstitialInterval;
		MediationManager.interstitialDelay = interstitialDelay;

		MediationManager.offerMode = offerMode;
		MediationManager.offerInterval = offerInterval;
		MediationManager.videoMode = videoMode;

		MediationManager.videoInterval = videoInterval;

		// A negative startCounter keeps the current static count, so a new instance continues the
		// earlier progress toward the interval.
		if (startCounter >= 0)
			interstitialCounter = startCounter;
		adapters = new ArrayList<AdAdapter>();
	}

	/**
	 * Asimila los SDKS de Chartboost. Tambien carga los ads por los flags.
	 */
	public void addChartboostAdapter(Activity activity, int weight,
			String app_id, String app_signature, boolean forceInterstitial,
			boolean forceRewardedVideo, boolean forceMoreApps) {
		chartboostAdapter = new ChartboostAdapter(activity, weight, this,
				app_id, app_signature, forceInterstitial, forceRewardedVideo,
				forceMoreApps);
		adapters.add(chartboostAdapter);
	}

	/**
	 * Asimila los SDKS de UnityVideo.
	 */
	public void addUnityAdapter(Activity activity, int weight, String game_id,
			String zone_id, String zone_name) {
		unityAdapter = new UnityAdapter(activity, weight, this, game_id,
				zone_id, zone_name);
		adapters.add(unityAdapter);
	}

	/**
	 * Asimila los SDKS de Tappx.
	 */
	public void addTappxAdapter(Activity activity, int weight, String api_code,
			boolean interstitial, boolean banner) {
		tappxAdapter = new TappxAdapter(activity, weight, this, api_code,
				interstitial, banner);
		adapters.add(tappxAdapter);
	}

	/**
	 * Asimila los SDKS de InMobi.
	 */
	public void addInMobiAdapter(Activity activity, int weight, String main_id,
			String secondary_id, String video_id, String banner_id) {
		inMobiAdapter = new InMobiAdapter(activity, weight, this, main_id,
				secondary_id, video_id, banner_id);
		adapters.add(inMobiAdapter);
	}

	/**
	 * Fuerza mostrar un intersticial ignorando el contador y el tiempo de
	 * espera.
	 */
	public boolean forceInterstitial(Activity activity) {
		// A huge counter passes any interval and a zero timestamp passes the delay check, but
		// interstitialMode must still be 0 for anything to show.
		interstitialCounter = 999999999;
		lastInterstitialTime = 0;

		return showInterstitial(activity);
	}

	/**
	 * Muestra un intersticial si toca segun el contador y el tiempo de espera.
	 */
	public boolean showInterstitial(Activity activity) {

		// The counter advances on every call, even when the delay blocks the ad. With interval 3
		// and counter 0, the third call is the first that tries; if no adapter shows, each later
		// call tries again.
		++interstitialCounter;

		boolean adShown = false;
		if ((System.currentTimeMillis() - lastInterstitialTime) >= interstitialDelay) {
			if (interstitialMode == 0) {
				if (interstitialCounter >= interstitialInterval) {
					adShown = showRandomInterstitial(activity);
					if (adShown) {
						interstitialCounter = 0;
						// Counter and timestamp reset only after a successful show, so a failed
						// draw retries on the next call.
						lastInterstitialTime = System.currentTimeMillis();
					}
				}
			}
		}
		return adShown;
	}

	/**
	 * Solo muestra uno si hay uno listo. Se hacen hasta 5 intentos eligiendo
	 * una red al azar segun su peso.
	 */
	private boolean showRandomInterstitial(Activity activity) {

		boolean adShown = false;

		if (adapters == null)
			return adShown;
		if (adapters.size() == 0)
			return adShown;

		// readyIndices holds the list positions of ready adapters packed at the front; only the
		// first totalValidNetworks entries are meaningful.
		int[] readyIndices = new int[adapters.size()];
		int totalWeight = 0;
		int totalValidNetworks = 0;

		for (int i = 0; i < adapters.size(); i++) {
			if (adapters.get(i).isPrimaryReady()) {

				readyIndices[totalValidNetworks] = i;
				// The ready weights must add up to more than zero, because Random.nextInt rejects a
				// bound of zero.
				totalWeight += adapters.get(i).weight;
				++totalValidNetworks;
			}
		}

		// no hay ningun ad listo
		if (totalValidNetworks == 0)
			return adShown;

		// Up to five weighted draws. With ready weights 3 and 1, totalWeight is 4 and val runs 0
		// to 3: values 0 to 2 fall in the first adapter's range and 3 in the second's. A false
		// from the chosen adapter breaks to the next draw, and the same adapter can be drawn
		// again.
		for (int n = 0; n < 5; ++n) {

			int val = random.nextInt(totalWeight);
			int aux = 0;
			int j = 0;
			while (j < totalValidNetworks) {
				int auxIndex = readyIndices[j];

				if ((aux + adapters.get(auxIndex).weight) > val) {
					if (adapters.get(auxIndex).showInterstitial(activity, true))
						return true;
					break;
				}
				aux += adapters.get(auxIndex).weight;
				j++;
			}
		}

		return adShown;

	}

	/**
	 * Muestra un ad de video.
	 */
	public boolean showVideoAd(Activity activity) {

		boolean videoShown = false;
		// Unlike the interstitial path, the video counter advances only when videoMode is 0, and
		// there is no time delay.
		if (videoMode == 0) {
			++videoCounter;
			if (videoCounter >= videoInterval) {
				videoShown = showRandomVideo(activity);
				if (videoShown)
					videoCounter = 0;
			}
		}
		return videoShown;
	}

	/**
	 * Metodo que se llama desde arriba.
	 */
	private boolean showRandomVideo(Activity activity) {
		boolean videoShown = false;
		if (adapters == null)
			return videoShown;
		if (adapters.size() == 0)
			return videoShown;

		int[] readyIndices = new int[adapters.size()];
		int totalWeight = 0;
		int totalValidNetworks = 0;

		// Same weighted draw as showRandomInterstitial, filtered by isVideoReady instead.
		for (int i = 0; i < adapters.size(); i++) {
			if (adapters.get(i).isVideoReady()) {

				readyIndices[totalValidNetworks] = i;
				totalWeight += adapters.get(i).weight;
				++totalValidNetworks;
			}
		}

		// no hay ningun ad listo
		if (totalValidNetworks == 0)
			return videoShown;

		for (int n = 0; n < 5; ++n) {

			int val = random.nextInt(totalWeight);
			int aux = 0;
			int j = 0;
			while (j < totalValidNetworks) {
				int auxIndex = readyIndices[j];
				if ((aux + adapters.get(auxIndex).weight) > val) {
					if (adapters.get(auxIndex).showVideo(activity, true))
						return true;
					break;
				}
				aux += adapters.get(auxIndex).weight;
				j++;
			}
		}

		return videoShown;
	}

	/**
	 * Devuelve la vista del banner disponible.
	 */
	public View getAdView(AdNetwork adNetwork) {
		// Prefers a loaded InMobi banner. Otherwise it returns the Tappx banner view whenever a
		// Tappx adapter exists, and null when neither adapter was added.
		if (inMobiAdapter != null && inMobiAdapter.hasBannerLoaded()){
			return inMobiAdapter.getBannerView();
		}
		
		else if (tappxAdapter!=null)
			return tappxAdapter.getBanner();
		return null;
	}

	/**
	 * Counts toward offerInterval only when offerMode is 0, then tries a weighted draw among
	 * adapters whose secondary ad is ready, resetting the counter only on success.
	 */
	public boolean showOfferIfDue(String tag) {
		boolean adShown = false;
		if (offerMode == 0) {
			++offerCounter;
			if (offerCounter >= offerInterval) {
				adShown = showRandomOffer(tag);
				if (adShown)
					offerCounter = 0;
			}

		}
		return adShown;
	}

	public boolean showRandomOffer(String tag) {
		boolean adShown = false;

		if (adapters == null)
			return adShown;
		if (adapters.size() == 0)
			return adShown;

		int[] readyIndices = new int[adapters.size()];
		int totalWeight = 0;
		int totalValidNetworks = 0;

		for (int i = 0; i < adapters.size(); i++) {
			// Readiness here uses isSecondaryReady, and the tag travels through showWithTag so the
			// adapter can hand it back with its reward result.
			if (adapters.get(i).isSecondaryReady()) {
				readyIndices[totalValidNetworks] = i;
				totalWeight += adapters.get(i).weight;
				++totalValidNetworks;
			}
		}

		if (totalValidNetworks == 0)
			return adShown;

		for (int n = 0; n < 5; ++n) {
			int val = random.nextInt(totalWeight);
			int aux = 0;
			int j = 0;

			while (j < totalValidNetworks) {
				int auxIndex = readyIndices[j];

				if ((aux + adapters.get(auxIndex).weight) > val) {
					if (adapters.get(auxIndex).showWithTag(true, tag))
						return true;
					break;
				}
				aux += adapters.get(auxIndex).weight;
				j++;
			}

		}
		return adShown;
	}
	public boolean showOffer(String tag) {
		// Behaves exactly as showOfferIfDue, including its counter and mode checks.
		return showOfferIfDue(tag);
	}

	/**
	 * 
	 * LIFE CYCLE DELEGATES
	 * 
	 **/
	public void onCreate(Activity activity) {
		for (int i = 0; i < adapters.size(); i++) {
			adapters.get(i).onCreate(activity);
		}
	}

	public void onStart(Activity activity) {

		for (int i = 0; i < adapters.size(); i++) {
			adapters.get(i).onStart(activity);
		}
	}

	public void onResume(Activity activity) {
		// Only a non-null activity replaces the saved one the reward dialogs rely on; null is
		// still forwarded so adapters can apply their own fallback.
		if (activity!=null)
			this.activity = activity;
		for (int i = 0; i < adapters.size(); i++) {
			adapters.get(i).onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		for (int i = 0; i < adapters.size(); i++) {
			adapters.get(i).onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		for (int i = 0; i < adapters.size(); i++) {
			adapters.get(i).onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		for (int i = 0; i < adapters.size(); i++) {
			adapters.get(i).onDestroy(activity);
		}
	}

	public boolean onBackPressed(Activity activity) {
		boolean b = false;
		for (int i = 0; i < adapters.size(); i++) {
			// Stops at the first adapter that consumes the back press, so later adapters are not
			// asked.
			if (adapters.get(i).onBackPressed(activity)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * METODOS DE AVISO EN REDES DE VIDEOS.
	 */

	public void onRewardResult(final int status, final float amount,
			final String tag) {
		// Status 0 is a completed reward and 1 an unfinished video; any other status shows
		// nothing.
		if (status == 0) {

			String stringTitle = activity.getString(R.string.zaltara_coins);
			// The resource text's 777 token is replaced by the whole-number amount, so 15.0
			// appears as 15.
			String stringMessage = activity.getString(
					R.string.zaltara_text_video_complete).replace("777",
					"" + (int) amount);
			String messageButton = activity
					.getString(R.string.zaltara_text_button_video_complete);

			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				// Coins are granted only when the button is tapped, and the AdManager notification
				// follows the dismiss. The dialog is built non-cancelable, so this click is the
				// way to close it.
				public void onClick(DialogInterface dialog, int which) {
					asokdfamp.addCoins(activity, (int) amount);
					SoundPlayer.playSound(10, 0);
					dialog.dismiss();
					AdManager.notifyReward(status, amount, tag);
				}
			};

			AlertDialog dialog = buildRewardDialog(activity, stringTitle,
					stringMessage, false, messageButton, onClickListener);
			dialog.show();

		} else if (status == 1) {
			String stringTitle = activity.getString(R.string.zaltara_go_to_shop);
			String stringMessage = activity
					.getString(R.string.zaltara_text_video_not_complete);
			String messageButton = activity
					.getString(R.string.zaltara_text_button_video_not_complete);
			DialogInterface.OnClickListener onClickListener = null;

			// The unfinished-video dialog is cancelable and has no click action.
			AlertDialog dialog = DialogHelper.createSimpleDialog(activity,
					true, stringTitle, stringMessage, messageButton,
					onClickListener);
			dialog.show();
		}
	}

	// Prepara la vista del dialogo con la imagen de fondo
	protected void setupDialogView() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Sizes a square at 80% of screen width: a 1080-pixel-wide screen gives 1080 - 216 = 864.
		dialogSize = screenWidth - (screenWidth * 20) / 100;
		bitmapWidth = dialogSize;
		bitmapHeight = dialogSize;
		offsetX = 0;
		offsetY = 0;
		// A fresh layout, drawable and image view are built on each call.
		dialogLayout = new RelativeLayout(activity);
		dialogBackground = new BitmapDrawable(activity.getResources(),
				BitmapLoader.loadScaled(activity.getResources(),
						"igpezx/mjjkcvlgns", bitmapWidth,
						bitmapHeight));
		dialogImage = AppUtils.createImageView(activity, offsetX, offsetY,
				bitmapWidth, bitmapHeight, dialogBackground, dialogLayout);
	}

	private AlertDialog buildRewardDialog(Activity activity, String title,
			String message, boolean cancelable, String positiveButton,
			DialogInterface.OnClickListener onclickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(positiveButton, onclickListener);
		// setupDialogView must run before setView because it creates the dialogLayout passed here.
		setupDialogView();
		builder.setView(dialogLayout);
		return builder.create();

	}
}
