/*
 * Writes string and long values to one private SharedPreferences file reached through the context
 * DeviceInfo holds, so it relies on DeviceInfo having a context.
 */
package com.peldalin.sdk.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldalin.sdk.lib.internal.DeviceInfo;

/**
 * The SDK's own preferences file.
 */
public final class PrefsUtil {
    private static final String NAME = "hgod_prefs";

    private PrefsUtil() {
    }

    private static SharedPreferences prefs() {
        // The preferences are looked up again on every call rather than kept in a field.
        return DeviceInfo.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply() changes the in-memory values at once and writes them to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
