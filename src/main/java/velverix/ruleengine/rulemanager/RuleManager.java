/*
 * Registers a local broadcast receiver for context-change events when constructed and unregisters
 * it in stopRuleManager. While registered, each event's change type is read and logged only when
 * DEBUG is on.
 */
package velverix.ruleengine.rulemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import velverix.util.constants.LocalEventConstants;

/**
 * Receives the context changes that the voting modules report, from creation until stopped.
 */
public class RuleManager {

    private static final String TAG = "RuleManager";
    /**
     * Static, so setDebugRule changes it for all instances.
     */
    public static boolean DEBUG = false;

    private Context mContext = null;

    public RuleManager(Context ctx) {
        mContext = ctx;
        // Field initializers run before the constructor body, so contextChangeReceiver is already
        // set when it is registered here.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(contextChangeReceiver,
                new IntentFilter(LocalEventConstants.LE_CONTEXT_CHANGED_EVENT));
    }

    public void setDebugRule(boolean debugMode) {
        DEBUG = debugMode;
    }

    public void stopRuleManager() {
        // Unregisters through the same context's LocalBroadcastManager that the constructor
        // registered with.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(contextChangeReceiver);
    }

    private BroadcastReceiver contextChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null when the event has no change-type extra; the log line then reads "null".
            String changeType = intent.getStringExtra(LocalEventConstants.LE_CONTEXT_CHANGE_TYPE);
            if (DEBUG) Log.d(TAG, "context change: " + changeType);
        }
    };
}
