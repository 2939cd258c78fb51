/*
 * Stand-in for the Chartboost bridge of the game's native code: it keeps the activity.
 */
package com.wenbin.ChartboostX;

import android.app.Activity;
import android.util.Log;

public class ChartboostXBridge {

    static Activity activity;

    public static void initChartboostXBridge(Activity activity) {
        Log.v("ChartboostX", "initChartboostXBridge");
        ChartboostXBridge.activity = activity;
    }
}
