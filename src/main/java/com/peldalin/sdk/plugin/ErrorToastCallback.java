/*
 * Toasts failures only: it acts only on a non-OK result whose value is a ServerError. OK results
 * and other failure values pass silently.
 */
package com.peldalin.sdk.plugin;

import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.internal.ServerError;

final class ErrorToastCallback implements ResultCallback {
    final AbstractCooperate owner;

    ErrorToastCallback(AbstractCooperate owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(CallResult result) {
        if (result.getStatus() != CallResult.Status.OK) {
            GlobalConfig.isEnabled();
            // only give error
            Object value = result.getValue();
            if (value != null && value instanceof ServerError) {
                ServerError error = (ServerError) value;
                // The toast text is the error's String.valueOf form.
                owner.makeToast(String.valueOf(error));
            }
        }
    }
}
