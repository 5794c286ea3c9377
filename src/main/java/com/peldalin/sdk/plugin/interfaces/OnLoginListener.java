package com.peldalin.sdk.plugin.interfaces;

/**
 * A plugin that hears that a user logged in.
 */
public interface OnLoginListener {
    void onUserLoggedIn();
}
