/*
 * Creates the profile download handler and, in the same constructor, broadcasts the local "gather
 * user info" event, so each new instance triggers one gather request. stopCountManager passes the
 * stop on to the download handler.
 */
package velverix.context.counthandler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import velverix.util.constants.LocalEventConstants;

/**
 * Owns the profile downloads: on creation it asks them to gather the user info.
 */
public class CountManager {

    /**
     * Static, so setDebugCount on any instance changes it for all.
     */
    public static boolean DEBUG = false;

    private DataDownloadHandler downloadHandler = null;

    public CountManager(Context ctx) {
        downloadHandler = new DataDownloadHandler(ctx);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(LocalEventConstants.LE_DOWNLOADMGR_GATHERUSERINFO));
    }

    public void setDebugCount(boolean debugMode) {
        DEBUG = debugMode;
    }

    public void stopCountManager() {
        downloadHandler.stopDownloadProcess();
    }
}
