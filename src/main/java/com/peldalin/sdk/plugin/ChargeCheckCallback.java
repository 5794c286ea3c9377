/*
 * Handles the server reply to a charge check and picks which charge view to open. A reply whose
 * "result" object has status 1 leads to the official view, with that result stored in the params.
 * Any other status, a reply that fails to parse, or a server error leads to the channel view.
 */
package com.peldalin.sdk.plugin;

import android.app.Activity;

import com.peldalin.sdk.lib.internal.ResponseCallback;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.lib.ui.LoadingDialog;

import java.util.Map;

import org.json.JSONObject;

final class ChargeCheckCallback implements ResponseCallback {
    final Activity	activity;
    
    final Map	params;
    final AbstractCooperate	cooperate;
    final LoadingDialog	loadingDialog;
    final String	chargeInfo;
    ChargeCheckCallback(AbstractCooperate cooperate, LoadingDialog loadingDialog, Map params, Activity activity, String chargeInfo) {
        this.cooperate = cooperate;
        this.loadingDialog = loadingDialog;
        this.params = params;
        this.activity = activity;
        this.chargeInfo = chargeInfo;
    }
    
    @Override
    public final void onSuccess(final Object o) {
        // The dialog is dismissed before parsing, so it closes on every path, including the
        // exception branch.
        this.loadingDialog.dismiss();
        try {
            final JSONObject jsonObject = new JSONObject(String.valueOf(o)).getJSONObject("result");
            if (jsonObject.getInt("status") == 1) {
                // This writes into the caller's map in place, so the official view reads the
                // result JSON from the same params object.
                this.params.put("pay_conf_result", jsonObject.toString());
                this.cooperate.showOfficalChargeView(this.activity, this.params, this.chargeInfo);
            } else {
                this.cooperate.showChannelChargeView(this.activity, this.params, this.chargeInfo);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            this.cooperate.showChannelChargeView(this.activity, this.params, this.chargeInfo);
        }
    }
    
    @Override
    public final void onError(ServerError t) {
        this.loadingDialog.dismiss();
        this.cooperate.showChannelChargeView(this.activity, this.params, this.chargeInfo);
    }
}
