package velverix.context.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import velverix.activitysdk.Api;

public class Utility {

    public static boolean DEBUG = false;

    public static void setDebugUtility(boolean debugMode) {
        DEBUG = debugMode;
    }

    /**
     * True when this app holds the given permission.
     */
    public static boolean checkModulePermission(Context ctx, String permission) {
        return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The "app_key" and "device_id" parameters that identify this app and device to the server.
     */
    public static String getServerParams(Context ctx) throws UnsupportedEncodingException {
        return "app_key=" + URLEncoder.encode(getAppKey(ctx), "UTF-8")
                + "&device_id=" + URLEncoder.encode(Api.getDeviceId(ctx), "UTF-8");
    }

    /**
     * The app key from the manifest meta-data, or "" when there is none.
     */
    private static String getAppKey(Context ctx) {
        try {
            Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String appKey = metaData.getString("com.velverix.analytics.appkey");
            return appKey == null ? "" : appKey;
        } catch (Exception e) {
            return "";
        }
    }
}
