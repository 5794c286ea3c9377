/*
 * Builds the plugin registry by reading a JSON asset through ConfigLoader and parsing it with
 * Gson; a parse error or a null result gives an empty list, so getItems never returns null.
 */
package com.peldalin.sdk.plugin;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldalin.sdk.lib.internal.ConfigLoader;
import com.peldalin.sdk.lib.util.Logger;

import java.util.ArrayList;

/**
 * Reads the plugin registry shipped in assets (hgod/plugin_config.txt): a JSON array of
 * {"name", "className", "version", "description"}.
 */
final class AssetItemProvider extends ItemProvider {
    static final String REGISTRY = "hgod/plugin_config.txt";
    private final Context context;

    AssetItemProvider(Context context) {
        this.context = context;
    }

    @Override
    public ArrayList<PluginInfo> getItems() {
        String json = ConfigLoader.getInstance(context).readAsset(REGISTRY);
        try {
            // The TypeToken keeps the generic element type, so Gson builds PluginInfo objects
            // rather than maps.
            ArrayList<PluginInfo> items = new Gson().fromJson(json, new TypeToken<ArrayList<PluginInfo>>() {
            }.getType());
            // Gson returns null for null or blank input, for example a missing or empty asset.
            if (items != null) {
                return items;
            }
        } catch (RuntimeException e) {
            Logger.error("PluginManager", "broken plugin registry " + REGISTRY + ": " + e);
        }
        return new ArrayList<PluginInfo>();
    }
}
