/*
 * Stand-in for the Soomla store bridge (billing is not rebuilt here). It logs what the game opens
 * the store with; it has no billing service behind it, so nothing is ever bought.
 */
package com.soomla.cocos2dx.store;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.soomla.store.IStoreAssets;

public class StoreControllerBridge {

    public static void initialize(Handler handler, GLSurfaceView glView, IStoreAssets assets, String key, Activity activity) {
        Log.v("SOOMLA", "store opened with key " + key + ", assets " + assets.getClass().getName());
    }
}
