/*
 * Stand-in for the cocos2d-x engine (a whole game engine, not rebuilt here): pausing and
 * resuming the engine only keeps its state.
 */
package org.cocos2dx.lib;

public final class Cocos2dxHelper {
    private static boolean paused = true;

    private Cocos2dxHelper() {
    }

    public static void onPause() {
        paused = true;
    }

    public static void onResume() {
        paused = false;
    }

    public static boolean isPaused() {
        return paused;
    }
}
