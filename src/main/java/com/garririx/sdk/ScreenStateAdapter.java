/*
 * Pauses the game activity when the screen goes off; screen-on and unlock do nothing here.
 */
package com.garririx.sdk;

/**
 * Pauses the game when the screen goes off.
 */
final class ScreenStateAdapter implements ScreenStateListener {
    private final MQActivity activity;

    ScreenStateAdapter(MQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public void onScreenOff() {
        activity.pause();
    }

    @Override
    public void onUserPresent() {
    }
}
