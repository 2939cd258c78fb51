package com.cydano;

import android.util.Log;

/**
 * Public entry points that log the key and forward it to the matching native method. The natives
 * are instance methods, so callers create a new NeocortexHelper for each call. The key names the
 * ad source, such as "inmobiBanner" or "selfAdsFullscreen".
 */
public class NeocortexHelper {

    // -----------------------------
    // NEOCORTEX ADS AUTOMATION
    // -----------------------------
    
    private native void ncGetNextFullscreenAdsFill(String key);
    private native void ncAdsDisplayedFullScreen(String key);
    
    /**
     * Each ad type has a pair of calls. GetNext...Fill is called when a source failed or had no ad
     * to show. AdsDisplayed is called when it showed one.
     */
    private native void ncGetNextBannerAdsFill(String key);
    private native void ncAdsDisplayedBanner(String key);
    
    private native void ncGetNextMoreAdsFill(String key);
    private native void ncAdsDisplayedMore(String key);
    
    private native void ncGetNextVideoAdsFill(String key);
    private native void ncAdsDisplayedVideo(String key);
    
    private native void ncTimerExpired(String key);
    private native void ncTimerStopped(String key);

    
    // -----------------------------
    //  ADS CALLBACK FROM ADUNIT
    // -----------------------------
    
    public void adsDisplayedFullScreen(String key) {
    	Log.v("Neocortex", "[Neocortex] key --   "+ key);
    	
    	ncAdsDisplayedFullScreen(key);
    }
    
    public void adsDisplayedBanner(String key) {
    	Log.v("Neocortex", "[Neocortex] key -- "+ key);
        
    	ncAdsDisplayedBanner(key);
    }
    
    public void adsDisplayedMore(String key) {
    	Log.v("Neocortex", "[Neocortex] key -- "+ key);
        
    	ncAdsDisplayedMore(key);
    }
    
    public void adsDisplayedVideo(String key) {
    	Log.v("Neocortex", "[Neocortex] key -- "+ key);
        
    	ncAdsDisplayedVideo(key);
    }
    
    public void getNextFullscreenAdsFill(String key) {
    	Log.v("Neocortex", "[Neocortex] key -- "+ key);
        
    	ncGetNextFullscreenAdsFill(key);
    }
    
    public void getNextBannerAdsFill(String key) {
    	Log.v("Neocortex", "[Neocortex] key -- "+ key);
        
    	ncGetNextBannerAdsFill(key);
    }
    
    public void getNextMoreAdsFill(String key) {
    	Log.v("Neocortex", "[Neocortex] key -- "+ key);
        
        ncGetNextMoreAdsFill(key);
    }
    
    public void getNextVideoAdsFill(String key) {
    	Log.v("Neocortex", "[Neocortex] key -- "+ key);
        
        ncGetNextVideoAdsFill(key);
    }
    
    public void timerExpired(String key) {
    	Log.v("Neocortex", "[Neocortex] key -- "+ key);
        
        ncTimerExpired(key);
    }
    
    public void timerStopped(String key) {
    	Log.v("Neocortex", "[Neocortex] key -- "+ key);
        
        ncTimerStopped(key);
    }

	
}
