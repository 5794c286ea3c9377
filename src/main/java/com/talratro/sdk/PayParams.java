package com.talratro.sdk;

import java.util.HashMap;

/**
 * What the game charges for: name, count, price, description, product_id, server_id,
 * redirect_uri ...; extra is the game's own order data, handed back with the pay result.
 */
public class PayParams extends HashMap<String, Object> {
    public String extra;
}
