package com.peldalin.sdk.plugin.interfaces;

/**
 * A plugin that takes the answers to permission requests.
 */
public interface onRequestPermissionsResultListener {
    void onRequestPermissionsResultListener(int requestCode, String[] permissions, int[] grantResults);
}
