/*
 * Stand-in for the WeldaVex full-screen ad listener (ad services are not rebuilt here).
 */
package com.weldavex.ads.fullscreen;

public interface MoongFullScreenAdListener {

    void moongFullScreenAdLoaded();

    void moongFullScrennAdFailed();
}
