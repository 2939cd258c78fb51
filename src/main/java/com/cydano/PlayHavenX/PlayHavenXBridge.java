/*
 * Holds, in static fields, the Cocos2dx activity and the container view handed over at start-up,
 * so static code in this package can reach them without an instance. Until initPlayHavenX runs,
 * all three fields are null.
 */
package com.cydano.PlayHavenX;

import android.util.Log;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static bridge. initPlayHavenX keeps the activity and the view, as the InMobi bridge does.
 */
public class PlayHavenXBridge {

    /**
     * Weak handle to the same activity; unlike the strong field below, it does not keep the
     * activity alive.
     */
    private static WeakReference<Cocos2dxActivity> s_activity;
    static Cocos2dxActivity activity;
    static ViewGroup layout;
    private static final String TAG = "PlayHavenX";

    public static void initPlayHavenX(Cocos2dxActivity activity, ViewGroup view) {

        Log.v(TAG, "[Neocortex] PlayHavenXBridge  -- INIT");

        // Each call replaces all three fields, so the most recent activity and view win.
        s_activity = new WeakReference<Cocos2dxActivity>(activity);

        PlayHavenXBridge.activity = activity;
        layout = view;
    }
}
