/*
 * Robolectric tests of the InMobi and WeldaVex ad bridges, driven through a launched PZPlayer
 * activity. Each test starts from a fresh test device, launches the game and clears the log, then
 * calls a static bridge method, runs the pending work with TestDevice.idle, and checks the view
 * tree or the log. Banner tests check a container's children and visibility; interstitial tests
 * check which log lines appear and in what order through assertLogged and find.
 */
package com.cydano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydano.InmobiX.InMobiXBridge;
import com.cydano.WeldaVexX.WeldaVexXBridge;
import com.inmobi.monetization.IMBanner;
import com.raldatra.scooterstunts.PZPlayer;
import com.raldatra.scooterstunts.R;
import com.weldavex.ads.banner.MoongBannerAdsView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.AndroidHost;
import testsupport.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class AdBridgesTest {

    private PZPlayer game;

    @Before
    public void setUp() throws Exception {
        // Fresh device state for each test, so results do not depend on test order.
        TestDevice.fresh("ads-device");
        game = AndroidHost.launch(PZPlayer.class).get();
        // Clearing after launch keeps start-up log lines out of the order checks.
        ShadowLog.clear();
    }

    @Test
    public void inMobiBannerShowsInItsFrameAndHideClearsIt() {
        FrameLayout frame = game.findViewById(R.id.inmobiFrame);

        InMobiXBridge.showBannerAdForAdUnitId("unit");
        // Runs the work the bridge posted, so the frame is filled before the assertions.
        TestDevice.idle();

        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof IMBanner);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The success line must be logged before the Neocortex key line.
        assertLogged("InMobiX", "banner req success", "Neocortex", "key -- inmobiBanner");

        InMobiXBridge.hideBannerAd();
        TestDevice.idle();

        assertEquals(0, frame.getChildCount());
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void inMobiBannerWithoutUnitIdAsksForTheNextFill() {
        InMobiXBridge.showBannerAdForAdUnitId("");
        TestDevice.idle();

        assertLogged("InMobiX", "showBannerAd req error failed", "Neocortex", "key -- inmobiBanner");
        // -1 means no success line was logged anywhere since the clear.
        assertEquals(-1, find("InMobiX", "banner req success", 0));
    }

    @Test
    public void inMobiHideWithoutShowLeavesTheFrame() {
        // The first hide comes before any show; the view and visibility set afterwards by the test
        // are expected to survive a second hide.
        InMobiXBridge.hideBannerAd();
        TestDevice.idle();
        FrameLayout frame = game.findViewById(R.id.inmobiFrame);
        frame.addView(new View(game));
        frame.setVisibility(View.VISIBLE);

        InMobiXBridge.hideBannerAd();
        TestDevice.idle();

        assertEquals(1, frame.getChildCount());
        assertEquals(View.VISIBLE, frame.getVisibility());
    }

    @Test
    public void inMobiInterstitialIsShownWhenReady() {
        InMobiXBridge.showInterstitialAdForAdUnitId("unit");
        TestDevice.idle();

        assertLogged("InMobiX", "showFullScreen ad ready", "Neocortex", "inmobiFullscreen");
        assertEquals(-1, find("InMobiX", "showFullScreen failed", 0));
    }

    @Test
    public void inMobiInterstitialWithoutUnitIdAsksForTheNextFill() {
        InMobiXBridge.showInterstitialAdForAdUnitId("");
        TestDevice.idle();

        assertLogged("InMobiX", "showFullScreen failed", "Neocortex", "key -- inmobiFullscreen");
        assertEquals(-1, find("InMobiX", "showFullScreen ad ready", 0));
    }

    @Test
    public void inMobiSlotSizeIsTheLargestThatFitsOrElseTheSmallest() {
        // The test expects 12 for the larger xhdpi screen and 15 for the smaller mdpi one.
        RuntimeEnvironment.setQualifiers("w540dp-h960dp-xhdpi");
        assertEquals(Integer.valueOf(12), InMobiXBridge.getOptimalSlotSize());

        RuntimeEnvironment.setQualifiers("w300dp-h500dp-mdpi");
        assertEquals(Integer.valueOf(15), InMobiXBridge.getOptimalSlotSize());
    }

    @Test
    public void weldaVexBannerShowsInAdview2AndHideMakesItInvisible() {
        MoongBannerAdsView banner = game.findViewById(R.id.adview2);

        WeldaVexXBridge.showBannerAdForAdUnitId("unit");
        TestDevice.idle();

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof TextView);

        WeldaVexXBridge.hideBannerAd();
        TestDevice.idle();

        // Hiding leaves the banner INVISIBLE, not GONE as the InMobi frame becomes.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void weldaVexFullScreenReportsDisplayedOrNextFill() {
        WeldaVexXBridge.showInterstitialAdForAdUnitId("unit");
        TestDevice.idle();
        assertLogged("WeldaVexX", "full loaded", "Neocortex", "selfAdsFullscreen");

        // Clearing between the two calls means the second call's checks see only its own lines.
        ShadowLog.clear();
        WeldaVexXBridge.showInterstitialAdForAdUnitId("");
        TestDevice.idle();
        assertLogged("WeldaVexX", "full failed", "Neocortex", "selfAdsFullscreen");
        // Searching from index 0 after the clear proves the empty unit id logged no "full loaded"
        // line.
        assertEquals(-1, find("WeldaVexX", "full loaded", 0));
    }

    /** Asserts that each tag and message part pair was logged, in this order. */
    private static void assertLogged(String... tagAndText) {
        // The search start moves past each match, so later pairs must follow earlier ones; matches
        // at 3 then 5 pass, at 5 then 3 fail.
        int from = 0;
        for (int i = 0; i < tagAndText.length; i += 2) {
            int at = find(tagAndText[i], tagAndText[i + 1], from);
            assertTrue(tagAndText[i] + " \"" + tagAndText[i + 1] + "\" not logged in order", at >= 0);
            from = at + 1;
        }
    }

    /**
     * Returns the first index at or after from whose tag is equal and whose message contains the
     * text, or -1 when there is none.
     */
    private static int find(String tag, String text, int from) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = from; i < logs.size(); i++) {
            if (logs.get(i).tag.equals(tag) && logs.get(i).msg.contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
