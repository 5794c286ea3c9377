/*
 * Stand-in for the cocos2d-x engine (a whole game engine, not rebuilt here): pausing and
 * resuming the engine does nothing.
 */
package org.cocos2dx.lib;

public final class Cocos2dxHelper {
    private Cocos2dxHelper() {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }
}
