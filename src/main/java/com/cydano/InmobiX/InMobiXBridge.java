package com.cydano.InmobiX;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.cydano.NeocortexHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static bridge. initInMobiX must run first, because every show and hide dereferences s_activity
 * and activity without a null check.
 */
public class InMobiXBridge {

    private static WeakReference<Cocos2dxActivity> s_activity;
    static Cocos2dxActivity activity;
    /**
     * Set by a banner show and cleared by the next hide. Hide does nothing while it is false, so
     * repeated hides are harmless.
     */
    static boolean hideAdIfShown = false;
    static FrameLayout layout;
    private static final String TAG = "InMobiX";

    public static void initInMobiX(Cocos2dxActivity activity, FrameLayout view) {

        Log.v(TAG, "[Neocortex] InMobiXBridge  -- INIT");

        s_activity = new WeakReference<Cocos2dxActivity>(activity);

        InMobiXBridge.activity = activity;
        layout = view;
    }
    
    
    // ---------------------
    // BANNER AD
    // ---------------------
    
    public static void showBannerAdForAdUnitId(final String unitId) {
        Log.v(TAG, "[Neocortex] InMobiXBridge showBannerAd");
        s_activity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(layout == null) {
                	Log.w(TAG, "--BANNER VIEW IS EMPTY--");
                } else {
                	// Set before the request result is known, so a later hide also removes a
                	// banner whose request failed.
                	hideAdIfShown = true;
                	
                	InMobi.initialize(activity, unitId);
            		final int w = getOptimalSlotSize();
            		
            		IMBanner banner = new IMBanner(activity, unitId, w);
            		// Each show adds another IMBanner to layout. None is removed until
            		// hideBannerAd clears all children.
            		layout.addView(banner);
            		banner.setIMBannerListener(new IMBannerListener() {
            			
            			public void onShowBannerScreen(IMBanner banner) { }
            			public void onLeaveApplication(IMBanner banner) { }
            			public void onDismissBannerScreen(IMBanner banner) { }
            			
        				public void onBannerRequestSucceeded(IMBanner banner) {
        					Log.v(TAG, "[Neocortex] InMobiXBridge banner req success");
        					new NeocortexHelper().adsDisplayedBanner("inmobiBanner");
        				}
        				
        				public void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode) {
        					Log.v(TAG, "[Neocortex] InMobiXBridge showBannerAd req error failed");
        					new NeocortexHelper().getNextBannerAdsFill("inmobiBanner");
        				}
        				
        				public void onBannerInteraction(IMBanner banner, Map<String, String> params) { }
            		});
            		
                	// The listener is attached before loadBanner, so the success or failure
                	// callback reaches it.
                	banner.loadBanner();
                	layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void hideBannerAd() {
        Log.v(TAG, "[Neocortex] InMobiXBridge hideBannerAd");
        s_activity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hideAdIfShown) {
                    hideAdIfShown = false;
                    if (layout != null) {
                        // Removes every banner added since the last hide. GONE also frees the
                        // layout space.
                        layout.removeAllViews();
                        layout.setVisibility(View.GONE);
                    }

                }
            }
        });
    }
    
    
    // ---------------------
    // FULLSCREEN AD
    // ---------------------
    
    public static void showInterstitialAdForAdUnitId(final String unitId) {
        Log.v(TAG, "[Neocortex] InMobiXBridge showFullScreen");

        s_activity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	InMobi.initialize(activity, unitId);
                final IMInterstitial interstitial = new IMInterstitial(activity, unitId);
                interstitial.setIMInterstitialListener(new IMInterstitialListener() {

        			public void onShowInterstitialScreen(IMInterstitial adInstance) { }
        			public void onLeaveApplication(IMInterstitial adInstance) { }
        			
        			public void onInterstitialLoaded(IMInterstitial adInstance) {
        				Log.v(TAG, "[Neocortex] InMobiXBridge showFullScreen ad loaded");

        				// Shown right away on load only when READY. Any other state is handled
        				// like a failure, so the next fullscreen fill is requested.
        				if(adInstance.getState() == IMInterstitial.State.READY) {
        					adInstance.show();
        					
        					Log.v(TAG, "[Neocortex] InMobiXBridge showFullScreen ad ready");
        					new NeocortexHelper().adsDisplayedFullScreen("inmobiFullscreen");
        				} else {
        					Log.v(TAG, "[Neocortex] InMobiXBridge ad not ready");
        					new NeocortexHelper().getNextFullscreenAdsFill("inmobiFullscreen");
        				}
        			}
        			
        			public void onInterstitialInteraction(IMInterstitial adInstance, Map<String, String> params) { }
        			
        			public void onInterstitialFailed(IMInterstitial adInstance, IMErrorCode imErrorCode) {
        				Log.v(TAG, "[Neocortex] InMobiXBridge showFullScreen failed ");
        				
        				new NeocortexHelper().getNextFullscreenAdsFill("inmobiFullscreen");
        			}
        			
        			public void onDismissInterstitialScreen(IMInterstitial adInstance) { }
        		});
                interstitial.loadInterstitial();
            }
            
        });

    }
    
    
    // ---------------------
    // HELPER FUNCTION
    // ---------------------

    public static Integer getOptimalSlotSize() {
        //Find the correct slot size based on density
        Display dp = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics ds = new DisplayMetrics();
        dp.getMetrics(ds);

        double density = ds.density;
        double width = ds.widthPixels;
        double height = ds.heightPixels;

        // ad unit slot id, width, height
        int[][] maparray = {
                {
                        11, 728, 90
                }, {
                12, 468, 60
        }, {
                15, 320, 50
        }
        };
        // Rows are ordered largest first, so the first slot whose size times density fits the
        // screen wins. Example: density 2.0 on 1080x1920 px gives 1456 > 1080 for 728, then 936 ≤
        // 1080 and 120 ≤ 1920 for 468x60, so 12 is returned.
        for (int a = 0; a < maparray.length; a++) {
            if (((maparray[a][1] * density) <= width) && ((maparray[a][2] * density) <= height)) {
                return maparray[a][0];
            }
        }
        // Reached when no slot fits, e.g. 600 px wide at density 2.0, where 320 becomes 640. 15 is
        // returned anyway.
        return 15;
    }
}
