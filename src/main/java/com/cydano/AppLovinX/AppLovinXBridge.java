/*
 * Holds, in static fields, the Cocos2dx activity and the AppLovin ad view handed over at start-up,
 * so static code in this package can reach them without an instance. Until initAppLovinX runs, all
 * three fields are null.
 */
package com.cydano.AppLovinX;

import android.util.Log;
import com.applovin.adview.AppLovinAdView;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static bridge. initAppLovinX keeps the activity and the view, as the InMobi bridge does.
 */
public class AppLovinXBridge {

    /**
     * Weak handle to the same activity; unlike the strong field below, it does not keep the
     * activity alive.
     */
    private static WeakReference<Cocos2dxActivity> s_activity;
    static Cocos2dxActivity activity;
    static AppLovinAdView layout;
    private static final String TAG = "AppLovinX";

    public static void initAppLovinX(Cocos2dxActivity activity, AppLovinAdView view) {

        Log.v(TAG, "[Neocortex] AppLovinXBridge  -- INIT");

        // Each call replaces all three fields, so the most recent activity and view win.
        s_activity = new WeakReference<Cocos2dxActivity>(activity);

        AppLovinXBridge.activity = activity;
        layout = view;
    }
}
