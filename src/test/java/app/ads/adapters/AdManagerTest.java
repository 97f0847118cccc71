package app.ads.adapters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.inmobi.monetization.IMBanner;

import java.util.Map;

import app.media.CurrencyRates;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import zaltara.laser.ui.ShareActivity;
import zaltara.laser.ui.SoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private ActivityController<ShareActivity> controller;
    private Activity screen;
    private Map<String, Integer> remote;

    @Before
    public void setUp() {
        SoundPlayer.init(RuntimeEnvironment.getApplication());
        // A screen with a manager already set, so its own onCreate leaves AdManager alone.
        AdManager.mediationManager = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1);
        controller = Robolectric.buildActivity(ShareActivity.class).setup();
        screen = controller.get();
        // What the Parse callback fills when the weights arrive.
        remote = CurrencyRates.getInstance(screen).getRates();
        remote.clear();
    }

    @After
    public void tearDown() {
        remote.clear();
        controller.pause().stop().destroy();
    }

    @Test
    public void weightsComeFromRemoteElseStoredElseDefaultAndZeroOrLessLeavesOut() throws Exception {
        // Defaults: every network, so the InMobi banner wins and Chartboost serves More Apps.
        MediationManager m = init();
        assertTrue(m.getAdView(MediationManager.AdNetwork.TAPPX) instanceof IMBanner);
        assertTrue(chartboostIn(m));

        // Stored weights of 0 leave Chartboost, Unity and InMobi out; Tappx keeps its default.
        CurrencyRates.getPrefs(screen).edit().putInt("CB", 0).putInt("UA", 0).putInt("IM", 0).commit();
        m = init();
        assertTrue(m.getAdView(MediationManager.AdNetwork.TAPPX) instanceof PublisherAdView);
        assertFalse(chartboostIn(m));
        assertFalse(m.showRandomOffer("Tienda"));

        // Remote weights win over stored ones, both ways.
        CurrencyRates.getPrefs(screen).edit().putInt("TA", 7).commit();
        remote.put("IM", 5);
        remote.put("UA", 3);
        remote.put("TA", -1);
        m = init();
        assertTrue(m.getAdView(MediationManager.AdNetwork.TAPPX) instanceof IMBanner);
        assertFalse(chartboostIn(m));
        m.onResume(screen);
        assertTrue(m.showRandomOffer("Tienda"));

        remote.put("IM", 0);
        remote.put("CB", 4);
        m = init();
        assertNull(m.getAdView(MediationManager.AdNetwork.TAPPX));
        assertTrue(chartboostIn(m));
    }

    /** Only Chartboost serves the "video" format (More Apps), once its onStart has cached it. */
    private boolean chartboostIn(MediationManager m) {
        m.onStart(screen);
        return m.showVideoAd(screen);
    }

    /** AdManager.init waits for the remote weights up to 15 s from its first call in the JVM. */
    private MediationManager init() throws InterruptedException {
        AdManager.mediationManager = null;
        long end = System.currentTimeMillis() + 20000;
        while (AdManager.mediationManager == null && System.currentTimeMillis() < end) {
            AdManager.init(screen);
            if (AdManager.mediationManager == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull(AdManager.mediationManager);
        return AdManager.mediationManager;
    }
}
