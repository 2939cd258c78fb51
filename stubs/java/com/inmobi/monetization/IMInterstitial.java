/*
 * Stand-in for InMobi's interstitial (ad services are not rebuilt here). A load with an ad unit id
 * becomes READY and one without fails; the listener hears of it on the main looper, not inside
 * loadInterstitial. show() shows no real ad.
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IMInterstitial {

    public enum State {
        INIT, LOADING, READY, ACTIVE
    }

    private final String adUnitId;
    private IMInterstitialListener listener;
    private State state = State.INIT;

    public IMInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setIMInterstitialListener(IMInterstitialListener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    public void loadInterstitial() {
        state = State.LOADING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean filled = adUnitId != null && !adUnitId.isEmpty();
                state = filled ? State.READY : State.INIT;
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onInterstitialLoaded(IMInterstitial.this);
                } else {
                    listener.onInterstitialFailed(IMInterstitial.this, IMErrorCode.INVALID_REQUEST);
                }
            }
        });
    }

    public void show() {
        if (state == State.READY) {
            state = State.ACTIVE;
            if (listener != null) {
                listener.onShowInterstitialScreen(this);
            }
        }
    }
}
