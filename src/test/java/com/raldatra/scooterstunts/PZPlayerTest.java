package com.raldatra.scooterstunts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.applovin.adview.AppLovinAdView;
import com.cyleren.android.ads.api.CylerenAdView;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.AndroidHost;
import testsupport.TestDevice;
import velverix.activitysdk.Api;

@RunWith(RobolectricTestRunner.class)
public class PZPlayerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.fresh("game-device");
        ShadowLog.clear();
    }

    @Test
    public void openingTheGameSetsUpTheScreenAndAsksForTheApiService() {
        PZPlayer game = AndroidHost.launch(PZPlayer.class).get();

        Cocos2dxGLSurfaceView gl = game.findViewById(R.id.game_gl_surfaceview);
        assertNotNull(gl.getCocos2dxRenderer());
        assertSame(game.findViewById(R.id.textField), gl.getCocos2dxEditText());
        assertTrue(game.findViewById(R.id.textField) instanceof Cocos2dxEditText);
        assertTrue(game.findViewById(R.id.revmobBanner) instanceof LinearLayout);
        assertTrue(game.findViewById(R.id.ALadview) instanceof AppLovinAdView);
        assertTrue(game.findViewById(R.id.adview1) instanceof com.moonglabs.ads.banner.MoongBannerAdsView);
        assertTrue(game.findViewById(R.id.adview2) instanceof com.weldavex.ads.banner.MoongBannerAdsView);
        assertTrue(game.findViewById(R.id.admobLinear) instanceof LinearLayout);
        assertTrue(game.findViewById(R.id.cylerenFrame) instanceof CylerenAdView);
        assertTrue(game.findViewById(R.id.cylerenLayout) instanceof LinearLayout);
        assertTrue(game.findViewById(R.id.inmobiFrame) instanceof FrameLayout);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Api.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void backPressWithNoChartboostViewFinishesTheGameAndChartboostSeesTheLifecycle() {
        ActivityController<PZPlayer> controller = AndroidHost.launch(PZPlayer.class);
        PZPlayer game = controller.get();
        assertFalse(game.isFinishing());

        game.onBackPressed();
        controller.pause().stop().destroy();

        assertTrue(game.isFinishing());
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Chartboost")) {
            calls.add(item.msg.split(" ")[0]);
        }
        assertEquals(Arrays.asList("onCreate", "onStart", "onBackPressed:", "onStop", "onDestroy"), calls);
    }
}
