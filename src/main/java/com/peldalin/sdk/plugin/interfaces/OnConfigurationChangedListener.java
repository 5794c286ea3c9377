package com.peldalin.sdk.plugin.interfaces;

import android.content.res.Configuration;

/**
 * A plugin that hears the activity's configuration changes.
 */
public interface OnConfigurationChangedListener {
    void onConfigurationChanged(Configuration newConfig);
}
