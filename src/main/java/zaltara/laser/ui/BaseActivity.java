/*
 * Abstract base activity that builds a full-screen black RelativeLayout, keeps the screen on, and
 * wires analytics, a ShareHelper and an ad banner before handing layout work to the subclass's
 * setupViews. onCreate runs in a fixed order: screen metrics, tracker and ad setup, then
 * setupViews, then the optional TimerThread, then the hidden coins overlay, and only then
 * setContentView. The lifecycle callbacks forward to the ad mediation manager, detach and reattach
 * the banner view, and pause, resume or stop the timer. Drawables placed in bitmaps are recycled
 * on destroy. Static helpers show rating and share dialogs, each limited by a counter in the
 * default SharedPreferences.
 */
package zaltara.laser.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ads.adapters.AdManager;
import app.media.BitmapLoader;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

import vp.laser.pointer.simulated.R;

public abstract class BaseActivity extends Activity implements AdManager.RewardListener,ShareHelper.ShareCallback {


    /**
     * Both fields are static, so referrerChecked is shared by every activity in the process and
     * referrer data is sent only once per process, not once per screen.
     */
    protected static boolean debug = false, referrerChecked = false;

    // globals
    protected int screenWidth, screenHeight, adHeight;

    // tracker
    protected AnalyticsTracker tracker;

    // timer
    protected long startTime = -1L;
    // ms between the timer's onTimerTick calls; set in setupViews by the subclasses
    protected long timerInterval;
    /**
     * Stays null when shouldRunTimer returns false, which is why each lifecycle method null-checks
     * it.
     */
    private TimerThread timerThread;

    // layout
    protected RelativeLayout rootLayout;

    // resources
    protected Resources resources;

    /**
     * Created in onCreate and also fed every onActivityResult, so share flows started from here
     * can report back.
     */
    protected ShareHelper shareHelper;

    //los bitmaps y la declaracion de las vistas.
    protected static View adView;
    /**
     * Subclasses add each drawable they load; recycleBitmaps frees their Bitmaps in onDestroy and
     * then empties the list.
     */
    protected ArrayList<BitmapDrawable> bitmaps = new ArrayList<BitmapDrawable>();
    protected ArrayList<View> views = new ArrayList<View>();

    protected boolean primaryFlag = false;
    protected boolean secondaryFlag = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // no title bar, full screen and no sleep
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display from sleeping for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // valores de entorno iniciales
        DisplayMetrics display = new DisplayMetrics();
        // Stores the full display size in pixels; the subclasses derive all view positions and
        // sizes from these two values.
        getWindowManager().getDefaultDisplay().getMetrics(display);
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        resources = getResources();
        tracker = AnalyticsTracker.getInstance(this, this,
                getString(R.string.ga_trackingId), getPackageName());
        shareHelper = new ShareHelper(this, null, this);

        // enchufamos el layout y los anuncios
        adHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(Color.BLACK);
        AdManager.init(this);
        if (AdManager.mediationManager != null) AdManager.mediationManager.onCreate(this);
        // adView is static and shared between activities, so it is not attached here; onResume
        // adds it to this layout and onPause removes it.
        adView = AdManager.getAdView(getBannerNetwork());
        setupViews();

        // setupViews has already run, so startTime, which the thread receives here, must be set
        // inside setupViews; the coins overlay is added after the subclass views, so it is drawn
        // on top of them.
        if (shouldRunTimer()) {
            timerThread = new TimerThread(this, startTime);
            timerThread.start();
        }


        // enchufamos el logo de las coins
        setupCoinsView();

        // enchufar un contentView, que en este caso es el layout.
        setContentView(rootLayout);
    }



    // funcion para crear las images



    protected ImageView createImageView(int x, int y, int drawableWidth,
                                        int drawableHeight, BitmapDrawable bitmap, RelativeLayout rootLayout) {

        // Places the image at absolute coordinates by using the left and top margins of a
        // RelativeLayout, and FIT_XY stretches it to exactly the given size. A null bitmap gives
        // an empty view, and a null layout returns a view that is not attached to anything.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                drawableWidth, drawableHeight);
        params.leftMargin = x;
        params.topMargin = y;
        if (bitmap != null)
            imageView.setImageDrawable(bitmap);

        if (rootLayout != null) {
            rootLayout.addView(imageView, params);
        }
        return imageView;
    }

// buscar un view por posicion en el array

    protected int indexOfView(View view, View[] group) {
        // The comparison is by identity, and 0 is returned for a null or empty group and for a
        // miss as well as for a match in slot 0. For group {a, b, c}, c gives 2 and an absent d
        // gives 0.
        if (group == null || group.length == 0)
            return 0;
        int length = group.length;
        for (int i = 0; i < length; i++) {
            if (group[i] == view)
                return i;
        }
        return 0;
    }



    /**
     * Called from onCreate once rootLayout, the screen size, adHeight and adView exist, and before
     * setContentView; subclasses add their views to rootLayout here.
     */
    protected abstract void setupViews();

    /**
     * Checked once in onCreate, after setupViews, to decide whether a TimerThread is created.
     */
    protected abstract boolean shouldRunTimer();

    protected abstract void onTimerTick();

    /**
     * Checked on every onStart and onStop, so EasyTracker activityStart and activityStop stay
     * paired.
     */
    protected abstract boolean usesAnalytics();

    protected abstract AdManager.AdNetwork getBannerNetwork();

    @Override
    protected void onStart() {
        super.onStart();
        // send analytics data
        if (tracker != null && !referrerChecked) {
            // The debug toast appears only when the first shared flag is set.
            if ( SharedFlags.flags[0]) {
                Toast.makeText(this, "Llamando a comprobar referrer",
                        Toast.LENGTH_SHORT).show();
            }
            tracker.sendReferrerData();
            // Set after sending so that later activities in the same process skip this block.
            referrerChecked = true;
        }

        // analytics
        if(usesAnalytics()) {
            EasyTracker.getInstance(this).activityStart(this);
        }

        if (AdManager.mediationManager != null) {
            AdManager.mediationManager.onStart(this);
        }
    }

    @Override
    protected void onStop() {

        super.onStop();

        // analytics
        if(usesAnalytics()) {
            EasyTracker.getInstance(this).activityStop(this);
        }

        if (AdManager.mediationManager != null) {
            AdManager.mediationManager.onStop(this);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // re-enchufamos la adView
        if (adView != null) {
            // A view can have only one parent, so the shared banner is added here and removed in
            // onPause; otherwise the next activity could not attach it.
            rootLayout.addView(adView, AdLayout.getBannerParams());
        }

        // activar el timerThread
        if (timerThread != null) {
            timerThread.setPaused(false);
        }

        if (AdManager.mediationManager != null) {
            AdManager.mediationManager.onResume(this);
        }
    }

    @Override
    protected void onPause() {

        // desenchufamos la adView
        if (adView != null) {
            // The banner is detached before super.onPause, so it is already free when another
            // activity's onResume adds it.
            rootLayout.removeView(adView);
        }

        // paramos el timerThread
        if (timerThread != null) {
            try {
                // Any exception from pausing the timer is swallowed so that the rest of onPause,
                // including super.onPause, still runs.
                timerThread.setPaused(true);
            } catch (Exception ignored) {
            }
        }

        super.onPause();

        if (AdManager.mediationManager != null) {
            AdManager.mediationManager.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is told to stop before the bitmaps are recycled, so it is already signalled
        // when the drawables are released.
        if (timerThread != null)
            timerThread.setRunning(false);
        recycleBitmaps();
        super.onDestroy();

        if (AdManager.mediationManager != null) {
            AdManager.mediationManager.onDestroy(this);
        }
    }

    protected void recycleBitmaps() {
        // Null entries and drawables without a Bitmap are skipped. A failure on one entry is
        // logged without stopping the loop, and clearing the list turns a second call into a
        // no-op.
        int bitmapCount = bitmaps.size();
        for (int i = 0; i < bitmapCount; ++i) {
            try {
                if (bitmaps.get(i) != null && bitmaps.get(i).getBitmap() != null)
                    bitmaps.get(i).getBitmap().recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bitmaps.clear();
    }

//****************************************************************
//ESTE PARTIDO CONTIENE LOS AVISOS DE RATING, SHARE, COINS
//
//

    public static boolean showRateDialog(final boolean isExitDialog,
                                         final Activity activity, final AnalyticsTracker tracker) {

        // "rates_5_stars" counts taps on the rate button. Once it reaches 2, the method returns
        // false and no dialog is built; for example, counts 0 and 1 show it, and after two taps it
        // never appears again.
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity);
        if (prefs.getInt("rates_5_stars", 0) >= 2) {
            return false;
        }

        // false sits in the cancelable position, as in showShareDialog, so the user must pick one
        // of the two buttons.
        DialogHelper.createDialogWithNegative(activity,
                false,
                activity.getString(R.string.zaltara_title_5_stars),
                activity.getString(R.string.zaltara_text_5_stars),
                activity.getString(R.string.zaltara_text_boton_5_stars_si),
                activity.getString(R.string.zaltara_text_boton_5_stars_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ir al mercado para puntuar la aplicación
                        DialogHelper.openStore(activity, activity
                                .getPackageName());

                        // The counter is read again at click time, and commit writes it
                        // synchronously, so the limit check above sees the new value. The
                        // analytics label follows it, for example rates_1 and then rates_2.
                        int rates = prefs.getInt("rates_5_stars", 0) + 1;
                        prefs.edit().putInt("rates_5_stars", rates).commit();
                        // esto es para las estadísticas de google analytics
                        if (tracker != null) {
                            tracker.sendEvent("rates", "rate5stars", "rates_"
                                    + rates, null);
                        }
                        // Print a toast saying thanks for rating 5 stars!
                        Toast.makeText(activity, R.string.zaltara_click_on_5_stars, Toast.LENGTH_LONG).show();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the exit-dialog variant closes the calling activity when the user
                        // declines.
                        if (isExitDialog) {
                            activity.finish();
                        }
                    }
                }
        ).show();

        return true;
    }

    /**
     * Shows a dialog suggesting to share the app. The dialog is not shown if
     * the "shared_via_dialog" preference has reached 5, or if none of the
     * social networks (Facebook, Twitter or Google+) is installed in the device.
     *
     * @param shareHelper an initialized ShareHelper
     * @param isExitDialog not used
     * @param activity the reference to the activity
     * @param tracker not used
     * @param cancelable if the dialog is cancelable (dismissed by pressing back or clicking outside)
     * @return if the dialog was shown or not
     */
    public static boolean showShareDialog(
            final ShareHelper shareHelper,
            boolean isExitDialog,
            final Activity activity,
            final AnalyticsTracker tracker,
            boolean cancelable) {
        // The dialog is skipped once "shared_via_dialog" reaches 5; this method only reads that
        // counter.
        int sharedViaDialogTimes = PreferenceManager
                .getDefaultSharedPreferences(activity).getInt(
                        "shared_via_dialog", 0);

        if (sharedViaDialogTimes >= 5)
            return false;

        // just if at least one social network is installed
        // check which are installed and call the right functionality
        boolean hasFacebook = shareHelper.isPackageInstalled("com.facebook.katana");
        boolean hasTwitter = shareHelper.isPackageInstalled("com.twitter.android");
        boolean hasGooglePlus = shareHelper.isPackageInstalled("com.google.android.apps.plus");
        // With none of the three apps installed, there is nothing to offer, so the method returns
        // false before any dialog is built.
        if (!hasFacebook && !hasTwitter && !hasGooglePlus)
            return false;

        String dialogTitle = activity
                .getString(R.string.zaltara_share_dialog_title);
        String dialogText = activity.getString(R.string.zaltara_share_dialog_text);
        String fbButtonText = activity.getString(R.string.zaltara_share_dialog_fb);
        String twButtonText = activity.getString(R.string.zaltara_share_dialog_tw);
        String gpButtonText = activity.getString(R.string.zaltara_share_dialog_gp);
        String noButtonText = activity
                .getString(R.string.zaltara_text_boton_5_stars_no);

        OnClickListener noButtonAction = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        // This first tally controls whether a Twitter action is built. Twitter is offered only
        // when fewer than two of Google+ and Facebook are installed, which keeps the dialog to the
        // no button plus at most two networks.
        int buttonCount = 0;
        OnClickListener googlePlusButtonAction = null;
        if (hasGooglePlus) {
            ++buttonCount;
            googlePlusButtonAction = new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Action for Google+
                    shareHelper
                            .shareToGooglePlus(
                                    activity
                                            .getString(R.string.zaltara_share_text),
                                    "INSTALL_APP", activity.getPackageName());
                }
            };
        }
        OnClickListener facebookButtonAction = null;
        if (hasFacebook) {
            ++buttonCount;
            facebookButtonAction = new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Action for Facebook
                    shareHelper.shareToFacebook(
                            activity.getString(R.string.zaltara_subject_share_text),
                            activity.getString(R.string.zaltara_share_text));
                }
            };
        }
        OnClickListener twitterButtonAction = null;
        if (buttonCount < 2 && hasTwitter) {
            twitterButtonAction = new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Action for Twitter
                    shareHelper.shareToTwitter(
                            activity.getString(R.string.zaltara_subject_share_text),
                            activity.getString(R.string.zaltara_share_text));
                }
            };
        }

        // let's build the dialog with only those that are possible
        String[] buttonTexts = new String[3];
        // Slot 0 always holds the no button, and networks fill the remaining slots in the order
        // Google+, Facebook, Twitter. For example, with all three installed the slots are no, G+
        // and FB, and Twitter is left out because the count reaches 3. With only Twitter
        // installed, they are no and Twitter.
        OnClickListener[] buttonActions = new OnClickListener[3];
        buttonTexts[0] = noButtonText;
        buttonActions[0] = noButtonAction;
        buttonCount = 1;
        if (hasGooglePlus) {
            buttonTexts[buttonCount] = gpButtonText;
            buttonActions[buttonCount] = googlePlusButtonAction;
            ++buttonCount;
        }
        if (hasFacebook) {
            buttonTexts[buttonCount] = fbButtonText;
            buttonActions[buttonCount] = facebookButtonAction;
            ++buttonCount;
        }
        if (buttonCount < 3 && hasTwitter) {
            buttonTexts[buttonCount] = twButtonText;
            buttonActions[buttonCount] = twitterButtonAction;
            ++buttonCount;
        }
        // The dialog variant matches the number of filled slots, and slot 0, the no button, is
        // always passed first.
        if (buttonCount == 1) {
            DialogHelper.createSimpleDialog(activity, cancelable,
                    dialogTitle, dialogText,
                    buttonTexts[0], buttonActions[0]).show();
        } else if (buttonCount == 2) {
            DialogHelper.createDialogWithNegative(activity,
                    cancelable, dialogTitle, dialogText, buttonTexts[0], buttonTexts[1],
                    buttonActions[0], buttonActions[1]).show();
        } else if (buttonCount == 3) {
            DialogHelper.createDialog(activity, cancelable,
                    dialogTitle, dialogText, buttonTexts[0], buttonTexts[1], buttonTexts[2],
                    buttonActions[0], buttonActions[1], buttonActions[2]).show();
        } else {
            return false;
        }

        DialogHelper.createDialog(
                activity, false,
                dialogTitle,
                dialogText,
                fbButtonText,
                twButtonText,
                gpButtonText,
                facebookButtonAction,
                twitterButtonAction,
                googlePlusButtonAction
        );

        // Reached only after one of the three dialogs above was shown.
        return true;
    }

    public void showCoinsDialog() {
        // The literal 777 in the resource text is replaced with 20 before the text is shown. The
        // dialog cannot be cancelled, and OK starts showCoinsAnimation.
        DialogHelper.createSimpleDialog(this,
                false, getString(R.string.zaltara_coins), getString(R.string.zaltara_text_shared).replace("777", "20"),
                getString(R.string.zaltara_text_button_ok) ,
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCoinsAnimation();
                    }
                }
        ).show();
    }
    /**
     * Geometry of the coins overlay, computed once in setupCoinsView; the worker thread in
     * showCoinsAnimation writes the size again.
     */
    private int coinsX, coinsY, coinsWidth, coinsHeight, coinsSize;
    private BitmapDrawable coinsBitmap;
    private ImageView coinsView;

    protected void setupCoinsView() {
        // The overlay is a square 80% of the screen width, centred on the screen. For a 1080x1920
        // screen: size 1080 - 216 = 864, x = 540 - 432 = 108, y = 960 - 432 = 528.
        coinsSize = screenWidth - screenWidth * 20 / 100;
        coinsWidth = coinsSize;
        coinsHeight = coinsSize;
        coinsX = screenWidth / 2 - coinsSize / 2;
        coinsY = screenHeight / 2 - coinsSize / 2;
        coinsBitmap = new BitmapDrawable(getResources(), BitmapLoader
                .loadScaled(getResources(), "igpezx/mjjkcvlgns", coinsWidth,
                        coinsHeight));
        coinsView = createImageView(coinsX, coinsY, coinsWidth, coinsHeight,
                coinsBitmap ,rootLayout);
        // An int alpha on a 0-255 scale, so 128 is roughly half opacity. The view stays GONE until
        // showCoinsAnimation makes it visible.
        coinsView.setAlpha(128);
        coinsView.setVisibility(View.GONE);
    }

    /**
     * Needs setupCoinsView to have run, which onCreate guarantees, because coinsView is used
     * directly.
     */
    public void showCoinsAnimation() {
        coinsView.setVisibility(View.VISIBLE);

        SoundPlayer.playSound(10, 0);
        // start the animation
        Thread animator = new Thread() {
            @Override
            public void run() {
                coinsWidth = coinsSize;
                coinsHeight = coinsSize;
                // keep the coins visible for 1.5 seconds
                long endTime = System.currentTimeMillis() + 1500;
                // The thread waits in 16 ms steps until the 1.5 s deadline. An interrupt is only
                // logged and the loop keeps going until the deadline passes.
                while (System.currentTimeMillis() < endTime) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The view is hidden on the UI thread because Android views may only be changed
                // there, not from this worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        coinsView.setVisibility(View.GONE);
                    }
                });
            }
        };
        animator.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to ShareHelper first, then to the default Activity handling.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
