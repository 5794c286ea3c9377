package com.peldalin.sdk.plugin.bean;

import com.peldalin.sdk.lib.internal.LibMarker;

import java.util.Map;

/**
 * A purchasable item of the shipped item list, with its pay config per channel type.
 */
public class Item implements LibMarker {
    public Goods goods;
    public Map<String, Object> payConfig;

    public static class Goods implements LibMarker {
        public int count;
        public String name;
        public String price;
        public String description;
    }
}
