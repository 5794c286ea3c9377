/*
 * A single completion callback; PLATFORM_TAG holds the tag string "hgod".
 */
package com.peldalin.sdk.plugin.interfaces.modelinterface;

public interface PluginCallback {
    String PLATFORM_TAG = "hgod";

    void onComplete();
}
