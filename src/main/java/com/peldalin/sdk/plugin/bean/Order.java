package com.peldalin.sdk.plugin.bean;

import com.google.gson.Gson;
import com.peldalin.sdk.lib.internal.LibMarker;

/**
 * An order the server created for a charge.
 */
public class Order implements LibMarker {
    public String order_sn;
    public String pay_amount;
    public String goods_name;
    public String extra_info;

    public static Order fromJson(String json) {
        return new Gson().fromJson(json, Order.class);
    }
}
