/*
 * Stand-in for the Baidu game SDK (a sign-in and billing service that can't be had here). See
 * BDGameSDK.
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
