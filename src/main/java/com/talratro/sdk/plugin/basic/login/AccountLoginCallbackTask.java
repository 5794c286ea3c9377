/*
 * Delivers a finished login result to the callback of the AccountLoginTask that created it;
 * nothing happens if that callback is null.
 */
package com.talratro.sdk.plugin.basic.login;

import com.peldalin.sdk.plugin.CallResult;

final class AccountLoginCallbackTask implements Runnable {
    final AccountLoginTask owner;
    final CallResult result;

    AccountLoginCallbackTask(AccountLoginTask owner, CallResult result) {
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
