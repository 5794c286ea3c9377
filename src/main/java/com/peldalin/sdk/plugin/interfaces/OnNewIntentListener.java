package com.peldalin.sdk.plugin.interfaces;

import android.content.Intent;

/**
 * A plugin that takes the game activity's new intents.
 */
public interface OnNewIntentListener {
    void onNewIntent(Intent intent);
}
