/*
 * Stand-in for InMobi's banner view (ad services are not rebuilt here). A request with an ad unit
 * id succeeds and one without fails; the listener hears of it on the main looper, not inside
 * loadBanner. No real ad is fetched or drawn.
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class IMBanner extends View {

    private final String adUnitId;
    private final int slotSize;
    private IMBannerListener listener;

    public IMBanner(Activity activity, String adUnitId, int slotSize) {
        super(activity);
        this.adUnitId = adUnitId;
        this.slotSize = slotSize;
    }

    public void setIMBannerListener(IMBannerListener listener) {
        this.listener = listener;
    }

    public void loadBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onBannerRequestFailed(IMBanner.this, IMErrorCode.INVALID_REQUEST);
                } else {
                    listener.onBannerRequestSucceeded(IMBanner.this);
                }
            }
        });
    }
}
