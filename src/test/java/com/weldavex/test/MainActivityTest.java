package com.weldavex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;

import com.weldavex.ads.R;
import com.weldavex.ads.banner.MoongBannerAdsView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MoongBannerAdsView banner;

    @Before
    public void setUp() throws Exception {
        TestDevice.fresh(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestDevice.idle();
        banner = controller.get().findViewById(R.id.adview);
    }

    @Test
    public void bannerLoadsOnOpenAndIsClearedOnDestroy() {
        assertEquals(1, banner.getChildCount());

        controller.destroy();

        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void buttonShowsTheFullScreenAd() {
        Button button = (Button) ((ViewGroup) banner.getParent()).getChildAt(1);
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            button.performClick();
            TestDevice.idle();
        } finally {
            System.setOut(original);
        }

        assertTrue(out.toString().contains("robin check ad success1"));
    }
}
