package com.cydano.CustomPopupX;

import android.util.Log;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static bridge of the custom popups. initCustomPopupX keeps the activity, as the InMobi bridge
 * does.
 */
public class CustomPopupX {

    private static WeakReference<Cocos2dxActivity> s_activity;
    static Cocos2dxActivity activity;
    private static final String TAG = "CustomPopupX";

    public static void initCustomPopupX(Cocos2dxActivity activity) {

        Log.v(TAG, "[Neocortex] CustomPopupX  -- INIT");

        s_activity = new WeakReference<Cocos2dxActivity>(activity);

        CustomPopupX.activity = activity;
    }
}
