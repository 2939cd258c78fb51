/*
 * Native game activity that loads the native library and sets up the layout. On creation it starts
 * the Velverix context if it is not already sensing, then configures the GL surface and the store
 * bridge. After that it hands each analytics and ad bridge the activity and its view from the
 * layout. Chartboost is the only SDK that also receives the start, stop and destroy callbacks and
 * the back press. All view lookups depend on setContentView having run first, so the order in
 * onCreate matters.
 */
package com.raldatra.scooterstunts;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinAdView;
import com.chartboost.sdk.Chartboost;
import com.diwublog.AnalyticX.AnalyticXBridge;
import com.cydano.AdMobX.AdMobXBridge;
import com.cydano.AppLovinX.AppLovinXBridge;
import com.cydano.CustomPopupX.CustomPopupX;
import com.cydano.InmobiX.InMobiXBridge;
import com.cydano.WeldaVexX.WeldaVexXBridge;
import com.cydano.MoonglabsX.MoonglabsXBridge;
import com.cydano.PlayHavenX.PlayHavenXBridge;
import com.cydano.RevMobX.RevMobXBridge;
import com.cydano.CyleRenX.CyleRenXBridge;
import com.cydano.store.PZStoreAssets;
import com.cydano.store.PZStoreAssetsHelper;
import com.moonglabs.ads.banner.MoongBannerAdsView;
import com.soomla.cocos2dx.store.StoreControllerBridge;
import com.cyleren.android.ads.api.CylerenAdView;
import com.wenbin.ChartboostX.ChartboostXBridge;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

import velverix.activitysdk.Api;
import velverix.activitysdk.ContextSdk;
import velverix.activitysdk.SdkConfig;

public class PZPlayer extends Cocos2dxActivity{

    static {
        // Runs once when the class is initialized, before any instance exists, so the native
        // library is loaded before onCreate sets up the renderer.
        System.loadLibrary("game");
        }

    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
        // Every findViewById below reads from this layout, so it must stay the first step after
        // super.onCreate.
        setContentView(R.layout.main);

        // The Velverix context starts only when it is not already sensing, so a recreated activity
        // does not start it twice.
        boolean isVelverixSensing = ContextSdk.isVelverixSensing(getApplicationContext());
        if(!isVelverixSensing){
			SdkConfig config = new SdkConfig();
			config.setAnalyticsTrackingAllowedState(true);
			Api.startContext(getApplicationContext(), config);
        }

        mGLSurefaceView = (Cocos2dxGLSurfaceView)findViewById(R.id.game_gl_surfaceview);
        // Requests an OpenGL ES 2 context, set before the renderer is attached on the next line.
        mGLSurefaceView.setEGLContextClientVersion(2);
        mGLSurefaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        // Gives the surface the layout's text field, which the engine uses for text input.
        mGLSurefaceView.setCocos2dxEditText((Cocos2dxEditText) findViewById(R.id.textField));

        PZStoreAssetsHelper storeHelper = new PZStoreAssetsHelper();
        String storeKey = storeHelper.getStoreKey();
        // A null key becomes the literal string "NULL", so the store bridge always receives a
        // non-null key.
        if (storeKey == null) {
            storeKey = "NULL";
        }
        // The Handler is created on the UI thread here, so it is bound to the main looper.
        StoreControllerBridge.initialize(new Handler(), mGLSurefaceView, new PZStoreAssets(),
        		storeKey,
        		this);

        // Stored in a static field, so the analytics bridge keeps a reference to this activity
        // until it is replaced.
        AnalyticXBridge.sessionContext = this;

        ChartboostXBridge.initChartboostXBridge(this);
        // Starts the Chartboost lifecycle that onStart, onStop and onDestroy continue below.
        Chartboost.onCreate(this);

        ///// Custom Popup SDK /////
        CustomPopupX.initCustomPopupX(this);

        ///// RevMob /////
        ViewGroup view = (ViewGroup)findViewById(R.id.revmobBanner);
        // RevMob receives a container ViewGroup rather than its own ad view class.
        RevMobXBridge.initRevMobX(this,view);

        ///// PlayHaven /////
        PlayHavenXBridge.initPlayHavenX(this, null);

        ///// AppLovin /////
        AppLovinAdView alView = (AppLovinAdView)findViewById(R.id.ALadview);
        AppLovinXBridge.initAppLovinX(this, alView);

        MoongBannerAdsView moongView = (MoongBannerAdsView)findViewById(R.id.adview1);
        MoonglabsXBridge.initMoonglabsX(this, moongView);
        
         // This is the same simple class name as the view above but from a different package,
         // hence the fully qualified name.
         com.weldavex.ads.banner.MoongBannerAdsView weldavexView = (com.weldavex.ads.banner.MoongBannerAdsView)findViewById(R.id.adview2);
       WeldaVexXBridge.initWeldaVexX(this, weldavexView);

        LinearLayout admobLayout = (LinearLayout)findViewById(R.id.admobLinear);

        AdMobXBridge.initAdMobX(this, admobLayout);

        CylerenAdView cylerenFrame = (CylerenAdView)findViewById(R.id.cylerenFrame);
        LinearLayout cylerenLayout = (LinearLayout)findViewById(R.id.cylerenLayout);

        // CyleRen receives both its ad view and the LinearLayout that holds it.
        CyleRenXBridge.initCyleRenX(this, cylerenFrame, cylerenLayout);

        FrameLayout inmobiFrame = (FrameLayout)findViewById(R.id.inmobiFrame);
        InMobiXBridge.initInMobiX(this, inmobiFrame);

    }
    
    @Override
    public void onBackPressed() {
        // Let Chartboost handle the back press first.
    	if (Chartboost.onBackPressed()) {
    		// If Chartboost consumed the press, default handling is skipped, so the activity is
    		// not finished.
    		return;
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onResume() {
        // Nothing is forwarded on resume; only Chartboost gets lifecycle calls.
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();

        Chartboost.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Forwarded after the superclass has run its own stop handling.
        Chartboost.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Chartboost.onDestroy(this);
    }
}
