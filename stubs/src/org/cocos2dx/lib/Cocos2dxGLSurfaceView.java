/*
 * Stand-in for the cocos2d-x engine (a whole game engine, not rebuilt here): the game's surface
 * draws nothing; it only keeps whether the engine's rendering runs.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private boolean running;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void onPause() {
        running = false;
    }

    public void onResume() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }
}
