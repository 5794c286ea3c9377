package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;

/**
 * A plugin that takes the game activity's onCreate.
 */
public interface OnCreatelistener {
    void onCreate(Activity activity);
}
