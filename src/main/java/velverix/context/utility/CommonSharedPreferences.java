/*
 * Wraps one private SharedPreferences file, "CommonSharedPrefs", in static save and load helpers
 * for String, int, long and boolean values, keyed by the public constants below. Each helper opens
 * the file from the given Context on every call, so there is no cached state in this class. Saves
 * use commit(), so the value is on disk before the method returns, and each load returns a fixed
 * default when the key is absent.
 */
package velverix.context.utility;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("unused")
public class CommonSharedPreferences {

    // SharedPrefs
    public static final String isDemoCacheActive  = "isDemoCacheFull",
            userAccLastId = "userAccLastId",
            inboxLastId = "inboxLastId",
            outboxLastId = "outboxLastId",
            chromeLastId = "chromeLastId" ,
            browserLastId = "browserLastId",
            ucbrowserLastId = "ucbrowserLastId",
            isDevRunActive = "isDevRunActive",
            lastCustomGeoFenceId = "lastCustomGeoFenceId",
            lastNativeGeoFenceId = "lastNativeGeoFenceId",
            ruleForcedGatherTime = "ruleForcedGatherTime",
            lastRuleModifiedEpoch = "lastRuleModifiedEpoch",
            activeCampaigns = "activeCampaigns",
            isRulesActive = "isRulesActive",
            lastGCMRegisterId = "lastGCMRegisterId",
            lastGCMAppVersion = "lastGCMAppVersion",
            sdkDeviceId = "sdkDeviceId",
            appLastDataDownloadTime = "appLastDataDownloadTime",
            appLastDataUploadTime = "appLastDataUploadTime",
            appLastInstallId = "appLastInstallId",
            velverixHARRunningFor = "velverixHARRunningFor";

    /**
     * commit() writes synchronously and blocks the calling thread until the write finishes; its
     * success flag is dropped, so a failed write goes unreported.
     */
    public static void saveStringPreferences( String key , String value , Context ctx ) {
        SharedPreferences savedPreferences = ctx.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedPreferences.edit();
        editor.putString( key , value );
        editor.commit();
    }
    /**
     * A missing key returns "", so a stored empty string and an absent one look the same to
     * callers.
     */
    public static String loadStringSavedPreferences( String key , Context ctx ) {
        SharedPreferences savedPreferences = ctx.getSharedPreferences(sharedPrefsFile , Context.MODE_PRIVATE);
        return savedPreferences.getString( key , "" );
    }

    public static void saveIntPreferences( String key , int value , Context ctx ) {
        SharedPreferences savedPreferences = ctx.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedPreferences.edit();
        editor.putInt( key , value );
        editor.commit();
    }
    /**
     * Returns -1 when the key is absent; a caller that saves -1 cannot tell it from "never saved".
     */
    public static int loadIntSavedPreferences( String key , Context ctx ) {
        SharedPreferences savedPreferences = ctx.getSharedPreferences(sharedPrefsFile , Context.MODE_PRIVATE);
        return savedPreferences.getInt( key , -1 );
    }

    public static void saveLongPreferences( String key , long value , Context ctx ) {
        SharedPreferences savedPreferences = ctx.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedPreferences.edit();
        editor.putLong( key , value );
        editor.commit();
    }
    /**
     * Same -1 default as the int loader; calling a typed loader on a key saved with another type
     * makes SharedPreferences throw ClassCastException.
     */
    public static long loadLongSavedPreferences( String key , Context ctx ) {
        SharedPreferences savedPreferences = ctx.getSharedPreferences(sharedPrefsFile , Context.MODE_PRIVATE);
        return savedPreferences.getLong( key , -1 );
    }

    public static void saveBooleanPreferences( String key , boolean value , Context ctx ) {
        SharedPreferences savedPreferences = ctx.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedPreferences.edit();
        editor.putBoolean( key , value );
        editor.commit();
    }
    /**
     * Returns false when the key was never written.
     */
    public static boolean loadBooleanSavedPreferences( String key , Context ctx ) {
        SharedPreferences savedPreferences = ctx.getSharedPreferences(sharedPrefsFile , Context.MODE_PRIVATE);
        return savedPreferences.getBoolean( key , false );
    }

    /**
     * Renaming this file would leave all previously saved values behind in the old one.
     */
    private static final String sharedPrefsFile = "CommonSharedPrefs";
}
