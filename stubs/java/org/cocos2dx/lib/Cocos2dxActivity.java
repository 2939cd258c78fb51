/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). It only holds the
 * GL view field that the game's activity sets up.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    protected Cocos2dxGLSurfaceView mGLSurefaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
