/*
 * Stand-in for the WeldaVex banner view (ad services are not rebuilt here). A load with an ad unit
 * id shows a plain placeholder text as the banner, on the main looper as a real SDK answers; no
 * real ad is fetched.
 */
package com.weldavex.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoongBannerAdsView extends FrameLayout {

    private static final String TAG = "WeldaVexAds";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private String adUnitId;
    private boolean scrolling = true;

    public MoongBannerAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void startSession(Activity activity, String adUnitId) {
        setCurrentActivity(activity);
        setAdUnitId(adUnitId);
        loadAd();
    }

    public void loadAd() {
        final String unitId = adUnitId;
        Log.v(TAG, "banner load, unit " + unitId + ", scrolling " + scrolling);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                if (activity == null || unitId == null || unitId.isEmpty()) {
                    Log.v(TAG, "banner failed: no activity or ad unit id");
                    return;
                }
                TextView banner = new TextView(getContext());
                banner.setText("Test banner " + unitId);
                addView(banner);
                Log.v(TAG, "banner loaded, unit " + unitId);
            }
        });
    }

    public void stopSession() {
        Log.v(TAG, "banner session stopped");
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    public void destroy() {
        Log.v(TAG, "banner destroyed");
        stopSession();
        activity = null;
    }
}
