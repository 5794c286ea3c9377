package com.peldalin.sdk.plugin;

/**
 * One entry of the plugin registry.
 */
public final class PluginInfo {
    public String name;
    public String className;
    public String version;
    public String description;
}
