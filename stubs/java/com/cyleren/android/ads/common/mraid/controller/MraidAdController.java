/*
 * Stand-in for the Cyleren ad library's MRAID controller (ad services are not rebuilt here). It
 * registers its OrientationReceiver, which posts an OrientationChangeRunnable with the new screen
 * size on each configuration change, and logs each property change fired at it.
 */
package com.cyleren.android.ads.common.mraid.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

public class MraidAdController {

    public MraidAdController(Context context) {
        context.registerReceiver(new OrientationReceiver(this), new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    public void fireChangeEventForProperty(ScreenSizeProperty property) {
        Log.d("MraidAdController", "change event: " + property);
    }

    public static class OrientationReceiver extends BroadcastReceiver {

        final MraidAdController adController;

        public OrientationReceiver(MraidAdController adController) {
            this.adController = adController;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            new Handler(Looper.getMainLooper()).post(
                    new OrientationChangeRunnable(this, metrics.widthPixels, metrics.heightPixels));
        }
    }
}
