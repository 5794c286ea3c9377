/*
 * Turns a login CallResult into actions on the cooperate: an OK status runs
 * onLoginCallBackSuccess. Any other status shows a toast with the error's text only when the value
 * is a ServerError, and otherwise does nothing visible.
 */
package com.peldalin.sdk.plugin;

import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.internal.ServerError;

final class LoginCallbackAdapter implements ResultCallback {

    final AbstractCooperate cooperate;

    LoginCallbackAdapter(AbstractCooperate cooperate) {
        this.cooperate = cooperate;
    }

    @Override
    public final void onResult(CallResult callResult) {
        if (callResult.getStatus() == CallResult.Status.OK) {
            this.cooperate.onLoginCallBackSuccess();
        } else {
            GlobalConfig.isEnabled();
            Object value = callResult.getValue();
            if ((value != null) && (value instanceof ServerError)) {
                ServerError error = (ServerError) value;
                this.cooperate.makeToast(String.valueOf(error));
            }
        }
    }
}
