package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;

/**
 * A plugin that hears a logout.
 */
public interface OnLogoutListener {
    void onLogout(Activity activity);
}
