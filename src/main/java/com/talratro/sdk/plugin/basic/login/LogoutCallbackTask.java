package com.talratro.sdk.plugin.basic.login;

import com.peldalin.sdk.plugin.CallResult;

final class LogoutCallbackTask implements Runnable {
    final LogoutTask owner;
    final CallResult result;

    LogoutCallbackTask(LogoutTask owner, CallResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        if (owner.callback != null) {
            owner.callback.onResult(result);
        }
    }
}
