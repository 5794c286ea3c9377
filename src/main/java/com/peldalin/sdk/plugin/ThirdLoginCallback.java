/*
 * Handles the result of a third-party login step. On OK it parses an access token from the value's
 * JSON, hands it to the owner, and then asks the user model for basic info with the forwarded
 * callback. On failure it toasts a ServerError value and then either starts another background
 * login or resets the owner's loginRetries and reports a login cancel. loginRetries lives on the
 * owner, so it is shared by every callback of that owner.
 */
package com.peldalin.sdk.plugin;

import android.app.Activity;

import com.google.gson.Gson;
import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.plugin.bean.AccessTokenInfo;
import com.peldalin.sdk.plugin.interfaces.modelinterface.UserModel;
import com.peldalin.sdk.reslut.UserResultCode;

import java.util.Map;

import org.json.JSONObject;

final class ThirdLoginCallback implements ResultCallback {
    final AbstractCooperate owner;
    final UserModel modelInterface;
    final ResultCallback callback;
    final Map params;

    ThirdLoginCallback(AbstractCooperate owner, UserModel modelInterface,
                       ResultCallback callback, Map params) {
        this.owner = owner;
        this.modelInterface = modelInterface;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public final void onResult(CallResult result) {
        if (result.getStatus() == CallResult.Status.OK) {
            String pageJson = String.valueOf(result.getValue());
            // A parse failure is only printed, so getBasicInfo runs even when no token was handed
            // to the owner.
            parseAccessToken(pageJson);
            modelInterface.getBasicInfo(callback);
        } else {
            Object value = result.getValue();
            if (value != null && value instanceof ServerError) {
                ServerError error = (ServerError) value;
                GlobalConfig.isEnabled();
                owner.makeToast(String.valueOf(error));
            }
            Activity activity = DeviceInfo.getInstance().getActivity();
            // loginRetries counts retries: failures at 0 and 1 retry, and the third failure
            // reports code 3 and resets the count to 0.
            if ((activity != null) && (owner.loginRetries < 2)
                    && (!GlobalConfig.isTestModel())) {
                owner.loginRetries += 1;
                // params must hold "type" as a String; a missing key throws NullPointerException
                // here. For types other than "game", the count still rises but no login call is
                // made.
                if (((String) params.get("type")).equals("game")) {
                    owner.OnBackgroundLogin(params);
                }
            } else {
                owner.loginRetries = 0;
                owner.onUserCallBack(UserResultCode.CODE_LOGIN_CANCEL);
            }
        }
    }

    /**
     * Reads the string in the JSON's "result" field and lets Gson map it to AccessTokenInfo.
     * Missing fields or bad JSON are caught and printed, and the owner is not called.
     */
    private void parseAccessToken(String jsonString) {
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject(jsonString);
            String accesstoken = json.getString("result");
            AccessTokenInfo accessTokenInfobean = gson.fromJson(accesstoken,
                    AccessTokenInfo.class);
            owner.onLoginByThirdCallback(accessTokenInfobean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
