package com.cydano.RevMobX;

import android.util.Log;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static bridge. initRevMobX keeps the activity and the view, as the InMobi bridge does.
 */
public class RevMobXBridge {

    private static WeakReference<Cocos2dxActivity> s_activity;
    static Cocos2dxActivity activity;
    static ViewGroup layout;
    private static final String TAG = "RevMobX";

    public static void initRevMobX(Cocos2dxActivity activity, ViewGroup view) {

        Log.v(TAG, "[Neocortex] RevMobXBridge  -- INIT");

        s_activity = new WeakReference<Cocos2dxActivity>(activity);

        RevMobXBridge.activity = activity;
        layout = view;
    }
}
