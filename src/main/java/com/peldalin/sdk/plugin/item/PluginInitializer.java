package com.peldalin.sdk.plugin.item;

import android.content.Context;

/**
 * Gives the item package the application context it reads the shipped lists with.
 */
public final class PluginInitializer {
    static Context context;

    private PluginInitializer() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }
}
