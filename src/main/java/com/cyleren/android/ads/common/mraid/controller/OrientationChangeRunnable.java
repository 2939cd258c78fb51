/*
 * Keeps a width and height fixed when constructed; when run, it wraps them in a screen size
 * property, passes it to the controller reached through the orientation receiver, and then logs
 * both values at debug level.
 */
package com.cyleren.android.ads.common.mraid.controller;

import android.util.Log;

/**
* Fires a screen size change event with the new width and height.
*/
final class OrientationChangeRunnable implements Runnable
{
    private MraidAdController.OrientationReceiver orientationReceiver;
    private final float        width;
    private final float        height;

    OrientationChangeRunnable(MraidAdController.OrientationReceiver controller, float width, float height)
    {
        this.orientationReceiver = controller;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run()
    {
        // The controller is read from the receiver when this runs, not when it is built, so it is
        // whatever the receiver holds at that moment.
        orientationReceiver.adController.fireChangeEventForProperty(ScreenSizeProperty.create(width, height));
	
        Log.d("kitkat", "onreceive onrientation change wifth :"+width +"  height :"+height);
    }
}
