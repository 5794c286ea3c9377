package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * What every plugin offers; invoke is the plugins' generic entry, calling one of the plugin's
 * methods by name.
 */
public interface PluginInterface {
    String getVersion();

    String getDescription();

    Object invoke(String methodName, Class<?>[] types, Object[] args);

    Context getApplicationContext();

    void makeToast(CharSequence msg);

    void showLoadingBar(Activity activity);

    void closeLoadingBar();
}
