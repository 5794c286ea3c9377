package com.peldalin.sdk.plugin.item;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldalin.sdk.lib.internal.ConfigLoader;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.plugin.bean.Item;

import java.util.HashMap;
import java.util.Map;

/**
 * The item list shipped in assets (hgod/items.txt): a JSON object of items by id.
 */
public final class ItemManager {
    static final String ITEMS = "hgod/items.txt";
    private Map<String, Item> items = new HashMap<String, Item>();

    public void load() {
        String json = ConfigLoader.getInstance(PluginInitializer.context).readAsset(ITEMS);
        try {
            Map<String, Item> loaded = new Gson().fromJson(json, new TypeToken<HashMap<String, Item>>() {
            }.getType());
            if (loaded != null) {
                items = loaded;
            }
        } catch (RuntimeException e) {
            Logger.error("ItemManager", "broken item list " + ITEMS + ": " + e);
        }
    }

    /**
     * The item with this id, or null.
     */
    public Item getItem(String id) {
        return items.get(id);
    }
}
