/*
 * Key strings for goods payment parameters. Entity.MQRecharge writes the same literal keys into
 * PayParams, except role_id.
 */
package com.peldalin.sdk.reslut;

import com.peldalin.sdk.lib.internal.LibMarker;

public interface GoodsEnum extends LibMarker {
    String SERVER_ID = "server_id";
    String REDIRECT_URI = "redirect_uri";
    String ROLE_ID = "role_id";
    @Deprecated
    String PRODUCT_ID = "product_id";
    @Deprecated
    String PRICE = "price";
    @Deprecated
    String GOODS_COUNT = "count";
    @Deprecated
    String GOODS_NAME = "name";
    @Deprecated
    String DESCRIPTION = "description";
}
