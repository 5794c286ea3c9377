/*
 * Captures the generic type HashMap<String, Map<String, String>> so Gson can build the nested
 * config map.
 */
package com.talratro.sdk.plugin.basic.config;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

final class ConfigTypeToken extends TypeToken<HashMap<String, Map<String, String>>> {
    final ConfigCallback owner;

    ConfigTypeToken(ConfigCallback owner) {
        super();
        this.owner = owner;
    }
}
