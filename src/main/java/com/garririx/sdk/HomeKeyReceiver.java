/*
 * Pauses the game activity when a broadcast's "reason" extra is "homekey"; any other reason is
 * ignored.
 */
package com.garririx.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the game when the player presses the home key.
 */
final class HomeKeyReceiver extends BroadcastReceiver {
    private final MQActivity activity;

    HomeKeyReceiver(MQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the literal side avoids a null dereference when the extra is absent.
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            activity.pause();
        }
    }
}
