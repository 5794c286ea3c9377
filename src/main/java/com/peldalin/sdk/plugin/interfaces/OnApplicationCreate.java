package com.peldalin.sdk.plugin.interfaces;

import android.content.Context;

/**
 * A plugin that takes the Application's onCreate.
 */
public interface OnApplicationCreate {
    void onApplicationCreate(Context context);
}
