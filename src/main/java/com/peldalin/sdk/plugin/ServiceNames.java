/*
 * Service name constants, shared as plain strings across the plugin.
 */
package com.peldalin.sdk.plugin;

public interface ServiceNames {
    String BASIC_SERVICE = "basic_service";
    String HGOD = "hgod";
}
