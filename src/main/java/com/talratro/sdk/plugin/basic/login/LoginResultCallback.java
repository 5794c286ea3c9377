/*
 * Wraps a ResultCallback for login results. On OK it calls BasicAccountService.notifyLoginSuccess;
 * otherwise it shows the error message as a toast. In both cases it then forwards the unchanged
 * result to the wrapped callback, if there is one.
 */
package com.talratro.sdk.plugin.basic.login;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.lib.util.ToastUtil;
import com.peldalin.sdk.plugin.CallResult;
import com.peldalin.sdk.plugin.ResultCallback;

final class LoginResultCallback implements ResultCallback {
    final BasicAccountService owner;
    final ResultCallback callback;

    LoginResultCallback(BasicAccountService owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResult(CallResult result) {
        Logger.debug("User", "无账号登录回调");
        if (result.getStatus() == CallResult.Status.OK) {
            Logger.debug("User", "无账号登录成功");
            BasicAccountService.notifyLoginSuccess();
        } else {
            ServerError error = null;
            if (result.getValue() instanceof ServerError) {
                error = (ServerError) result.getValue();
            } else {
                error = new ServerError();
                error.err_code = 999;
                error.err_msg = String.valueOf(result.getValue());
            }
            if (error != null) {
                ToastUtil.show(DeviceInfo.getInstance().getContext(), error.err_msg);
            } else {
                Logger.debug("User", "see logs................");
            }
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
