/*
 * Shows a menu of four laser rows and a wider bonus row, each gated by a coin threshold. Tapping a
 * row opens the laser pointer screen or an unlock dialog. Unlocks are kept as bits of one integer
 * preference, laser_blocked. unlockAffordableLevels sets the bit for every level whose threshold
 * the value from asokdfamp.getCoins() reaches, and loadLevelImage picks locked or unlocked art
 * from those bits. setupViews computes the layout and builds the views once; later resumes re-run
 * the unlock and reload the images.
 */
package zaltara.laser.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import app.ads.adapters.AdManager;
import zaltara.game.MainMenuActivity;
import zaltara.a.l.l.asokdfamp;
import zaltara.laser.ui.screens.LaserPointerActivity;
import app.media.BitmapLoader;
import vp.laser.pointer.simulated.R;

public class LaserMenuActivity extends BaseScreenActivity {

    private int topOffset;
    private int rowStep;
    private int gapSize;
    private int bottomSize;
    private int bonusHeight;
    /**
     * Despite its name, this is the pixel height of each level row; the rows are bigButtonWidth
     * wide.
     */
    private int buttonWidth;
    private int bigButtonWidth;
    private int bonusWidth;
    private int leftOffset;
    private int bonusTop;
    /**
     * Set by the click handlers before the laser pointer opens, so it can read which row was
     * tapped.
     */
    public static int selectedLevel;
    /**
     * Set together with selectedLevel on every tap; the bonus row sets both to 0.
     */
    public static int pendingLevel;
    /**
     * How many thresholds the coins met at the last tap that opened the laser pointer, as counted
     * by unlockAffordableLevels.
     */
    public static int unlockedCount;
    /**
     * True from setupViews until the first onResume after it. That resume then skips the unlock
     * and image loading that setupViews has just done.
     */
    private boolean skipResume = false;
    /**
     * Bit set of unlocked levels, one unlockThresholdBits entry per level, mirrored in the
     * laser_blocked preference. This class only sets bits, so a level stays unlocked after the
     * coin count falls.
     */
    private int unlockMask;
    private ImageView bonusImage;
    /**
     * Artwork proportions: a level row is 630 by 150 and the bonus row 630 by 300, so refBigHeight
     * pairs with refSmallHeight in the ratios below.
     */
    private final int refBigWidth = 630;
    private boolean busy = false;
    private final int refSmallWidth = 150;
    private final int refBigHeight = 630;
    private final int refSmallHeight = 300;
    /**
     * Percentages of the available height. computeLayoutSizes increments the first three before
     * each pass, so its first pass uses 11, 2 and 4.
     */
    private int gapWeight = 10;
    private int rowWeight = 1;
    private int spacingWeight = 3;
    private int bottomWeight = -1;
    /**
     * Top edge in pixels of each of the four level rows.
     */
    private int[] buttonTops = new int[4];
    /**
     * Index of the last tapped row: 0 to 3, or 4 for the bonus row. buildUnlockDialog reads its
     * threshold.
     */
    private int currentIndex = 0;
    /**
     * Drawable now shown for each level, with index 4 for the bonus row. refreshLevelImages uses
     * it to drop that drawable from bitmaps before loading its replacement.
     */
    private BitmapDrawable[] levelDrawables = new BitmapDrawable[5];
    private ImageView[] levelImages = new ImageView[4];
    /**
     * Indexed by level: the bit that marks that level unlocked in unlockMask.
     */
    private static final int[] unlockThresholdBits = {1, 2, 4, 8, 16};
    /**
     * Indexed by level: coins needed to unlock it. Level 0 costs nothing and is never checked.
     */
    private static final int[] gemThresholds = {0, 150, 300, 750, 1500};

    /**
     * Counts how many thresholds each of two coin totals meets. If the later total meets more, it
     * shows the news dialog on the activity's UI thread, so it can be called from any thread. For
     * example, before 140 and after 160 give counts 0 and 1, so the dialog appears and true is
     * returned. An equal or lower count returns false with no dialog.
     */
    public static boolean showUnlockNoticeIfNeeded(final Activity activity, int before, int after) {
        int beforeCount = countAffordableLevels(before);
        boolean isUpdated = false;

        if (countAffordableLevels(after) > beforeCount)
        {
            isUpdated = true;
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    buildNewsDialog(activity).show();
                }
            });
        }

        return isUpdated;
    }


    public static AlertDialog buildNewsDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.zaltara_news_lasers_unlocked);
        builder.setNegativeButton(R.string.zaltara_text_button_ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }); return builder.create();
    }

    @Override
    protected void setupViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        unlockMask = preferences.getInt("laser_blocked", 0);
        // Runs before setupLayout so the images loaded there already show any levels the current
        // coins unlock.
        unlockAffordableLevels();
        setupLayout();
        timerInterval = 600;
        skipResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!skipResume) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // unlockAffordableLevels writes new bits to both the field and the preference. The
            // field is then reread from the preference before the images are rebuilt.
            unlockAffordableLevels();
            unlockMask = preferences.getInt("laser_blocked", 0);
            refreshLevelImages();
        } else {
            skipResume = false;
        }

        // An interstitial is requested on every resume, including the first.
        AdManager.showInterstitial(this);
    }

    @Override
    protected boolean shouldRunTimer() {
        return true;
    }

    @Override
    public void onShareResult(int result, int service) {
    }

    @Override
    public void onRewardResult(int result, float credits, String tag) {
    }

    @Override
    protected void onTimerTick() {
        // Each tick flips the two second-row buttons and the two play buttons between visible and
        // gone, so they blink at the timer interval. The change is posted to the UI thread because
        // views may only be changed there.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                secondButtons[0].setVisibility(secondButtons[0].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                secondButtons[1].setVisibility(secondButtons[1].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                playButtons[0].setVisibility(playButtons[0].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                playButtons[1].setVisibility(playButtons[1].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void setupLayout() {
        // Must run first, since every view built below is placed from these sizes.
        computeLayoutSizes();
        setupLevelButtons();
        setupTitle();
        setupPlayButtons(false);
        setupBackButton();
        setupSecondRow(true);
    }

    /**
     * Splits the height above the ad into percentage shares: a top margin, a per-row gap, a
     * spacing and a bottom share of four sixths of the rest. From these it derives the row size
     * and the height left for the bonus row. Example: a 1080 by 1920 screen with a 120-pixel ad
     * gives availableW 1058 and availableH 1800. The first pass yields topOffset 198, rowStep 36,
     * bottomSize 936, rem 450, buttonWidth 234, bigButtonWidth 982 and bonusWidth 945, which both
     * fit, so the loop stops.
     */
    private void computeLayoutSizes() {
        int availableW = (screenWidth * 98) / 100;
        int availableH = screenHeight - adHeight;

        // Grow the weights until the buttons fit into the available width.
        do {
            gapWeight++;
            rowWeight++;
            spacingWeight++;
            int total = gapWeight + rowWeight + spacingWeight;
            bottomWeight = ((100 - total) / 6) * 4;
            topOffset = (gapWeight * availableH) / 100;
            rowStep = (rowWeight * availableH) / 100;
            gapSize = (spacingWeight * availableH) / 100;
            bottomSize = (bottomWeight * availableH) / 100;
            int rem = availableH - topOffset - rowStep * 4 - gapSize - bottomSize;
            buttonWidth = bottomSize / 4;
            bigButtonWidth = (buttonWidth * refBigWidth) / refSmallWidth;
            bonusWidth = (rem * refBigHeight) / refSmallHeight;
        } while (bonusWidth > availableW || bigButtonWidth > availableW);

        screenUnit = topOffset;
        // Both wide elements take the smaller width, and each height is scaled from it by the
        // artwork ratios. In the example the widths become 945, the row height 945*150/630 = 225,
        // the bonus height 450 and leftOffset (1080-945)/2 = 67, which centres them.
        bonusWidth = Math.min(bigButtonWidth, bonusWidth);
        bigButtonWidth = bonusWidth;
        buttonWidth = (bigButtonWidth * refSmallWidth) / refBigWidth;
        bonusHeight = (bonusWidth * refSmallHeight) / refBigHeight;
        leftOffset = (screenWidth - bigButtonWidth) / 2;

        for (int i = 0; i < 4; i++) {
            // Rows step by their height plus rowStep: 198, 459, 720 and 981 in the example, with
            // the bonus row at 1242.
            buttonTops[i] = topOffset + (buttonWidth + rowStep) * i;
        }
        bonusTop = topOffset + (buttonWidth + rowStep) * 4;
    }

    /**
     * Builds the four level rows and the bonus row. Each click stores the tapped index. It opens
     * the laser pointer when the level is 0 or its bit is set, and otherwise shows the unlock
     * dialog. An allowed tap first re-runs unlockAffordableLevels, so coins earned since the last
     * check unlock further levels before the screen opens.
     */
    private void setupLevelButtons() {
        for (int i = 0; i < 4; i++) {
            levelImages[i] = createImageView(leftOffset, buttonTops[i], bigButtonWidth, buttonWidth, loadLevelImage("" + i, bigButtonWidth, buttonWidth, i), rootLayout);
            levelImages[i].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (!busy) {
                        currentIndex = indexOfView(v, levelImages);
                        selectedLevel = currentIndex;
                        pendingLevel = currentIndex;
                        if (currentIndex <= 0) {
                            unlockedCount = unlockAffordableLevels();
                            openLaserPointer();
                        } else if ((unlockMask & unlockThresholdBits[currentIndex]) != 0) {
                            unlockedCount = unlockAffordableLevels();
                            openLaserPointer();
                        } else {
                            buildUnlockDialog().show();
                        }
                    }
                }
            });
        }

        bonusImage = createImageView(leftOffset, bonusTop, bonusWidth, bonusHeight, loadLevelImage("4", bonusWidth, bonusHeight, 4), rootLayout);
        bonusImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!busy) {
                    // The bonus row is gated by its own bit, index 4 with a 1500-coin threshold,
                    // but passes 0 as the selected level.
                    currentIndex = 4;
                    selectedLevel = 0;
                    pendingLevel = 0;
                    if (currentIndex <= 0) {
                        unlockedCount = unlockAffordableLevels();
                        openLaserPointer();
                    } else if ((unlockMask & unlockThresholdBits[currentIndex]) != 0) {
                        unlockedCount = unlockAffordableLevels();
                        openLaserPointer();
                    } else {
                        buildUnlockDialog().show();
                    }
                }
            }
        });
    }

    /**
     * Reloads every row's bitmap for the current unlockMask, so a level unlocked since the last
     * load shows its unlocked art. Each old drawable is removed from bitmaps first so the list
     * does not keep the replaced ones.
     */
    private void refreshLevelImages() {
        for (int i = 0; i < 4; i++) {
            bitmaps.remove(levelDrawables[i]);
            levelImages[i].setImageDrawable(loadLevelImage("" + i, bigButtonWidth, buttonWidth, i));
        }
        bitmaps.remove(levelDrawables[4]);
        bonusImage.setImageDrawable(loadLevelImage("4", bonusWidth, bonusHeight, 4));
    }

    /**
     * Maps a level to a locked or unlocked resource path and decodes it at w by h. Level 0 always
     * counts as unlocked, so it has no locked path. The result replaces levelDrawables[level] and
     * is appended to bitmaps.
     */
    private BitmapDrawable loadLevelImage(String name, int w, int h, int level) {
        Resources res = getResources();
        if (level == 0 || isLevelUnlocked(level)) {
            if (name.equals("0")) name = "igpezx/lzmcsla";
            else if (name.equals("1")) name = "zcqbsdg/vwzzdkronl";
            else if (name.equals("2")) name = "zcqbsdg/iudlg";
            else if (name.equals("3")) name = "zcqbsdg/fmzrr";
            else if (name.equals("4")) name = "zcqbsdg/ywnprbd";
        } else {
            if (name.equals("1")) name = "zcqbsdg/nyslo";
            else if (name.equals("2")) name = "zcqbsdg/tdyubdk";
            else if (name.equals("3")) name = "zcqbsdg/wftzncjook";
            else if (name.equals("4")) name = "igpezx/ufuyyorjw";
        }

        levelDrawables[level] = new BitmapDrawable(res, BitmapLoader.loadScaled(res, name, w, h));
        bitmaps.add(levelDrawables[level]);
        return levelDrawables[level];
    }

    private boolean isLevelUnlocked(int level) {
        return (unlockMask & unlockThresholdBits[level]) != 0;
    }

    private void unlockLevel(int level) {
        unlockMask |= unlockThresholdBits[level];
        // Persists the whole mask after each bit; commit writes synchronously.
        preferences.edit().putInt("laser_blocked", unlockMask).commit();
    }

    private void openLaserPointer() {
        Intent intent = new Intent(getApplicationContext(), LaserPointerActivity.class);
        startActivity(intent);
    }

    /**
     * Unlocks and persists each level from 1 to 4 whose threshold the current coins reach, and
     * returns how many thresholds were met. For example, 400 coins meets 150 and 300, so levels 1
     * and 2 are unlocked and 2 is returned. Below 150 nothing is written and 0 is returned.
     */
    private int unlockAffordableLevels() {
        int diamonds = asokdfamp.getCoins();
        int unlocked = 0;
        for (int i = 1; i < gemThresholds.length; i++) {
            if (diamonds >= gemThresholds[i]) {
                unlocked++;
                unlockLevel(i);
            }
        }
        return unlocked;
    }

    /**
     * The same count as unlockAffordableLevels for a given total, without touching the mask or
     * preferences.
     */
    public static int countAffordableLevels(int diamonds) {
        int unlocked = 0;
        for (int i = 1; i < gemThresholds.length; i++) {
            if (diamonds >= gemThresholds[i]) {
                unlocked++;
            }
        }
        return unlocked;
    }

    private AlertDialog buildUnlockDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        String title = getString(R.string.zaltara_unlock);
        // Fills the gemas1 placeholder with the tapped row's threshold, for example 300 for index
        // 2.
        String message = getString(R.string.zaltara_need_x_gems).replace("gemas1", "" + gemThresholds[currentIndex]);
        b.setTitle(title);
        b.setMessage(message);
        b.setPositiveButton(R.string.zaltara_text_button_video_not_complete, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The neutral button opens ShareActivity and the negative button MainMenuActivity; the
        // positive button only dismisses the dialog.
        b.setNeutralButton(R.string.zaltara_text_button_virtual_shop, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                startActivity(intent);
            }
        });
        b.setNegativeButton(R.string.zaltara_text_button_birds_game, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                openBirdsGame();
            }
        });
        return b.create();
    }

    private void openBirdsGame() {
        Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
        startActivity(intent);
    }

    @Override
    protected AdManager.AdNetwork getBannerNetwork()
    { return AdManager.AdNetwork.TAPPX; }

    @Override
    public void onBackPressed() {
        // Finishes unless a mediation manager exists and reports that it handled the back press.
        if (AdManager.mediationManager == null || !AdManager.mediationManager.onBackPressed(this)) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // scoreView may not exist yet when onStart runs.
        if (scoreView != null) {
            scoreView.setText("" + asokdfamp.getCoins());
        }
    }

    @Override
    protected boolean usesAnalytics() {
        return true;
    }

}
