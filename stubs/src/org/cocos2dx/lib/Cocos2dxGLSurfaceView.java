/*
 * Stand-in for the cocos2d-x engine (a whole game engine, not rebuilt here): the game's surface
 * draws nothing, and pausing or resuming it does nothing.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
