package com.cydano.AdMobX;

import android.util.Log;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static bridge. initAdMobX keeps the activity and the view, as the InMobi bridge does.
 */
public class AdMobXBridge {

    private static WeakReference<Cocos2dxActivity> s_activity;
    static Cocos2dxActivity activity;
    static LinearLayout layout;
    private static final String TAG = "AdMobX";

    public static void initAdMobX(Cocos2dxActivity activity, LinearLayout view) {

        Log.v(TAG, "[Neocortex] AdMobXBridge  -- INIT");

        s_activity = new WeakReference<Cocos2dxActivity>(activity);

        AdMobXBridge.activity = activity;
        layout = view;
    }
}
