package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;

/**
 * A plugin that takes the game activity's onStart.
 */
public interface OnStartListener {
    void onStart(Activity activity);
}
