package velverix.activitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;
import testsupport.TestDevice;
import velverix.context.database.DataSourceHandler;
import velverix.context.utility.CommonSharedPreferences;
import velverix.ruleengine.pushmanager.PushHandler;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Rule
    public TestName testName = new TestName();

    private Application app;
    private String device;

    @Before
    public void setUp() throws Exception {
        TestDevice.server();
        device = "api-" + testName.getMethodName();
        app = TestDevice.fresh(device);
    }

    private void startSdk(boolean analytics) throws Exception {
        SdkConfig config = new SdkConfig();
        config.setAnalyticsTrackingAllowedState(analytics);
        Api.startContext(app, config);
        AndroidHost.runServices();
    }

    /** A fresh install: no saved device id, so the SDK looks it up (ANDROID_ID here). */
    private void freshInstall() {
        CommonSharedPreferences.saveStringPreferences("sdkDeviceId", "", app);
        device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private boolean pref(String key) {
        return CommonSharedPreferences.loadBooleanSavedPreferences(key, app);
    }

    private int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void startContextStoresConfigStartsTheServiceRegistersAndGathersRules() throws Exception {
        freshInstall();
        TestDevice.serve(device, "o/templates/getActiveCampaigns", "[{\"_id\":\"c1\",\"active\":true}]");

        startSdk(true);

        assertTrue(ContextSdk.isVelverixSensing(app));
        assertTrue(pref("analyticsallowedstate"));
        assertTrue(pref("debugallowedstate"));
        assertTrue(pref("isDevRunActive"));
        assertEquals(PushHandler.GCM_SENDER_ID, Api.getSdkConfigInfo(app).getGcmSenderId());
        assertEquals("self", ContextSdk.getCustomVariable("_ref", app));
        assertEquals("self", ContextSdk.getCustomVariable("_installer", app));
        TestDevice.waitUntil("the GCM registration", () -> pref("isRulesActive")
                && CommonSharedPreferences.loadStringSavedPreferences("lastGCMRegisterId", app).length() > 0);
        assertTrue(TestDevice.stored(device, "i/gcm/update").contains("gcm_id="));
        assertTrue(CommonSharedPreferences.loadLongSavedPreferences("lastRuleModifiedEpoch", app) > 0);
        assertTrue(TestDevice.requests().contains("getActiveCampaigns device=" + device));

        // a second start of the same app version neither registers nor records the install again
        Api.stopContext();
        AndroidHost.runServices();
        startSdk(true);
        TestDevice.waitUntil("the second rule gather", () -> {
            try {
                return count(TestDevice.requests(), "getActiveCampaigns device=" + device) == 2;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(1, count(TestDevice.stored(device, "i/gcm/update"), "gcm_id="));
        assertEquals(1, DataSourceHandler.getInstance(app).getAllWhereAppDataObject(
                DataSourceHandler.EDbTableType.EAppInstallTbl, 0, "").size());
    }

    @Test
    public void bootRestartsTheSdkOnlyUntilStopContext() throws Exception {
        startSdk(true);
        Api.stopContext();
        AndroidHost.runServices();
        Api.stopContext(); // a second stop, with no service left
        assertFalse(ContextSdk.isVelverixSensing(app));
        assertFalse(pref("isDevRunActive"));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestDevice.idle();
        AndroidHost.runServices();
        assertFalse(ContextSdk.isVelverixSensing(app));

        startSdk(false);
        TestDevice.fresh(null); // the phone restarts: no process, no service
        assertFalse(ContextSdk.isVelverixSensing(app));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestDevice.idle();
        AndroidHost.runServices();
        assertTrue(ContextSdk.isVelverixSensing(app));
        assertFalse(Api.getSdkConfigInfo(app).getAnalyticsTrackingStateAllowed());
        assertFalse(pref("analyticsallowedstate"));
        ContextSdk.tagEvent("after_boot", null);
        TestDevice.drainBackground();
        assertFalse(TestDevice.stored(device, "i/events").contains("after_boot"));
    }

    @Test
    public void deviceIdFallsBackToAndroidIdAndIsSaved() throws Exception {
        CommonSharedPreferences.saveStringPreferences("sdkDeviceId", "", app);
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);

        Api.getDeviceId(app);
        TestDevice.waitUntil("the saved id", () ->
                androidId.equals(CommonSharedPreferences.loadStringSavedPreferences("sdkDeviceId", app)));
        assertEquals(androidId, Api.getDeviceId(app));
    }

    @Test
    public void customVariablesKeepOneTypeForEachKey() {
        ContextSdk.setAlias("rider", app);
        ContextSdk.setCustomVariable("i", 5, app);
        ContextSdk.setCustomVariable("f", 1.5f, app);
        ContextSdk.setCustomVariable("l", 7L, app);
        ContextSdk.setCustomVariable("b", true, app);
        ContextSdk.setCustomVariable("level", "one", app);
        ContextSdk.setCustomVariable("level", 2, app);

        assertEquals("rider", ContextSdk.getCustomVariable("_alias", app));
        assertEquals(5, ContextSdk.getCustomVariable("i", app));
        assertEquals(1.5f, ContextSdk.getCustomVariable("f", app));
        assertEquals(7L, ContextSdk.getCustomVariable("l", app));
        assertEquals(true, ContextSdk.getCustomVariable("b", app));
        assertEquals(2, ContextSdk.getCustomVariable("level", app));

        ContextSdk.removeCustomVariable("level", app);
        assertNull(ContextSdk.getCustomVariable("level", app));
    }

    @Test
    public void taggedEventsReachTheServerOnlyWhileAnalyticsIsAllowed() throws Exception {
        freshInstall();
        startSdk(true);
        ContextSdk.tagEvent("level_done", Collections.singletonMap("level", "3"));
        TestDevice.waitUntil("the event", () -> {
            try {
                return TestDevice.stored(device, "i/events").contains("level_done");
            } catch (Exception e) {
                return false;
            }
        });
        String event = TestDevice.stored(device, "i/events");
        assertTrue(event.contains("app_key=YOUR_APP_KEY"));
        assertTrue(event.contains("device_id=" + device));

        startSdk(false);
        ContextSdk.tagEvent("after_off", null);
        TestDevice.drainBackground();
        assertFalse(TestDevice.stored(device, "i/events").contains("after_off"));
    }

    @Test
    public void playServiceUpdateOpensTheMarketPage() {
        PushHandler.isUpdateDlgShown = true;

        ContextSdk.openPlayServiceUpdate(app);

        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.google.android.gms", market.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertFalse(PushHandler.isUpdateDlgShown);
    }
}
