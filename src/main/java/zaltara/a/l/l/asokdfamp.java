/*
 * Builds a launcher screen on top of BaseActivity, drives the device flash, and keeps a static
 * coin total in the default SharedPreferences. setupViews sizes a full-screen background and six
 * buttons from the screen size. Each button is a pair of stacked ImageViews. The timer swaps the
 * visible image of four of the pairs on every tick, while the torch toggle and the press-and-hold
 * button swap theirs on user input. The static level methods reward new maximum levels with coins,
 * and they also work before setupViews has run. onPause switches the torch off and releases the
 * camera; onResume reopens it.
 */
package zaltara.a.l.l;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import zaltara.game.MainMenuActivity;
import app.ads.adapters.AdManager;
import zaltara.laser.ui.BaseActivity;
import zaltara.laser.ui.LaserMenuActivity;
import zaltara.laser.ui.ShareActivity;
import zaltara.laser.ui.SoundPlayer;
import zaltara.laser.ui.screens.LaserPointerActivity;
import app.media.BitmapLoader;
import app.media.AppUtils;
import zaltara.mi.a.miapa;

import com.google.analytics.tracking.android.Log;

import vp.laser.pointer.simulated.R;

public class asokdfamp extends BaseActivity {
    /**
     * Stays null when its constructor throws in setupViews, so every use below checks for null
     * first.
     */
    private FlashController flashController;
    private BitmapDrawable[] playBitmaps;
    private BitmapDrawable[] gameBitmaps;
    private BitmapDrawable[] shopBitmaps;
    private BitmapDrawable[] soundsBitmaps;
    private BitmapDrawable[] toggleBitmaps;
    private BitmapDrawable[] touchBitmaps;
    private ImageView[] playViews;
    private ImageView[] gameViews;
    private ImageView[] shopViews;
    private ImageView[] toggleViews;
    private ImageView[] touchViews;
    private ImageView[] soundsViews;
    /**
     * All positions and sizes are in pixels and are worked out once in setupViews from
     * screenWidth, screenHeight and adHeight.
     */
    private int  bigWidth, shopWidth;
    private int toggleX;
    private int toggleY;
    private int toggleWidth;
    private int toggleHeight;
    private int touchX;
    private int touchY;
    private int touchWidth;
    private int touchHeight;
    private int soundsX,  soundsY , soundsWidth , soundsHeight;
    private int playX, playY,  gameX, gameY,
        shopX, shopY, shopHeight,
        bigHeight;

    /**
     * Static and shared by the static coin and level methods, so they can run with no instance;
     * loadCoins needs it assigned first.
     */
    private static SharedPreferences prefs;

    /**
     * Coins per new ball level; an arcade level awards twice this.
     */
    public static int coinsPerLevel = 15;

    public static String maxBallLevelKey = "max_nivel_bolas";
    public static String maxArcadeLevelKey = "max_nivel_arcade";
    public static String coinsKey = "monedas";
    /**
     * In-memory copy of the saved coin total, read by loadCoins and written back by saveCoins
     * after each addCoins.
     */
    private static int coins = 0;

    /**
     * Tracks whether the continuous torch is on, so the toggle knows which way to switch and which
     * image of its pair to show.
     */
    private boolean torchOn = false;
    private int logCounter = 0;

    /**
     * Lets onBackPressed offer a video only on a press that follows a shown exit dialog or the
     * first press, and not twice in a row.
     */
    private boolean exitEnabled = true;

    /**
     * Every pair array gets exactly two slots, indexes 0 and 1, which setupViews fills and the
     * timer and listeners index directly.
     */
    public asokdfamp() {
        playViews = new ImageView[2];
        gameViews = new ImageView[2];
        shopViews = new ImageView[2];
        soundsBitmaps = new BitmapDrawable[2];
        playBitmaps = new BitmapDrawable[2];
        gameBitmaps = new BitmapDrawable[2];
        shopBitmaps = new BitmapDrawable[2];
        toggleBitmaps = new BitmapDrawable[2];
        touchBitmaps = new BitmapDrawable[2];
        toggleViews = new ImageView[2];
        touchViews = new ImageView[2];
        soundsViews = new ImageView[2];
    }

    @Override
    protected  void  setupViews()
    {
        // Resets the dialog counters that LaserPointerActivity keeps in static fields, each time
        // this screen is built.
        LaserPointerActivity.shareDialogsShown = 0;
        LaserPointerActivity.rateDialogsShown =0;

        SoundPlayer.init(this);
        // prefs must be set before loadCoins, which reads the saved total through it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        loadCoins();

        final Resources res = getResources();
        BitmapDrawable b;

        // If the flash cannot be set up, the exception is printed and flashController stays null,
        // so the flash buttons then only change their images.
        try {
            flashController = new  FlashController();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        torchOn = false;

        /***** Fondo  */
        // el fondo conserva su proporción alto-ancho y cubre toda la pantalla, aunque se salga de ella

        int maxWidth = 1024;
        int maxHeight = 1980;

        // Shrinks in steps of 32 while both sides exceed the screen, then the next loop grows
        // until both cover it. On a 720x1280 screen this loop stops at 704x1361, the next one
        // gives 736x1423, and the image sits at (-8, -71) and is decoded at 368x711.
        while (maxWidth > screenWidth && maxHeight > screenHeight) {
                maxWidth -= 32;
                maxHeight = maxWidth * 1980 / 1024;
        }

        while ( (maxWidth < screenWidth) || (maxHeight < screenHeight))  {

            maxWidth += 32;
            maxHeight = maxWidth * 1980 / 1024;

        }


        // The bitmap is decoded at half the view size and stretched to fill the view. It is added
        // to bitmaps together with every button image below.
        b = new BitmapDrawable(res, BitmapLoader.loadScaled(res, "zcqbsdg/viygrote", maxWidth/2, maxHeight/2));
        bitmaps.add(b);
        createImageView( (screenWidth - maxWidth)/2, (screenHeight - maxHeight)/2, maxWidth, maxHeight, b, rootLayout);

        /***** Botón superior izquierdo */

        shopX = 2 * screenWidth /100;
        // The top margin is also taken from the width, so both margins match; on a 720-wide screen
        // the shop button is at (14, 14) and is 72 square.
        shopY = 2* screenWidth /100;
        shopWidth =  10 * screenWidth /100;
        shopHeight = shopWidth;

        // espacio en pantalla para los botones

        int buttonZoneHeight = screenHeight - adHeight - shopHeight;

        // las zonas muertas arriba y abajo (10% cada una por DEFECTO)

        int upperDeadZone =  (10 * buttonZoneHeight /100);
        // The two dead zones and a further 10% gap take 30% of the button zone, and the rest is
        // split between two rows of square buttons.
        int lowerDeadZone = (10 * buttonZoneHeight /100);

        //zona central
        bigHeight = (buttonZoneHeight - upperDeadZone - lowerDeadZone - (10 *buttonZoneHeight /100))/2;

        // Caps two buttons side by side at 90% of the width, in steps of 2. With 720x1280,
        // adHeight 100 and the 72 shop button, the zone is 1108, bigHeight starts at 389 and ends
        // at 323.
        while (bigHeight*2 > screenWidth *90/100)
            bigHeight = bigHeight - 2;

        bigWidth = bigHeight;

        // The horizontal space left over is split into three equal gaps: left, middle and right.
        // With a width of 720 and buttons 300 wide, the gaps are 40, so game starts at 380.
        int xTotalDeadZone = screenWidth - bigWidth*2;
        int xZones = xTotalDeadZone/3;

        playX = xZones;
        // The first row starts below the shop button plus the upper dead zone; in the 720x1280
        // example that is 110 + 14 + 72 = 196.
        playY = upperDeadZone + shopY + shopHeight;

        gameX = xZones*2 + bigWidth;
        gameY = playY;


        // botones de prender, apagar, espera
        toggleX = playX;
        // The second row sits one button height plus the lower dead zone below the first, in the
        // same columns; in the example that is y 629.
        toggleY = playY + bigHeight + lowerDeadZone;

        toggleWidth = bigWidth;
        toggleHeight = toggleWidth;

        touchX = gameX;
        touchY = toggleY;

        touchWidth = toggleWidth;
        touchHeight = touchWidth;


        soundsY = shopY;

        // The sounds button runs from the top margin down to 80% of the first row's top, and its
        // width keeps a 300:131 ratio. With gameY 400 and soundsY 14, it is 306 high and 700 wide.
        soundsHeight = gameY * 80 / 100 - soundsY;
        soundsWidth = soundsHeight * 300 / 131;

        // Centered horizontally. soundsX is negative when the button is wider than the screen.
        soundsX = (screenWidth - soundsWidth) / 2;

        // Each button has two views of the same size stacked at the same spot, and only one of
        // them is visible at a time. For play, game, shop and sounds, index 1 starts visible. For
        // toggle and touch, index 0 starts visible.
        for (int i = 0; i < 2; i++) {

            /** Boton play */
            String str;
            if (i == 0) str = "zcqbsdg/tfhsgrfp";
            else if (i == 1) str = "igpezx/lhae";
            else str = "";
            // Each image is decoded at the exact size of its view, and each pair shares one
            // listener action.
            playBitmaps[i] = new BitmapDrawable(res, BitmapLoader.loadScaled(res, str, bigWidth, bigHeight));
            bitmaps.add(playBitmaps[i]);

            playViews[i] = createImageView(playX, playY, bigWidth, bigHeight, playBitmaps[i], rootLayout);
            // Both views of a pair are added, and the hidden one stays in place so the timer can
            // swap them later.
            playViews[i].setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            playViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openLaserMenu();
                }
            });

            /** Boton game */
            if (i == 0)
                str = "igpezx/mbgscluhad";
            else if (i == 1)
                str = "igpezx/sseno";


            gameBitmaps[i] = new BitmapDrawable(res, BitmapLoader.loadScaled(res, str, bigWidth, bigHeight));
            bitmaps.add(gameBitmaps[i]);

            gameViews[i] = createImageView(gameX, gameY, bigWidth, bigHeight, gameBitmaps[i], rootLayout);
            gameViews[i].setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            gameViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openGameMenu();
                }
            });

            /** Boton superior izquierdo */
            if (i == 0)
                str = "zcqbsdg/oubsmnne";
            else if (i == 1)
                str = "zcqbsdg/qvdqa";

            shopBitmaps[i] = new BitmapDrawable(res, BitmapLoader.loadScaled(res, str, shopWidth, shopHeight));
            bitmaps.add(shopBitmaps[i]);

            shopViews[i] = createImageView(shopX, shopY, shopWidth, shopHeight, shopBitmaps[i], rootLayout);
            shopViews[i].setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            shopViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openShop();
                }
            });

            // Botones de prender en contínuo y apagar

            if (i == 1)
                str = "zcqbsdg/khhdawl";
            else if (i == 0)
                str = "oduwc/lyxyhs";

            toggleBitmaps[i] = new BitmapDrawable(res, BitmapLoader.loadScaled(res, str, toggleWidth, toggleHeight));
            bitmaps.add(toggleBitmaps[i]);

            toggleViews[i] = createImageView(toggleX, toggleY, toggleWidth, toggleHeight, toggleBitmaps[i], rootLayout);
            // The toggle and touch pairs are left out of the timer, because their visible image
            // shows the flash state.
            toggleViews[i].setVisibility(i == 1 ? View.GONE : View.VISIBLE);
            toggleViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The toggle pair mirrors torchOn: index 1 shows while the torch is on
                    // and index 0 while it is off.
                    if (torchOn)
                    {
                        torchOn = false;
                        if (flashController != null)
                            flashController.turnOffTorch();
                        toggleViews[0].setVisibility(View.VISIBLE);
                        toggleViews[1].setVisibility(View.GONE);
                    }
                    else
                    {
                        torchOn = true;
                        if (flashController != null)
                            flashController.turnOnTorch();

                        toggleViews[1].setVisibility(View.VISIBLE);
                        toggleViews[0].setVisibility(View.GONE);


                    }
                }
            });


            if (i == 1)
                str = "oduwc/khcaji";
            else if (i == 0)
                str = "oduwc/gfne";

            touchBitmaps[i] = new BitmapDrawable(res, BitmapLoader.loadScaled(res, str, touchWidth, touchHeight));
            bitmaps.add(touchBitmaps[i]);

            touchViews[i] = createImageView(touchX, touchY, touchWidth, touchHeight, touchBitmaps[i], rootLayout);
            touchViews[i].setVisibility(i == 1 ? View.GONE : View.VISIBLE);
            touchViews[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();

                    // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this
                    // view, so the matching ACTION_UP arrives here.
                    if (action == MotionEvent.ACTION_UP) {
                        LaserPointerActivity.flashActive = false;
                        touchViews[0].setVisibility(View.VISIBLE);
                        touchViews[1].setVisibility(View.GONE);
                        return true;
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Pressing first ends any continuous torch and resets the toggle images,
                        // so that the toggle and the blinking are not on together.
                        torchOn = false;
                        if (flashController != null)
                            flashController.turnOffTorch();
                        toggleViews[0].setVisibility(View.VISIBLE);
                        toggleViews[1].setVisibility(View.GONE);


                        touchViews[1].setVisibility(View.VISIBLE);
                        touchViews[0].setVisibility(View.GONE);


                        // Sets the shared flag in LaserPointerActivity before blinking starts, and
                        // ACTION_UP clears it.
                        LaserPointerActivity.flashActive = true;
                        if (flashController != null)
                            flashController.startBlinking(10);

                        return true;

                    }

                    // Moves and any other actions are not consumed, and the images stay as they
                    // are until ACTION_UP.
                    return false;
                }
            });

            /** Botón central superior */
            if (i == 0)
                str = "oduwc/bpjdks0aks";
            else if (i == 1)
                str = "oduwc/bpje1jdksa";

            soundsBitmaps[i] = new BitmapDrawable(res, BitmapLoader.loadScaled(res, str, soundsWidth, soundsHeight));
            bitmaps.add(soundsBitmaps[i]);

            // soundsX may be negative, and the view is then cut off by the screen edges on both
            // sides.
            soundsViews[i] = createImageView(soundsX, soundsY,  soundsWidth,  soundsHeight, soundsBitmaps[i], rootLayout);
            soundsViews[i].setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            soundsViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens miapa through AppUtils.navigateTo.
                    AppUtils.navigateTo( asokdfamp.this, miapa.class);
                }
            });

        }

        /***** Timer */
        timerInterval = 600L;

    }

    private void openShop()
    {
        // Despite the shop image, this button opens ShareActivity.
        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
        startActivity(intent);

    }

    private void openLaserMenu()
    {
        Intent intent = new Intent(getApplicationContext(), LaserMenuActivity.class);
        startActivity(intent);

    }

    private void openGameMenu()
    {
        Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
        startActivity(intent);

    }

    @Override
    protected  boolean shouldRunTimer(){return true;}





    /** Alterna la imagen visible de los botones */
    @Override
    protected  void  onTimerTick()
    {

        // logCounter counts ticks only for this log line.
        Log.a("hazEnHiloJuegos MP" + (logCounter++));

        // The swap is posted with runOnUiThread, because the views must be changed on the UI
        // thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                int i;
                for (i = 0; i < 2; i++)
                {

                    // Flipping both views of a pair swaps which one shows, because exactly one of
                    // each pair starts visible; with the timerInterval of 600 each image shows for
                    // one interval at a time.
                    playViews[i].setVisibility((playViews[i].getVisibility() == View.GONE) ?
                                                View.VISIBLE : View.GONE);

                    gameViews[i].setVisibility((gameViews[i].getVisibility() == View.GONE) ?
                            View.VISIBLE : View.GONE);

                    shopViews[i].setVisibility((shopViews[i].getVisibility() == View.GONE) ?
                            View.VISIBLE : View.GONE);

                    soundsViews[i].setVisibility((soundsViews[i].getVisibility() == View.GONE) ?
                            View.VISIBLE : View.GONE);



                }

            }

        });

    }

    @Override
    public void onRewardResult(int result, float credits, String tag) {

    }

    @Override
    protected boolean usesAnalytics() {
        return true;
    }

    @Override
    public void onShareResult(int result, int service) {
        // No implementado
    }

    @Override
    public void onBackPressed() {
        // If a video ad shows, exitEnabled goes false, so the next press skips the video and tries
        // an interstitial instead.
        if(exitEnabled && AdManager.showVideo(this)) {
            exitEnabled = false;
        } else {
            // Stays false while an interstitial is shown, so the following press tries an
            // interstitial again rather than a video.
            exitEnabled = false;
            if(AdManager.mediationManager == null ||
                    !AdManager.mediationManager.forceInterstitial(this)) {

                // The dialog is shown only when no interstitial was shown; exitEnabled is reset so
                // the next press may offer a video again.
                exitEnabled = true;
                showExitDialog();
            }
        }
    }

    private void showExitDialog() {
        Resources resources = getResources();
        String dialogExit = resources.getString(R.string.zaltara_sure_exit);
        String dialogYes = resources.getString(R.string.zaltara_dialogYes);
        String dialogNo = resources.getString(R.string.zaltara_dialogNo);
        String titular = resources.getString(R.string.zaltara_share_app);
        // The share label read above is passed as the text of the neutral button.
        AlertDialog dlg = createExitDialog(getString(R.string.app_name), dialogExit, dialogYes, dialogNo, titular);
        dlg.show();
    }

    private AlertDialog createExitDialog(String title, String message, String yes, String no, String share) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);

        builder.setMessage(message);

        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                    int which) {
                finish();
            }
        });

        // Shares the app text followed by a store page address built from getPackageName(), and
        // the dialog stays on this screen.
        builder.setNeutralButton(share, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                    int which) {
                AppUtils.shareText(asokdfamp.this, getString(R.string.zaltara_share_app),
                        getString(R.string.zaltara_subject_share_text),
                        getString(R.string.zaltara_share_text) + "\n\n"
                                + "https://play.google.com/store/apps/details?id=" + getPackageName());
            }
        });

        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                    int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }


    @Override
    protected AdManager.AdNetwork getBannerNetwork() {
        return AdManager.AdNetwork.TAPPX;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
        // A RESULT_OK for this request code closes this screen too; any other code or result does
        // nothing.
        case 89547774:
            if(resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    public static void updateMaxBallLevel(Activity activity, int nuevoNivel) {

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            loadCoins();
        }

        // Coins are awarded only for a strictly higher level, so replaying a level already reached
        // awards nothing. prefs is set, and the saved coins loaded, here when this runs before
        // setupViews.
        if (nuevoNivel > prefs.getInt(maxBallLevelKey, 0))
        {
            prefs.edit().putInt(maxBallLevelKey, nuevoNivel).commit();

            // For example, with a stored maximum of 3, level 5 saves 5 and adds 15 coins, while
            // level 3 adds nothing.
            addCoins(activity, coinsPerLevel);
        }


    }


    public static void updateMaxArcadeLevel(Activity activity, int nuevoNivel) {

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            loadCoins();
        }

        if (nuevoNivel > prefs.getInt(maxArcadeLevelKey, 0))
        {
            prefs.edit().putInt(maxArcadeLevelKey, nuevoNivel).commit();

            // Arcade levels pay double, 30 coins with coinsPerLevel at 15, under the same strictly
            // higher rule.
            addCoins(activity,coinsPerLevel*2);
        }


    }

    /**
     * Requires prefs to be assigned; setupViews and the level updates assign it just before
     * calling this.
     */
    public static  void  loadCoins()
    {
        coins = prefs.getInt(coinsKey, 0);
    }

    public static void saveCoins()
    {
        // If prefs is still null, the total stays in memory only.
        if (prefs != null)
            prefs.edit().putInt(coinsKey, coins).commit();
    }

    public static int addCoins(Activity activity,int _coins)
    {
        // Receives the totals before and after the award, such as 40 and 55 when 15 is added to
        // 40, before coins changes.
        LaserMenuActivity.showUnlockNoticeIfNeeded(activity,coins,coins + _coins);

        coins += _coins;

        saveCoins();

        return coins;
    }

    public static int getCoins()
    {
        return coins;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reopens the camera that onPause released.
        if (flashController != null)
            flashController.openCamera();

        // Reassigns the static prefs for the static coin and level methods.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Resets the torch flag and both flash button pairs to their idle images, so the screen
        // comes back showing the flash as off.
        torchOn = false;
        if (flashController != null)
            flashController.turnOffTorch();
        toggleViews[0].setVisibility(View.VISIBLE);
        toggleViews[1].setVisibility(View.GONE);

        touchViews[0].setVisibility(View.VISIBLE);
        touchViews[1].setVisibility(View.GONE);

        LaserPointerActivity.flashActive = false;

        // The torch is switched off before the camera is released, and onResume opens it again.
        if (flashController != null) {
            flashController.turnOffTorch();
            flashController.releaseCamera();
        }
    }



}
