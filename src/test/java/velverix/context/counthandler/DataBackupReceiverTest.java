package velverix.context.counthandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.raldatra.scooterstunts.PZPlayer;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestDevice;
import velverix.activitysdk.ContextSdk;
import velverix.context.database.DataSourceHandler;
import velverix.context.database.DataSourceHandler.EDbTableType;
import velverix.context.database.DbAppDataObject;

@RunWith(RobolectricTestRunner.class)
public class DataBackupReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.fresh("receiver-device");
    }

    private Intent click(String redirect, String url) {
        Intent intent = new Intent("com.velverix.NotificationEvent").putExtra("For", "ClickHandle")
                .putExtra("RedirectFor", redirect).putExtra("ExtUrl", url).putExtra("RuleId", "r1");
        app.sendBroadcast(intent);
        TestDevice.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationClicksOpenTheirTargets() {
        Intent web = click("exturl", "example.org");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://example.org"), web.getData());

        assertEquals(PZPlayer.class.getName(), click("microsite", "\"https://m.example\"").getComponent().getClassName());
        assertEquals(PZPlayer.class.getName(), click("microsite", null).getComponent().getClassName());
        assertEquals(PZPlayer.class.getName(), click(null, null).getComponent().getClassName());
        assertEquals(PZPlayer.class.getName(), click("unknown", null).getComponent().getClassName());
        assertNull(click("expand", null));

        ComponentName campaigns = new ComponentName(app.getPackageName(), "com.example.CampaignReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(campaigns);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(campaigns, new IntentFilter("com.velverix.CampaignEvent"));
        shadowOf(app).clearBroadcastIntents();

        assertNull(click("microsite", "\"https://m.example\""));
        Intent campaign = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> i.getAction().equals("com.velverix.CampaignEvent")).findFirst().get();
        assertEquals("https://m.example", campaign.getStringExtra("Exturl"));
    }

    @Test
    public void installReferrerBecomesTheRefVariable() {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads"));
        TestDevice.idle();

        assertEquals("utm_source=ads", ContextSdk.getCustomVariable("_ref", app));
    }

    @Test
    public void addedAndRemovedPackagesAreStored() {
        // the first open of the database fails, the next use opens it
        File db = app.getDatabasePath("userdata.db");
        assertTrue(db.mkdirs());
        DataSourceHandler.getInstance(app);
        assertTrue(db.delete());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.firstInstallTime = 1234L;
        shadowOf(app.getPackageManager()).installPackage(other);

        // Robolectric registers manifest receivers without their data scheme, so the system's
        // package broadcasts are handed to the receiver directly
        new DataBackupReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        shadowOf(app.getPackageManager()).deletePackage("com.other.app");
        new DataBackupReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.other.app")));

        List<DbAppDataObject> rows = DataSourceHandler.getInstance(app).getAllWhereAppDataObject(EDbTableType.EAppInstallTbl, 0, "");
        assertEquals(2, rows.size());
        assertEquals("install", rows.get(0).getName());
        assertEquals("com.other.app", rows.get(0).getPackageName());
        assertEquals(1234L, rows.get(0).getFirstInstalled());
        assertEquals("remove", rows.get(1).getName());
        assertTrue(rows.get(1).getTimeStamp() > 0);
    }
}
