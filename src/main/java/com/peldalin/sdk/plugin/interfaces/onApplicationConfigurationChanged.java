package com.peldalin.sdk.plugin.interfaces;

import android.content.res.Configuration;

/**
 * A plugin that hears the Application's configuration changes.
 */
public interface onApplicationConfigurationChanged {
    void onApplicationConfigurationChanged(Configuration newConfig);
}
