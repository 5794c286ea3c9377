package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;

/**
 * A plugin that takes the game activity's onStop.
 */
public interface OnStopListener {
    void onStop(Activity activity);
}
