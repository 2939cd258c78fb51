/*
 * Holds, in static fields, the Cocos2dx activity and the banner view handed over at start-up, so
 * static code in this package can reach them without an instance. Until initMoonglabsX runs, all
 * three fields are null.
 */
package com.cydano.MoonglabsX;

import android.util.Log;
import com.moonglabs.ads.banner.MoongBannerAdsView;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static bridge. initMoonglabsX keeps the activity and the view, as the InMobi bridge does.
 */
public class MoonglabsXBridge {

    /**
     * Weak handle to the same activity; unlike the strong field below, it does not keep the
     * activity alive.
     */
    private static WeakReference<Cocos2dxActivity> s_activity;
    static Cocos2dxActivity activity;
    static MoongBannerAdsView layout;
    private static final String TAG = "MoonglabsX";

    public static void initMoonglabsX(Cocos2dxActivity activity, MoongBannerAdsView view) {

        Log.v(TAG, "[Neocortex] MoonglabsXBridge  -- INIT");

        // Each call replaces all three fields, so the most recent activity and view win.
        s_activity = new WeakReference<Cocos2dxActivity>(activity);

        MoonglabsXBridge.activity = activity;
        layout = view;
    }
}
