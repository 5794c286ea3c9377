package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;

/**
 * A plugin that takes the game activity's onResume.
 */
public interface OnResumeListener {
    void onResume(Activity activity);
}
