/*
 * Stand-in for the AnalyticX bridge of the game's native code: it holds the session context.
 */
package com.diwublog.AnalyticX;

import android.content.Context;

public class AnalyticXBridge {

    public static Context sessionContext;
}
