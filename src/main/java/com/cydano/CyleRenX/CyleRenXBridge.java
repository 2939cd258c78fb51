package com.cydano.CyleRenX;

import android.util.Log;
import android.widget.LinearLayout;

import com.cyleren.android.ads.api.CylerenAdView;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static bridge. initCyleRenX keeps the activity, the ad view and its layout, as the InMobi bridge
 * does.
 */
public class CyleRenXBridge {

    private static WeakReference<Cocos2dxActivity> s_activity;
    static Cocos2dxActivity activity;
    static CylerenAdView adView;
    static LinearLayout layout;
    private static final String TAG = "CyleRenX";

    public static void initCyleRenX(Cocos2dxActivity activity, CylerenAdView view, LinearLayout viewLayout) {

        Log.v(TAG, "[Neocortex] CyleRenXBridge  -- INIT");

        s_activity = new WeakReference<Cocos2dxActivity>(activity);

        CyleRenXBridge.activity = activity;
        adView = view;
        layout = viewLayout;
    }
}
