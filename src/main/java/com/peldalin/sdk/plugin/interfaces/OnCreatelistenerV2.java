package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;
import android.os.Bundle;

/**
 * A plugin that takes the game activity's onCreate with its saved state.
 */
public interface OnCreatelistenerV2 {
    void onCreate(Activity activity, Bundle savedInstanceState);
}
