package com.garririx.sdk;

/**
 * Screen events, see ScreenManager.
 */
public interface ScreenStateListener {
    void onScreenOn();

    void onScreenOff();

    void onUserPresent();
}
