/*
 * Runs the owner's thirdLogin with the given params and wraps the returned object as an OK or
 * ERROR CallResult, depending on BasicAccountService.isSuccess. The result is then passed to
 * BasicPlugin.post inside an AccountLoginCallbackTask, which calls this task's callback.
 */
package com.talratro.sdk.plugin.basic.login;

import com.talratro.sdk.plugin.basic.BasicPlugin;
import com.peldalin.sdk.plugin.CallResult;
import com.peldalin.sdk.plugin.ResultCallback;

import java.util.Map;

final class AccountLoginTask implements Runnable {
    final BasicAccountService owner;
    final Map params;
    final ResultCallback callback;

    AccountLoginTask(BasicAccountService owner, Map params, ResultCallback callback) {
        this.owner = owner;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Object user = owner.thirdLogin(params);
        CallResult result;
        if (BasicAccountService.isSuccess(user)) {
            result = new CallResult(CallResult.Status.OK, user);
        } else {
            result = new CallResult(CallResult.Status.ERROR, user);
        }
        BasicPlugin.post(new AccountLoginCallbackTask(this, result));
    }
}
