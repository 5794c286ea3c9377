package com.peldalin.sdk.plugin.interfaces;

import android.content.Context;

/**
 * A plugin that takes the Application's attachBaseContext.
 */
public interface onApplicationAttachBaseContext {
    void onApplicationAttachBaseContext(Context base);
}
