/*
 * Stand-in for the Moonglabs banner view (ad services are not rebuilt here): an empty frame in the layout.
 */
package com.moonglabs.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoongBannerAdsView extends FrameLayout {

    public MoongBannerAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
