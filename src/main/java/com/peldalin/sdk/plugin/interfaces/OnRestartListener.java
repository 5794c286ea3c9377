package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;

/**
 * A plugin that takes the game activity's onRestart.
 */
public interface OnRestartListener {
    void onRestart(Activity activity);
}
