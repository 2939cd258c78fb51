/*
 * Stand-in for InMobi's interstitial listener (ad services are not rebuilt here).
 */
package com.inmobi.monetization;

import java.util.Map;

public interface IMInterstitialListener {

    void onShowInterstitialScreen(IMInterstitial adInstance);

    void onLeaveApplication(IMInterstitial adInstance);

    void onInterstitialLoaded(IMInterstitial adInstance);

    void onInterstitialInteraction(IMInterstitial adInstance, Map<String, String> params);

    void onInterstitialFailed(IMInterstitial adInstance, IMErrorCode errorCode);

    void onDismissInterstitialScreen(IMInterstitial adInstance);
}
