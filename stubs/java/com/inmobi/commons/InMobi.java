/*
 * Stand-in for the InMobi SDK's entry point (ad services are not rebuilt here): it only logs the
 * property id it is initialized with.
 */
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public class InMobi {

    public static void initialize(Activity activity, String propertyId) {
        Log.v("InMobi", "initialize " + propertyId);
    }
}
