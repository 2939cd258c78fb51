/*
 * Registers the device with GCM, reports the registration id to the server, and can start a forced
 * campaign gather. A single instance, made by the first getInstance call, holds the context and
 * the background registration task. startPushHandler first takes the stored sender id if there is
 * one, then registers on a background task. registerForPush skips the work when an id was saved
 * for the same version code, and it saves the id and version only after a 200 answer, so a failed
 * attempt is retried on the next start. stopPushHandler cancels a registration that is still
 * running.
 */
package velverix.ruleengine.pushmanager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.net.URLEncoder;

import velverix.context.utility.CommonSharedPreferences;
import velverix.context.utility.Utility;
import velverix.ruleengine.rulemanager.RuleGatherHandler;
import velverix.util.commlayer.HttpRequestHandler;
import velverix.util.constants.SharedPrefConstants;
import velverix.util.constants.UrlConstants;

/**
 * Registers this device for GCM pushes and starts the forced rule gather.
 */
public class PushHandler {

    private static final String TAG = "PushHandler";
    /**
     * Static, so setDebugPush changes it for every caller.
     */
    public static boolean DEBUG = false;

    /**
     * The sender whose pushes are handled; the sender id stored by Api.startContext replaces it.
     */
    public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static boolean isUpdateDlgShown = false;

    private static PushHandler mInstance = null;

    private Context mContext = null;
    private AsyncTask<Void, Void, Void> registerTask = null;

    private PushHandler(Context ctx) {
        mContext = ctx;
    }

    /**
     * Later calls ignore their context argument and return the instance made by the first call.
     */
    public static PushHandler getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new PushHandler(ctx);
        }
        return mInstance;
    }

    public void setDebugPush(boolean debugMode) {
        DEBUG = debugMode;
    }

    /**
     * Registers in the background, once for each app version.
     */
    public void startPushHandler() {
        String senderId = CommonSharedPreferences.loadStringSavedPreferences(SharedPrefConstants.gcmSenderId, mContext);
        // A null or empty stored id leaves GCM_SENDER_ID unchanged.
        if (senderId != null && senderId.length() > 0) {
            GCM_SENDER_ID = senderId;
        }
        registerTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                registerForPush();
                return null;
            }
        }.execute();
    }

    private void registerForPush() {
        // If the version lookup fails, the version stays 0 and is compared and saved as 0.
        int appVersion = 0;
        try {
            appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        String lastRegisterId = CommonSharedPreferences.loadStringSavedPreferences(CommonSharedPreferences.lastGCMRegisterId, mContext);
        int lastAppVersion = CommonSharedPreferences.loadIntSavedPreferences(CommonSharedPreferences.lastGCMAppVersion, mContext);
        // Example: with a saved id and saved version 7, a device still on version 7 returns here;
        // after an update to 8 it registers again.
        if (lastRegisterId.length() > 0 && lastAppVersion == appVersion) {
            return;
        }
        try {
            // The register call blocks, which is why this runs inside doInBackground.
            String registerId = GoogleCloudMessaging.getInstance(mContext).register(GCM_SENDER_ID);
            String postData = Utility.getServerParams(mContext) + "&gcm_id=" + URLEncoder.encode(registerId, "UTF-8");
            HttpRequestHandler req = new HttpRequestHandler();
            req.doPostRequest(UrlConstants.ApiServerBaseUrl + UrlConstants.GCMRegisterUrl, postData, "application/x-www-form-urlencoded", true);
            // Any other status leaves the saved id and version unchanged, so the next
            // startPushHandler tries again.
            if (req.getStatusCode() == 200) {
                CommonSharedPreferences.saveStringPreferences(CommonSharedPreferences.lastGCMRegisterId, registerId, mContext);
                CommonSharedPreferences.saveIntPreferences(CommonSharedPreferences.lastGCMAppVersion, appVersion, mContext);
            }
        } catch (Exception e) {
            if (DEBUG) Log.d(TAG, "gcm registration failed: " + e.getMessage());
        }
    }

    /**
     * Gathers all campaigns, forced.
     */
    public void startRuleGather() {
        // Saves the forced gather time in seconds before the gather is started.
        CommonSharedPreferences.saveLongPreferences(CommonSharedPreferences.ruleForcedGatherTime, System.currentTimeMillis() / 1000, mContext);
        Intent ruleGatherIntent = new Intent();
        // Empty RuleId and RuleAction ask for all rules, and "Forced" becomes the forced query
        // parameter.
        ruleGatherIntent.putExtra("RuleId", "");
        ruleGatherIntent.putExtra("RuleAction", "");
        ruleGatherIntent.putExtra("Forced", "true");
        // The gather runs on a background thread; this method returns without waiting for it.
        new RuleGatherHandler(ruleGatherIntent, mContext).execute();
    }

    public void stopPushHandler() {
        if (registerTask != null) {
            registerTask.cancel(true);
            // Clearing the field lets a later startPushHandler set a fresh task.
            registerTask = null;
        }
    }
}
