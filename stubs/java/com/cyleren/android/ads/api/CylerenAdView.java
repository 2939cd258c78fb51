/*
 * Stand-in for the Cyleren ad view (ad services are not rebuilt here): an empty frame in the layout.
 */
package com.cyleren.android.ads.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CylerenAdView extends FrameLayout {

    public CylerenAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
