package com.peldalin.sdk.plugin;

/**
 * Receives one CallResult; the implementations here branch on its status and value.
 */
public interface ResultCallback {

    void onResult(CallResult result);
}
