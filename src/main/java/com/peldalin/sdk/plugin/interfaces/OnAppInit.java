package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;

/**
 * A plugin that runs when the SDK's init has loaded the config and plugins.
 */
public interface OnAppInit {
    void onAppInit(Activity activity);
}
