/*
 * Stores strings in the "hgod_cache" SharedPreferences. Each value has a companion key, key +
 * ".expires", that holds its expiry time in milliseconds. get returns null once that time has
 * passed, or when the key was never put.
 */
package com.peldalin.sdk.lib.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small persistent cache: each value is kept with an expiry and reads as null once expired.
 */
public final class CacheManager {
    private static final String NAME = "hgod_cache";
    private static CacheManager instance;

    private CacheManager() {
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // DeviceInfo must be initialised first, because getInstance throws otherwise.
        return DeviceInfo.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps value for lifetimeSeconds from now.
     */
    public void put(String key, String value, long lifetimeSeconds) {
        // Example: lifetime 60 at time T stores an expiry of T + 60000. A zero or negative
        // lifetime expires the entry at once.
        prefs().edit().putString(key, value)
                .putLong(key + ".expires", System.currentTimeMillis() + lifetimeSeconds * 1000L)
                .apply();
    }

    public String get(String key) {
        SharedPreferences prefs = prefs();
        // A missing expiry reads as 0, which is always in the past, so unknown keys give null.
        // Expired entries are not removed from the file.
        if (prefs.getLong(key + ".expires", 0L) < System.currentTimeMillis()) {
            return null;
        }
        return prefs.getString(key, null);
    }
}
