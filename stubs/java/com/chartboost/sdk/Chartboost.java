/*
 * Stand-in for the Chartboost ad SDK (ad services are not rebuilt here). It logs the lifecycle
 * calls it is given and never shows an ad, so it has no view to close on a back press.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

    private static final String TAG = "Chartboost";

    public static void onCreate(Activity activity) {
        Log.v(TAG, "onCreate " + activity.getClass().getName());
    }

    public static void onStart(Activity activity) {
        Log.v(TAG, "onStart " + activity.getClass().getName());
    }

    public static void onStop(Activity activity) {
        Log.v(TAG, "onStop " + activity.getClass().getName());
    }

    public static void onDestroy(Activity activity) {
        Log.v(TAG, "onDestroy " + activity.getClass().getName());
    }

    /** True when a shown Chartboost view took the back press; none is ever shown here. */
    public static boolean onBackPressed() {
        Log.v(TAG, "onBackPressed: no Chartboost view shown");
        return false;
    }
}
