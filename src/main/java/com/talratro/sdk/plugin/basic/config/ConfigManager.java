/*
 * Lazily created singleton that holds server config as a map of section name to key/value map.
 * loadConfig sends a GET to v1/game/get_config with type -1, and ConfigCallback replaces configs
 * when the reply arrives. Until then, getConfigs returns the previous map, which is empty at
 * first.
 */
package com.talratro.sdk.plugin.basic.config;

import com.peldalin.sdk.lib.internal.RequestHelper;
import com.peldalin.sdk.plugin.ResultHandler;

import java.util.HashMap;
import java.util.Map;

public final class ConfigManager {
    private static final String TAG = "ConfigparameterManager";
    private static ConfigManager instance = null;

    Map<String, Map<String, String>> configs;

    private ConfigManager() {
        configs = new HashMap<String, Map<String, String>>();
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public final void loadConfig(ResultHandler handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", -1);
        RequestHelper.request("GET", "v1/game/get_config", params, 0, null, new ConfigCallback(this, handler));
    }

    public final Map<String, Map<String, String>> getConfigs() {
        return this.configs;
    }
}
