/*
 * Abstract screen base that lays out a row of square image buttons, all sized from the static
 * screenUnit: a title image with the coin count beside it, play buttons that open
 * MainMenuActivity, a back button that finishes the screen, and a second row that opens
 * ShareActivity. Each setup method loads a scaled bitmap, registers it in bitmaps for recycling,
 * and places it by margins through createImageView. setupTitle must run first because the other
 * methods copy its width, height and y, and setupSecondRow(true) reads playX and backX, so it must
 * come after setupPlayButtons and setupBackButton. The coin text is re-read from asokdfamp on
 * resume and on refreshScore.
 */
package zaltara.laser.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.BitmapLoader;
import zaltara.game.MainMenuActivity;
import zaltara.a.l.l.asokdfamp;

public abstract class BaseScreenActivity extends BaseActivity{


    // globals
    protected static int screenUnit;

    protected SharedPreferences preferences;

    // title
    protected BitmapDrawable titleBitmap;
    protected ImageView titleImage;
    protected int titleX, titleY, titleWidth, titleHeight, scoreX, scoreY;
    protected TextView scoreView = null;

    // play buttons
    protected BitmapDrawable[] playBitmaps = new BitmapDrawable[2];
    protected ImageView[] playButtons = new ImageView[2];
    protected int playX, playY, playWidth, playHeight;
    protected final int widthPercentBase = 100, heightPercentBase = 100;

    // back button
    protected BitmapDrawable backBitmap;
    protected ImageView backButton;
    protected int backX, backY, backWidth, backHeight;

    // second row buttons
    protected BitmapDrawable[] secondBitmaps = new BitmapDrawable[2];
    protected ImageView[] secondButtons = new ImageView[2];
    protected int secondX, secondY, secondWidth, secondHeight;


    protected void setupTitle() {
        // The title is a square 90% of screenUnit, right-aligned with a 2% screen margin. With
        // screenUnit 200 and width 1080: titleWidth 180, titleX 1058 - 180 = 878, titleY 20.
        titleWidth = screenUnit * 90 / 100;
        titleHeight = titleWidth;
        titleX = screenWidth * 98 / 100 - titleWidth;
        titleY = screenUnit * 10 / 100;

        scoreX = titleX - titleWidth / 2 - titleWidth / 4;
        // The score text starts a third of the way down the title, for example 20 + 60 = 80.
        scoreY = titleY + titleHeight / 3;
        Resources resources = getResources();
        titleBitmap = new BitmapDrawable(resources, BitmapLoader
                .loadScaled(resources, "oduwc/okgdzgii", titleWidth,
                        titleHeight));
        bitmaps.add(titleBitmap);
        titleImage = createImageView(titleX, titleY, titleWidth, titleHeight,
                titleBitmap,rootLayout);
        // The id lets the score text align its right edge to the title's right edge. The right
        // padding of 1.05 times titleWidth (189 px for 180) then pushes the digits just left of
        // the image.
        titleImage.setId(949838);
        scoreView = new TextView(this);
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleHeight/2);
        scoreView.setText(asokdfamp.getCoins() + "");
        scoreView.setPadding(0, 0, (int) (titleWidth*1.05f), 0);

        rootLayout.addView(scoreView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT){
            {
                // Set in an instance initializer of an anonymous LayoutParams subclass, so the
                // rule and the top margin are applied before addView receives the params.
                this.addRule(RelativeLayout.ALIGN_RIGHT, 949838);
                topMargin = scoreY;
            }
        });
    }

    protected void setupPlayButtons(boolean rightOfTitle) {
        playWidth = titleWidth;
        playHeight = titleHeight;
        playY = titleY;
        if (rightOfTitle) {

            // The button sits just right of the back button, which spans 2% of the width plus
            // titleWidth, with a 1% gap. At width 1080: 21 + 10 + 180 = 211; when centred instead:
            // 540 - 90 = 450.
            playX = screenWidth * 2 / 100 + screenWidth * 1 / 100 + titleWidth;
        } else {
            playX = screenWidth / 2 - playWidth / 2;
        }
        Resources resources = getResources();
        // Both buttons share one position and one action; the second stays GONE, so only the first
        // is visible.
        for (int i = 0; i < 2; i++) {
            String resourceName = "";
            if (i == 0) {
                resourceName = "igpezx/mbgscluhad";
            } else if (i == 1) {
                resourceName = "igpezx/sseno";
            }
            playBitmaps[i] = new BitmapDrawable(resources, BitmapLoader
                    .loadScaled(resources, resourceName, playWidth, playHeight));
            bitmaps.add(playBitmaps[i]);
            playButtons[i] = createImageView(playX, playY,
                    playWidth, playHeight, playBitmaps[i], rootLayout);
            playButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
                    startActivity(i);
                }
            });
            if (i == 1) {
                playButtons[i].setVisibility(View.GONE);
            }
        }
    }

    protected void setupBackButton() {
        backWidth = titleWidth;
        backHeight = titleHeight;
        // The back button sits 2% from the left edge, in the same row as the title.
        backX = screenWidth * 2 / 100;
        backY = titleY;
        Resources resources = getResources();
        backBitmap = new BitmapDrawable(resources, BitmapLoader
                .loadScaled(resources, "igpezx/mpaprz", backWidth,
                        backHeight));
        bitmaps.add(backBitmap);
        backButton = createImageView(backX, backY, backWidth,
                backHeight, backBitmap,rootLayout);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setupSecondRow(boolean onTop) {
        secondWidth = titleWidth;
        secondHeight = titleHeight;
        if (onTop) {
            // On top, the button is centred in the gap between the back button's right edge and
            // playX. For example, back right 201 and playX 450 give 325 - 90 = 235.
            secondX = (playX + (backX + backWidth)) / 2 - secondWidth / 2;
            secondY = titleY;
        } else {
            secondX = titleX;
            // Otherwise it sits under the title column, above the banner with a 6% margin. At
            // height 1920, adHeight 150 and size 180: 1920 - 150 - 180 - 115 = 1475.
            secondY = screenHeight - adHeight - secondHeight - screenHeight
                    * 6 / 100;
        }
        Resources resources = getResources();
        // As with the play buttons, two views share one spot, the second is hidden, and both open
        // ShareActivity.
        for (int i = 0; i < 2; i++) {
            String resourceName = "";
            if (i == 0) {
                resourceName = "zcqbsdg/oubsmnne";
            } else if (i == 1) {
                resourceName = "zcqbsdg/qvdqa";
            }
            secondBitmaps[i] = new BitmapDrawable(resources, BitmapLoader
                    .loadScaled(resources, resourceName, secondWidth,
                            secondHeight));
            bitmaps.add(secondBitmaps[i]);
            secondButtons[i] = createImageView(secondX, secondY,
                    secondWidth, secondHeight, secondBitmaps[i], rootLayout);
            secondButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), ShareActivity.class);
                    startActivity(i);
                }
            });
            if (i == 1) {
                secondButtons[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The coin count is read again each time the screen returns to the front; scoreView is
        // null until setupTitle runs.
        if(scoreView != null)
            scoreView.setText(asokdfamp.getCoins() + "");
    }
    /**
     * Lets callers update the displayed count on demand; it does nothing before setupTitle has
     * created the view.
     */
    public void refreshScore(){
        if(scoreView != null)
            scoreView.setText(asokdfamp.getCoins() + "");
    }

}
