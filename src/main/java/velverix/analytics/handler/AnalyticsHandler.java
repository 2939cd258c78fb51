/*
 * Posts session opens and closes and recorded events to the analytics server as URL-encoded forms,
 * each on its own background task. The isStarted flag, set by startAnalyticsHandler and cleared by
 * stopAnalyticsHandler, gates every send, so calls made before start or after stop are dropped
 * rather than queued. recordEvent turns its key and segmentation into JSON text and hands it to
 * send, which builds the body from the server params and posts it.
 */
package velverix.analytics.handler;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import velverix.context.utility.Utility;
import velverix.util.commlayer.HttpRequestHandler;
import velverix.util.constants.UrlConstants;

/**
 * Sends sessions and events to the server, in the background, only while started.
 */
public class AnalyticsHandler {

    private static final String TAG = "AnalyticsHandler";
    private static final String SessionUrl = "i/sessions?";
    private static final String EventUrl = "i/events?";
    /**
     * Static, so setDebugAnalytics on any instance switches the logging for all instances.
     */
    public static boolean DEBUG = false;

    private Context mContext = null;
    private boolean isStarted = false;

    public AnalyticsHandler(Context ctx) {
        mContext = ctx;
    }

    public void setDebugAnalytics(boolean debugMode) {
        DEBUG = debugMode;
    }

    public void startAnalyticsHandler() {
        isStarted = true;
    }

    public void stopAnalyticsHandler() {
        isStarted = false;
    }

    public void openSession(String name) {
        send(SessionUrl, "session", name);
    }

    public void closeSession(String name) {
        send(SessionUrl, "end_session", name);
    }

    public void recordEvent(String key, Map<String, String> segmentation) {
        try {
            JSONObject event = new JSONObject();
            event.put("key", key);
            // A null segmentation becomes an empty JSON object, so the "segmentation" key is
            // present in every event.
            event.put("segmentation", segmentation == null ? new JSONObject() : new JSONObject(segmentation));
            // Whole seconds, truncated: 12345678 ms is stored as 12345.
            event.put("timestamp", System.currentTimeMillis() / 1000);
            send(EventUrl, "events", event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters are built in the task, so a device id lookup queued before it has finished.
     */
    private void send(final String url, final String field, final String value) {
        // The flag is read on the calling thread at call time, so a stop after this check does not
        // hold back a task already started.
        if (!isStarted) {
            if (DEBUG) Log.d(TAG, "analytics stopped, not sent: " + value);
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The tail after the server params is the field name and the encoded value,
                    // e.g. closeSession("main") gives "&end_session=main". Any failure, including
                    // a network error, is only printed and the data is not sent again.
                    String postData = Utility.getServerParams(mContext) + "&" + field + "=" + URLEncoder.encode(value, "UTF-8");
                    new HttpRequestHandler().doPostRequest(UrlConstants.ApiServerBaseUrl + url, postData, "application/x-www-form-urlencoded", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }
}
