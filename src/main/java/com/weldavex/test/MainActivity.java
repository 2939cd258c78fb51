/*
 * Demo activity that configures and loads a banner ad from its layout when it is created, and
 * destroys the banner with the activity. A click handler starts a full-screen ad session and
 * prints to standard output whether the ad loaded or failed.
 */
package com.weldavex.test;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.weldavex.ads.R;
import com.weldavex.ads.banner.MoongBannerAdsView;
import com.weldavex.ads.fullscreen.MoongFullScreenAdListener;
import com.weldavex.ads.fullscreen.MoongFullScreenAds;

public class MainActivity extends Activity {

	private MoongBannerAdsView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Called after setContentView, because the banner is looked up in that layout.
		this.loadMoonglabsBannerAds();

	}

	private void loadMoonglabsBannerAds() {

		mAdView = (MoongBannerAdsView) this.findViewById(R.id.adview);
		// The banner gets the hosting activity and its settings before loadAd is called.
		mAdView.setCurrentActivity(this);
		mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
		mAdView.setBannerScrolling(false);

		mAdView.loadAd();

	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The banner is only assigned in onCreate, so it is checked before being destroyed.
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * Takes a View parameter so it fits the signature of a layout onClick handler.
	 */
	public void showFullScreenAds(View view) {
		new MoongFullScreenAds().startSession(this, "YOUR_AD_UNIT_ID",
				new MoongFullScreenAdListener() {

					@Override
					public void moongFullScreenAdLoaded() {
						System.out.println("robin check ad success1");
					}

					@Override
					public void moongFullScrennAdFailed() {
						System.out.println("robin check ad failed1");
					}

				});
	}
}
