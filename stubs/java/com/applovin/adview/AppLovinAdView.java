/*
 * Stand-in for the AppLovin banner view (ad services are not rebuilt here): an empty frame in the layout.
 */
package com.applovin.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppLovinAdView extends FrameLayout {

    public AppLovinAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
