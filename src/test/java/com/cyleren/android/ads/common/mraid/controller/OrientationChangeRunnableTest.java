/*
 * Robolectric test that an MraidAdController, once constructed, reacts to a configuration-change
 * broadcast by logging the new screen size. The test switches the device to landscape, clears the
 * log, broadcasts ACTION_CONFIGURATION_CHANGED and idles. It then expects exactly one
 * "MraidAdController" line whose width and height match the display metrics, printed as floats.
 */
package com.cyleren.android.ads.common.mraid.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import testsupport.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class OrientationChangeRunnableTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.fresh(null);
    }

    @Test
    public void configurationChangeReportsTheNewScreenSize() {
        // Construction alone must register for the broadcast; the instance is not kept.
        new MraidAdController(app);
        RuntimeEnvironment.setQualifiers("+land");
        // Clearing after the qualifier change means only the broadcast's line can be counted.
        ShadowLog.clear();

        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        TestDevice.idle();

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // Confirms that the "+land" qualifier took effect before the log line is compared.
        assertTrue(metrics.widthPixels > metrics.heightPixels);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MraidAdController");
        assertEquals(1, logs.size());
        // Float formatting: a 1280 pixel width appears as "1280.0".
        assertEquals("change event: screenSize: {width: " + (float) metrics.widthPixels
                + ", height: " + (float) metrics.heightPixels + "}", logs.get(0).msg);
    }
}
