/*
 * Runs the laser pointer screen: it places a board image with a glow view over it, and while a
 * finger is held on the board it shows the glow and, depending on three toggles, plays a sound,
 * vibrates and starts the camera flash strobe. setupViews reads the saved toggles and share flags,
 * then computeLayout sizes everything, the bitmaps are scaled to those sizes, and only then are
 * the views built, so that order matters. The sound and vibration toggles are on/off image pairs
 * stacked at one spot with one of each pair visible, and each change is written back to
 * SharedPreferences. Taps also trigger occasional rate and share prompts, and onShareResult pays a
 * one-time reward per network. The flash controller follows the lifecycle, opening in onResume and
 * releasing in onPause.
 */
package zaltara.laser.ui.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.ads.adapters.AdManager;
import zaltara.a.l.l.FlashController;
import zaltara.a.l.l.asokdfamp;
import zaltara.laser.ui.LaserMenuActivity;
import zaltara.laser.ui.BaseActivity;
import zaltara.laser.ui.BaseScreenActivity;
import zaltara.laser.ui.ShareHelper;
import zaltara.laser.ui.SoundPlayer;
import zaltara.laser.ui.Vibration;
import app.media.BitmapLoader;

import java.util.Locale;
import java.util.Random;

public class LaserPointerActivity extends BaseScreenActivity {
	private Random random;
	private boolean rateFirst;
	private FlashController flashController;
	private SharedPreferences prefs;
	/**
	 * Static, so any code can read it as LaserPointerActivity.flashActive; it is raised on each
	 * press with brilla on, lowered on release while brilla is on, and lowered in onPause.
	 */
	public static boolean flashActive = false;
	/**
	 * Static counters, so the limits of one rate prompt and three share prompts hold across every
	 * instance of this screen for the life of the process.
	 */
	public static int rateDialogsShown = 0;
	public static int shareDialogsShown = 0;
	/**
	 * These four-entry tables are indexed by colorIndex, and scaleTable also by levelIndex, so
	 * both indices must lie in 0..3 before computeLayout runs.
	 */
	private static final int[] baseWidths = { 390, 390, 390, 390 };
	private static final int[] baseHeights = { 93, 93, 93, 93 };
	private static final int[][] scaleTable = { { 223, 223, 223, 223 },
			{ 223, 223, 223, 223 }, { 223, 223, 223, 223 },
			{ 223, 223, 223, 223 } };
	private static final int[][] offsetTable = { { 1007, 1007, 1007, 1007 },
			{ 1007, 1007, 1007, 1007 }, { 1007, 1007, 1007, 1007 },
			{ 1007, 1007, 1007, 1007 } };
	private static final int[] topInsets = { 130, 130, 130, 130 };
	private static final int[] bottomOffsets = { 48, 48, 48, 48 };
	/**
	 * Starts all false, which sends computeLayout down its ratio-based glow branch for every
	 * color.
	 */
	private static final boolean[] wideFlags = new boolean[4];
	private static final int[] widthRatios = { 130, 130, 130, 130 };
	private static final String[] colorNames = { "verde", "rojo", "lila",
			"azul" };
	/**
	 * Pixel values filled by computeLayout and read when bitmaps and views are created, so
	 * computeLayout must run before any of those.
	 */
	int unit;
	int boardHeight;
	int boardSize;
	int boardX;
	int boardY;
	int glowX;
	int glowY;
	int glowTop;
	int glowSize;
	int touchW;
	int touchH;
	int touchX;
	int touchY;
	int btnSize;
	int btnInner;
	int bottomRowY;
	int btnMargin;
	int smallButtonW;
	int smallButtonH;
	int smallButtonY;
	int smallButtonX;
	int bigButtonW;
	int bigButtonH;
	int bigButtonY;
	int bigButtonX;
	ImageView boardView;
	ImageView flashView;
	ImageView touchArea;
	private BitmapDrawable boardBitmap;
	private BitmapDrawable soundOnBitmap;
	private BitmapDrawable soundOffBitmap;
	private BitmapDrawable vibraOnBitmap;
	private BitmapDrawable vibraOffBitmap;
	private BitmapDrawable helpBitmap;
	private BitmapDrawable brillaOnBitmap;
	private BitmapDrawable brillaOffBitmap;
	private ImageView soundOnButton;
	private ImageView soundOffButton;
	private ImageView vibraOnButton;
	private ImageView vibraOffButton;
	private ImageView helpButton;
	private ImageView brillaOnButton;
	private ImageView brillaOffButton;
	private BitmapDrawable glowBitmap;
	private int tapCount;
	private boolean soundOn = true;
	private boolean vibraOn = true;
	private boolean brillaOn = true;
	private boolean fbShared;
	private boolean twShared;
	private boolean gpShared;
	/**
	 * True from a press on the board until its release; the toggle buttons ignore clicks while it
	 * is set, so a setting cannot change mid-press.
	 */
	private boolean touching = false;
	private boolean inputLocked = false;
	private int levelIndex;
	private int colorIndex;
	int[] scoresX = new int[4];
	int[] scoresY = new int[4];
	int[] scoresZ = new int[4];
	int[] scoresAa = new int[4];
	int[] scoresAb = new int[4];
	int[] scoresAc = new int[4];
	int[] scoresAd = new int[4];
	int[] scoresAe = new int[4];
	int[] levelsX = new int[5];
	int[] levelsY = new int[5];
	int[] levelsZ = new int[5];
	int[] levelsAa = new int[5];
	int[] scoresAw = new int[4];

	@Override
	protected void setupViews() {
		random = new Random();
		// Chooses at random whether the rate dialog or the share dialog is tried first; the touch
		// handler flips this after every prompt-eligible tap.
		rateFirst = random.nextBoolean();
		tapCount = 0;
		SoundPlayer.init(this.getApplicationContext());
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Toggles default to on and share flags to off, so a first run starts with sound,
		// vibration and brilla enabled and no network rewarded yet.
		soundOn = prefs.getBoolean("sound_on", true);
		vibraOn = prefs.getBoolean("vibra_on", true);
		brillaOn = prefs.getBoolean("brilla_on", true);
		fbShared = prefs.getBoolean("fb_shared", false);
		twShared = prefs.getBoolean("tw_shared", false);
		gpShared = prefs.getBoolean("gp_shared", false);
		// The color comes from selectedLevel and the level from pendingLevel; both feed the layout
		// tables and image choice in createViews.
		colorIndex = LaserMenuActivity.selectedLevel;
		levelIndex = LaserMenuActivity.pendingLevel;
		// The buttons must exist before setSoundOn and setVibraOn, which show one image of each
		// pair and also save the value back.
		createViews();
		setSoundOn(soundOn);
		setVibraOn(vibraOn);

		try{
			// If construction throws, flashController stays null, which is why every use checks for
			// null.
			flashController = new FlashController();
		}catch(Exception ex){
			ex.printStackTrace();
		}

		// Interval for the base class timer that drives onTimerTick.
		timerInterval=600L;
	}

	private void createViews() {
		// Sizes come first because each bitmap is scaled to them and the views are placed with
		// them; updateHelpButtons runs last since it needs the help and brilla buttons already
		// made.
		computeLayout();
		loadBoardBitmap(colorIndex);
		loadGlowBitmap(colorIndex, levelIndex);
		createButtons(false);
		createSoundVibraButtons();
		createHelpBrillaButtons();
		setupTitle();
		setupPlayButtons(true);
		setupBackButton();
		setupSecondRow(false);
		updateHelpButtons();
	}
	
	/**
	 * Below four unlocked items, brillaOn is forced off for this screen only, without saving the
	 * preference, and both brilla buttons stay hidden. The help button shares their position and
	 * size, so it shows only while they are hidden.
	 */
	private void updateHelpButtons() {
		if(LaserMenuActivity.unlockedCount < 4){
			brillaOn = false;
			helpButton.setVisibility(View.VISIBLE);
			brillaOnButton.setVisibility(View.GONE);
			brillaOffButton.setVisibility(View.GONE);
		}else{
			helpButton.setVisibility(View.GONE);
			brillaOnButton.setVisibility(brillaOn ? View.VISIBLE : View.GONE);
			brillaOffButton.setVisibility(!brillaOn ? View.VISIBLE : View.GONE);
		}		
	}

	void computeLayout() { 
		// All divisions truncate. Example with screenHeight 1000, adHeight 100, screenWidth 480,
		// colorIndex 0: usableHeight 900, boardHeight 405, boardY 900 - 405 - 16 = 479, boardSize
		// 405 * 93 / 390 = 96, boardX 240 - 48 = 192.
		unit = screenHeight * 1 / 100;
		int usableHeight = screenHeight - adHeight;
		boardHeight = usableHeight * 45 / 100;
		int boardOffsetY = boardHeight * 4 / 100;
		boardY = usableHeight - boardHeight - boardOffsetY;
		boardSize = boardHeight * baseHeights[colorIndex] / baseWidths[colorIndex];
		boardX = screenWidth / 2 - boardSize / 2;
		if (wideFlags[colorIndex]) {
			glowY = boardY + boardHeight * 10 / 100 + 1;
		} else {
			// In the example this gives 479 + 405 * 130 / 390 + 1 = 615; glowY is passed where the
			// board passes its height, so the glow view reaches from glowTop -1 down to about y
			// 615.
			glowY = boardY + boardHeight * widthRatios[colorIndex] / baseWidths[colorIndex] + 1;
		}
		// With levelIndex 0, glowSize is 96 * 223 / 93 = 230 and glowX is 192 + 49 - 115 = 126,
		// centring that width on a point 49 px into the board.
		glowSize = boardSize * scaleTable[colorIndex][levelIndex] / baseHeights[colorIndex];
		glowX = boardX + boardSize * bottomOffsets[colorIndex] / baseHeights[colorIndex] - glowSize / 2;
		glowTop = -1;
		touchH = boardHeight * 80 / 100;
		touchW = boardHeight * 40 / 100;
		touchY = boardY;
		// touchW 162 is wider than the board's 96, so touchX 192 - 33 = 159 centres the touch area
		// on the board and extends it on both sides; touchH is 324.
		touchX = boardX - (touchW - boardSize) / 2;
		// Buttons scale with the space left of the board: btnSize 38, btnInner 29 and unit 10 give
		// bottomRowY = 479 - 30 + 405 - 29 - 20 = 805.
		btnSize = boardX * 20 / 100;
		btnInner = btnSize * 92 / 119;
		bottomRowY = boardY - unit * 3 + boardHeight - btnInner - unit * 2;
		btnMargin = boardX * 30 / 100;
		smallButtonW = btnSize;
		smallButtonH = smallButtonW * 108 / 112;
		// Rows stack upward with btnInner as the gap: smallButtonH 36 gives y 805 - 29 - 36 = 740,
		// and the 57 px square big button sits at 740 - 29 - 57 = 654, 9 px left of btnMargin 57.
		smallButtonY = bottomRowY - btnInner - smallButtonH;
		smallButtonX = btnMargin;
		bigButtonW = btnSize + btnSize / 2;
		bigButtonH = bigButtonW * 100 / 100;
		bigButtonY = bottomRowY - btnInner - smallButtonH - btnInner - bigButtonH;
		bigButtonX = btnMargin - bigButtonW * 16 / 100;
	}

	/**
	 * hideActive only changes the order in which board and glow are added; in the usual ViewGroup
	 * drawing order the later child draws on top, so true puts the board over the glow and false
	 * the glow over the board.
	 */
	void createButtons(boolean hideActive) {

		boardView = null;
		flashView = null;
		touchArea = null;
		if (hideActive) {
			flashView = createImageView(glowX, glowTop, glowSize, glowY, glowBitmap, rootLayout);
			flashView.setVisibility(View.GONE);
			boardView = createImageView(boardX, boardY, boardSize, boardHeight, boardBitmap, rootLayout);
		} else {
			boardView = createImageView(boardX, boardY, boardSize, boardHeight, boardBitmap, rootLayout);
			flashView = createImageView(glowX, glowTop, glowSize, glowY, glowBitmap, rootLayout);
			flashView.setVisibility(View.GONE);
		}
		// Added last with no image, so this transparent area lies above both views and receives
		// the presses.
		touchArea = createImageView(touchX, touchY, touchW, touchH, null, rootLayout);
		touchArea.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean processed = false;
				// While inputLocked is set, every event is left unconsumed.
				if (!inputLocked) {
					if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						processed = true;
						if (brillaOn) {
							flashActive = false;
						}
						// The glow hides on every release whatever the toggles are.
						flashView.setVisibility(View.GONE);
						if (vibraOn) {
							Vibration.cancelVibration(getApplicationContext());
						}
						touching = false;
					} else {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							processed = true;
							flashView.setVisibility(View.VISIBLE);
							if (brillaOn) {
								// Each press with brilla on starts the flash strobe, which runs until flashActive clears.
								flashActive = true;
								if(flashController != null)
								flashController.startBlinking(10);
							}
							if (soundOn) {
								// The sound is chosen by the same color and level pair as the
								// glow.
								SoundPlayer.playSound(SoundPlayer.soundSequences[colorIndex][levelIndex], 0);
							}
							if (vibraOn) {
								Vibration.vibrate(getApplicationContext());
							}
							try {
								Locale.getDefault().getLanguage();
							} catch (Exception e) {
							}
							tapCount += 1;
							// Every fifth tap (up to the sixteenth) offers a rate or share prompt; which one is tried first alternates.
							if ((tapCount % 5 == 0) && (tapCount < 17)) {
								// Rate is offered at most once and share at most three times; when
								// the preferred one is not shown the other is tried. Example:
								// rateFirst true at tap 5 and rate shown (count 1); tap 10 tries
								// share first; at tap 15 rate is used up, so only share can
								// appear.
								if (rateFirst ) {
									int wasShown = 0;
									if (rateDialogsShown < 1 && BaseActivity.showRateDialog(false, LaserPointerActivity.this, tracker)) {
										++rateDialogsShown;
										wasShown = 1;
									}
									if (wasShown == 0 && shareDialogsShown < 3 && BaseActivity.showShareDialog(shareHelper, false, LaserPointerActivity.this, tracker, false)) {
										++shareDialogsShown;
									}
								} else {
									int wasShown = 0;
									if (shareDialogsShown < 3 && BaseActivity.showShareDialog(shareHelper, false, LaserPointerActivity.this, tracker, false)) {
										++shareDialogsShown;
										wasShown = 1;
									}
									if (wasShown == 0 && rateDialogsShown < 1 && BaseActivity.showRateDialog(false, LaserPointerActivity.this, tracker)) {
										++rateDialogsShown;
									}
								}
								// Flips after every eligible tap, even when neither dialog
								// appeared.
								rateFirst = !rateFirst;
							}
							// Set only on ACTION_DOWN, so the toggle buttons stay blocked until
							// the matching release clears it.
							touching = true;
						}
					}
				}
				// Returning true only for ACTION_DOWN and ACTION_UP (or the ACTION_CANCEL that ends a
				// gesture instead) matters: a view that does not consume ACTION_DOWN gets no later
				// events of that gesture, so the matching UP would never hide the glow.
				return processed;
			}
		});
	}

	/**
	 * The parameter shadows the field of the same name. Any earlier board bitmap is recycled first
	 * so a reload frees its pixel memory; indices outside 0..3 fall back to the colorIndex 0
	 * image.
	 */
	void loadBoardBitmap(int colorIndex) {
		if (boardBitmap != null) {
			boardBitmap.getBitmap().recycle();
			boardBitmap = null;
		}
		Resources res = getResources();
		String imageName;
		if (colorIndex == 0) {
			imageName = "zcqbsdg/iefhnvr";
		} else {
			if (colorIndex == 1) {
				imageName = "oduwc/lhjnqyiibd";
			} else {
				if (colorIndex == 2) {
					imageName = "igpezx/pmve";
				} else {
					if (colorIndex == 3) {
						imageName = "igpezx/myidvxcci";
					} else {
						imageName = "zcqbsdg/iefhnvr";
					}
				}
			}

		}
		// Scaled to the board's computed size, so computeLayout must already have run.
		Bitmap bitmap = BitmapLoader.loadScaled(res, imageName, boardSize, boardHeight);
		boardBitmap = new BitmapDrawable(res, bitmap);
	}

	/**
	 * Each toggle's on and off images sit at one spot and its setter shows one of them; the sound
	 * pair uses the bottom row and the vibration pair the slot above it.
	 */
	private void createSoundVibraButtons() {
		Resources res = getResources();
		soundOnBitmap = new BitmapDrawable(res, BitmapLoader.loadScaled(res, "zcqbsdg/srveibklb", btnSize, btnInner));
		soundOnButton = createImageView(btnMargin, bottomRowY, btnSize, btnInner, soundOnBitmap, rootLayout);
		soundOnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clicks are ignored while input is locked or a finger is on the board.
				if (!inputLocked && !touching) {
					setSoundOn(false);

				}
			}
		});
		soundOffBitmap = new BitmapDrawable(res, BitmapLoader.loadScaled(res, "oduwc/mdstabqix", btnSize, btnInner));
		soundOffButton = createImageView(btnMargin, bottomRowY, btnSize, btnInner, soundOffBitmap, rootLayout);
		soundOffButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!inputLocked && !touching) {
					setSoundOn(true);
				}
			}
		});
		vibraOnBitmap = new BitmapDrawable(res, BitmapLoader.loadScaled(res, "zcqbsdg/lnfmfocsch", smallButtonW, smallButtonH));
		vibraOnButton = createImageView(smallButtonX, smallButtonY, smallButtonW, smallButtonH, vibraOnBitmap, rootLayout);
		vibraOnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!inputLocked && !touching) {
					setVibraOn(false);
				}
			}
		});
		vibraOffBitmap = new BitmapDrawable(res, BitmapLoader.loadScaled(res, "igpezx/jvfjuv", smallButtonW, smallButtonH));
		vibraOffButton = createImageView(smallButtonX, smallButtonY, smallButtonW, smallButtonH, vibraOffBitmap, rootLayout);
		vibraOffButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!inputLocked && !touching) {
					setVibraOn(true);
				}
			}
		});
	}

	private void createHelpBrillaButtons() {
		Resources res = getResources();
		helpBitmap = new BitmapDrawable(res, BitmapLoader.loadScaled(res, "oduwc/luetb", bigButtonW, bigButtonH));
		helpButton = createImageView(bigButtonX, bigButtonY, bigButtonW, bigButtonH, helpBitmap, rootLayout);
		// Unlike the toggles, this opens the dialog without checking inputLocked or touching.
		helpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog dialog = buildHelpDialog();
				dialog.show();
			}
		});
		brillaOnBitmap = new BitmapDrawable(res, BitmapLoader.loadScaled(res, "igpezx/qgmk", bigButtonW, bigButtonH));
		brillaOnButton = createImageView(bigButtonX, bigButtonY, bigButtonW, bigButtonH, brillaOnBitmap, rootLayout);
		brillaOnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!inputLocked && !touching) {
					setBrillaOn(false);
				}
			}
		});
		brillaOffBitmap = new BitmapDrawable(res, BitmapLoader.loadScaled(res, "igpezx/xljykhtz", bigButtonW, bigButtonH));
		brillaOffButton = createImageView(bigButtonX, bigButtonY, bigButtonW, bigButtonH, brillaOffBitmap, rootLayout);
		brillaOffButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!inputLocked && !touching) {
					setBrillaOn(true);
				}
				
			}
		});
	}

	/**
	 * The dialog shows a title, a message and an OK button that dismisses it.
	 */
	private AlertDialog buildHelpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(vp.laser.pointer.simulated.R.string.app_name);
		builder.setMessage(vp.laser.pointer.simulated.R.string.zaltara_super_flash_msg);
		builder.setNegativeButton(vp.laser.pointer.simulated.R.string.zaltara_text_button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	private void setBrillaOn(boolean on) {
		brillaOnButton.setVisibility(on ? View.VISIBLE : View.GONE);
		brillaOffButton.setVisibility(!on ? View.VISIBLE : View.GONE);
		brillaOn = on;
		// commit writes synchronously, so the value is stored when this returns; this path saves
		// brillaOn, while the override in updateHelpButtons does not.
		prefs.edit().putBoolean("brilla_on", on).commit();
	}

	private void setSoundOn(boolean on) {
		soundOnButton.setVisibility(on ? View.VISIBLE : View.GONE);
		soundOffButton.setVisibility(!on ? View.VISIBLE : View.GONE);
		soundOn = on;
		prefs.edit().putBoolean("sound_on", on).commit();
	}

	private void setVibraOn(boolean on) {
		vibraOnButton.setVisibility(on ? View.VISIBLE : View.GONE);
		vibraOffButton.setVisibility(!on ? View.VISIBLE : View.GONE);
		vibraOn = on;
		prefs.edit().putBoolean("vibra_on", on).commit();
	}

	private void loadGlowBitmap(int colorIndex, int levelIndex) {
		// Recycles the previous glow bitmap first, as loadBoardBitmap does for the board; the new
		// one is scaled to glowSize by glowY, the same size the glow view gets.
		if (glowBitmap != null) {
			glowBitmap.getBitmap().recycle();
			glowBitmap = null;
		}
		Resources res = getResources();
		String imageName = glowImageName(colorIndex, levelIndex);
		Bitmap bitmap = BitmapLoader.loadScaled(res, imageName, glowSize, glowY);
		glowBitmap = new BitmapDrawable(res, bitmap);
	}

	private String glowImageName(int colorIndex, int levelIndex) {
		// Only colorIndex selects the name; values outside 0..3 get the same image as 0.
		if (colorIndex == 0) return "oduwc/uieycvhrjw";
		if (colorIndex == 1) return "igpezx/isgctjfqy";
		if (colorIndex == 2) return "oduwc/kjeoydglpy";
		if (colorIndex == 3) return "zcqbsdg/rpam";
		return "oduwc/uieycvhrjw";
	}

	@Override
	protected boolean shouldRunTimer() {
		return true;
	}

	@Override
	protected void onTimerTick() {
		// Each tick flips the two play buttons and the two second-row buttons between visible and
		// gone, so they blink one tick shown and the next hidden; the changes are posted with
		// runOnUiThread because views must be changed on the UI thread.
		runOnUiThread(new Runnable() {
            public void run() {
            	playButtons[0].setVisibility(playButtons[0].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            	playButtons[1].setVisibility(playButtons[1].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            	secondButtons[0].setVisibility(secondButtons[0].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            	secondButtons[1].setVisibility(secondButtons[1].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paired with releaseCamera in onPause.
		if(flashController != null)
			flashController.openCamera();
		
		// An interstitial is requested on every resume, not only the first.
		AdManager.showInterstitial(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When a flash controller exists, flashActive is cleared before pausing it.
		if(flashController != null){
			flashActive = false;
			flashController.releaseCamera();
		}
	}
	
	@Override
	public void onBackPressed() {
        // If the mediation manager reports it handled back, the screen stays open.
        if(AdManager.mediationManager != null && AdManager.mediationManager.onBackPressed(this))
        	return;
		finish();
	}

	@Override
	protected boolean usesAnalytics() {		
		return true;
	}

	@Override
	public void onShareResult(int result, int service) {

		if(debug) Toast.makeText(this, "AATienda - callBackSharer - resCode: "+result+", callerCode:"+service, Toast.LENGTH_SHORT).show();
		
		// Counted for every callback, whatever the service or result.
		int sharedCount = prefs.getInt("shared_via_dialog", 0);
		prefs.edit().putInt("shared_via_dialog", sharedCount + 1).commit();
		if(service == ShareHelper.SHARE_TO_FACEBOOK){
			
			// Each network pays 20 at most once; the flag is saved and reloaded in setupViews, so
			// the reward is not paid again after a restart. Facebook and Twitter pay on any result
			// code.
			if(!fbShared){
				asokdfamp.addCoins(this, 20);	
				// Shows the updated total from asokdfamp.getCoins in the score view.
				scoreView.setText(""+asokdfamp.getCoins());
				fbShared = true;
				prefs.edit().putBoolean("fb_shared",fbShared).commit();
				showCoinsDialog();
				tracker.sendEvent("action_result", "facebook_share", "facebook", null);
				
			}else{
				Toast.makeText(this, getString(vp.laser.pointer.simulated.R.string.zaltara_share_only_1_share), Toast.LENGTH_LONG).show();
			}
		}else
		if(service == ShareHelper.SHARE_TO_TWITTER){
			
			if(!twShared){
				asokdfamp.addCoins(this, 20);
				scoreView.setText(""+asokdfamp.getCoins());
				twShared = true;
				prefs.edit().putBoolean("tw_shared",twShared).commit();
				showCoinsDialog();
				tracker.sendEvent("action_result", "twitter_share", "twitter", null);
			}else{
				Toast.makeText(this, getString(vp.laser.pointer.simulated.R.string.zaltara_share_only_1_share), Toast.LENGTH_LONG).show();
			}
		}else
		if(service == ShareHelper.SHARE_TO_GPLUS){
			
			// Only RESULT_OK_RECEIVED counts as shared and RESULT_ERROR is logged as a cancel.
			// Other results do nothing.
			if(result == ShareHelper.RESULT_OK_RECEIVED){
				
				if(!gpShared){
					asokdfamp.addCoins(this, 20);
					scoreView.setText(""+asokdfamp.getCoins());
					gpShared = true;
					prefs.edit().putBoolean("gp_shared",gpShared).commit();
					showCoinsDialog();
				}else
					Toast.makeText(this, getString(vp.laser.pointer.simulated.R.string.zaltara_share_only_1_share), Toast.LENGTH_LONG).show();
				
				tracker.sendEvent("action_result", "gplus_share", "gplus_shared", null);
			}else if(result == ShareHelper.RESULT_ERROR)
				tracker.sendEvent("action_result", "gplus_share", "gplus_cancel_share", null);
		}
		
	}

	@Override
	public void onRewardResult(int result, float credits, String tag) {		
		
	}

	@Override
	protected AdManager.AdNetwork getBannerNetwork() {
		return AdManager.AdNetwork.TAPPX;
	}

	
}
