package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;

/**
 * A plugin that takes the game activity's onPause.
 */
public interface OnPauseListener {
    void onPause(Activity activity);
}
