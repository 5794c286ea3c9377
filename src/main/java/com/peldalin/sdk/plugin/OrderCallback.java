/*
 * Wraps a caller's ResponseCallback for an order request. It closes the owner's loading dialog,
 * parses the "result" field of the response JSON into an Order, stores it on the owner, and then
 * forwards it. Any exception in that path is turned into a PARSE_ERROR through onError.
 */
package com.peldalin.sdk.plugin;

import com.peldalin.sdk.lib.internal.ResponseCallback;
import com.peldalin.sdk.lib.internal.ResponseParser;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.plugin.bean.Order;

import org.json.JSONObject;

final class OrderCallback implements ResponseCallback {
    final AbstractCooperate owner;
    final ResponseCallback callback;

    OrderCallback(AbstractCooperate owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object data) {
        Logger.d("AbstractCooperate", "订单请求成功");
        try {
            // The dialog is closed before parsing so it closes whatever the outcome. onError
            // dismisses it again on the failure path.
            owner.loadingDialog.dismiss();

            String orderStr = String.valueOf(data);
            Logger.d("AbstractCooperate", "orderStr************" + orderStr);

            JSONObject jsonObj = new JSONObject(orderStr);
            // getString throws when the "result" key is missing, which leads to onError with
            // PARSE_ERROR.
            String result = jsonObj.getString("result");
            owner.order = Order.fromJson(result);

            if (callback != null) {
                // An exception thrown by callback.onSuccess is caught below too, so the callback
                // can then also receive onError.
                callback.onSuccess(owner.order);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(ResponseParser.PARSE_ERROR);
        }
    }

    @Override
    public final void onError(ServerError error) {
        owner.loadingDialog.dismiss();

        // With a null callback, only the dialog is closed.
        if (callback != null) {
            Logger.d("AbstractCooperate", "订单请求失败");
            callback.onError(error);
        }
    }
}
