package com.raldatra.scooterstunts;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
