package com.peldalin.sdk.reslut;

/**
 * Receives the user and pay results. Every UserListener is also a PluginListener, the type the
 * pay paths read the stored pay listener as.
 */
public interface UserListener extends PluginListener {
}
