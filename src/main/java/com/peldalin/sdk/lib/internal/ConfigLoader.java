/*
 * Loads key-value settings from JSON text assets into one process-wide instance, created on the
 * first getInstance call. The constructor merges the global config and then the com config into
 * one map, so a com key replaces a global key of the same name. After that merge, channel_id is
 * settled from an external-storage file or from SharedPreferences. readAsset caches the text of
 * each asset path, so every later call for that path returns the stored string without reopening
 * the asset.
 */
package com.peldalin.sdk.lib.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldalin.sdk.lib.config.LoginState;
import com.peldalin.sdk.lib.util.ContextUtil;
import com.peldalin.sdk.lib.util.Logger;

public final class ConfigLoader {
    /**
     * Volatile so that a thread which sees a non-null value outside the lock in getInstance also
     * sees the fully constructed object.
     */
    private static volatile ConfigLoader instance;
    private static final byte[] LOCK;
    /**
     * Filled during construction by both loaders and by resolveChannelId; getConfig reads it.
     */
    private HashMap<String, String> configs = new HashMap();
    /**
     * Maps an asset path to its text; a failed read is stored as "" as well.
     */
    private ConcurrentHashMap<String, String> assetCache = new ConcurrentHashMap();
    /**
     * Keyed by asset path, with one map of that asset's JSON keys and values per entry.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> sectionConfigs = new ConcurrentHashMap();
    private Context context;

    static {
        instance = null;
        LOCK = new byte[0];
    }

    /**
     * Double-checked locking: the context is used only by the call that creates the instance, and
     * later calls ignore it; the application context is kept when one is available.
     */
    public static ConfigLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    if (context.getApplicationContext() != null) {
                        context = context.getApplicationContext();
                    }

                    instance = new ConfigLoader(context);
                }
            }
        }

        return instance;
    }

    private ConfigLoader(Context context) {
        this.context = context;
        this.loadGlobalConfig();
        // Global must load first, because loadComConfig overwrites shared keys and then resolves
        // channel_id against the merged map.
        this.loadComConfig();
    }

    private void loadComConfig() {
        String content = this.readAsset("hgod/com_config.txt");
        // readAsset returns "" for a missing or unreadable asset, which skips parsing; on
        // malformed JSON, keys put before the failure stay in configs.
        if(!content.equals("")) {
            try {
                JSONObject object = new JSONObject(content);
                Iterator keys = object.keys();

                while(keys.hasNext()) {
                    String key = keys.next().toString();
                    // Android's org.json getString turns numbers and booleans into strings, so
                    // non-string values are kept as their text.
                    this.configs.put(key, object.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs even when the com asset is absent, so channel_id resolution always happens once per
        // instance.
        this.resolveChannelId(this.configs);
    }

    // A platform channel file on external storage wins; otherwise the first channel id seen is cached in preferences
    private void resolveChannelId(Map<String, String> config) {
        // The external channel file is checked only when channel_id equals the literal qxpt001; if
        // that file is non-empty, its text wins, and SharedPreferences are neither read nor
        // written.
        if("qxpt001".equals(config.get("channel_id"))) {
            String platformChannel = ContextUtil.readFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hgod/channel.txt"));
            if(!TextUtils.isEmpty(platformChannel)) {
                config.put("channel_id", platformChannel);
                LoginState.useDefaultChannel = true;
                Logger.info("channelid", "platform enable , use platform channelid");
                return;
            }
        }

        // Example: the first run with channel_id A caches A; if a later build ships B,
        // getConfig("channel_id") still returns A.
        SharedPreferences preferences = this.context.getSharedPreferences("boysop_config", Context.MODE_PRIVATE);
        String cachedChannel = preferences.getString("channel_id", "");
        if(TextUtils.isEmpty(cachedChannel)) {
            Logger.debug("ResourceLoader", "no channel cache");
            String channel = config.get("channel_id");
            // commit writes synchronously, so the cache exists before the constructor returns.
            preferences.edit().putString("channel_id", channel).commit();
        } else {
            Logger.info("ResourceLoader", "channel has cache");
            config.put("channel_id", cachedChannel);
        }

    }

    private void loadGlobalConfig() {
        String content = this.readAsset("hgod/global_config.txt");
        if(!content.equals("")) {
            try {
                JSONObject object = new JSONObject(content);
                Iterator keys = object.keys();

                while(keys.hasNext()) {
                    String key = keys.next().toString();
                    this.configs.put(key, object.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A key that is absent yields "", never null.
     */
    public final String getConfig(String key) {
        String value = this.configs.get(key);
        return value == null?"":value;
    }

    /**
     * The map is created only when a first key exists, so an empty JSON object stores nothing.
     * Values are added to sectionConfigs only after the whole loop succeeds, so a parse failure
     * leaves no partial section.
     */
    private void loadSectionConfig(String section) {
        String content = this.readAsset(section);
        if(!content.equals("")) {
            try {
                JSONObject object = new JSONObject(content);
                ConcurrentHashMap values = null;
                Iterator keys = object.keys();

                while(keys.hasNext()) {
                    if(null == values) {
                        values = new ConcurrentHashMap();
                    }

                    String key = keys.next().toString();
                    values.put(key, object.getString(key));
                }

                if(null != values) {
                    this.sectionConfigs.put(section, values);
                }
            } catch (JSONException e) {
                ;
            }
        }

    }

    /**
     * Gives "" both when the section was never loaded and when the key is absent.
     */
    private String getSectionValue(String section, String key) {
        ConcurrentHashMap values = this.sectionConfigs.get(section);
        if(null == values) {
            return "";
        } else {
            String value = (String)values.get(key);
            return value == null?"":value;
        }
    }

    /**
     * Synchronized, so threads that request the same uncached asset at the same time open it only
     * once; a null or empty name returns "" and is not cached.
     */
    public final synchronized String readAsset(String name) {
        if(TextUtils.isEmpty(name)) {
            return "";
        } else {
            String content = this.assetCache.get(name);
            if(content == null) {
                InputStream input = null;
                ByteArrayOutputStream output = null;

                try {
                    input = this.context.getAssets().open(name);
                    byte[] buffer = new byte[1024];
                    int read = input.read(buffer);
                    output = new ByteArrayOutputStream(1024);

                    // read gives -1 at the end of the stream, which stops the loop.
                    while(read > 0) {
                        output.write(buffer, 0, read);
                        read = input.read(buffer);
                    }

                    // Decodes the bytes with the platform default charset.
                    content = output.toString();
                    this.assetCache.put(name, content);
                } catch (IOException e) {
                    Logger.error("ResourceLoader", e.getMessage());
                    // Caching "" means a failed asset is never retried for the life of this
                    // instance.
                    this.assetCache.put(name, "");
                    return "";
                } finally {
                    // The finally block also runs after the early return on failure, and errors
                    // from close are ignored.
                    if(input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            ;
                        }
                    }

                    if(output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            ;
                        }
                    }

                }
            }

            return content;
        }
    }

}
