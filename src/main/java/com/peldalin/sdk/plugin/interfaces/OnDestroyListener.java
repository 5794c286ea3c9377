package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;

/**
 * A plugin that takes the game activity's onDestroy.
 */
public interface OnDestroyListener {
    void onDestroy(Activity activity);
}
