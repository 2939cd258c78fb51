package com.cydano.WeldaVexX;

import android.util.Log;
import android.view.View;

import com.cydano.NeocortexHelper;
import com.weldavex.ads.banner.MoongBannerAdsView;
import com.weldavex.ads.fullscreen.MoongFullScreenAdListener;
import com.weldavex.ads.fullscreen.MoongFullScreenAds;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Same pattern as the InMobi bridge. initWeldaVexX must run before any show or hide, since both
 * use s_activity and activity unchecked.
 */
public class WeldaVexXBridge {

    private static WeakReference<Cocos2dxActivity> s_activity;
    static Cocos2dxActivity activity;
    static MoongBannerAdsView mBanner;
    static boolean hideAdIfShown = false;
    private static final String TAG = "WeldaVexX";

    public static void initWeldaVexX(Cocos2dxActivity activity, MoongBannerAdsView view) {

        Log.v(TAG, "[Neocortex] WeldaVexXBridge  -- INIT");

        s_activity = new WeakReference<Cocos2dxActivity>(activity);

        WeldaVexXBridge.activity = activity;
        mBanner = view;
    }
    
    
    // ---------------------
    // BANNER AD
    // ---------------------
    
    public static void showBannerAdForAdUnitId(final String unitId) {
        Log.v(TAG, "[Neocortex] WeldaVexXBridge  showBannerAd");
        s_activity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    // Only set when mBanner exists, so a hide after a show without a banner view
                    // does nothing.
                    hideAdIfShown = true;
                    mBanner.startSession(activity, unitId);
                    mBanner.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void hideBannerAd() {
        Log.v(TAG, "[Neocortex] WeldaVexXBridge  hideBannerAd");
        s_activity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if (hideAdIfShown) {
                    hideAdIfShown = false;
                    if (mBanner != null) {
                        mBanner.stopSession();
                        // INVISIBLE keeps the banner's layout space, unlike the GONE used for the
                        // InMobi layout.
                        mBanner.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });
    }
    
    
    // ---------------------
    // FULLSCREEN AD
    // ---------------------
    
    public static void showInterstitialAdForAdUnitId(final String unitId) {
        Log.v(TAG, "[Neocortex] WeldaVexXBridge  showFullScreen");

        s_activity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// A new MoongFullScreenAds is created on every call.
            	MoongFullScreenAds mFullScreenAds = new MoongFullScreenAds();
    			mFullScreenAds.startSession(activity, unitId, new MoongFullScreenAdListener () {

    				@Override
    				public void moongFullScrennAdFailed() {
    					Log.v(TAG, "[Neocortex] WeldaVexXBridge  full failed");
    					new NeocortexHelper().getNextFullscreenAdsFill("selfAdsFullscreen");
    				}

    				@Override
    				public void moongFullScreenAdLoaded() {
    					Log.v(TAG, "[Neocortex] WeldaVexXBridge  full loaded");
    					// Loaded is reported as displayed, since this listener has no separate
    					// shown callback.
    					new NeocortexHelper().adsDisplayedFullScreen("selfAdsFullscreen");
    				}

    			});
            }
            
        });

    }
    

}
