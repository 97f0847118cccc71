/*
 * Robolectric tests of the share shop, ShareActivity, checking how many coins each share pays, the
 * score text and the coin dialog. install() registers a fake social app so that its share button
 * starts a send activity for result. share() clicks one button, feeds back a result code and
 * checks the coins paid. Each test uses a fresh MediationManager that setUp puts in the static
 * AdManager.mediationManager. Coins are read through asokdfamp.getCoins(), and the Google+ flag is
 * read from the default SharedPreferences, so both outlast the activity instance.
 */
package zaltara.laser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import app.ads.adapters.AdManager;
import app.ads.adapters.MediationManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import vp.laser.pointer.simulated.R;
import zaltara.a.l.l.asokdfamp;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    // Button order in ShareActivity.views: background, video, Facebook, Twitter, Google+.
    private static final int VIDEO = 1, FACEBOOK = 2, TWITTER = 3, GOOGLE_PLUS = 4;

    /**
     * Kept so the video test can add an adapter to the same instance that setUp installed as
     * AdManager.mediationManager.
     */
    private MediationManager manager;

    @Before
    public void setUp() {
        // The main menu, which leads here, initialises the sounds the coin dialogs play.
        SoundPlayer.init(RuntimeEnvironment.getApplication());
        // A new manager for each test, so an adapter added by one test does not carry into the
        // next.
        manager = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1);
        AdManager.mediationManager = manager;
    }

    @Test
    public void opensWithoutSecondRowAndEachNetworkPaysTwentyOnce() {
        // setup() takes the activity through create, start and resume, so the buttons exist before
        // they are read.
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class).setup();
        ShareActivity shop = controller.get();
        for (ImageView button : shop.secondButtons) {
            // The test accepts a second-row slot that is either null or not visible.
            assertTrue(button == null || button.getVisibility() != View.VISIBLE);
        }
        // The apps must be registered before the clicks, or the share intents would have no
        // activity to resolve to.
        install(shop, "com.facebook.katana");
        install(shop, "com.twitter.android");
        install(shop, "com.google.android.apps.plus");

        // Each network is shared twice: the first share pays 20 and the second pays 0. Facebook,
        // Twitter and Google+ use request codes 88402, 88401 and 88403.
        share(shop, FACEBOOK, 88402, Activity.RESULT_OK, 20);
        share(shop, FACEBOOK, 88402, Activity.RESULT_OK, 0);
        share(shop, TWITTER, 88401, Activity.RESULT_OK, 20);
        share(shop, TWITTER, 88401, Activity.RESULT_OK, 0);
        // Google+ pays only when its activity reports RESULT_OK.
        share(shop, GOOGLE_PLUS, 88403, Activity.RESULT_CANCELED, 0);
        share(shop, GOOGLE_PLUS, 88403, Activity.RESULT_OK, 20);
        share(shop, GOOGLE_PLUS, 88403, Activity.RESULT_OK, 0);
        // The paid Google+ share is expected to have stored gp_shared in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(shop).getBoolean("gp_shared", false));
        // The first instance is destroyed before a new one opens, so the second check can only
        // pass on state that was persisted.
        controller.pause().stop().destroy();

        // The shop opened again remembers the shares.
        controller = Robolectric.buildActivity(ShareActivity.class).setup();
        // On a fresh instance, OK results for the Facebook and Twitter request codes must leave
        // the coins unchanged, so the one-time payment is stored outside the activity.
        int before = asokdfamp.getCoins();
        controller.get().onActivityResult(88402, Activity.RESULT_OK, null);
        controller.get().onActivityResult(88401, Activity.RESULT_OK, null);
        assertEquals(before, asokdfamp.getCoins());
        controller.pause().stop().destroy();
    }

    @Test
    public void videoButtonPlaysRewardedVideoAndOkAddsFifteenToTheShownCount() {
        // Built without setup() so that controller.get() gives an instance the Chartboost adapter
        // can be registered with before onCreate runs.
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class);
        manager.addChartboostAdapter(controller.get(), 999, "id", "sig", true, true, true);
        ShareActivity shop = controller.setup().get();
        int before = asokdfamp.getCoins();

        // Clicking the video button only opens a dialog; the coins must not change until the
        // positive button is pressed.
        shop.views.get(VIDEO).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(before, asokdfamp.getCoins());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click. For example, 100 coins before
        // should become 115, and scoreView should read "115".
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 15, asokdfamp.getCoins());
        assertEquals("" + (before + 15), shop.scoreView.getText().toString());
        controller.pause().stop().destroy();
    }

    /**
     * Drives one share: click the button, take the started intent, check its request code, then
     * return resultCode through the shadow and idle the looper. It then checks that the coins rose
     * by paid and that the score text equals the coin count. A coin dialog must be showing only
     * when paid is above zero.
     */
    private static void share(ShareActivity shop, int button, int requestCode, int resultCode, int paid) {
        int before = asokdfamp.getCoins();
        shop.views.get(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(shop).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(requestCode, started.requestCode);
        shadowOf(shop).receiveResult(started.intent, resultCode, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + paid, asokdfamp.getCoins());
        assertEquals("" + asokdfamp.getCoins(), shop.scoreView.getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        boolean coinsDialog = dialog != null && dialog.isShowing()
                && shadowOf(dialog).getMessage().toString().equals(shop.getString(R.string.zaltara_text_shared).replace("777", "20"));
        assertEquals(paid > 0, coinsDialog);
        if (dialog != null) {
            // Dismissing matters because getLatestAlertDialog keeps returning this dialog. If it
            // were left showing, the next call with paid 0 would count it as a new coin dialog and
            // fail.
            dialog.dismiss();
        }
    }

    /**
     * Registers the package, plus a resolver entry that sends an ACTION_SEND text/plain intent to
     * an activity named packageName + ".ShareActivity" in that package.
     */
    private static void install(Activity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = packageName;
        target.activityInfo.name = packageName + ".ShareActivity";
        target.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
    }
}
