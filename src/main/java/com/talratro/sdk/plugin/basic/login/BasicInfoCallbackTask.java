/*
 * Carries a BasicInfoTask's CallResult to that task's callback when BasicPlugin.post runs it; if
 * the callback is null, the result is dropped.
 */
package com.talratro.sdk.plugin.basic.login;

import com.peldalin.sdk.plugin.CallResult;

final class BasicInfoCallbackTask implements Runnable {
    final BasicInfoTask owner;
    final CallResult result;

    BasicInfoCallbackTask(BasicInfoTask owner, CallResult result) {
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
