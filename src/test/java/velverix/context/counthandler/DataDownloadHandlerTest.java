package velverix.context.counthandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestDevice;
import velverix.context.database.DataSourceHandler;
import velverix.context.database.DataSourceHandler.EDbTableType;
import velverix.context.database.DbAppDataObject;

@RunWith(RobolectricTestRunner.class)
public class DataDownloadHandlerTest {

    private static final String[] TIMERS = {"dwnInterestTimer", "dwnGenderTimer", "dwnCoarseMapTimer", "dwnWifiMapTimer", "dwnNetworkMapTimer"};

    @Rule
    public TestName testName = new TestName();

    private Application app;
    private String device;
    private DataDownloadHandler handler;

    @Before
    public void setUp() throws Exception {
        TestDevice.server();
        device = "dl-" + testName.getMethodName();
        app = TestDevice.fresh(device);
        handler = new DataDownloadHandler(app);
    }

    @After
    public void cancelRetries() throws Exception {
        for (String timer : TIMERS) {
            Timer t = (Timer) TestDevice.getField(handler, timer);
            if (t != null) {
                t.cancel();
            }
        }
    }

    private List<DbAppDataObject> rows(EDbTableType type) {
        return DataSourceHandler.getInstance(app).getAllWhereAppDataObject(type, 0, "");
    }

    /** Each row's JSON, keyed by the value of the given field. */
    private Map<String, JSONObject> byField(EDbTableType type, String field) throws Exception {
        Map<String, JSONObject> map = new HashMap<>();
        for (DbAppDataObject row : rows(type)) {
            JSONObject json = new JSONObject(row.getPackageName());
            map.put(json.getString(field), json);
        }
        return map;
    }

    @Test
    public void gatherEventStartsTheTimedDownloadsAndStopCancelsThem() throws Exception {
        CountManager counts = new CountManager(app);
        TestDevice.idle();
        DataDownloadHandler downloads = (DataDownloadHandler) TestDevice.getField(counts, "downloadHandler");

        assertTrue(downloads.isProcessRunning);
        for (String timer : TIMERS) {
            assertNotNull(timer, TestDevice.getField(downloads, timer));
        }

        // one download finishes, another fails and waits to retry
        downloads.processInterestData("[\"sports\"]");
        Files.createDirectories(TestDevice.server().fileFor(device, "gender"));
        downloads.sendGrabGenderReq();
        counts.stopCountManager();

        assertFalse(downloads.isProcessRunning);
        assertEquals(null, TestDevice.getField(downloads, "dwnInterestTimer"));
        assertEquals(null, TestDevice.getField(downloads, "dwnGenderTimer"));
    }

    @Test
    public void interestDownloadKeepsOneRowAndLeavesGenderAlone() throws Exception {
        handler.processGenderData("F", 1.0f);
        TestDevice.serve(device, "interests/getCategories", "[\"sports\",\"games\"]");

        handler.sendInterestReq();

        List<DbAppDataObject> interests = rows(EDbTableType.EInterestFrequentTbl);
        assertEquals(1, interests.size());
        assertEquals("[\"sports\",\"games\"]", new JSONObject(interests.get(0).getPackageName()).getString("data"));

        TestDevice.serve(device, "interests/getCategories", "[\"music\"]");
        handler.sendInterestReq();

        List<DbAppDataObject> updated = rows(EDbTableType.EInterestFrequentTbl);
        assertEquals(1, updated.size());
        assertEquals(interests.get(0).getId(), updated.get(0).getId());
        assertEquals("[\"music\"]", new JSONObject(updated.get(0).getPackageName()).getString("data"));
        assertEquals("F", new JSONObject(rows(EDbTableType.EGenderFrequentTbl).get(0).getPackageName()).getString("type"));
    }

    @Test
    public void genderDownloadStoresTheUpperCasedGender() throws Exception {
        TestDevice.serve(device, "gender", "[{\"genderResolved\":\"m\"}]");

        handler.sendGrabGenderReq();

        List<DbAppDataObject> genders = rows(EDbTableType.EGenderFrequentTbl);
        assertEquals(1, genders.size());
        JSONObject gender = new JSONObject(genders.get(0).getPackageName());
        assertEquals("M", gender.getString("type"));
        assertEquals("genderserver1", gender.getString("stype"));

        // a later failure is retried
        Files.delete(TestDevice.server().fileFor(device, "gender"));
        Files.createDirectories(TestDevice.server().fileFor(device, "gender"));
        handler.sendGrabGenderReq();
        assertEquals(1, handler.genderFailureCount);
        assertNotNull(TestDevice.getField(handler, "dwnGenderTimer"));
    }

    @Test
    public void placeMapStoresCentersFencesAndOtherPlaces() throws Exception {
        TestDevice.serve(device, "places", "{\"HOME\":[[1.0,2.0]],\"WORK\":[[3.0,4.0]],"
                + "\"radius_home\":100,\"Center_home\":[1.5,2.5],\"radius_work\":200,\"Center_work\":[3.5,4.5],"
                + "\"center\":[9.0,9.0],"
                + "\"OTHER\":[{\"type\":\"gym\",\"hull\":[[5.0,6.0]],\"radius\":50,\"center\":[5.2,6.2]}]}");

        handler.sendGrabCoarseMapReq();

        Map<String, JSONObject> places = byField(EDbTableType.ELocationFrequentTbl, "type");
        assertEquals(6, rows(EDbTableType.ELocationFrequentTbl).size());
        assertEquals("1.0", places.get("home").getString("lat"));
        assertEquals("3.0", places.get("office").getString("lat"));
        assertEquals("100.0", places.get("geohome").getString("provider"));
        assertEquals("3.5", places.get("geowork").getString("lat"));
        assertEquals("6.0", places.get("gym").getString("lng"));
        assertEquals("5.2", places.get("geogym").getString("lat"));
        assertEquals("50.0", places.get("geogym").getString("provider"));
    }

    @Test
    public void wifiMapStoresHomeAndWorkBssids() throws Exception {
        TestDevice.serve(device, "places/wifihulls", "{\"HOME\":[\"aa:aa\"],\"WORK\":[\"bb:bb\"]}");

        handler.sendGrabWifiMapReq();

        Map<String, JSONObject> wifi = byField(EDbTableType.EWifiFrequentTbl, "bssid");
        assertEquals(2, wifi.size());
        assertEquals("HOME", wifi.get("aa:aa").getString("type"));
        assertEquals("WORK", wifi.get("bb:bb").getString("type"));
    }

    @Test
    public void failedDownloadsScheduleARetryAndStoreNothing() throws Exception {
        handler.sendInterestReq();
        Files.createDirectories(TestDevice.server().fileFor(device, "gender"));
        handler.sendGrabGenderReq();

        assertEquals(1, handler.interestFailureCount);
        assertNotNull(TestDevice.getField(handler, "dwnInterestTimer"));
        assertEquals(1, handler.genderFailureCount);
        assertNotNull(TestDevice.getField(handler, "dwnGenderTimer"));
        assertTrue(rows(EDbTableType.EInterestFrequentTbl).isEmpty());
        assertTrue(rows(EDbTableType.EGenderFrequentTbl).isEmpty());
        assertTrue(TestDevice.requests().contains("/gender device=" + device));
    }
}
