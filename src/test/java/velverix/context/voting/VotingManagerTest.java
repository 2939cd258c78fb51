package velverix.context.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.AndroidHost;
import testsupport.TestDevice;
import velverix.activitysdk.Api;
import velverix.activitysdk.SdkConfig;
import velverix.context.database.DataSourceHandler;
import velverix.context.database.DataSourceHandler.EDbTableType;
import velverix.context.database.DbAppDataObject;

@RunWith(RobolectricTestRunner.class)
public class VotingManagerTest {

    private Application app;
    private final List<String> changes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestDevice.server();
        app = TestDevice.fresh("voting-device");
    }

    private void broadcast(String action, String type) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra("votingmgr_voting_type", type));
        TestDevice.idle();
        TestDevice.idle();
    }

    @Test
    public void eachVotingTypeReportsItsContextChange() throws Exception {
        Api.startContext(app, new SdkConfig());
        AndroidHost.runServices();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent.getStringExtra("rulemgr_context_change_type"));
            }
        }, new IntentFilter("rulemgr_context_change_event"));

        List<String> types = Arrays.asList("location", "interest", "events", "variables", "time");
        for (String type : types) {
            broadcast("votingmgr_start_voting", type);
        }
        broadcast("votingmgr_already_voted", "time");

        assertEquals(Arrays.asList("location", "interest", "events", "variables", "time", "time"), changes);
        assertTrue(ShadowLog.getLogsForTag("RuleManager").stream().anyMatch(l -> l.msg.equals("context change: interest")));

        Api.stopContext();
        AndroidHost.runServices();
        broadcast("votingmgr_start_voting", "time");
        assertEquals(6, changes.size());
    }

    private void insert(String name, long time, String json) {
        DbAppDataObject row = new DbAppDataObject();
        row.setName(name);
        row.setTimeStamp(time);
        row.setPackageName(json);
        DataSourceHandler.getInstance(app).insertAppDataObject(row);
    }

    @Test
    public void locationCacheHoldsTheNewerOfLocationAndWifi() throws Exception {
        insert("locationcurrent", 100, "{\"lat\":\"1.0\",\"lng\":\"2.0\"}");
        insert("wificurrent", 200, "{\"bssid\":\"aa:aa\"}");
        new LocationVoting(app).startVoting();

        List<DbAppDataObject> cached = DataSourceHandler.getInstance(app).getAllWhereAppDataObject(EDbTableType.ELocationCachedTbl, 0, "");
        assertEquals(1, cached.size());
        assertEquals("WIFI", new JSONObject(cached.get(0).getPackageName()).getString("provider"));

        insert("locationcurrent", 300, "{\"lat\":\"3.0\",\"lng\":\"4.0\"}");
        new LocationVoting(app).startVoting();

        cached = DataSourceHandler.getInstance(app).getAllWhereAppDataObject(EDbTableType.ELocationCachedTbl, 0, "");
        assertEquals(1, cached.size());
        assertEquals(300, cached.get(0).getTimeStamp());
        JSONObject location = new JSONObject(cached.get(0).getPackageName());
        assertEquals("GPS", location.getString("provider"));
        assertEquals("3.0", location.getString("lat"));
    }
}
