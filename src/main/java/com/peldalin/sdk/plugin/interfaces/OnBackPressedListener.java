package com.peldalin.sdk.plugin.interfaces;

/**
 * A plugin that hears the back key.
 */
public interface OnBackPressedListener {
    void onBackPressed();
}
