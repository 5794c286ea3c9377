/*
 * ResultHandler that replaces the result's data, in place, with a JSON object whose order_sn,
 * order_price and extra_info keys all hold empty strings. It then hands the result to
 * AbstractCooperate2.post inside a PluginFinishTask.
 */
package com.peldalin.sdk.plugin;

import com.google.gson.Gson;
import com.peldalin.sdk.reslut.Result;

import java.util.HashMap;

final class OrderInfoHandler implements ResultHandler {
    final AbstractCooperate cooperate;
    
    OrderInfoHandler(final AbstractCooperate cooperate) {
        this.cooperate = cooperate;
    }
    
    @Override
    public final void onHandleResult(final Result result) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("order_sn", "");
        hashMap.put("order_price", "");
        hashMap.put("extra_info", "");
        result.data = new Gson().toJson(hashMap);
        AbstractCooperate2.post(new PluginFinishTask(this, result));
    }
}
