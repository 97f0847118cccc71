/*
 * Builds the game's main menu entirely in code by sizing a background, a title image and five
 * stacked image buttons from the display's pixel size and placing them with margins in a
 * RelativeLayout. Each button gets a pressed-state drawable and a click action that opens another
 * activity, calls VideoGate, or asks the mediation manager to show a video ad. Every loaded
 * BitmapDrawable is kept in bubbleDrawables so that onDestroy can recycle the bitmaps. onCreate
 * also reconciles the stored unlock level and starts achievement and session tracking, and each
 * lifecycle callback is then forwarded to the mediation manager when one exists.
 */
package zaltara.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ads.adapters.AdManager;
import zaltara.app.stats.SessionTracker;
import app.media.BitmapLoader;
import zaltara.laser.ui.VideoGate;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class MainMenuActivity extends Activity {

    public boolean ready = false;

    /**
     * Holds every bitmap-backed drawable this menu loads: the background, the title, and a normal
     * and a pressed image for each of the five buttons, twelve in all. recycleBitmaps frees them
     * and empties the list.
     */
    protected ArrayList<BitmapDrawable> bubbleDrawables = new ArrayList<BitmapDrawable>();

    private int screenWidth;
    private int screenHeight;
    private SharedPreferences preferences;
    private RelativeLayout menuLayout;
    private int unlockLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Initialised before any use of AdManager.mediationManager further down in this method.
        AdManager.init(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        /*
         * Menu layout
         */
        menuLayout = new RelativeLayout(this);
        // All layout values are integer percentages of the screen size in pixels. On a 480x800
        // screen, imgTop is 16, imgLeft is 4 and buttonGap is 16.
        int imgTop = screenHeight * 2 /100;
        int imgLeft = screenWidth * 1 / 100;
        int buttonGap = screenHeight * 2 / 100;

        int imageWidth = screenWidth - imgLeft * 2;
        // The title keeps a 460:250 aspect ratio across the width minus both side margins, so a
        // width of 472 gives a height of 472*250/460 = 256.
        int imageHeight = imageWidth * 250 / 460;
        // This is the height left below the title, with 5% of the screen height reserved at the
        // bottom, so 800-16-256-16-40 = 472 in the example.
        int availableHeightForButtons = screenHeight - imgTop - imageHeight - buttonGap - (screenHeight * 5 / 100);
        // Buttons start at 70% of the title width (472-141 = 331) and keep a 204:48 ratio, which
        // gives a height of 77 and a gap between buttons of 20% of that height (15).
        int buttonWidth = (screenWidth - imgLeft * 2) - (imageWidth * 30 / 100);
        int buttonHeight = buttonWidth * 48 / 204;
        int buttonGapAdd = buttonHeight * 20 / 100;

        /*
         * calculate sizes
         */
        while ((buttonHeight * 5) + (4 * buttonGapAdd) >  availableHeightForButtons ) {
            // Buttons shrink by 8 px at a time, with height and gap recomputed each step, until
            // five buttons and four gaps fit the available height. In the example 5*77+4*15 = 445
            // already fits within 472, so this body never runs.
            buttonWidth -= 8;
            buttonHeight = buttonWidth * 48 / 204;
            buttonGapAdd = buttonHeight * 20 / 100;
        }

        //buttons are in the center
        int buttonLeft = (screenWidth - buttonWidth) / 2;

        /*
         * Set background image
         */
        int bgWidth = 480;
        // The background is resized in 32 px steps that keep its 480:720 ratio. It first shrinks
        // while it is larger than the screen in both directions, then grows until it covers both.
        // On a 480x800 screen only the growing loop runs, twice, ending at 544x816.
        int bgHeight = 720;

        // shrink image dimensions while they exceed both screen width and height
        while (bgWidth > screenWidth && bgHeight > screenHeight) {
            bgWidth -= 32;
            bgHeight = (bgWidth * 720) / 480;
        }

        //stretch to GUI fit
        while (!(bgWidth >= screenWidth && bgHeight >= screenHeight)) {
            bgWidth += 32;
            bgHeight = (bgWidth * 720) / 480;
        }


//Background image
        Resources resources = getResources();
        // The bitmap is requested at half the target size, and the FIT_XY ImageView made by
        // addMenuButton stretches it to the full bgWidth x bgHeight.
        BitmapDrawable d = new BitmapDrawable(resources,
                BitmapLoader.loadScaled(resources, "zcqbsdg/rlypmjne", bgWidth / 2, bgHeight / 2));

        bubbleDrawables.add(d);

        // These offsets centre the background, which covers the screen, so they are zero or
        // negative. In the example left is (480-544)/2 = -32 and top is (800-816)/2 = -8, so equal
        // amounts overflow on each side.
        int left = (screenWidth - bgWidth) / 2;
        int top = (screenHeight - bgHeight) / 2;
        // The background is added first because later children of the RelativeLayout draw over
        // earlier ones.
        addMenuButton(left, top, bgWidth, bgHeight, d, menuLayout);

        /*
         * Game title image
         */
        d = new BitmapDrawable(resources, BitmapLoader.loadScaled(resources, "igpezx/fgto",
                imageWidth, imageHeight));
        bubbleDrawables.add(d);
        addMenuButton(imgLeft, imgTop, imageWidth, imageHeight, d, menuLayout);



        /*
         * Setup button drawables and listeners
         */

//OPTIONS
        BitmapDrawable tmpNormal;
        BitmapDrawable tmpPressed;
        tmpNormal = new BitmapDrawable(resources,
                BitmapLoader.loadScaled(resources, "igpezx/mfhiyio", buttonWidth, buttonHeight));
        tmpPressed = new BitmapDrawable(resources,
                BitmapLoader.loadScaled(resources, "zcqbsdg/dyomy", buttonWidth, buttonHeight));

        bubbleDrawables.add(tmpNormal);
        bubbleDrawables.add(tmpPressed);

        // Each button's top is imgTop + imageHeight + buttonGap plus k times (buttonHeight +
        // buttonGapAdd), with k running from 0 to 4 down the stack. That puts the tops at 288,
        // 380, 472, 564 and 656 in the example.
        ImageView optionsButton = addMenuButton(buttonLeft, imgTop + imageHeight + buttonGap, buttonWidth, buttonHeight, tmpNormal,
                menuLayout);
        // The normal image is also passed as the disabled image, so a disabled button looks
        // unchanged.
        setButtonStateDrawables(optionsButton, tmpNormal, tmpPressed, tmpNormal);
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainMenuActivity.this, OptionsActivity.class);
                startActivity(i);
            }
        });

//HIGHSCORES
        tmpNormal = new BitmapDrawable(resources,
                BitmapLoader.loadScaled(resources, "zcqbsdg/swlhbigin", buttonWidth, buttonHeight));
        tmpPressed = new BitmapDrawable(resources,
                BitmapLoader.loadScaled(resources, "oduwc/nilhpumdcb", buttonWidth, buttonHeight));

        bubbleDrawables.add(tmpNormal);
        bubbleDrawables.add(tmpPressed);

        ImageView hiscoresButton = addMenuButton(buttonLeft, imgTop + imageHeight + buttonGap + buttonHeight + buttonGapAdd, buttonWidth, buttonHeight, tmpNormal,
                menuLayout);
        setButtonStateDrawables(hiscoresButton, tmpNormal, tmpPressed, tmpNormal);
        hiscoresButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainMenuActivity.this, HighScoresActivity.class);
                startActivity(i);
            }
        });

//HELP
        tmpNormal = new BitmapDrawable(resources,
                BitmapLoader.loadScaled(resources, "oduwc/ffavhifgre", buttonWidth, buttonHeight));
        tmpPressed = new BitmapDrawable(resources,
                BitmapLoader.loadScaled(resources, "oduwc/nnkl", buttonWidth, buttonHeight));

        bubbleDrawables.add(tmpNormal);
        bubbleDrawables.add(tmpPressed);

        ImageView helpButton = addMenuButton(buttonLeft, imgTop + imageHeight + buttonGap + (buttonHeight + buttonGapAdd) * 2, buttonWidth, buttonHeight, tmpNormal,
                menuLayout);
        setButtonStateDrawables(helpButton, tmpNormal, tmpPressed, tmpNormal);
        helpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainMenuActivity.this, HelpActivity.class);
                startActivity(i);
            }
        });

//Videos
        tmpNormal = new BitmapDrawable(resources,
                BitmapLoader.loadScaled(resources, "igpezx/rmcw", buttonWidth, buttonHeight));
        tmpPressed = new BitmapDrawable(resources,
                BitmapLoader.loadScaled(resources, "oduwc/btmjb", buttonWidth, buttonHeight));

        bubbleDrawables.add(tmpNormal);
        bubbleDrawables.add(tmpPressed);

        ImageView videoButton = addMenuButton(buttonLeft, imgTop + imageHeight + buttonGap + (buttonHeight + buttonGapAdd) * 3, buttonWidth, buttonHeight, tmpNormal,
                menuLayout);
        setButtonStateDrawables(videoButton, tmpNormal, tmpPressed, tmpNormal);
        videoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap only passes this activity and a fixed tag to VideoGate, and the outcome
                // is decided there.
                VideoGate.ensureVideoWatched(MainMenuActivity.this, "MenuBurbujas");
            }
        });


//More Apps
        tmpNormal = new BitmapDrawable(resources,
                BitmapLoader.loadScaled(resources, "oduwc/bbljksr", buttonWidth, buttonHeight));
        tmpPressed = new BitmapDrawable(resources,
                BitmapLoader.loadScaled(resources, "igpezx/tshy", buttonWidth, buttonHeight));

        bubbleDrawables.add(tmpNormal);
        bubbleDrawables.add(tmpPressed);

        ImageView moreappsButton = addMenuButton(buttonLeft, imgTop + imageHeight + buttonGap + (buttonHeight + buttonGapAdd) * 4, buttonWidth, buttonHeight, tmpNormal,
                menuLayout);
        setButtonStateDrawables(moreappsButton, tmpNormal, tmpPressed, tmpNormal);
        moreappsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap does nothing while mediationManager is null.
                if (AdManager.mediationManager != null) AdManager.mediationManager.showVideoAd(MainMenuActivity.this);
            }
        });

        /*
         * Setup layout
         */

        setContentView(menuLayout);

        //preferences
        preferences = getSharedPreferences("frozenbubble", MODE_PRIVATE);
        // The unlock level is the larger of the two stored keys. It is written back under
        // "Unlock_level" only when "level" holds the higher value.
        unlockLevel = preferences.getInt("Unlock_level", 0);
        int previousUnlockLevel = preferences.getInt("level", 0);
        if (previousUnlockLevel > unlockLevel) {
            unlockLevel = previousUnlockLevel;
            // commit writes synchronously, so the merged value is saved before the rest of
            // onCreate runs.
            preferences.edit().putInt("Unlock_level", unlockLevel).commit();
        }

        //connect to achievements
        GameRecorder.getInstance().connect(this);

        //track session start
        SessionTracker.getInstance().startSession(this);

        // This is forwarded last, after the layout, preferences and tracking are set up. Every
        // mediation call in this class is guarded by the same null check.
        if (AdManager.mediationManager != null) AdManager.mediationManager.onCreate(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activityStart call here is paired with activityStop in onStop.
        EasyTracker.getInstance(this).activityStart(this);
        if (AdManager.mediationManager != null) AdManager.mediationManager.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AdManager.mediationManager != null) AdManager.mediationManager.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AdManager.mediationManager != null) AdManager.mediationManager.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
        if (AdManager.mediationManager != null) AdManager.mediationManager.onStop(this);
    }

    protected ImageView addMenuButton(int left, int top, int width, int height,
                                      BitmapDrawable drawable, RelativeLayout layout) {
        ImageView image = new ImageView(this);
        // FIT_XY stretches the bitmap to exactly the given width and height, whatever its own
        // proportions.
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

        // The left and top margins measure from the layout's top-left corner, so each view is
        // placed at fixed pixel coordinates.
        params.leftMargin = left;
        params.topMargin = top;

        // Either argument may be null: the image is then left empty or left unattached, but the
        // caller still gets the view back.
        if (drawable != null)
            image.setImageDrawable(drawable);
        if (layout != null)
            layout.addView(image, params);
        return image;
    }

    /*
     * Create and apply a StateListDrawable for given button
     */
    protected void setButtonStateDrawables(ImageView btnView,
                                           Drawable buttonNormal, Drawable buttonPressed, Drawable buttonDisabled) {
        // A StateListDrawable uses the first entry whose states match, so the order matters.
        // Pressed is tested first, then not-enabled, and the empty set matches any state, so it
        // must stay last or it would hide the others.
        StateListDrawable buttonStates = new StateListDrawable();

        buttonStates.addState(new int[]{android.R.attr.state_pressed}, buttonPressed);
        buttonStates.addState(new int[]{-android.R.attr.state_enabled}, buttonDisabled);
        buttonStates.addState(new int[]{}, buttonNormal);

        btnView.setImageDrawable(buttonStates);
    }

    protected void recycleBitmaps() {
        final int len = bubbleDrawables.size();
        BitmapDrawable d;

        // Each recycle runs inside its own try, so a failure is only logged and the remaining
        // bitmaps are still freed.
        for (int i = 0; i < len; i++) {
            try {
                d = bubbleDrawables.get(i);
                if (d != null && d.getBitmap() != null)
                    d.getBitmap().recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing the list stops a later call from recycling the same bitmaps a second time.
        bubbleDrawables.clear();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onDestroy() {
        // All menu bitmaps are freed before super.onDestroy and before the mediation manager is
        // told of the destruction.
        recycleBitmaps();

        super.onDestroy();

        if (AdManager.mediationManager != null) AdManager.mediationManager.onDestroy(this);
    }

    /** on back pressed interaction */
    @Override
    public void onBackPressed() {
        // The mediation manager gets the first chance to handle Back. The activity finishes only
        // when there is no manager or it returns false.
        if ((AdManager.mediationManager == null) || (!AdManager.mediationManager.onBackPressed(this)))
            finish();
    }

}
