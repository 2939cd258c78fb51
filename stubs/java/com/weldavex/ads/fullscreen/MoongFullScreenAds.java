/*
 * Stand-in for the WeldaVex full-screen ad (ad services are not rebuilt here). A session with an
 * activity and an ad unit id loads; without either it fails. The listener is called on the main
 * looper, never inside startSession, and no real ad is shown.
 */
package com.weldavex.ads.fullscreen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoongFullScreenAds {

    public void startSession(final Activity activity, final String adUnitId, final MoongFullScreenAdListener listener) {
        Log.v("WeldaVexAds", "full screen session, unit " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || adUnitId == null || adUnitId.isEmpty()) {
                    listener.moongFullScrennAdFailed();
                } else {
                    listener.moongFullScreenAdLoaded();
                }
            }
        });
    }
}
