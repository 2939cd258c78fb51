/*
 * Stand-in for the Cyleren MRAID screen size property (ad services are not rebuilt here).
 */
package com.cyleren.android.ads.common.mraid.controller;

public final class ScreenSizeProperty {

    private final float width;
    private final float height;

    private ScreenSizeProperty(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static ScreenSizeProperty create(float width, float height) {
        return new ScreenSizeProperty(width, height);
    }

    @Override
    public String toString() {
        return "screenSize: {width: " + width + ", height: " + height + "}";
    }
}
