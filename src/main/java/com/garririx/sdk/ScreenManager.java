/*
 * Registers one receiver for screen-on, screen-off and user-present broadcasts and forwards each
 * to the listener given to registerListener. The receiver is registered on the stored context, so
 * every registerListener call must be paired with one unregisterListener call.
 */
package com.garririx.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands the screen's on, off and unlock broadcasts to one listener.
 */
public class ScreenManager {
    private final Context context;
    /**
     * The receiver calls this listener without a null check.
     */
    private ScreenStateListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                listener.onUserPresent();
            }
        }
    };

    public ScreenManager(Context context) {
        this.context = context;
    }

    public void registerListener(ScreenStateListener screenListener) {
        // Set before registerReceiver, so the first broadcast already finds a listener.
        listener = screenListener;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void unregisterListener() {
        // Android throws IllegalArgumentException if the receiver was never registered.
        context.unregisterReceiver(receiver);
    }
}
