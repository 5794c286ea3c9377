/*
 * Handles the response to a charge request. On success the owner shows its charge view for the
 * original activity and params with the returned Order. On error it shows a toast and reports a
 * payment failure to the plugin listener.
 */
package com.peldalin.sdk.plugin;

import android.app.Activity;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.ResponseCallback;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.plugin.bean.Order;
import com.peldalin.sdk.reslut.PayResultCode;
import com.peldalin.sdk.reslut.PluginListener;
import com.peldalin.sdk.reslut.Result;

import java.util.Map;

final class ChargeCallback implements ResponseCallback {
    final AbstractCooperate owner;
    final Activity activity;
    final Map params;

    ChargeCallback(AbstractCooperate owner, Activity activity, Map params) {
        this.owner = owner;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void onSuccess(Object data) {
        // data must be an Order; any other type throws ClassCastException here.
        owner.onShowChargeView(activity, params, (Order) data);
    }

    @Override
    public final void onError(ServerError error) {
        owner.makeToast(String.valueOf(error));

        // With no listener registered, the toast is the only sign of the failure.
        PluginListener listener = DeviceInfo.getInstance().getPluginListener();
        if (listener != null) {
            Result result = new Result(PayResultCode.CODE_PAY_FAILED, String.valueOf(error));
            listener.onFinished(result);
        }
    }
}
