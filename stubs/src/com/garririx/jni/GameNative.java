/*
 * Stand-in for the game's native side (the C++ game that MQHelper's Native and Jni calls reach in
 * the real app, not part of this code): it keeps the config items it is given and records what it
 * is told, so tests and the start can show it.
 */
package com.garririx.jni;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameNative {
    private static final Map<String, String> configItems = new LinkedHashMap<String, String>();
    private static final List<String> told = new ArrayList<String>();

    private GameNative() {
    }

    /** Items as "key=value", several joined by ';'. */
    public static synchronized void setConfigItems(String items) {
        for (String item : items.split(";")) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                configItems.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
            }
        }
    }

    /** The item's value, or "" when the game has none. */
    public static synchronized String getConfigItem(String key) {
        String value = configItems.get(key);
        return value == null ? "" : value;
    }

    public static synchronized void tell(String what) {
        told.add(what);
    }

    public static synchronized List<String> told() {
        return new ArrayList<String>(told);
    }
}
