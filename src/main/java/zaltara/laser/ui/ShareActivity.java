/*
 * Lays out the share screen with the same percentage scheme as the laser menu. It then recentres
 * the button column and sizes a background so it covers the screen. Share outcomes arrive through
 * onShareResult, which credits coins and records each network in a preference. Reward outcomes
 * arrive through onRewardResult, which refreshes the score. The reward listener is registered on
 * the first resume and removed on destroy.
 */
package zaltara.laser.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.ads.adapters.AdManager;
import zaltara.a.l.l.asokdfamp;
import app.media.BitmapLoader;
import vp.laser.pointer.simulated.R;

/**
 * Screen with a video button and three share buttons over a full-screen background. Each share
 * network pays 20 coins once, remembered in a boolean preference.
 */
public class ShareActivity extends BaseScreenActivity {

    private int topOffset;
    private int rowStep;
    private int gapPx;
    private int bottomPx;
    /**
     * Used only to derive bigWidth inside the sizing loop.
     */
    private int leftoverPx;
    /**
     * Height of each button row; buttonWidth is its width at the 630 by 150 ratio.
     */
    private int rowHeight;
    private int buttonWidth;
    /**
     * Only limits the sizing loop; no view here is given this width.
     */
    private int bigWidth;
    /**
     * Vertical space between rows, a quarter of rowHeight.
     */
    private int gapPadding;
    private int buttonLeft;
    /**
     * Displayed background width, paired with imageHeight at the 1024 by 1980 reference ratio.
     */
    private int imageSize;
    private int imageHeight;
    private BitmapDrawable facebookImage;
    private BitmapDrawable twitterImage;
    private BitmapDrawable googlePlusImage;
    private BitmapDrawable videoImage;
    /**
     * Read in setupViews from fb_shared, tw_shared and gp_shared, and set together with them on
     * the first credit.
     */
    private boolean facebookShared;
    private boolean twitterShared;
    private boolean googlePlusShared;
    private ImageView facebookButton;
    private ImageView twitterButton;
    private ImageView googlePlusButton;
    private ImageView videoButton;
    private static SharedPreferences prefs;
    private final int refBigWidth = 630;
    private final int refSmallWidth = 150;
    private final int refBigHeight = 630;
    private final int refSmallHeight = 300;
    private int gapWeight = 10;
    private int rowWeight = 1;
    private int spacingWeight = 3;
    private int bottomWeight = -1;
    /**
     * Background proportions, used only as a ratio.
     */
    private final int refScreenWidth = 1024;
    private final int refScreenHeight = 1980;
    /**
     * Keeps later resumes from registering the reward listener again; cleared in onDestroy.
     */
    private boolean resumed = false;

    @Override
    protected void setupViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        facebookShared = this.preferences.getBoolean("fb_shared", false);
        twitterShared = this.preferences.getBoolean("tw_shared", false);
        googlePlusShared = this.preferences.getBoolean("gp_shared", false);
        // Must come before setupButtons, which places every view from its results.
        computeLayout();
        setupButtons();
        super.setupTitle();
        super.setupBackButton();
        super.setupPlayButtons(false);
    }

    @Override
    protected boolean shouldRunTimer() {
        return false;
    }

    @Override
    protected void onTimerTick() {
    }

    @Override
    protected boolean usesAnalytics()
    { return true; }

    @Override
    public void onShareResult(int result, int service) {
        if (debug)
            Toast.makeText(this, "AATienda - callBackSharer - resCode: " + result + ", callerCode:" + service, Toast.LENGTH_SHORT).show();

        // The facebook and twitter branches credit on any result. Google Plus credits only on
        // RESULT_OK_RECEIVED.
        if (service == ShareHelper.SHARE_TO_FACEBOOK) {
            // The flag and its preference are both set on the first credit. A repeat in this
            // session or a later one then shows the one-share toast instead of paying again.
            if (!facebookShared) {
                asokdfamp.addCoins(this, 20);
                scoreView.setText("" + asokdfamp.getCoins());
                facebookShared = true;
                preferences.edit().putBoolean("fb_shared", true).commit();
                showCoinsDialog();
                tracker.sendEvent("action_result", "facebook_share", "facebook", null);
            } else {
                Toast.makeText(this, getString(R.string.zaltara_share_only_1_share), Toast.LENGTH_LONG).show();
            }
        } else if (service == ShareHelper.SHARE_TO_TWITTER) {
            if (!twitterShared) {
                asokdfamp.addCoins(this, 20);
                scoreView.setText("" + asokdfamp.getCoins());
                twitterShared = true;
                preferences.edit().putBoolean("tw_shared", true).commit();
                showCoinsDialog();
                tracker.sendEvent("action_result", "twitter_share", "twitter", null);
            } else {
                Toast.makeText(this, getString(R.string.zaltara_share_only_1_share), Toast.LENGTH_LONG).show();
            }

        } else if (service == ShareHelper.SHARE_TO_GPLUS) {
            if (result == ShareHelper.RESULT_OK_RECEIVED) {
                if (!googlePlusShared) {
                    asokdfamp.addCoins(this, 20);
                    scoreView.setText("" + asokdfamp.getCoins());
                    googlePlusShared = true;
                    preferences.edit().putBoolean("gp_shared", true).commit();
                    showCoinsDialog();
                } else {
                    Toast.makeText(this, getString(R.string.zaltara_share_only_1_share), Toast.LENGTH_LONG).show();
                }
                // Logged for every RESULT_OK_RECEIVED, including repeats that paid nothing.
                tracker.sendEvent("action_result", "gplus_share", "gplus_shared", null);
            } else if (result == ShareHelper.RESULT_ERROR) {
                // Errors are only logged; any other result is ignored.
                tracker.sendEvent("action_result", "gplus_share", "gplus_cancel_share", null);
            }
        }
    }

    /**
     * Repeats the laser menu sizing loop with the same weights. With availableH 1800 and
     * availableW 1058, one pass gives topOffset 198, rowHeight 234, buttonWidth 982 and bigWidth
     * 945, which fit.
     */
    private void computeLayout() {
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
            gapPx = (spacingWeight * availableH) / 100;
            bottomPx = (bottomWeight * availableH) / 100;
            leftoverPx = availableH - topOffset - rowStep * 4 - gapPx - bottomPx;
            rowHeight = bottomPx / 4;
            buttonWidth = (rowHeight * refBigWidth) / refSmallWidth;
            bigWidth = (leftoverPx * refBigHeight) / refSmallHeight;
        } while (bigWidth > availableW || buttonWidth > availableW);

        screenUnit = topOffset;
        // Centres the four-row block. topOffset moves halfway from its old value toward the top
        // that would put the block against the bottom of the available height. Example: gapPadding
        // 58 and block 4*234+3*58 = 1110, so topOffset = 198 + (1800-1110-198)/2 = 444, and
        // buttonLeft = (1080-982)/2 = 49.
        gapPadding = (rowHeight * 25) / 100;
        topOffset += (((screenHeight - adHeight) - rowHeight * 4 - gapPadding * 3) - topOffset) / 2;
        buttonLeft = (screenWidth - buttonWidth) / 2;
        // Picks a background size that covers the screen at the reference ratio. A narrower screen
        // matches the height and overflows sideways; a wider one matches the width and overflows
        // vertically. For example, 1080 by 1920 is wider than 1024/1980, so imageSize is 1080 and
        // imageHeight is 1080*1980/1024 rounded, which is 2088.
        float ratio = ((float) screenWidth / (float) screenHeight);

        if (ratio < (refScreenWidth / (float) refScreenHeight)) {
            imageHeight = screenHeight;
            imageSize = (int) ((imageHeight * refScreenWidth / (float) refScreenHeight) + 0.5f);
        } else if (ratio > (refScreenWidth / (float) refScreenHeight)) {
            imageSize = screenWidth;
            imageHeight = (int) ((imageSize * (float) refScreenHeight / refScreenWidth) + 0.5f);
        } else {
            imageSize = screenWidth;
            imageHeight = screenHeight;
        }
    }

    private void setupButtons() {
        // Decoded at half the displayed size. The negative margin from the overflow, -84
        // vertically in the example, centres the image so the excess is cut evenly.
        BitmapDrawable backgroundDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaled(resources, "zcqbsdg/wherkf", imageSize / 2, imageHeight / 2));
        bitmaps.add(backgroundDrawable);
        View backgroundView = createImageView(
                (screenWidth - imageSize) / 2,
                (screenHeight - imageHeight) / 2,
                imageSize,
                imageHeight,
                backgroundDrawable,
                rootLayout
        );
        views.add(backgroundView);

        // An empty listener makes the background clickable, so taps on it are consumed there
        // instead of passing to views beneath it.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });

        videoImage = new BitmapDrawable(resources, BitmapLoader.loadScaled(resources, "oduwc/tvlcqsbu", buttonWidth, rowHeight));
        bitmaps.add(videoImage);
        videoButton = createImageView(buttonLeft, topOffset, buttonWidth, rowHeight, videoImage, rootLayout);
        views.add(videoButton);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Asks AdManager for the ad tagged Tienda, or shows a no-video dialog when it
                // cannot.
                VideoGate.ensureVideoWatched(ShareActivity.this, "Tienda");
            }
        });

        facebookImage = new BitmapDrawable(resources, BitmapLoader.loadScaled(resources, "zcqbsdg/oaagul", buttonWidth, rowHeight));
        bitmaps.add(facebookImage);
        // Rows are rowHeight plus gapPadding apart: 444, 736, 1028 and 1320 in the example.
        facebookButton = createImageView(buttonLeft, topOffset + rowHeight + gapPadding, buttonWidth, rowHeight, facebookImage, rootLayout);
        views.add(facebookButton);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareHelper.shareToFacebook(getString(R.string.zaltara_subject_share_text), getString(R.string.zaltara_share_text));
            }
        });

        twitterImage = new BitmapDrawable(resources, BitmapLoader.loadScaled(resources, "oduwc/rvjozagitq", buttonWidth, rowHeight));
        bitmaps.add(twitterImage);
        twitterButton = createImageView(buttonLeft, topOffset + (rowHeight + gapPadding) * 2, buttonWidth, rowHeight, twitterImage, rootLayout);
        views.add(twitterButton);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareHelper.shareToTwitter(getString(R.string.zaltara_subject_share_text), getString(R.string.zaltara_share_text));
            }
        });

        googlePlusImage = new BitmapDrawable(resources, BitmapLoader.loadScaled(resources, "oduwc/vmwqdiqv", buttonWidth, rowHeight));
        bitmaps.add(googlePlusImage);
        googlePlusButton = createImageView(buttonLeft, topOffset + (rowHeight + gapPadding) * 3, buttonWidth, rowHeight, googlePlusImage, rootLayout);
        views.add(googlePlusButton);
        googlePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareHelper.shareToGooglePlus(getString(R.string.zaltara_share_text), "INSTALL_APP", getPackageName());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes unless a mediation manager exists and reports that it handled the back press.
        if (AdManager.mediationManager == null || !AdManager.mediationManager.onBackPressed(this)) {
            finish();
        }
    }

    @Override
    protected AdManager.AdNetwork getBannerNetwork()
    { return AdManager.AdNetwork.TAPPX; }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            AdManager.addRewardListener(this);
            resumed = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, pairing with the single registration in onResume.
        AdManager.removeRewardListener(this);
        resumed = false;
    }

    @Override
    public void onRewardResult(int result, float credits, String tag) {
        // result, credits and tag are ignored; only the score display is refreshed.
        super.refreshScore();
    }
}
